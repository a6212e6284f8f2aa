package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Inflates [binding] as the fragment's view; once the view exists it calls setupViews, onViewCreated,
 * observeViewModel and initData (observers can use viewLifecycleOwner).
 */
abstract class BindingFragment<VB : ViewBinding>(private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB) : Fragment() {
    lateinit var binding: VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        onViewCreated()
        observeViewModel()
        initData()
    }

    open fun setupViews() {}
    open fun onViewCreated() {}
    open fun observeViewModel() {}
    open fun initData() {}
}

/*
 * Runs four open hooks in a fixed order after the platform's onViewCreated. By then
 * BaseContentFragment has already assigned binding in onCreateView, so every hook can use it.
 * initData always runs before setupViews and observeViewModel.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/** Once the view exists, calls onViewCreated(), initData, setupViews and observeViewModel. */
abstract class BindingFragment<VB : ViewBinding>(inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB) : BaseContentFragment<VB>(inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated()
        initData()
        setupViews()
        observeViewModel()
    }

    open fun onViewCreated() {}
    open fun initData() {}
    open fun setupViews() {}
    open fun observeViewModel() {}
}

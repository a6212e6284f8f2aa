package t3

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/** Sets [binding]'s root as content, then calls setupAppBar, setupClickListeners and observeViewModel. */
abstract class BaseBindingActivity<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) : AppCompatActivity() {
    val binding: VB by lazy { inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupAppBar()
        setupClickListeners()
        observeViewModel()
    }

    abstract fun setupAppBar()
    abstract fun setupClickListeners()
    abstract fun observeViewModel()
}

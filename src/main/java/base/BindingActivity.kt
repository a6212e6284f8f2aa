package base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * Sets [viewBinding]'s root as content, then calls setupToolbar, setupViewModel, setupViews, initListeners
 * and initData. [getBinding] is the same binding for screens that call it so.
 */
abstract class BindingActivity<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) : AppCompatActivity() {
    /**
     * Inflated on first read through layoutInflater, so it must not be read before the activity is
     * attached.
     */
    val viewBinding: VB by lazy { inflate(layoutInflater) }

    fun getBinding(): VB = viewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is set before the hooks, so each hook can already reach the bound views.
        setContentView(viewBinding.root)
        setupToolbar()
        setupViewModel()
        setupViews()
        initListeners()
        initData()
    }

    open fun setupToolbar() {}
    open fun setupViewModel() {}
    open fun setupViews() {}
    open fun initListeners() {}
    open fun initData() {}
    open fun setProfileData() {}
}

package base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/** Sets [viewBinding]'s root as content, then calls setupViews, initListeners and initData. */
abstract class BindingActivity<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) : AppCompatActivity() {
    val viewBinding: VB by lazy { inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        setupViews()
        initListeners()
        initData()
    }

    open fun setupViews() {}
    open fun initListeners() {}
    open fun initData() {}
    open fun setProfileData() {}
}

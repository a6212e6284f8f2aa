package ui

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/** Sets [binding]'s root as content, then calls initViews, setupListeners and onViewsReady. */
abstract class BaseActivity<B : ViewBinding>(private val inflate: (LayoutInflater) -> B) : AppCompatActivity() {
    val binding: B by lazy { inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
        setupListeners()
        onViewsReady()
    }

    open fun initViews() {}
    open fun setupListeners() {}
    open fun onViewsReady() {}

    /** Called by a screen that is the app's home place; nothing more is kept about it yet. */
    open fun setBookmarkHomePlace() {}
}

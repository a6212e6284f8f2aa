package ui

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * Sets [binding]'s root as content, then calls initViews, setupViews, setupListeners, setClickListeners and
 * onViewsReady. observeViewModel is a hook its screens call themselves.
 */
abstract class BaseActivity<B : ViewBinding>(private val inflate: (LayoutInflater) -> B) : AppCompatActivity() {
    val binding: B by lazy { inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
        setupViews()
        setupListeners()
        setClickListeners()
        onViewsReady()
    }

    open fun setupViews() {}
    open fun setClickListeners() {}
    open fun observeViewModel() {}

    /** Ads are an outside service this app does without: their containers stay hidden. */
    fun showBannerAds(rlAds: android.view.View?, rlAds2: android.view.View?) {
        rlAds?.visibility = android.view.View.GONE
        rlAds2?.visibility = android.view.View.GONE
    }

    open fun initViews() {}
    open fun setupListeners() {}
    open fun onViewsReady() {}

    /** Called by a screen that is the app's home place; nothing more is kept about it yet. */
    open fun setBookmarkHomePlace() {}
}

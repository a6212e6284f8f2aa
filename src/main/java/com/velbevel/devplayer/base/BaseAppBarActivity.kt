package com.velbevel.devplayer.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R
import utils.showToast

/**
 * The screens' base, built from [inflate] (also named t3.BaseBindingActivity, t3.BaseAppBarActivity,
 * t3.BaseM3uLogActivity, ui.BaseActivity and BaseViewBindingActivity). Its hooks are open no-ops, called in one order
 * after the content is set: onPreSetup, setupAppBar, setupViews, initViews, setupToolbar, setupListeners,
 * setupClickListeners, setClickListeners, initListeners, observeViewModel, initData, onViewsReady, onPostSetup.
 * [binding] is public so a screen's listeners can reach its views.
 */
abstract class BaseAppBarActivity<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) : AppCompatActivity() {
    /**
     * Lazy, so inflate runs on first use, when layoutInflater is available, not at construction.
     */
    val binding: VB by lazy { inflate(layoutInflater) }
    val viewBinding: VB get() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is set before any hook, so every hook can reach binding's views.
        setContentView(binding.root)
        // Each hook runs once per onCreate, also after a recreation, so a hook must be safe to run
        // again on a new instance.
        onPreSetup()
        setupAppBar()
        setupViews()
        initViews()
        setupToolbar()
        setupListeners()
        setupClickListeners()
        setClickListeners()
        initListeners()
        observeViewModel()
        initData()
        onViewsReady()
        onPostSetup()
    }

    open fun onPreSetup() {}
    open fun setupAppBar() {}
    open fun setupViews() {}
    open fun initViews() {}
    open fun setupToolbar() {}
    open fun setupListeners() {}
    open fun setupClickListeners() {}
    open fun setClickListeners() {}
    open fun initListeners() {}
    open fun observeViewModel() {}
    open fun initData() {}
    open fun onViewsReady() {}
    open fun onPostSetup() {}

    /** Ads are an outside service this app does without: their containers stay hidden. */
    fun loadAds(rlAds: View?, rlAds2: View?) {
        // Null containers are skipped, so a layout may have one, both or neither.
        rlAds?.visibility = View.GONE
        rlAds2?.visibility = View.GONE
    }

    /**
     * Another name for loadAds that screens call. All of these names hide both containers.
     */
    fun loadAppAds(rlAds: View?, rlAds2: View?) = loadAds(rlAds, rlAds2)

    fun loadBannerAds(rlAds: View?, rlAds2: View?) = loadAds(rlAds, rlAds2)

    fun setupAdLayout(rlAds: View?, rlAds2: View?) = loadAds(rlAds, rlAds2)

    fun showBannerAds(rlAds: View?, rlAds2: View?) = loadAds(rlAds, rlAds2)

    /** Tells the user that the device is offline. */
    fun showConnectionError() = getString(R.string.no_internet).showToast()

    /** Called by a screen that is the app's home place; nothing more is kept about it yet. */
    open fun setBookmarkHomePlace() {}

    /** Opens screen [T]. */
    inline fun <reified T : Activity> navigateTo() = startActivity(Intent(this, T::class.java))
}

package com.velbevel.devplayer.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * Screen with an app bar, built from [inflate]. The hooks of its screens are open no-ops, called in one order
 * after the content is set: onPreSetup, setupViews, initViews, setupToolbar, initListeners, observeViewModel,
 * initData, onPostSetup. [binding] is public so a screen's listeners can reach its views.
 */
abstract class BaseAppBarActivity<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) : AppCompatActivity() {
    val binding: VB by lazy { inflate(layoutInflater) }
    val viewBinding: VB get() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        onPreSetup()
        setupViews()
        initViews()
        setupToolbar()
        initListeners()
        observeViewModel()
        initData()
        onPostSetup()
    }

    open fun onPreSetup() {}
    open fun setupViews() {}
    open fun initViews() {}
    open fun setupToolbar() {}
    open fun initListeners() {}
    open fun observeViewModel() {}
    open fun initData() {}
    open fun onPostSetup() {}

    /** Ads are an outside service this app does without: their containers stay hidden. */
    fun loadAds(admobInterstitialAd: View?, mAdView: View?) {
        admobInterstitialAd?.visibility = View.GONE
        mAdView?.visibility = View.GONE
    }

    fun loadAppAds(rlAds: View?, rlAds2: View?) = loadAds(rlAds, rlAds2)

    fun loadBannerAds(rlAds: View?, rlAds2: View?) = loadAds(rlAds, rlAds2)
}

package com.velbevel.devplayer.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/** Sets [binding]'s root as content, then calls setupViews, observeViewModel and initData. */
abstract class BaseViewBindingActivity<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) : AppCompatActivity() {
    val binding: VB by lazy { inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
        observeViewModel()
        initData()
    }

    open fun setupViews() {}
    open fun observeViewModel() {}
    open fun initData() {}

    /** Ads are an outside service this app does without: their containers stay hidden. */
    fun loadAppAds(rlAds: View?, rlAds2: View?) {
        rlAds?.visibility = View.GONE
        rlAds2?.visibility = View.GONE
    }

    /** Opens screen [T]. */
    inline fun <reified T : Activity> navigateTo() = startActivity(Intent(this, T::class.java))
}

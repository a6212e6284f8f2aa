package com.velbevel.devplayer.activities

import android.content.Intent
import android.view.View
import base.BindingActivity
import databinding.ActivityWelcomeBinding

/**
 * The launcher: log in to an Xtream Codes panel, load a playlist URL, or play local media. The playlist and
 * local-media screens are started by class name and only once the manifest declares them.
 */
class WelcomeActivity : BindingActivity<ActivityWelcomeBinding>(WelcomeActivityBindingFactory) {

    override fun setupViews() {
        // Ads and VPN are services this app does not have.
        viewBinding.buttonVpn.visibility = View.GONE
        viewBinding.rlAds.visibility = View.GONE
    }

    override fun initListeners() {
        viewBinding.tvLoginWithXtreamCodeApi.setOnClickListener { startActivity(Intent(this, EnterActivity::class.java)) }
        viewBinding.tvLoadYourPlaylistUrl.setOnClickListener { open("com.velbevel.devplayer.activities.M3uLogActivity") }
        viewBinding.tvLocalMedia.setOnClickListener { open("com.velbevel.ndplayer.activities.MainActivity") }
        viewBinding.ivBack?.setOnClickListener { finish() }
    }

    private fun open(className: String) {
        val intent = Intent().setClassName(this, className)
        if (intent.resolveActivity(packageManager) != null) startActivity(intent)
    }
}

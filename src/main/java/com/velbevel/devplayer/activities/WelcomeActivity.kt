package com.velbevel.devplayer.activities

import android.content.Intent
import android.view.View
import base.BindingActivity
import com.velbevel.ndplayer.activities.MainActivity
import databinding.ActivityWelcomeBinding

/**
 * The launcher: log in to an Xtream Codes panel, load a playlist URL, or play local media.
 */
class WelcomeActivity : BindingActivity<ActivityWelcomeBinding>(WelcomeActivityBindingFactory) {

    override fun setupViews() {
        // Ads and VPN are services this app does not have.
        viewBinding.buttonVpn.visibility = View.GONE
        viewBinding.rlAds.visibility = View.GONE
    }

    override fun initListeners() {
        viewBinding.tvLoginWithXtreamCodeApi.setOnClickListener { startActivity(Intent(this, EnterActivity::class.java)) }
        viewBinding.tvLoadYourPlaylistUrl.setOnClickListener { startActivity(Intent(this, M3uLogActivity::class.java)) }
        viewBinding.tvLocalMedia.setOnClickListener { startActivity(Intent(this, MainActivity::class.java)) }
        viewBinding.ivBack?.setOnClickListener { finish() }
    }
}

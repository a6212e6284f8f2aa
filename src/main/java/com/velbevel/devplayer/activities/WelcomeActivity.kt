package com.velbevel.devplayer.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import base.BindingActivity
import com.velbevel.ndplayer.activities.MainActivity
import database.StreamDatabase
import databinding.ActivityWelcomeBinding
import preferences.AppPreferences
import utils.AppVersionUtils
import utils.importAgain
import utils.isLoggedOutState
import utils.isXtreamCode

/**
 * The launcher: log in to an Xtream Codes panel, load a playlist URL, or play local media. Launched from the
 * home screen it opens a logged-in session's dashboard (its content imported again on a new day) or the saved
 * profiles instead.
 */
class WelcomeActivity : BindingActivity<ActivityWelcomeBinding>(WelcomeActivityBindingFactory) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a home-screen launch redirects. With any other action, the welcome choices stay on
        // screen.
        if (intent.action != Intent.ACTION_MAIN) return
        when {
            // Logged out with no saved profiles: return skips finish, so the welcome screen stays.
            // With saved profiles, the user picks one.
            isLoggedOutState -> if (StreamDatabase(this).getUsers().isEmpty()) return
                else startActivity(Intent(this, MultiUserActivity::class.java))
            // Only the panel's import stores its date.
            isXtreamCode && AppPreferences.getBoolean("autoDataUpdateEnable", true)
                && AppPreferences.getString("date", "") != AppVersionUtils.currentDate() -> importAgain()
            else -> startActivity(Intent(this, DashboardActivity::class.java))
        }
        // Reached by every redirect branch, so the welcome screen leaves the back stack.
        finish()
    }

    override fun setupViews() {
        // Ads and VPN are services this app does not have.
        viewBinding.buttonVpn.visibility = View.GONE
        viewBinding.rlAds.visibility = View.GONE
    }

    override fun initListeners() {
        viewBinding.tvLoginWithXtreamCodeApi.setOnClickListener { startActivity(Intent(this, EnterActivity::class.java)) }
        viewBinding.tvLoadYourPlaylistUrl.setOnClickListener { startActivity(Intent(this, M3uLogActivity::class.java)) }
        viewBinding.tvLocalMedia.setOnClickListener { startActivity(Intent(this, MainActivity::class.java)) }
        // ivBack is nullable because only some layouts have it.
        viewBinding.ivBack?.setOnClickListener { finish() }
    }
}

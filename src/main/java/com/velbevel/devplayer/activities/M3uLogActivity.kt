/*
 * Hosts the M3U login form fragment and reacts to lost connectivity. On resume it shows a
 * connection error when offline. On a configuration change it recreates itself only when offline.
 */
package com.velbevel.devplayer.activities

import android.content.res.Configuration
import com.multi.extrem.R
import s3.ActivityEnterBinding
import utils.ConnectionUtils
import t3.BaseM3uLogActivity
import app.home.M3uLogFragment

class M3uLogActivity: BaseM3uLogActivity<ActivityEnterBinding>(ActivityEnterBinding::inflate) {

    override fun setupListeners() {
    }

    override fun observeViewModel() {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // While connected, a configuration change keeps the current instance and does not recreate
        // it.
        if (!ConnectionUtils.isConnected(this)) {
            recreate()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!ConnectionUtils.isConnected(this)) {
            showConnectionError()
        }
    }

    override fun initViews() {
        // After a re-creation the fragment manager has already restored the form.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) != null) return
        val logFragment = M3uLogFragment()
        supportFragmentManager.beginTransaction()
            .add(R.id.fragmentContainer, logFragment)
            .commit()
    }

}

/*
 * Hosts EnterFragment in a single container and sets edge-to-edge before inflating the layout. On
 * devices that are not TVs, a configuration change recreates the activity, and each resume tints
 * the status and navigation bars with the color from ConnectionUtils, only logging any exception.
 */
package com.velbevel.devplayer.activities

import android.content.res.Configuration
import android.os.Bundle
import base.BaseActivity
import com.multi.extrem.R
import fragments.EnterFragment
import utils.ConnectionUtils
import utils.EdgeToEdgeUtils

class EnterActivity : BaseActivity() {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // TV devices keep the running instance across the change.
        if (!ConnectionUtils.isTvDevice(this)) {
            recreate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupViews()

        EdgeToEdgeUtils.setup(this)

        setContentView(R.layout.activity_enter)

        val fragment = EnterFragment()
        // The transaction is built on every creation but committed only the first time; an
        // uncommitted transaction has no effect.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment)
        // After a re-creation the fragment manager has already restored the form.
        if (savedInstanceState == null) transaction.commit()
    }

    override fun onResume() {
        super.onResume()
        if (!ConnectionUtils.isTvDevice(this)) {
            try {
                window?.navigationBarColor = ConnectionUtils.getBarColor(this)
                window?.statusBarColor = ConnectionUtils.getBarColor(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

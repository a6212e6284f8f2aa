package com.velbevel.devplayer.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import base.BaseActivity
import com.multi.extrem.R
import com.velbevel.ndplayer.activities.MainActivity
import utils.ConnectionUtils

/**
 * The check step before the local media screen (ConnectionUtils.isCheckPassed: the device is online). It says
 * the check failed; Retry returns to the local media screen once the check passes.
 */
class Check123Activity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check)
        findViewById<Button>(R.id.buttonRetry).setOnClickListener {
            // While the check still fails, Retry does nothing and the screen stays.
            if (ConnectionUtils.isCheckPassed()) {
                startActivity(Intent(this, MainActivity::class.java))
                // Finished so that Back from the local media screen does not return here.
                finish()
            }
        }
    }
}

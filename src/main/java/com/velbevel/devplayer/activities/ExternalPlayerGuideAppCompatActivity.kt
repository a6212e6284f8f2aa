/*
 * Builds a padded TextView in code as the whole screen, with its title and text taken from string
 * resources.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.multi.extrem.R

/** How to add and use an external player. */
class ExternalPlayerGuideAppCompatActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.external_player)
        // Converts 16 dp to pixels, truncated: density 2.0 gives 32, and density 1.33 gives 21.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setContentView(TextView(this).apply {
            setText(R.string.external_player_guide)
            setPadding(padding, padding, padding, padding)
        })
    }
}

package ui

import android.view.View
import com.velbevel.devplayer.activities.ThemeActivity

/** Int-coded click dispatcher: [code] picks the action on [owner]. */
class ClickListener(private val code: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only code 7 acts, and its owner must be ThemeActivity.
        when (code) {
            // Themes app bar: back.
            7 -> (owner as ThemeActivity).finish()
        }
    }
}

package ui

import android.view.View
import com.velbevel.devplayer.activities.WebViewActivity

/** Int-coded click dispatcher: [code] picks the action on [owner]. */
class AboutClickListener(private val code: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only code 8 acts, and its owner must be WebViewActivity.
        when (code) {
            // Sport guide, app-bar back.
            8 -> (owner as WebViewActivity).finish()
        }
    }
}

package t3

import android.app.Activity
import android.view.View
import com.velbevel.ndplayer.activities.MainActivity

/** Int-coded click dispatcher: [code] picks the action on [owner]. */
class RefreshClickListener(private val code: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (code) {
            // Parental control's app-bar back.
            6 -> (owner as Activity).onBackPressed()
            // Local media, Video tab.
            13 -> {
                // Set before showSelectedTab reads it.
                MainActivity.selectedTab = 0
                (owner as MainActivity).showSelectedTab()
            }
        }
    }
}

package t3

import android.view.View
import com.multi.extrem.R
import com.velbevel.devplayer.activities.MultiUserActivity
import com.velbevel.devplayer.activities.OtherAppActivity
import utils.showToast

/** Int-coded click dispatcher: [code] picks the action on [owner]. */
class BackClickListener(private val code: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only codes 5 and 6 act. The owner must be the screen the code names, or the cast throws.
        when (code) {
            // Profile list, restore backup: the app keeps no profile backup to restore, and says so.
            5 -> (owner as MultiUserActivity).getString(R.string.no_backup).showToast()
            // Other apps, app-bar back.
            6 -> (owner as OtherAppActivity).finish()
        }
    }
}

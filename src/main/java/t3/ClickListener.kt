package t3

import android.content.Intent
import android.view.View
import com.velbevel.devplayer.activities.MultiUserActivity
import com.velbevel.devplayer.activities.OtherAppActivity
import com.velbevel.devplayer.activities.WelcomeActivity
import com.velbevel.ndplayer.activities.MainActivity
import utils.PermissionUtils
import utils.StoreUtils

/** Int-coded click dispatcher: [code] picks the action on [owner]. */
class ClickListener(private val code: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The owner must be the screen the code names, or the cast throws ClassCastException;
        // codes not listed do nothing.
        when (code) {
            // Profile list, add-user view: choose the kind of login to add.
            4 -> (owner as MultiUserActivity).startActivity(Intent(owner, WelcomeActivity::class.java))
            // Local media, grant button: ask for the media read permission.
            16 -> PermissionUtils.requestPermission(owner as MainActivity)
            // Other apps, install diary: its store page.
            5 -> (owner as OtherAppActivity).let { StoreUtils.openStorePage(it, it.diaryPackage) }
        }
    }
}

package t3

import android.content.Intent
import android.view.View
import app.home.StreamCatFragment
import com.velbevel.devplayer.activities.MultiUserActivity
import com.velbevel.devplayer.activities.WelcomeActivity

/** Int-coded click dispatcher: [code] picks the action on [owner]. */
class AboutClickListener(private val code: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (code) {
            // Profile list, app-bar add button: choose the kind of login to add.
            5 -> (owner as MultiUserActivity).startActivity(Intent(owner, WelcomeActivity::class.java))
            // Stream browser opened as its own screen, back button: close it.
            12 -> (owner as StreamCatFragment).requireActivity().finish()
        }
    }
}

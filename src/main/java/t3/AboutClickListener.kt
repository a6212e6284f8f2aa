package t3

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.home.StreamCatFragment
import com.velbevel.devplayer.activities.MultiUserActivity
import com.velbevel.devplayer.activities.OtherAppActivity
import com.velbevel.devplayer.activities.WelcomeActivity
import com.velbevel.ndplayer.activities.MainActivity
import utils.StoreUtils

/** Int-coded click dispatcher: [code] picks the action on [owner]. */
class AboutClickListener(private val code: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each code casts owner to the screen it was made for, so a code paired with another owner
        // throws ClassCastException. Codes not listed do nothing. Code 5 here adds a login, while
        // 5 in ClickListener and ContactClickListener does other things, so a code only means
        // something with its class.
        when (code) {
            // Profile list, app-bar add button: choose the kind of login to add.
            5 -> (owner as MultiUserActivity).startActivity(Intent(owner, WelcomeActivity::class.java))
            // Local media, OK on the settings panel: open the app's settings page to allow the permission there.
            19 -> (owner as MainActivity).permissionLauncher.launch(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", owner.packageName, null))
            )
            // Other apps, install xtream player: its store page.
            6 -> (owner as OtherAppActivity).let { StoreUtils.openStorePage(it, it.xtreamPlayerPackage) }
            // Stream browser opened as its own screen, back button: close it.
            12 -> (owner as StreamCatFragment).requireActivity().finish()
        }
    }
}

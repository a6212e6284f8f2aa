package t3

import android.view.View
import com.velbevel.devplayer.activities.OtherAppActivity
import com.velbevel.ndplayer.activities.MainActivity
import utils.StoreUtils

/** Int-coded click dispatcher: [code] picks the action on [owner]. */
class ContactClickListener(private val code: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (code) {
            // Local media, Audio tab.
            15 -> {
                MainActivity.selectedTab = 1
                (owner as MainActivity).showSelectedTab()
            }
            // Other apps, install media player: its store page.
            5 -> (owner as OtherAppActivity).let { StoreUtils.openStorePage(it, it.mediaPlayerPackage) }
        }
    }
}

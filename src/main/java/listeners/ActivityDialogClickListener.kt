package listeners

import android.app.Activity
import android.app.Dialog
import android.view.View
import utils.StoreUtils

/** Int-coded click dispatcher for a dialog's button: [code] picks the action on [owner] and [dialog]. */
class ActivityDialogClickListener(private val code: Int, private val owner: Any, private val dialog: Dialog) :
    View.OnClickListener {
    /**
     * Any code other than 7 does nothing.
     */
    override fun onClick(v: View?) {
        when (code) {
            // Rate-us dialog, OK: close it and open the app's store page (the web page when no store app).
            7 -> {
                dialog.dismiss()
                // For code 7, owner must be an Activity, or this cast throws ClassCastException.
                val activity = owner as Activity
                StoreUtils.openStorePage(activity, activity.packageName)
            }
        }
    }
}

package utils

import android.app.Dialog
import android.view.View

/** Int-coded click dispatcher for a dialog's button: [code] picks the action on [dialog]. */
class DialogClickListener(private val dialog: Dialog, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (code) {
            // Rate-us dialog, negative button: close it.
            2 -> dialog.dismiss()
        }
    }
}

package utils

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** The one loading dialog shown while the app waits for the panel. */
object LoadingDialogs {
    private var dialog: Dialog? = null

    fun show(context: Context) {
        dismiss()
        dialog = Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }
    }

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}

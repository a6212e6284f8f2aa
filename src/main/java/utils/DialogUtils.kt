package utils

import android.app.Activity
import android.os.SystemClock
import androidx.appcompat.app.AlertDialog
import com.multi.extrem.R
import com.velbevel.devplayer.activities.AppActivity
import z3.ConfirmDialogListener

object DialogUtils {
    private var lastClick: Long? = null

    /** A confirm dialog: the positive button calls onConfirm, the negative one onCancel. */
    fun showConfirmDialog(activity: Activity, title: String, message: String?, confirmDialogListener: ConfirmDialogListener) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(R.string.yes) { _, _ -> confirmDialogListener.onConfirm() }
            .setNegativeButton(R.string.no) { _, _ -> confirmDialogListener.onCancel() }
            .show()
    }

    /** Asks before closing the app. */
    fun showExitDialog(activity: Activity) {
        showConfirmDialog(activity, activity.getString(R.string.exit), activity.getString(R.string.exit_confirmation)) {
            activity.finishAffinity()
        }
    }

    fun isNetworkAvailable(): Boolean = ConnectionUtils.isConnected(AppActivity.getContext())

    /** Tap debounce: false for a second tap within a second. */
    fun isClickAllowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick?.let { now - it in 0 until 1000 } == true) return false
        lastClick = now
        return true
    }
}

package utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.view.View
import android.view.Window
import android.widget.EditText
import android.os.SystemClock
import androidx.appcompat.app.AlertDialog
import com.multi.extrem.R
import database.ParentalControlDatabase
import z3.ConfirmDialogListener

object DialogUtils {
    private var lastClick: Long? = null

    /** A confirm dialog: the positive button calls onConfirm, the negative one onCancel. */
    fun showConfirmDialog(activity: Activity, title: String, message: String?, confirmDialogListener: ConfirmDialogListener) =
        showConfirmationDialog(activity, title, message, confirmDialogListener, activity.getString(R.string.no), activity.getString(R.string.yes))

    /** Asks before closing the app. */
    fun showExitDialog(activity: Activity) {
        showConfirmDialog(activity, activity.getString(R.string.exit), activity.getString(R.string.exit_confirmation)) {
            activity.finishAffinity()
        }
    }

    /** A title-less dialog showing [view]. */
    fun createDialog(context: Context, view: View): Dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
    }

    fun isNetworkAvailable(): Boolean = ConnectionUtils.isConnected()

    /** Tap debounce: false for a second tap within a second. */
    fun isClickAllowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick?.let { now - it in 0 until 1000 } == true) return false
        lastClick = now
        return true
    }

    /** A dialog showing [layout], without a title. */
    fun createDialog(activity: Activity, layout: Int): Dialog =
        Dialog(activity).apply { requestWindowFeature(android.view.Window.FEATURE_NO_TITLE); setContentView(layout) }

    /** Asks [message]: the [okText] button calls onConfirm, the [cancelTxt] one onCancel; a non-empty [title] is the title. */
    fun showConfirmationDialog(context: Context, title: String, message: String?, dialogListener: ConfirmDialogListener, cancelTxt: String, okText: String) {
        AlertDialog.Builder(context).setTitle(title.ifEmpty { null }).setMessage(message)
            .setPositiveButton(okText) { _, _ -> dialogListener.onConfirm() }
            .setNegativeButton(cancelTxt) { _, _ -> dialogListener.onCancel() }
            .show()
    }

    /** Asks how a list of [type] is laid out: [listener] gets 1 (list), 2 (grid) or 3 (large grid). */
    fun showViewTypeDialog(activity: Activity, type: String, listener: (Int) -> Unit) {
        AlertDialog.Builder(activity).setItems(R.array.view_types) { _, which -> listener(which + 1) }.show()
    }

    /** Asks the parental [pin]: the right one calls onConfirm, cancel calls onCancel, a wrong one asks again. */
    fun showPinDialog(context: Context?, database: ParentalControlDatabase, pin: String, listener: ConfirmDialogListener): Dialog? {
        context ?: return null
        val input = EditText(context).apply {
            id = R.id.etPin
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            hint = context.getString(R.string.enter_pin)
        }
        val dialog = AlertDialog.Builder(context).setTitle(R.string.parental_control).setView(input).setCancelable(false)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel) { _, _ -> listener.onCancel() }
            .create()
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                if (input.text.toString() == pin) {
                    dialog.dismiss()
                    listener.onConfirm()
                } else {
                    input.text.clear()
                    input.error = context.getString(R.string.wrong_pin)
                }
            }
        }
        dialog.show()
        return dialog
    }
}

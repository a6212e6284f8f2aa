package i4

import android.app.Activity
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.multi.extrem.R
import z3.SeekCallback
import z3.SpeedCallback

/** The player's "go to" and speed dialogs. */
class SpeedHelper {
    companion object {
        /**
         * The dialog's row index picks from this list, so its order is the order shown.
         */
        private val speeds = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)

        /** Asks a minute of the video to go to; OK hands it on in milliseconds. */
        fun showSeekDialog(activity: Activity, callback: SeekCallback) {
            val input = EditText(activity).apply { inputType = InputType.TYPE_CLASS_NUMBER; setHint(R.string.minute) }
            AlertDialog.Builder(activity).setTitle(R.string.seek_to).setView(input)
                .setPositiveButton(R.string.ok) { _, _ -> callback.onSeek((input.text.toString().toLongOrNull() ?: 0) * 60000) }
                .setNegativeButton(R.string.cancel, null).show()
        }

        /** Offers the playback speeds, [speed] marked once one was chosen ([speedChecked]); a pick is handed on. */
        fun showSpeedDialog(activity: Activity, speedChecked: Boolean, speed: Float, callback: SpeedCallback) {
            val labels = speeds.map { "${it}x" }.toTypedArray()
            AlertDialog.Builder(activity).setTitle(R.string.speed)
                .setSingleChoiceItems(labels, if (speedChecked) speeds.indexOf(speed) else -1) { dialog, which ->
                    callback.onSpeedChanged(true, speeds[which])
                    dialog.dismiss()
                }.show()
        }
    }
}

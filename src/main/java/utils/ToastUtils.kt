package utils

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.multi.extrem.R
import com.velbevel.devplayer.activities.AppActivity

object ToastUtils {
    /** A toast of [text], long from 3 s on; [type] (1 success, 2 error) does not change its look. */
    fun makeText(durationMs: Int, type: Int, context: Context, text: String): Toast =
        Toast.makeText(context, text, if (durationMs >= 3000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)

    fun makeToast(durationMs: Int, type: Int, context: Context, text: String): Toast = makeText(durationMs, type, context, text)

    object Toaster {
        fun makeText(durationMs: Int, type: Int, context: Context, text: String): Toast = ToastUtils.makeText(durationMs, type, context, text)
    }
}

/** Shows this text as a toast from any thread. */
fun String.showToast() {
    Handler(Looper.getMainLooper()).post { Toast.makeText(AppActivity.getContext(), this, Toast.LENGTH_SHORT).show() }
}

/** The "Refreshed" toast of a finished import, shown when run. */
class ToastRunnable(private val durationMs: Int, private val activity: Activity) : Runnable {
    override fun run() = ToastUtils.makeText(durationMs, 1, activity, activity.getString(R.string.Refreshed)).show()
}

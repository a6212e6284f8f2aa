package utils

import android.content.Context
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import com.multi.extrem.R

/** Views the player builds in code. */
object ViewFactory {
    /** A choice of the track dialog: [text], with the track's index as [id]. */
    fun createRadioButton(context: Context, text: String, id: Int): RadioButton = RadioButton(context).apply {
        this.text = text
        this.id = id
        setTextColor(ContextCompat.getColor(context, R.color.white))
    }
}

fun isTv(context: Context): Boolean = ConnectionUtils.isTv(context)

/** True while the device is online ([notify] is not used: the player shows its own message). */
fun isNetworkAvailable(notify: Boolean): Boolean = DialogUtils.isNetworkAvailable()

/** A text size in scaled pixels. */
fun toFloatSize(size: Int): Float = size.toFloat()

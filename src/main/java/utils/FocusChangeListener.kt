package utils

import android.content.Context
import android.view.View

/** D-pad focus: the focused view grows a little (more when [large]) and shrinks back when it loses focus. */
class FocusChangeListener(private val view: View?, private val context: Context?, private val large: Boolean) :
    View.OnFocusChangeListener {

    /** Grows the view it is set on, more when [size] is above 0. */
    constructor(binding: androidx.viewbinding.ViewBinding, size: Int) : this(null, null, size > 0)

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val scale = if (!hasFocus) 1f else if (large) 1.1f else 1.05f
        (view ?: v ?: return).animate().scaleX(scale).scaleY(scale).setDuration(150).start()
    }
}

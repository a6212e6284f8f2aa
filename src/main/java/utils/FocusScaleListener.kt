package utils

import android.content.Context
import android.view.View

/** D-pad focus: [view] grows to [focusScale] while focused and shrinks back when it loses focus. */
class FocusScaleListener(private val view: View, private val focusScale: Float, private val context: Context?) :
    View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val scale = if (hasFocus) focusScale else 1f
        view.animate().scaleX(scale).scaleY(scale).setDuration(150).start()
    }
}

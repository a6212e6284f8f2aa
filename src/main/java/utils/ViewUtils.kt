package utils

import android.view.View

object ViewUtils {
    /** Shows the view when [visible], else removes it from the layout. */
    fun applyVisibility(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

/** Shows the view when [visible], else removes it from the layout. */
fun View.setVisible(visible: Boolean) = ViewUtils.applyVisibility(this, visible)

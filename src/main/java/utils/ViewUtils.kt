package utils

import android.view.View

object ViewUtils {
    /** Shows the view when [visible], else removes it from the layout. */
    fun applyVisibility(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Shows [view] when [show], else removes it from the layout. */
    fun show(view: View, show: Boolean) = applyVisibility(view, show)

    /** Removes [view] from the layout when [hide], else shows it. */
    fun hide(view: View, hide: Boolean) = applyVisibility(view, !hide)
}

/** Shows the view when [visible], else removes it from the layout. */
fun View.setVisible(visible: Boolean) = ViewUtils.applyVisibility(this, visible)

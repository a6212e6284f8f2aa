package utils

import android.view.View

object ViewUtils {
    /** Shows the view when [visible], else removes it from the layout. */
    fun applyVisibility(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Shows [view] when [show], else removes it from the layout. */
    fun show(view: View, show: Boolean) = applyVisibility(view, show)

    /** Shows [view] when [visible], else removes it; a layout without the view is left alone. */
    fun setVisible(view: View?, visible: Boolean) {
        view?.let { applyVisibility(it, visible) }
    }

    /** Removes [view] from the layout when [hide], else shows it. */
    fun hide(view: View, hide: Boolean) = applyVisibility(view, !hide)

    /** Lets the D-pad reach [view] (or not). */
    fun setFocusable(view: View, focusable: Boolean) {
        view.isFocusable = focusable
    }
}

/** Shows the view when [visible], else removes it from the layout. */
fun View.setVisible(visible: Boolean) = ViewUtils.applyVisibility(this, visible)

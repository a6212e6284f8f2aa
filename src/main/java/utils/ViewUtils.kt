package utils

import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import extensions.observeOnce

object ViewUtils {
    /** Shows the view when [visible], else removes it from the layout. */
    fun applyVisibility(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Shows [view] when [visible], else removes it; a layout without the view is left alone. */
    fun setVisible(view: View?, visible: Boolean) {
        view?.let { applyVisibility(it, visible) }
    }

    /** Lets the D-pad reach [view] (or not). */
    fun setFocusable(view: View, focusable: Boolean) {
        view.isFocusable = focusable
    }

    /** Shows [view] when [visible], else removes it from the layout. */
    fun show(view: View?, visible: Boolean) = view?.let { applyVisibility(it, visible) }

    /** Removes [view] from the layout when [hidden], else shows it. */
    fun hide(view: View?, hidden: Boolean) = view?.let { applyVisibility(it, !hidden) }

    /** Hands [data]'s next value to [onChanged], once (a Play tap waits for its one stream URL). */
    fun <T> observe(data: LiveData<T>, owner: LifecycleOwner, onChanged: (T) -> Unit) = data.observeOnce(owner, Observer(onChanged))

    /** The no-data view's pulse while content loads or is missing. */
    fun startLoading(context: Context?, view: View) {
        view.startAnimation(AlphaAnimation(1f, 0.4f).apply {
            duration = 800
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        })
    }

    fun setupNoDataView(context: Context?, view: View) = startLoading(context, view)

    fun applyNoDataLayoutAdjustment(context: Context?, view: View) = startLoading(context, view)
}

/** Shows the view when [visible], else removes it; the other names below do the same. */
fun View.show(visible: Boolean) = ViewUtils.applyVisibility(this, visible)

fun View.visible(visible: Boolean) = show(visible)

fun View.setVisibleIf(visible: Boolean) = show(visible)

fun View.hide(hidden: Boolean) = ViewUtils.applyVisibility(this, !hidden)

fun View.setGoneIf(hidden: Boolean) = hide(hidden)

fun Context?.hideKeyboard(view: View) {
    (this?.getSystemService(Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

/** Shows the view when [visible], else removes it from the layout. */
fun View.setVisible(visible: Boolean) = ViewUtils.applyVisibility(this, visible)

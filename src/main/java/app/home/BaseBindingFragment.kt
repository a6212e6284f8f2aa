package app.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/** A BindingFragment whose content can also be asked to load again, and may register its observers itself. */
abstract class BaseBindingFragment<VB : ViewBinding>(inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB) : BindingFragment<VB>(inflate) {
    /**
     * Both do nothing unless a subclass overrides them.
     */
    open fun registerObservers() {}
    open fun refreshContent() {}
}

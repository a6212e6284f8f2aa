package views

import android.view.View
import android.view.ViewGroup

/** Finds views of a hand-written binding. */
object ViewFinder {
    /** The first view with [id] among [rootView]'s children and their descendants; null when none has it. */
    fun findChildViewById(rootView: View, id: Int): View? {
        // rootView itself is never matched; each child's own subtree is searched in order, so an
        // earlier child's match wins.
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            rootView.getChildAt(i).findViewById<View>(id)?.let { return it }
        }
        return null
    }
}

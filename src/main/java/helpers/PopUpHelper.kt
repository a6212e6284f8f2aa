package helpers

import android.view.View
import android.widget.PopupMenu
import javax.inject.Inject

/** The long-press menus of the list items. */
class PopUpHelper @Inject constructor() {

    /** A menu of [titles] at [anchor]; picking one calls [onPick] with its index. */
    fun show(anchor: View, titles: List<String>, onPick: (Int) -> Unit) {
        PopupMenu(anchor.context, anchor).apply {
            // Item id and order are both the index, so onPick gets the position in titles and
            // items keep the list's order.
            titles.forEachIndexed { index, title -> menu.add(0, index, index, title) }
            // Returning true marks the click as handled.
            setOnMenuItemClickListener { onPick(it.itemId); true }
        }.show()
    }
}

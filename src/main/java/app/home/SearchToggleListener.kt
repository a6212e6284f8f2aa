/*
 * Opens or closes the search bar of a StreamCatFragment when invoked as a click handler, after
 * hiding the keyboard. The fragment's isSearchOpen flag decides the branch and is flipped by it.
 * Closing hides the container, clears the filter, restores the search icon and focuses it. Opening
 * clears any old text and filter, focuses the text field, shows the cancel icon and points D-pad
 * down at the field.
 */
package app.home

import android.view.View
import androidx.core.content.ContextCompat
import com.multi.extrem.R
import utils.hideKeyboard

// ----------------------------------------------------------
// SearchToggleListener
// ----------------------------------------------------------

class SearchToggleListener(val fragment: StreamCatFragment) : Function1<View, Unit> {
    override fun invoke(view: View) {
        fragment.context.hideKeyboard(view)

        fragment.binding.searchLayout.run {
            if (fragment.isSearchOpen) {
                fragment.isSearchOpen = false
                searchContainer.visibility = View.GONE
                // An empty query resets the stream list, so closing search never leaves a filter
                // applied.
                fragment.searchStreams("")

                searchIcon.apply {
                    // Focus moves to the icon because the text field that may have held it is now
                    // hidden.
                    requestFocus()
                    requestFocusFromTouch()
                    this.setImageDrawable(
                        ContextCompat.getDrawable(
                            context, R.drawable.ic_search
                        )
                    )
                }
            } else {
                fragment.isSearchOpen = true
                // Call the search logic immediately to clear any existing filter
                if (searchText.text.toString().length > 0) {
                    fragment.searchStreams("")
                }
                searchText.run {
                    setText("")
                    isFocusable = true
                    requestFocus()
                    requestFocusFromTouch()
                }
                searchIcon.apply {
                    this.setImageDrawable(
                        ContextCompat.getDrawable(
                            context, R.drawable.ic_cancel
                        )
                    )
                    // With D-pad navigation, pressing down from the cancel icon moves focus into
                    // the search text field.
                    nextFocusDownId = R.id.etSearchText
                }
                searchContainer.visibility = View.VISIBLE
            }
        }
    }
}

package app.home

import adapters.CategoryAdapter
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import livetv.StreamGridAdapter
import preferences.AppPreferences
import utils.PlayerUtils
import utils.hideKeyboard
import utils.show

// The stream browser's listeners; an index picks the control they were set on.

/** 0: the app bar's search icon opens or closes its search field. 1: the navigation button goes back. */
class CategoryClickListener(private val fragment: StreamCatFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Index 1 goes back; any other index works the search toggle.
        if (index == 1) return fragment.requireActivity().onBackPressed()
        val field = fragment.binding.includeAppBar.etCategorySearch
        val open = field.visibility != View.VISIBLE
        field.show(open)
        // Closing the field also clears its text.
        if (open) field.requestFocus() else field.setText("")
    }
}

/** 0: the category button lists the categories to pick one. 1: the live layout button: EPG grid, grid, list. */
class StreamClickListener(private val fragment: StreamCatFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (index == 0) {
            // Does nothing until the categories are loaded.
            val categories = fragment.categories ?: return
            // Null names show as blank entries, so a picked index still matches categories.
            fragment.popUpHelper.show(v, categories.map { it.categoryName ?: "" }) {
                fragment.selectCategory(categories[it])
                fragment.refreshCategoryList()
            }
            return
        }
        // Cycles 1 → 2 → 3 → 1, e.g. 3 % 3 + 1 = 1. A missing value or missing preferences counts
        // as 1.
        val next = (AppPreferences.preferences?.getInt("liveItemType", 1) ?: 1) % 3 + 1
        // Without preferences nothing is saved, yet the views below still rebuild.
        AppPreferences.preferences?.edit()?.putInt("liveItemType", next)?.apply()
        // The toggle, then the layout manager, then the adapter, so the new adapter meets the
        // matching layout.
        fragment.setupLiveToggle()
        fragment.setupLayoutManager()
        fragment.setupAdapter()
    }
}

/** The keyboard's search key in the app bar's search field. */
class SearchEditorActionListener(private val fragment: StreamCatFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        fragment.context.hideKeyboard(v)
        fragment.searchStreams(v.text.toString())
        // Every editor action is consumed, not only the search key.
        return true
    }
}

/** Searches the streams as the app bar's search field changes. */
class SearchTextWatcher(private val fragment: StreamCatFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Runs on every edit, including when the text is cleared.
     */
    override fun afterTextChanged(s: Editable?) = fragment.searchStreams(s?.toString() ?: "")
}

/** Narrows the side categories to those whose name holds the typed text. */
class CategorySearchTextWatcher(private val fragment: StreamCatFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        fragment.categoryAdapter?.filter(s?.toString() ?: "")
    }
}

/** The search bar's search button: searches the streams for its text. */
class FinalSearchListener(private val fragment: StreamCatFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.context.hideKeyboard(view)
        fragment.searchStreams(fragment.binding.searchLayout.searchText.text.toString())
    }
}

/** A tap on a channel of the EPG grid. */
class GridStreamCallback(private val fragment: StreamCatFragment) : StreamGridAdapter.Callback {
    override fun onStreamClick(model: StreamDataModel) = PlayerUtils.open(fragment.requireActivity(), model)
}

/** Shows the no-data view whenever the EPG grid ends up empty. */
class GridEmptyObserver(private val fragment: StreamCatFragment) : RecyclerView.AdapterDataObserver() {
    /**
     * Changes of the whole set, insertions and removals make the fragment update its empty view;
     * item content changes do not.
     */
    override fun onChanged() = fragment.updateEmptyView(true)
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = fragment.updateEmptyView(true)
    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = fragment.updateEmptyView(true)
}

/** A pick in the side categories lists that category's streams. */
class CategorySelectListener(private val fragment: StreamCatFragment) : CategoryAdapter.CategoryClickListener {
    override fun onCategoryClick(categoryModel: CategoryModel) = fragment.selectCategory(categoryModel)
}

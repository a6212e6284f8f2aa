package t3

import android.view.View
import androidx.lifecycle.viewModelScope
import app.home.StreamCatFragment
import com.multi.extrem.R
import com.velbevel.devplayer.activities.OtherAppActivity
import com.velbevel.ndplayer.activities.MainActivity
import kotlinx.coroutines.launch
import utils.StoreUtils

/** Int-coded click dispatcher: [code] picks the action on [owner]. */
class ContactClickListener(private val code: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (code) {
            // Stream browser, options button: favourite or lock the chosen panel category.
            10 -> (owner as StreamCatFragment).let { fragment ->
                val category = fragment.selectedCategory?.takeUnless { it.categoryId.startsWith("-") } ?: return
                val options = listOf(fragment.getString(R.string.favourite_toggle), fragment.getString(R.string.lock_toggle))
                fragment.popUpHelper.show(v, options) { which ->
                    val viewModel = fragment.getStreamViewModel()
                    viewModel.viewModelScope.launch {
                        // Index 0 is favourite and any other index is lock, matching the order of
                        // options above.
                        if (which == 0) viewModel.toggleFavoriteCategory(fragment.context, category)
                        else viewModel.toggleLockCategory(fragment.context, category)
                    }
                }
            }
            // Local media, Audio tab.
            15 -> {
                // The tab is set on the companion first, because showSelectedTab reads it.
                MainActivity.selectedTab = 1
                (owner as MainActivity).showSelectedTab()
            }
            // Other apps, install media player: its store page.
            5 -> (owner as OtherAppActivity).let { StoreUtils.openStorePage(it, it.mediaPlayerPackage) }
        }
    }
}

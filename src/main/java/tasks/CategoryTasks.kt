package tasks

import com.multi.extrem.R
import com.velbevel.devplayer.activities.AppActivity
import com.velbevel.devplayer.viewmodels.StreamCatViewModel

/** Loads the live categories into categoryLiveList, Uncategorised and Favourites titled as given. */
fun StreamCatViewModel.fetchCategories(uncategorizedLabel: String, favouritesLabel: String) {
    val context = AppActivity.getContext()
    // The recent-watch and All labels come from resources; the other two come from the caller.
    getCategories("live", uncategorizedLabel, context.getString(R.string.recent_watch), favouritesLabel, context.getString(R.string.all))
}

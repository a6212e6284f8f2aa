package t3

import android.view.View
import app.home.StreamCatFragment
import com.velbevel.devplayer.activities.DashboardActivity
import preferences.AppPreferences
import utils.DashboardState
import utils.importAgain

/** Int-coded click dispatcher: [code] picks the action on [owner]; callers give the two in either order. */
class ActionClickListener(private val code: Int, private val owner: Any) : View.OnClickListener {
    /**
     * The same dispatcher with the arguments swapped, so both orders build an identical listener.
     */
    constructor(owner: Any, code: Int) : this(code, owner)

    override fun onClick(v: View?) {
        when (code) {
            // Dashboard, refresh button: import the session's content again, every stage anew.
            0 -> (owner as DashboardActivity).let { activity ->
                DashboardState.isMovieStale = true
                DashboardState.isSeriesStale = true
                DashboardState.isLiveStale = true
                // The three stale flags are set before importAgain, so every stage is redone
                // rather than only the ones marked stale.
                activity.importAgain()
                activity.finish()
            }
            // Dashboard, the Movies tab.
            1 -> (owner as DashboardActivity).showMovieContent()
            // Stream browser, view button: side categories (small view) on or off.
            14 -> (owner as StreamCatFragment).let { fragment ->
                fragment.isSmallView = !fragment.isSmallView
                // The new mode is saved before the list is rebuilt. With no preferences the toggle
                // still applies but is not kept.
                AppPreferences.preferences?.edit()?.putBoolean("isStreamSmallView", fragment.isSmallView)?.apply()
                fragment.updateViewModeIcon()
                // Layout manager first, then adapter, so the new adapter binds under the new
                // layout.
                fragment.setupLayoutManager()
                fragment.setupAdapter()
            }
        }
    }
}

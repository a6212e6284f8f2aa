package t3

import android.content.Intent
import android.view.View
import app.home.StreamCatFragment
import com.velbevel.devplayer.activities.DashboardActivity
import com.velbevel.devplayer.activities.ImportActivity
import com.velbevel.devplayer.activities.ImportM3uActivity
import preferences.AppPreferences
import utils.DashboardState
import utils.isM3uCode

/** Int-coded click dispatcher: [code] picks the action on [owner]; callers give the two in either order. */
class ActionClickListener(private val code: Int, private val owner: Any) : View.OnClickListener {
    constructor(owner: Any, code: Int) : this(code, owner)

    override fun onClick(v: View?) {
        when (code) {
            // Dashboard, refresh button: import the session's content again, every stage anew.
            0 -> (owner as DashboardActivity).let { activity ->
                val preferences = AppPreferences.sharedPreferences
                val editor = preferences?.edit()
                preferences?.all?.keys?.filter { it.endsWith("ApiStatus") || it == "epg_api_status" }?.forEach { editor?.remove(it) }
                editor?.commit()
                DashboardState.isMovieStale = true
                DashboardState.isSeriesStale = true
                DashboardState.isLiveStale = true
                activity.startActivity(Intent(activity, if (isM3uCode) ImportM3uActivity::class.java else ImportActivity::class.java))
                activity.finish()
            }
            // Dashboard, the Movies tab.
            1 -> (owner as DashboardActivity).showMovieContent()
            // Stream browser, view button: side categories (small view) on or off.
            14 -> (owner as StreamCatFragment).let { fragment ->
                fragment.isSmallView = !fragment.isSmallView
                AppPreferences.preferences?.edit()?.putBoolean("isStreamSmallView", fragment.isSmallView)?.apply()
                fragment.updateViewModeIcon()
                fragment.setupLayoutManager()
                fragment.setupAdapter()
            }
        }
    }
}

/*
 * Binds the dashboard screen. The outer binding resolves its own views and wraps the app bar and
 * bottom bar includes in their own bindings during construction, so each include's views are
 * searched for only within its subtree. The drawer container and the DrawerLayout are nullable, so
 * a layout without a drawer still binds, and callers must null-check them before opening or
 * closing the drawer.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R

/** Binding of dashboard: app bar, tab content (R.id.container), bottom bar and the drawer. */
class DashboardBinding(private val rootView: View) : ViewBinding {
    /**
     * Both include bindings are built directly from the include roots found here, without a bind
     * helper.
     */
    val appBar = DashboardAppBarBinding(rootView.findViewById(R.id.appBar))
    val bottomBar = DashboardBottomBarBinding(rootView.findViewById(R.id.bottomBar))
    /**
     * Nullable, so the layout may omit the drawer and its container, and callers must check before
     * use.
     */
    val llDrawer: ViewGroup? = rootView.findViewById(R.id.llDrawer)
    val drawer: DrawerLayout? = rootView.findViewById(R.id.drawer)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * No parent and no attach, so getRoot() is the dashboard layout's own top view for the
         * activity to set as content.
         */
        fun inflate(inflater: LayoutInflater) = DashboardBinding(inflater.inflate(R.layout.dashboard, null, false))
    }
}

/** Binding of include_dashboard_app_bar. */
class DashboardAppBarBinding(private val rootView: View) : ViewBinding {
    /**
     * The same object as getRoot(), so changing its visibility shows or hides the whole app bar.
     */
    val appBarLayout: View = rootView
    val tvTitle: TextView = rootView.findViewById(R.id.tvTitle)
    val tvTime: TextView = rootView.findViewById(R.id.tvTime)
    val tvDate: TextView = rootView.findViewById(R.id.tvDate)
    val searchSortGroup: View = rootView.findViewById(R.id.searchSortGroup)
    val ivSearch: View = rootView.findViewById(R.id.ivSearch)
    val ivSort: View = rootView.findViewById(R.id.ivSort)
    /**
     * ivRefresh and ivCast are nullable, so the layout may leave them out and callers must check
     * before use.
     */
    val ivRefresh: View? = rootView.findViewById(R.id.ivRefresh)
    val ivMenu: View = rootView.findViewById(R.id.ivMenu)
    val ivVpn: View = rootView.findViewById(R.id.ivVpn)
    val ivCast: View? = rootView.findViewById(R.id.ivCast)

    override fun getRoot(): View = rootView
}

/** Binding of include_bottom_bar: a view, icon and label per tab; ivDot is the playlist tab's icon. */
class DashboardBottomBarBinding(private val rootView: View) : ViewBinding {
    val homeView: View = rootView.findViewById(R.id.homeView)
    val movieView: View = rootView.findViewById(R.id.movieView)
    val seriesView: View = rootView.findViewById(R.id.seriesView)
    val liveView: View = rootView.findViewById(R.id.liveView)
    val moreView: View = rootView.findViewById(R.id.moreView)
    val playlistView: View = rootView.findViewById(R.id.playlistView)
    val ivHome: ImageView = rootView.findViewById(R.id.ivHome)
    val ivMovie: ImageView = rootView.findViewById(R.id.ivMovie)
    val ivSeries: ImageView = rootView.findViewById(R.id.ivSeries)
    val ivLive: ImageView = rootView.findViewById(R.id.ivLive)
    val ivMore: ImageView = rootView.findViewById(R.id.ivMore)
    val ivDot: ImageView = rootView.findViewById(R.id.ivDot)
    val tvHome: TextView = rootView.findViewById(R.id.tvHome)
    val tvMovie: TextView = rootView.findViewById(R.id.tvMovie)
    val tvSeries: TextView = rootView.findViewById(R.id.tvSeries)
    val tvLive: TextView = rootView.findViewById(R.id.tvLive)
    val tvMore: TextView = rootView.findViewById(R.id.tvMore)
    val tvPlaylist: TextView = rootView.findViewById(R.id.tvPlaylist)

    override fun getRoot(): View = rootView
}

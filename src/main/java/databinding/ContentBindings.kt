/*
 * Binds the dashboard's fragment layouts and two shared includes to typed view references. Each
 * fragment binding inflates its layout into the parent that a fragment supplies, then resolves its
 * fields in the constructor. Included sections are wrapped by IncludeNoDataBinding.bind or
 * IncludeProgressBarBinding.bind on the include's root, so their inner lookups stay inside that
 * subtree. The progress include must have a LinearLayout as its root, because its bind casts the
 * view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.multi.extrem.R
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/** Binding of fragment_home: backdrop pager, the stream rows with their containers, and the playlist categories. */
class FragmentHomeBinding(private val rootView: View) : ViewBinding {
    val outerNestedScrollView: NestedScrollView = rootView.findViewById(R.id.outerNestedScrollView)
    /**
     * The no-data include is wrapped so that its message view is searched for only inside that
     * include, not across the whole fragment.
     */
    val includeNoDataFoundView = IncludeNoDataBinding.bind(rootView.findViewById(R.id.includeNoDataFoundView))
    val backdropView: View = rootView.findViewById(R.id.backdropView)
    val viewPager: ViewPager = rootView.findViewById(R.id.viewPager)
    val indicator: ScrollingPagerIndicator = rootView.findViewById(R.id.indicator)
    val llOuterRecentMovie: View = rootView.findViewById(R.id.llOuterRecentMovie)
    val recyclerViewRecentMovie: RecyclerView = rootView.findViewById(R.id.recyclerViewRecentMovie)
    val llOuterRecentSeries: View = rootView.findViewById(R.id.llOuterRecentSeries)
    val recyclerViewRecentSeries: RecyclerView = rootView.findViewById(R.id.recyclerViewRecentSeries)
    val llOuterMovieFav: View = rootView.findViewById(R.id.llOuterMovieFav)
    val recyclerViewMoviefav: RecyclerView = rootView.findViewById(R.id.recyclerViewMoviefav)
    val recentWatchMovieView: View = rootView.findViewById(R.id.recentWatchMovieView)
    val textContinueWatch: TextView = rootView.findViewById(R.id.textContinueWatch)
    val recyclerViewRecentWatchMovie: RecyclerView = rootView.findViewById(R.id.recyclerViewRecentWatchMovie)
    val recentWatchSeriesView: View = rootView.findViewById(R.id.recentWatchSeriesView)
    val recyclerViewRecentWatchSeries: RecyclerView = rootView.findViewById(R.id.recyclerViewRecentWatchSeries)
    val llPlaylistView: View = rootView.findViewById(R.id.llPlaylistView)
    val recyclerViewPlaylist: RecyclerView = rootView.findViewById(R.id.recyclerViewPlaylist)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * When attach is true, LayoutInflater returns parent itself, so rootView and every lookup
         * would cover the whole container. When attach is false, parent only supplies layout
         * params and the root is the fragment layout's own top view.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentHomeBinding(inflater.inflate(R.layout.fragment_home, parent, attach))
    }
}

/** Binding of fragment_category: a category list with pull-to-refresh, progress and no-data views. */
class FragmentCategoryBinding(private val rootView: View) : ViewBinding {
    val swipeRefresh: SwipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    /**
     * bind casts this view to LinearLayout, so the view with the progressBar id must be a
     * LinearLayout or construction throws ClassCastException.
     */
    val progressBar = IncludeProgressBarBinding.bind(rootView.findViewById(R.id.progressBar))
    val includeNoDataLayout = IncludeNoDataBinding.bind(rootView.findViewById(R.id.includeNoDataLayout))
    /**
     * Both are fixed at null and never looked up, so callers reach them only through safe calls.
     */
    val bannerAd: View? = null
    val nativeAd: View? = null

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentCategoryBinding(inflater.inflate(R.layout.fragment_category, parent, attach))
    }
}

/** Binding of fragment_live_category: the search bar and the channel list. */
class FragmentLiveCategoryBinding(private val rootView: View) : ViewBinding {
    val searchLayout: View = rootView.findViewById(R.id.searchLayout)
    val etSearch: EditText = rootView.findViewById(R.id.etSearch)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentLiveCategoryBinding(inflater.inflate(R.layout.fragment_live_category, parent, attach))
    }
}

/** Binding of fragment_more; its screen entries are found by id. */
class FragmentMoreBinding(private val rootView: View) : ViewBinding {
    val logoutView: View = rootView.findViewById(R.id.logoutView)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentMoreBinding(inflater.inflate(R.layout.fragment_more, parent, attach))
    }
}

/** Binding of include_no_data: the container and its message. */
class IncludeNoDataBinding(private val rootView: View) : ViewBinding {
    /**
     * The container is the include's root itself, so hiding it hides the whole no-data block,
     * message included.
     */
    val noDataContainer: View = rootView
    val noDataView: View = rootView.findViewById(R.id.noDataView)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Only wraps the given view and performs no type check, so any View is accepted as the
         * include root.
         */
        fun bind(view: View) = IncludeNoDataBinding(view)
    }
}

/** Binding of include_progress_bar, whose root is the progress layout; [flags] is ignored. */
class IncludeProgressBarBinding(
    private val rootView: LinearLayout, val progressLayout: LinearLayout, @Suppress("UNUSED_PARAMETER") flags: Int = 0,
) : ViewBinding {
    /**
     * An alias that returns the same object as progressLayout.
     */
    val layoutProgress get() = progressLayout

    /**
     * Overrides with the narrower LinearLayout return type, so callers get the layout without a
     * cast.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The cast view is passed as both root and progressLayout, so for a LinearLayout v,
         * getRoot(), progressLayout and layoutProgress are all v, and flags keeps its default of
         * 0.
         */
        fun bind(view: View) = (view as LinearLayout).let { IncludeProgressBarBinding(it, it) }
    }
}

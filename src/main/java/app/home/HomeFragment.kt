/*
 * Home screen fragment that asks a shared view model for several stream rows and draws each row as
 * its data arrives: recent movies and series, favourites, recently watched movies and series,
 * playlist categories and a swiping backdrop pager. setupViews starts the loads and gives the
 * horizontal rows their layout managers. observeViewModel turns each LiveData emission into a
 * shown row with a fresh adapter, or into a hidden row when the list is null or empty. Clicks from
 * the adapters come back through the listener interfaces, pass the parental lock check, and open
 * the player or the series detail screen. Dialog choices, favourite toggles, removals and resume
 * flags all lead back to reloading rows through the view model.
 */
package app.home

import adapters.MixedStreamAdapter
import adapters.PlaylistAdapter
import adapters.StreamAdapter
import android.annotation.SuppressLint
import android.content.Intent
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import t3.ScrollChangeListener
import com.velbevel.devplayer.activities.SeriesDetailActivity
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import com.multi.extrem.R
import dagger.hilt.android.AndroidEntryPoint
import preferences.AppPreferences
import database.ParentalControlDatabase
import database.StreamDatabase
import databinding.FragmentHomeBinding
import utils.ViewUtils as ViewVisibility
import helpers.DialogManager
import helpers.PopUpHelper
import javax.inject.Inject
import z3.ConfirmDialogListener
import listeners.RefreshListener
import pager.PageCallback
import ru.tinkoff.scrollingpagerindicator.ViewPagerAttacher
import utils.ConnectionUtils
import utils.DashboardState
import utils.DialogUtils
import utils.PlayerUtils
import utils.ViewUtils

/**
 * Implements three adapter listener interfaces, so every adapter created below is handed this
 * fragment and reports clicks, favourite toggles, removals and refresh requests back to it.
 */
@AndroidEntryPoint(BaseBindingFragment::class)
class HomeFragment : Hilt_HomeFragment<FragmentHomeBinding>(FragmentHomeBinding::inflate),
    StreamAdapter.StreamAdapterListener, MixedStreamAdapter.MixedStreamListener, PlaylistAdapter.PlaylistListener {

    companion object {
        const val DEFAULT_POSITION: Int = 0
    }

    /**
     * Passed to each MixedStreamAdapter built for the backdrop pager.
     */
    @Inject
    lateinit var streamDataBase: StreamDatabase

    /**
     * Handed to every StreamAdapter and to the PlaylistAdapter this fragment creates.
     */
    @Inject
    lateinit var popUpHelper: PopUpHelper

    /**
     * Consulted on each stream click for the lock state and the stored pin.
     */
    @Inject
    lateinit var parentalControlDataBase: ParentalControlDatabase

    /**
     * Shows the per-item options dialog in onItemMenuClick.
     */
    @Inject
    lateinit var dialogManager: DialogManager

    /**
     * Scoped to this fragment through viewModels(), so it survives view recreation while the
     * fragment lives; every observer below is tied to viewLifecycleOwner instead.
     */
    val streamCatViewModel: StreamCatViewModel by viewModels()
    /**
     * Kept as fields so refreshAdaptersForType and onAdaptersRefreshed can notify them; each is
     * replaced whenever its row emits again.
     */
    var movieAdapter: StreamAdapter? = null
    var seriesAdapter: StreamAdapter? = null
    var recentWatchMovieAdapter: StreamAdapter? = null
    var recentWatchSeriesAdapter: StreamAdapter? = null
    var mixedAdapter: MixedStreamAdapter? = null
    var playlistAdapter: PlaylistAdapter? = null

    /**
     * Hold the latest recent movie and series emissions; the backdrop observer falls back to them,
     * so they only help if those rows emitted before backdropStreams did.
     */
    var movieList: ArrayList<StreamDataModel>? = null
    var seriesList: ArrayList<StreamDataModel>? = null
    /**
     * Latest playlist category emission, handed to the reused playlist adapter.
     */
    var playlistCategories: ArrayList<CategoryModel>? = null



    override fun setupViews() {
        // Scroll listener on the outer scroll view
        binding.outerNestedScrollView.setOnScrollChangeListener(
            ScrollChangeListener(1, this)
        )
        // Starts every row load at once; results arrive through the observers in observeViewModel,
        // in whatever order the view model emits them.
        streamCatViewModel.loadNewestMovies()
        streamCatViewModel.loadNewestSeries()
        streamCatViewModel.loadFavourites()
        loadRecentMovies()
        loadRecentSeries()
        // Under a restricted connection the backdrop streams are not requested here, while
        // refreshContent requests them without this check.
        if (!ConnectionUtils.isRestricted()) {
            streamCatViewModel.loadStreams()
        }
        ViewUtils.setupNoDataView(context, binding.includeNoDataFoundView.root)

        // Setup recycler views
        binding.recyclerViewRecentMovie.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewRecentSeries.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewMoviefav.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewRecentWatchMovie.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewRecentWatchSeries.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    }

    fun loadRecentMovies() {
        // A missing preferences object counts as not hidden, so the row loads by default; with
        // "hideRecentWatchMovie" true nothing is requested and the recent watch movie row keeps
        // whatever state it already had.
        if (!(AppPreferences.sharedPreferences?.getBoolean("hideRecentWatchMovie", false) ?: false)) {
            streamCatViewModel.loadRecentWatchMovies()
        }
    }

    fun loadRecentSeries() {
        // Recent watch series need both the "hideRecentWatchSeries" flag unset and an unrestricted
        // connection.
        if (!(AppPreferences.sharedPreferences?.getBoolean("hideRecentWatchSeries", false) ?: false)) {
            if (!ConnectionUtils.isRestricted()) {
                streamCatViewModel.loadRecentWatchSeries()
            }
        }
    }

    override fun observeViewModel() {
        // Any emission, whatever its value, reloads every row through refreshContent.
        streamCatViewModel.streamRefresh.observe(viewLifecycleOwner) {
            refreshContent()
        }
        // Observe recent movies
        streamCatViewModel.recentMovies.observe(viewLifecycleOwner) { result ->
            movieList = result
            // The !! below cannot fail because movieList was just set to this non-empty result. A
            // new adapter is built on each emission rather than updating the old one.
            if (!result.isNullOrEmpty()) {
                ViewVisibility.show(binding.llOuterRecentMovie, true)
                movieAdapter = StreamAdapter(movieList!!, requireContext(), "movie", "-1", false, this, popUpHelper)
                binding.recyclerViewRecentMovie.adapter = movieAdapter
            } else {
                ViewVisibility.hide(binding.llOuterRecentMovie, true)
            }
        }

        // Observe recent series
        streamCatViewModel.recentSeries.observe(viewLifecycleOwner) { result ->
            seriesList = result
            if (!result.isNullOrEmpty()) {
                ViewVisibility.show(binding.llOuterRecentSeries, true)
                seriesAdapter = StreamAdapter(seriesList!!, requireContext(), "series", "-1", false, this, popUpHelper)
                binding.recyclerViewRecentSeries.adapter = seriesAdapter
            } else {
                ViewVisibility.hide(binding.llOuterRecentSeries, true)
            }
        }
        // Observe favourites
        streamCatViewModel.favourites.observe(viewLifecycleOwner) { result ->
            if (!result.isNullOrEmpty()) {
                ViewVisibility.show(binding.llOuterMovieFav, true)
                // This adapter is not kept in a field, so favourite and removal callbacks never
                // notify it; the row changes only through a new favourites emission.
                binding.recyclerViewMoviefav.adapter = StreamAdapter(result, requireContext(), "movie", "-2", false, this, popUpHelper)
            } else {
                ViewVisibility.hide(binding.llOuterMovieFav, true)
            }
        }
        // Observe Streams
        streamCatViewModel.backdropStreams.observe(viewLifecycleOwner) { streams ->
            val combinedStreams = ArrayList<StreamDataModel>()
            // When the backdrop list is empty, recent movies and series are gathered into
            // combinedStreams, and the pager is filled from that list.
            val hasNoStreams = streams.isNullOrEmpty()
            // Example: backdropStreams emits an empty list after three recent movies and two
            // recent series have arrived, so the pager gets five items, movies first.
            if (hasNoStreams) {
                if (!movieList.isNullOrEmpty()) combinedStreams.addAll(movieList!!)
                if (!seriesList.isNullOrEmpty()) combinedStreams.addAll(seriesList!!)
            } else if (!streams.isNullOrEmpty()) {
                combinedStreams.addAll(streams)
            }
            // Also catches failures while showing the views; setupBackdropPager handles errors
            // from building the pager itself.
            try {
                if (combinedStreams.isNotEmpty()) {
                    ViewVisibility.show(binding.backdropView, true)
                    ViewVisibility.show(binding.outerNestedScrollView, true)
                    setupBackdropPager(combinedStreams)
                } else {
                    ViewVisibility.hide(binding.backdropView, true)

                }
            } catch (e: Exception) {
                ViewVisibility.hide(binding.backdropView, true)
            }
        }

        // Observe Playlist Categories
        streamCatViewModel.playlistCategoryList.observe(viewLifecycleOwner) { result ->
            playlistCategories = result
            if (!result.isNullOrEmpty()) {
                ViewVisibility.show(binding.llPlaylistView, true)
                // The playlist adapter and its layout manager are created once for each view and
                // then reused, so later emissions only swap the category list and keep the scroll
                // position.
                if (binding.recyclerViewPlaylist.adapter == null) {
                    playlistAdapter =
                        PlaylistAdapter(requireContext(), "playlist", popUpHelper, this)
                    binding.recyclerViewPlaylist.layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    binding.recyclerViewPlaylist.adapter = playlistAdapter
                }
                // The list is never null here since result was non-empty; the fallback only keeps
                // the argument type non-null.
                playlistAdapter?.setCategories(playlistCategories ?: arrayListOf())
            } else {
                ViewVisibility.hide(binding.llPlaylistView, true)
            }
        }

        streamCatViewModel.recentWatchMovies.observe(viewLifecycleOwner) { result ->
            if (!result.isNullOrEmpty()) {
                // The heading changes only for the "xtream code m3u" login type; for any other
                // value, including the default used when preferences are missing, the layout's
                // text stays.
                val loginType = AppPreferences.sharedPreferences?.getString("login_type", "xtream code api") ?: "xtream code api"
                if ("xtream code m3u" == loginType) {
                    binding.textContinueWatch.text = getString(R.string.continues_watch)
                }
                ViewVisibility.show(binding.recentWatchMovieView, true)
                // If the fragment is detached, context is null and the row is shown without a new
                // adapter.
                context?.let {
                    recentWatchMovieAdapter =
                        StreamAdapter(result, it, "recent_watch_movie", "-4", false, this, popUpHelper)
                    binding.recyclerViewRecentWatchMovie.adapter = recentWatchMovieAdapter
                }
            } else {
                ViewVisibility.hide(binding.recentWatchMovieView, true)
            }
        }

        // Observe recent watch series
        streamCatViewModel.recentWatchSeries.observe(viewLifecycleOwner) { result ->
            if (!result.isNullOrEmpty()) {
                ViewVisibility.show(binding.recentWatchSeriesView, true)
                // Same pattern as recent watch movies, but requireContext throws if the fragment
                // is detached.
                recentWatchSeriesAdapter = StreamAdapter(result, requireContext(), "recent_watch_series", "-4", false, this, popUpHelper)
                binding.recyclerViewRecentWatchSeries.adapter = recentWatchSeriesAdapter
            } else {
                ViewVisibility.hide(binding.recentWatchSeriesView, true)
            }
        }
    }

    /**
     * Setup ViewPager with mixed stream adapter
     */
    fun setupBackdropPager(list: ArrayList<StreamDataModel>?) {
        // Any exception from building the adapter or attaching the indicator is caught below.
        try {
            // A new PageCallback is made on each call and added to the pager together with the
            // freshly created adapter.
            val pageCallback = PageCallback()
            mixedAdapter = MixedStreamAdapter(requireActivity(), list, streamDataBase, this)
                binding.viewPager.adapter = mixedAdapter
                binding.indicator.attachToPager(binding.viewPager, ViewPagerAttacher())
                binding.viewPager.addOnPageChangeListener(pageCallback)

        } catch (e: Exception) {
            e.printStackTrace()
            // A bad list leaves no broken backdrop showing.
            ViewVisibility.hide(binding.backdropView, true)
        }
    }

    override fun onStreamClick(model: StreamDataModel) {
        // The lock is looked up by the stream's type and category. A locked item with no stored pin
        // opens straight away, and cancelling the pin dialog does nothing.
        val isLocked = parentalControlDataBase.isLocked(model.streamType, model.categoryId)
        if (isLocked) {
            val pin = parentalControlDataBase.getPin()
            if (pin.isNotEmpty()) {
                DialogUtils.showPinDialog(context, parentalControlDataBase, pin, object : ConfirmDialogListener {
                    override fun onConfirm() {
                        openStream(model)
                    }

                    override fun onCancel() {}
                })
            } else {
                openStream(model)
            }
        } else {
            openStream(model)
        }
    }

    override fun onRefreshRequested(refresh: Boolean) {
        refreshContent()
    }

    /**
     * Open the movie player or the series detail screen
     */
    fun openStream(model: StreamDataModel) {
        // Only "movie" and "series" are handled; any other stream type makes the click do
        // nothing.
        when (model.streamType) {
            "movie" -> {
                // Movies go straight to the player with the item's own category id.
                PlayerUtils.play(requireActivity(), model, model.categoryId, "movie")
            }

            "series" -> {
                val intent = Intent(requireContext(), SeriesDetailActivity::class.java)
                intent.putExtra("type", "series")
                intent.putExtra("model", model)
                requireActivity().startActivity(intent)
            }
        }
    }


    /**
     * Notifies the playlist adapter on every call, plus one recent row chosen by type: "series"
     * notifies the recent series adapter, while anything else, including the "movie" default that
     * callers pass for a null type, notifies the recent movies adapter. No data is reloaded; the
     * adapters redraw the lists they already hold.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshAdaptersForType(type: String) {
        playlistAdapter?.notifyDataSetChanged()
        when (type) {
            "series" -> seriesAdapter?.notifyDataSetChanged()
            else -> movieAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Repeats the initial loads from setupViews, except that loadStreams runs here even on a
     * restricted connection; loadRecentSeries still checks the restriction itself.
     */
    override fun refreshContent() {
        streamCatViewModel.loadNewestMovies()
        streamCatViewModel.loadNewestSeries()
        streamCatViewModel.loadFavourites()
        loadRecentMovies()
        loadRecentSeries()
        streamCatViewModel.loadStreams()
    }

    override fun onResume() {
        super.onResume()

        // Each flag is cleared before its reload, so one set flag gives exactly one reload on the
        // next resume.
        if (DashboardState.refreshRecentMovies) {
            DashboardState.refreshRecentMovies = false
            loadRecentMovies()
        }

        if (DashboardState.refreshRecentSeries) {
            DashboardState.refreshRecentSeries = false
            loadRecentSeries()
        }
    }

    /**
     * Movie and series categories open through separate view model calls, chosen by which callback
     * the adapter fires.
     */
    override fun onCategoryClick(categoryModel: CategoryModel) {
        streamCatViewModel.openMovieCategory(context, categoryModel)
    }

    override fun onCategoryOpen(categoryModel: CategoryModel) {
        streamCatViewModel.openSeriesCategory(context, categoryModel)
    }

    override fun onPlaceholderClick() {
    }

    override fun onRowChanged(type: String?) {
        // Series rows reload recent series as well, but recent movies are reloaded for every
        // row, so for movie rows they load twice.
        if (type == "series" || type == "recent_watch_series") {
            loadRecentSeries()
        } else {
            loadRecentMovies()
        }

        loadRecentMovies()
    }

    /**
     * The favourite change goes to the view model, then the adapters for the item's type redraw
     * their current lists; the favourites row updates only through a new favourites emission.
     */
    override fun onFavouriteClick(model: StreamDataModel) {
        streamCatViewModel.setFavourite(model, "favourite")
        refreshAdaptersForType(model.streamType ?: "movie")
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onAdaptersRefreshed(favouriteType: Int) {
        // Notify the stream adapters that data has changed
        movieAdapter?.notifyDataSetChanged()
        seriesAdapter?.notifyDataSetChanged()
        mixedAdapter?.notifyDataSetChanged()

        // Reload streams unless the type is 0
        if (favouriteType != 0) {
            refreshContent()
        }
    }

    /**
     * Removal goes through the view model, then the row adapters redraw from the lists they
     * already hold.
     */
    override fun onItemRemoved(model: StreamDataModel) {
        streamCatViewModel.removeFromRecent(model)
        refreshAdaptersForType(model.streamType ?: "movie")
    }

    override fun onItemMenuClick(model: StreamDataModel) {
        // Choosing an option in the stream dialog reloads the rows through refreshContent.
        dialogManager.showStreamOptions(requireContext(), model, object : RefreshListener {
            override fun onRefresh() {
                refreshContent()
            }
        }, null)
    }

}

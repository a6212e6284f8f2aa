/*
 * Runs the main dashboard screen. A bottom bar of tabs swaps one content fragment into
 * R.id.container, and an app bar shows the title, time, date and action icons. Every show method
 * first writes DashboardState.tab, so updateTitle and the header read the new tab, and
 * updateContent maps that stored tab back to a screen at start and on back. Per-tab view
 * preferences in AppPreferences decide which fragment class lists the categories. The cast session
 * listener is added and removed in step with the lifecycle, and the live tab can auto-play the
 * newest recently watched live item after a delay.
 */
package com.velbevel.devplayer.activities

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.content.res.Configuration
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.mediarouter.app.MediaRouteButton
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.viewmodels.LogViewModel
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener
import com.multi.extrem.R
import dagger.hilt.android.AndroidEntryPoint
import preferences.AppPreferences
import data.RecentWatchDatabase
import prefs.SessionPrefs
import databinding.DashboardBinding
import helpers.DialogManager
import extensions.ErrorLogger
import utils.hide
import extensions.observeData
import extensions.setSafeClickListener
import utils.show
import app.home.BaseContentFragment
import app.home.CategoryFragment
import app.home.HomeFragment
import fragments.LiveCategoryFragment
import fragments.MoreFragment
import app.home.StreamCatFragment
import tasks.LiveAutoPlayTask
import t3.ActionClickListener
import ui.BaseActivity
import ui.ContentResultCallback
import ui.LiveClickListener
import ui.LogObserver
import ui.MovieClickListener
import ui.NavClickListener
import ui.SeriesClickListener
import utils.DashboardState
import utils.LoadingDialogs
import utils.accentColor
import utils.applyLanguage
import utils.clearCache
import utils.dateText
import utils.getSelectedTabColor
import utils.isLoggedOutState
import utils.isM3uCode
import utils.isXtreamCode
import utils.logout
import utils.showExitDialog
import utils.timeText
import javax.inject.Inject

@AndroidEntryPoint(BaseActivity::class)
class DashboardActivity : Hilt_DashboardActivity<DashboardBinding>(DashboardBinding::inflate) {

    /**
     * Fragment most recently put into the container by a show method, null before the first one.
     * The search button checks its type to choose between an in-place search and a new activity.
     */
    private var currentFragment: BaseContentFragment<*>? = null
    /**
     * Stays null when isXtreamCode is true or when cast setup throws; every later cast call goes
     * through ?. so it then does nothing.
     */
    private var castContext: CastContext? = null
    /**
     * Set by CastSessionListener on start or resume and cleared on end. onResume also fills it
     * from the session manager's current session if it is still null.
     */
    private var castSession: CastSession? = null
    /**
     * Registered in onResume and removed in onPause; its body is empty, so cast state changes
     * arrive but trigger nothing.
     */
    private var castListener: CastStateListener? = null
    private var mediaRouteButton: MediaRouteButton? = null
    @Inject
    lateinit var recentWatchDataBase: RecentWatchDatabase
    private lateinit var helper: DialogManager

    /**
     * A single instance is kept so that the remove calls in onPause and onStop find the same
     * object the add calls registered.
     */
    private val sessionListener = CastSessionListener()
    /**
     * Milliseconds for each half of a tab icon pulse. With repeatCount 1 and REVERSE, the
     * grow-and-shrink takes 600 ms in all.
     */
    private val animationDuration = 300

    private val logViewModel by viewModels<LogViewModel>()

    /**
     * Registering as a field initializer satisfies the rule that registerForActivityResult must be
     * called before the activity reaches STARTED; results go to ContentResultCallback.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ContentResultCallback(this)
    )

    companion object {
        // Tab 0 is home; onBackPressed returns here from any other tab before it offers the exit
        // dialog.
        const val DEFAULT_TAB = 0
    }

    /**
     * Order inside matters: credentials are checked, cast is set up, then the saved tab is shown,
     * the drawer filled and the login check started.
     */
    override fun initViews() {
        // Passing the same flag as value and mask turns fullscreen on without touching other
        // window flags.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setBookmarkHomePlace()

        // Validate SessionPrefs credentials
        val username = SessionPrefs.prefs?.getString("username", "").orEmpty()
        // The checks are nested, so the first empty value among username, password and url
        // triggers logout and the later keys are not read; for example an empty password calls
        // logout without reading url.
        if (username.isEmpty()) logout() else {
            val password = SessionPrefs.prefs?.getString("password", "").orEmpty()
            if (password.isEmpty()) logout() else {
                val url = SessionPrefs.prefs?.getString("url", "").orEmpty()
                if (url.isEmpty()) logout()
            }
        }

        // ivCast is nullable in the binding, so the hide call is skipped in layouts that lack this
        // view.
        binding.appBar.ivCast?.hide(true)

        if (!isXtreamCode) {
            // Setup casting
            try {
                // Any exception from here on is only logged, and whichever cast fields were not
                // yet assigned stay null.
                castContext = CastContext.getSharedInstance()
                mediaRouteButton = findViewById(R.id.media_route_button)
                // The route button is hidden but still wired by CastButtonFactory, so only its
                // visibility keeps it off screen.
                mediaRouteButton?.hide(true)
                mediaRouteButton?.let {
                    CastButtonFactory.setUpMediaRouteButton(applicationContext, it)
                }
                castListener = CastStateListener { }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("df", "" + e)
            }
        }

        // DashboardState.tab is held outside the activity, so a recreated instance reopens the tab
        // that was last selected.
        updateContent()

        // If drawer needed
        if ((!isXtreamCode || resources.configuration.screenLayout.and(Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            if (binding.llDrawer != null) {
                supportFragmentManager.commit {
                    replace(R.id.llDrawer, MoreFragment())
                }
            }
        }

        // The observer is attached first and the check started afterwards, with false passed to
        // checkLogin.
        if (!isLoggedOutState) {
            logViewModel.loginValid.observeData(this, LogObserver(this))
            logViewModel.checkLogin(false)
        }
    }

    /**
     * No back stack entry is added, so Back never pops fragments; onBackPressed handles navigation
     * by switching tabs instead.
     */
    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.commit {
            replace(R.id.container, fragment)
        }
    }

    override fun setupListeners() {
        // These listener classes take the activity and an index, and one class serves different
        // buttons by index; for example ActionClickListener with 0 is refresh and with 1 is the
        // movie tab.
        binding.appBar.ivRefresh?.setOnClickListener(ActionClickListener(this, 0))

        // A second guard: an empty stored username logs out again here.
        if (SessionPrefs.prefs?.getString("username", "").orEmpty().isEmpty()) logout()

        // A live category grid filters in place by showing its own search field; every other
        // screen opens StreamFragmentActivity searching an "All" category with id "-1".
        binding.appBar.ivSearch.setSafeClickListener {
            val fragment = currentFragment
            if (fragment is LiveCategoryFragment) {
                fragment.binding.searchLayout.show(true)
                fragment.binding.etSearch.requestFocus()
            } else {
                val model = CategoryModel()
                model.categoryName = getString(R.string.all)
                model.categoryId = "-1"
                // This sets the action on the dashboard's own intent, not on intentSearch.
                intent.action = "action_search"
                // Tabs without a media type of their own, such as home (0) or more (4), search
                // movies.
                val mediaType = when (DashboardState.tab) {
                    1 -> "movie"
                    2 -> "series"
                    3 -> "live"
                    else -> "movie"
                }
                model.type = mediaType
                val intentSearch = Intent(this, StreamFragmentActivity::class.java)
                val bundle = Bundle().apply {
                    putBoolean("action_search", true)
                    putString("type", mediaType)
                    putParcelable("model", model)
                }
                // type and model go in both as direct extras and through the bundle; putExtras
                // writes the same keys with the same values.
                intentSearch.putExtra("type", mediaType).putExtra("model", model)
                    .putExtras(bundle)
                startActivity(intentSearch)
            }
        }

        binding.appBar.ivMenu.setOnClickListener(NavClickListener(this, 0))
        binding.appBar.ivSort.setOnClickListener(LiveClickListener(this, 0))
        binding.appBar.ivVpn.setOnClickListener(MovieClickListener(this, 0))

        binding.bottomBar.homeView.setOnClickListener(SeriesClickListener(this, 0))
        binding.bottomBar.movieView.setOnClickListener(ActionClickListener(this, 1))
        binding.bottomBar.seriesView.setOnClickListener(NavClickListener(this, 1))
        binding.bottomBar.liveView.setOnClickListener(LiveClickListener(this, 1))
        binding.bottomBar.moreView.setOnClickListener(MovieClickListener(this, 1))
        binding.bottomBar.playlistView.setOnClickListener(SeriesClickListener(this, 1))
    }

    /**
     * Callers set exactly one flag, and every tab whose flag is false is drawn with its unselected
     * icon and Grey_200 text.
     */
    private fun updateNavigationSelection(
        home: Boolean = false,
        movies: Boolean = false,
        series: Boolean = false,
        live: Boolean = false,
        menu: Boolean = false,
        playlist: Boolean = false
    ) {
        val selectedColor = getSelectedTabColor(this)
        val unselectedColor = ContextCompat.getColor(this, R.color.Grey_200)
        binding.bottomBar.apply {
            ivHome.setImageResource(if (home) R.drawable.ic_home_selected else R.drawable.ic_home_unselected)
            tvHome.setTextColor(if (home) selectedColor else unselectedColor)
            ivMovie.setImageResource(if (movies) R.drawable.ic_movies_selected else R.drawable.ic_movies_unselected)
            tvMovie.setTextColor(if (movies) selectedColor else unselectedColor)
            ivSeries.setImageResource(if (series) R.drawable.ic_series_selected else R.drawable.ic_series_unselected)
            tvSeries.setTextColor(if (series) selectedColor else unselectedColor)
            tvLive.setTextColor(if (live) selectedColor else unselectedColor)
            ivLive.setImageResource(if (live) R.drawable.ic_live_selected else R.drawable.ic_live_unselected)
            tvMore.setTextColor(if (menu) selectedColor else unselectedColor)
            ivMore.setImageResource(if (menu) R.drawable.ic_menu else R.drawable.ic_menu_unselected)
            tvPlaylist.setTextColor(if (playlist) selectedColor else unselectedColor)
            // The playlist tab's icon view is ivDot.
            ivDot.setImageResource(if (playlist) R.drawable.ic_playlist_selected else R.drawable.ic_playlist_unselected)
        }
    }

    /**
     * viewType is the view preference of the current tab and only its value 2 matters here;
     * callers pass 0 for tabs without one.
     */
    private fun updateHeaderBar(title: String, searchSortVisibility: Int, appBarVisibility: Int, color: Int?, viewType: Int) {
        binding.appBar.tvTitle.text = title
        binding.appBar.searchSortGroup.visibility = searchSortVisibility
        binding.appBar.run {
            appBarLayout.run {
                // A null color, as the more tab passes, leaves the current background as it is.
                color?.let { bgColor -> setBackgroundColor(bgColor) }
                // View type 2 hides the whole app bar, whatever value appBarVisibility holds.
                if (viewType == 2) {
                    hide(true)
                } else {
                    visibility = appBarVisibility
                }
            }
        }
    }

    fun showLiveContent() {
        DashboardState.tab = 3
        updateTitle()
        updateNavigationSelection(live = true)
        // The default 2 selects StreamCatFragment in showContentFragment.
        val viewType = AppPreferences.prefs?.getInt("liveDashboardView", 2) ?: 2
        showContentFragment(viewType, "live")
        val autoPlayLastChannel = AppPreferences.prefs?.getBoolean("auto_play_live_channel", false) ?: false
        if (autoPlayLastChannel) {
            val database = recentWatchDataBase
            // getWatchItem and the query read through the database's db field, so it is assigned
            // the writable handle first.
            database.db = database.writableDatabase
            // Without a stored userId the query uses "-1".
            val userId = AppPreferences.prefs?.getString("userId", "-1") ?: "-1"
            // Latest live entry watched by the current user
            var lastLiveItem: RecentWatchDatabase.WatchItem? = null
            var cursor: Cursor? = null
            try {
                // With ORDER BY id DESC LIMIT 1, at most one row comes back, so the loop runs at
                // most once. That row is the newest live entry for this userId. If there is no row
                // or the query throws, lastLiveItem stays null and auto-play is skipped.
                cursor = database.db?.rawQuery(
                    "SELECT * FROM table_recent_watches WHERE userid=? AND stream_type='live' ORDER BY id DESC LIMIT 1",
                    arrayOf(userId)
                )
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        lastLiveItem = RecentWatchDatabase.getWatchItem(cursor)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Logs e.cause as a string, which becomes "null" when the exception has no cause.
                ErrorLogger.log(database, e.cause.toString())
            } finally {
                cursor?.close()
            }

            // The loading dialog shows at once, and LiveAutoPlayTask runs on the main thread 2000
            // ms later with the found item.
            lastLiveItem?.let { item ->
                LoadingDialogs.show(this)
                Handler(Looper.getMainLooper()).postDelayed(
                    LiveAutoPlayTask(this, item),
                    2000
                )
            }
        }
    }

    fun showMovieContent() {
        DashboardState.tab = 1
        updateTitle()
        updateNavigationSelection(movies = true)
        val viewType = AppPreferences.prefs?.getInt("movieDashboardContentView", 2)
            ?: 2
        showContentFragment(viewType, "movie")
        // Pulses the tab icon from scale 1.0 up to 1.2 and back, each way lasting
        // animationDuration.
        binding.bottomBar.ivMovie?.apply {
            val scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 1.2f), PropertyValuesHolder.ofFloat("scaleY", 1.2f))
            scaleAnimator.cancel()
            scaleAnimator.duration = animationDuration.toLong()
            scaleAnimator.repeatCount = 1
            scaleAnimator.repeatMode = ObjectAnimator.REVERSE
            scaleAnimator.start()
        }
    }

    fun showSeriesContent() {
        DashboardState.tab = 2
        updateTitle()
        updateNavigationSelection(series = true)
        val viewType = AppPreferences.prefs?.getInt("seriesDashboardContentView", 2)
            ?: 2
        showContentFragment(viewType, "series")
        binding.bottomBar.ivSeries?.apply {
            val scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 1.2f), PropertyValuesHolder.ofFloat("scaleY", 1.2f))
            scaleAnimator.cancel()
            scaleAnimator.duration = animationDuration.toLong()
            scaleAnimator.repeatCount = 1
            scaleAnimator.repeatMode = ObjectAnimator.REVERSE
            scaleAnimator.start()
        }
    }

    /**
     * The more tab skips showContentFragment and always shows a new MoreFragment, whatever view
     * preference is stored.
     */
    fun showMoreContent() {
        DashboardState.tab = 4
        updateTitle()
        updateNavigationSelection(menu = true)
        currentFragment = MoreFragment()
        replaceFragment(currentFragment!!)
        binding.bottomBar.ivMore?.apply {
            val scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 1.2f), PropertyValuesHolder.ofFloat("scaleY", 1.2f))
            scaleAnimator.cancel()
            scaleAnimator.duration = animationDuration.toLong()
            scaleAnimator.repeatCount = 1
            scaleAnimator.repeatMode = ObjectAnimator.REVERSE
            scaleAnimator.start()
        }
    }

    fun showHomeContent() {
        binding.apply {
            appBar.ivSort.hide(true)
            appBar.ivSearch.hide(true)
            appBar.appBarLayout.hide(true)
        }
        DashboardState.tab = 0
        updateTitle()
        updateNavigationSelection(home = true)
        // The bottom bar takes focus so that D-pad navigation starts on the home tab.
        binding.bottomBar.homeView.requestFocus()
        currentFragment = HomeFragment()
        replaceFragment(currentFragment!!)
        binding.bottomBar.ivHome?.apply {
            val scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 1.2f), PropertyValuesHolder.ofFloat("scaleY", 1.2f))
            scaleAnimator.cancel()
            scaleAnimator.duration = animationDuration.toLong()
            scaleAnimator.repeatCount = 1
            scaleAnimator.repeatMode = ObjectAnimator.REVERSE
            scaleAnimator.start()
        }
    }

    fun showPlaylistContent() {
        DashboardState.tab = 5
        updateTitle()
        updateNavigationSelection(playlist = true)
        // The playlist's categories are listed by CategoryFragment (any view code other than 2 and 3).
        showContentFragment(1, "playlist")
    }

    /**
     * Called from onResume, so a change to hideLiveTv takes effect when the user comes back to the
     * dashboard.
     */
    private fun updateLiveTvVisibility() {
        val isHideLiveTv = AppPreferences.prefs?.getBoolean("hideLiveTv", false) ?: false
        binding.bottomBar.apply {
            if (isHideLiveTv) {
                // Hiding live TV swaps the live tab for the playlist tab. If the current tab is 3
                // (live), the screen returns to home first.
                if (DashboardState.tab == 3)
                    showHomeContent()
                liveView.hide(true)
                playlistView.show(true)
            } else {
                liveView.show(true)
                playlistView.hide(true)
            }
        }
    }

    /**
     * Tab 0, tab 5 and any unknown value all fall to home, so a stored playlist tab reopens as
     * home.
     */
    fun updateContent() {
        when (DashboardState.tab) {
            1 -> showMovieContent()
            2 -> showSeriesContent()
            3 -> showLiveContent()
            4 -> showMoreContent()
            else -> showHomeContent()
        }
    }

    override fun onViewsReady() { }

    /**
     * Picks the list fragment by view code: 2 gives StreamCatFragment with search off and no
     * model, 3 gives LiveCategoryFragment, and any other code gives CategoryFragment; the
     * playlist's 1, for example, gives CategoryFragment with type "playlist".
     */
    private fun showContentFragment(viewType: Int, type: String) {
        val fragment: BaseContentFragment<*>
        when (viewType) {
            2 -> {
                fragment = StreamCatFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("action_search", false)
                        putBoolean("is_from_activity", false)
                        putString("type", type)
                        putParcelable("model", null)
                    }
                }
            }
            3 -> {
                fragment = LiveCategoryFragment().apply {
                    arguments = Bundle().apply {
                        // An empty type leaves the "type" argument out of the bundle entirely.
                        if (type.isNotEmpty()) putString("type", type)
                    }
                }
            }
            else -> {
                fragment = CategoryFragment().apply {
                    arguments = Bundle().apply {
                        putString("type", type)
                    }
                }
            }
        }
        currentFragment = fragment
        when (currentFragment) {
            is CategoryFragment, is StreamCatFragment, is LiveCategoryFragment -> replaceFragment(currentFragment!!)
            else -> {}
        }
    }

    /**
     * Time and date are refreshed only when a tab is shown, not on a timer.
     */
    private fun updateTitle() {
        binding.appBar.apply {
            tvTime.text = timeText
            tvDate.text = dateText
        }
        when (DashboardState.tab) {
            // Each media tab passes its own stored view code; with the default 2, updateHeaderBar
            // hides the whole app bar on that tab.
            1 -> updateHeaderBar(getString(R.string.movies), View.VISIBLE, View.VISIBLE, accentColor, AppPreferences.prefs?.getInt("movieDashboardContentView", 2) ?: 2)
            2 -> updateHeaderBar(getString(R.string.series), View.VISIBLE, View.VISIBLE, accentColor, AppPreferences.prefs?.getInt("seriesDashboardContentView", 2) ?: 2)
            3 -> updateHeaderBar(getString(R.string.live), View.VISIBLE, View.VISIBLE, accentColor, AppPreferences.prefs?.getInt("liveDashboardView", 2) ?: 2)
            // The more tab hides both the search/sort group and the app bar.
            4 -> updateHeaderBar("", View.GONE, View.GONE, null, 0)
            5 -> updateHeaderBar(getString(R.string.playlist), View.VISIBLE, View.VISIBLE, accentColor, 0)
            else -> {
                // Xtream and M3U logins show an empty home title; other logins show the home
                // string.
                val text = if (isXtreamCode || isM3uCode) "" else getString(R.string.home)
                updateHeaderBar(text, View.GONE, View.VISIBLE, ContextCompat.getColor(this, R.color.transparent), 0)
            }
        }
    }

    /**
     * Back works by priority: an open drawer is closed and focus returns to the home tab;
     * otherwise a non-home tab returns to home; only on home is the exit dialog shown.
     */
    override fun onBackPressed() {
        if (binding.drawer != null && binding.drawer!!.isDrawerOpen(GravityCompat.START)) {
            binding.drawer?.closeDrawers()
            binding.drawer?.clearFocus()
            binding.bottomBar.homeView.apply {
                isFocusable = true
                requestFocus()
                requestFocusFromTouch()
            }
        } else if (DashboardState.tab != DEFAULT_TAB) {
            DashboardState.tab = DEFAULT_TAB
            updateContent()
        } else {
            showExitDialog(this)
        }
    }

    /**
     * Only config changes the activity handles itself reach here; it restarts itself, and because
     * DashboardState.tab persists, the new instance opens on the same tab.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        startActivity(Intent(this, DashboardActivity::class.java))
        finish()
    }

    /**
     * The MENU key first moves focus to the home tab, then goes straight to onKeyDown or onKeyUp,
     * bypassing the default dispatch; onKeyUp consumes it by returning true.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.keyCode
        val keyDown = event.action == KeyEvent.ACTION_DOWN
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            binding.bottomBar.homeView.requestFocus()
            binding.bottomBar.homeView.requestFocusFromTouch()
            return if (keyDown)
                onKeyDown(keyCode, event)
            else
                onKeyUp(keyCode, event)
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cache clearing is on unless "isAutoClearCache" is stored as false.
        if (AppPreferences.prefs?.getBoolean("isAutoClearCache", true) ?: true)
            clearCache(false)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_MENU) {
            binding.bottomBar.homeView.requestFocus()
            binding.bottomBar.homeView.requestFocusFromTouch()
            true
        } else
            super.onKeyUp(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // The language is reapplied on pause only when it is not English, while onResume applies
        // it every time.
        val language = AppPreferences.prefs?.getString("language", "en") ?: "en"
        if (!language.equals("en", ignoreCase = true)) {
            applyLanguage()
        }
        try {
            // Undoes the registrations made in onResume, so no listener outlives the visible
            // phase.
            castListener?.let { castContext?.removeCastStateListener(it) }
            castContext?.sessionManager?.removeSessionManagerListener(sessionListener)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("df", "" + e)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // The flag is cleared before recreate so the new instance does not recreate again; the
        // focus requests that follow run on this instance's views.
        if (DashboardState.restart) {
            DashboardState.restart = false
            recreate()
            binding.bottomBar.homeView.requestFocus()
            binding.bottomBar.homeView.requestFocusFromTouch()
        }
    }

    override fun onResume() {
        super.onResume()
        // UI setup and cast registration sit in separate try blocks, so a failure in the first
        // does not skip the second.
        try {
            binding.appBar.ivVpn.hide(true)
            updateLiveTvVisibility()
            applyLanguage()
            // The menu icon is hidden only for M3U logins, and focus goes back to the current
            // tab's button only in Xtream or M3U mode.
            if (isXtreamCode || isM3uCode) {
                if (isM3uCode) {
                    binding.appBar.ivMenu.hide(true)
                } else {
                    binding.appBar.ivMenu.show(true)
                }
                when (DashboardState.tab) {
                    1 -> binding.bottomBar.movieView.requestFocus()
                    2 -> binding.bottomBar.seriesView.requestFocus()
                    3 -> binding.bottomBar.liveView.requestFocus()
                    4 -> binding.bottomBar.moreView.requestFocus()
                    else -> {
                        binding.bottomBar.homeView.requestFocus()
                        binding.bottomBar.homeView.requestFocusFromTouch()
                    }
                }
            } else {
                binding.appBar.ivMenu.show(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (!isXtreamCode) {
                castListener?.let { castContext?.addCastStateListener(it) }
                castContext?.sessionManager?.addSessionManagerListener(sessionListener)
                // Picks up a cast session that started while the activity was paused.
                if (castSession == null) {
                    castSession = CastContext.getSharedInstance()?.sessionManager?.currentCastSession
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        try {
            // Registers before super.onStart, and onStop removes the listener before super.onStop,
            // keeping the pair symmetric.
            CastContext.getSharedInstance()?.sessionManager?.addSessionManagerListener(sessionListener)
        } catch (e: Exception) {
            Log.e("df", "" + e)
        }
        super.onStart()
    }

    override fun onStop() {
        try {
            CastContext.getSharedInstance()?.sessionManager?.removeSessionManagerListener(sessionListener)
        } catch (e: Exception) {
            Log.e("df", "" + e)
        }
        super.onStop()
    }

    /**
     * Only the started, resumed and ended callbacks change state; each calls invalidateOptionsMenu
     * so the options menu is rebuilt for the new cast state.
     */
    private inner class CastSessionListener : SessionManagerListener<Session> {
        override fun onSessionStarting(session: Session) { }
        override fun onSessionStarted(session: Session, sessionId: String) {
            castSession = session as CastSession
            invalidateOptionsMenu()
        }
        override fun onSessionStartFailed(session: Session, error: Int) { }
        override fun onSessionResuming(session: Session, sessionId: String) { }
        override fun onSessionResumeFailed(session: Session, error: Int) { }
        override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
            castSession = session as CastSession
            invalidateOptionsMenu()
        }
        override fun onSessionSuspended(session: Session, reason: Int) { }
        override fun onSessionEnding(session: Session) { }
        override fun onSessionEnded(session: Session, error: Int) {
            // An identity check, so the stored session is cleared only when the session that ended
            // is that same object.
            if (session as CastSession === castSession) {
                castSession = null
            }
            invalidateOptionsMenu()
        }
    }
}

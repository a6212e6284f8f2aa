/*
 * Gives dashboard tests a database filled from the panel's catalogue.json through the same
 * saveCategories and saveStreams calls the import uses, plus helpers for preferences, activities,
 * list rows, popup menus and started intents. Every DashboardBase test starts from the default tab
 * with the tap debounce cleared. DashboardTest covers the bottom bar, back navigation, the session
 * check, search, the More screen, the live categories-only layout, the clock and live auto-play.
 * HomeTest covers the home rows, the parental PIN and the long-press and Options menus.
 */
package com.velbevel.devplayer.activities

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.commitNow
import androidx.recyclerview.widget.RecyclerView
import app.home.CategoryFragment
import app.home.HomeFragment
import app.home.StreamCatFragment
import com.multi.extrem.R
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import data.RecentWatchDatabase
import database.ParentalControlDatabase
import fragments.MoreFragment
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import preferences.AppPreferences
import prefs.SessionPrefs
import utils.DashboardState
import utils.DialogUtils
import java.io.File
import java.time.Duration

/** Dashboard screens over a database filled as the import fills it (catalogue: 3 movies, 2 series, 3 channels). */
abstract class DashboardBase : PanelTest() {
    /**
     * Runs before each test of every subclass, so each one opens over the same catalogue: 3
     * movies, 2 series and 3 channels.
     */
    @Before
    fun fill() {
        // DashboardState.tab is shared static state that would otherwise carry the previous test's
        // tab into the next dashboard.
        DashboardState.tab = DashboardActivity.DEFAULT_TAB
        // lastClick is a static field, so a tap from an earlier test could make the debounce
        // swallow this test's first tap.
        DialogUtils::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.set(null, null) // tap debounce
        val catalogue = JSONObject(File("src/test/resources/panel/catalogue.json").readText())
        // The catalogue uses vod_categories and vod_streams for movies, and the series list sits
        // under "series" rather than "series_streams".
        listOf("movie" to "vod", "series" to "series", "live" to "live").forEach { (type, key) ->
            db.saveCategories(type, catalogue.getJSONArray("${key}_categories"))
            db.saveStreams(type, catalogue.getJSONArray(if (key == "series") "series" else "${key}_streams"))
        }
        session()
    }

    /**
     * commit() writes synchronously, so an activity built right after the edit sees the values.
     */
    fun prefs(edit: android.content.SharedPreferences.Editor.() -> Unit) = AppPreferences.sharedPreferences!!.edit().apply(edit).commit()

    /**
     * setup() moves the activity through create, start and resume, so its fragments and lists
     * exist on return.
     */
    fun dashboard(): DashboardActivity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()

    fun DashboardActivity.content(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

    fun stream(type: String, id: String) = db.streams(type).first { it.streamId == id }

    /** [rv]'s row [index], once it holds [count] rows. */
    fun item(rv: RecyclerView, index: Int, count: Int = index + 1): View {
        // count defaults to index + 1, the fewest rows that contain the wanted one.
        waitFor { (rv.adapter?.itemCount ?: 0) >= count }
        // The RecyclerView only creates view holders once it is laid out. The 2000 × 2000 box
        // gives room for the rows the tests read, and a row outside that layout makes `!!` fail.
        rv.measure(0, 0); rv.layout(0, 0, 2000, 2000)
        return rv.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /**
     * The popup menu shown by the long press is never clicked on screen. Its item listener is
     * called directly with menu entry `option`.
     */
    fun pick(anchor: View, option: Int) {
        anchor.performLongClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(option))
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call yields the following launch
     * or null.
     */
    fun nextStarted(activity: Activity) = shadowOf(activity).nextStartedActivity

    /**
     * Runs the main looper's tasks due within `seconds`. With 0, only those due at once run.
     */
    fun idle(activity: Activity, seconds: Long = 0) = shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(seconds))

    /**
     * Gives the model only when the next launch is the player, otherwise null. Either way it
     * consumes that launch.
     */
    fun playerModel(activity: Activity): StreamDataModel? = nextStarted(activity)
        ?.takeIf { it.component?.className == "com.velbevel.devplayer.activities.PlayerActivity" }?.getParcelableExtra("model")
}

class DashboardTest : DashboardBase() {

    @Test
    fun tabsSwitchFromTheBottomBarAndBackGoesHomeThenOffersExit() {
        val dashboard = dashboard()
        val bar = dashboard.binding.bottomBar
        assertTrue(dashboard.content() is HomeFragment)
        // The Movies, Series and Live tabs are numbered 1 to 3 in DashboardState.tab.
        listOf(bar.movieView to "movie", bar.seriesView to "series", bar.liveView to "live").forEachIndexed { index, (tab, type) ->
            tab.performClick()
            idle(dashboard)
            assertEquals(index + 1, DashboardState.tab)
            assertEquals(type, (dashboard.content() as StreamCatFragment).streamType)
        }
        bar.moreView.performClick()
        idle(dashboard)
        assertTrue(dashboard.content() is MoreFragment)

        // The first back from another tab returns to the default tab and home. Only a back on home
        // shows the Exit dialog.
        dashboard.onBackPressed()
        idle(dashboard)
        assertEquals(DashboardActivity.DEFAULT_TAB, DashboardState.tab)
        assertTrue(dashboard.content() is HomeFragment)
        dashboard.onBackPressed()
        assertEquals("Exit", ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text)
    }

    @Test
    fun hiddenLiveTvSwapsTheLiveTabForThePlaylistTab() {
        prefs { putBoolean("hideLiveTv", true) }
        // A stored Live tab (3) falls back to DEFAULT_TAB when live TV is hidden.
        DashboardState.tab = 3
        val dashboard = dashboard()
        val bar = dashboard.binding.bottomBar
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(bar.liveView.visibility, bar.playlistView.visibility))
        assertEquals(DashboardActivity.DEFAULT_TAB, DashboardState.tab)
        assertTrue(dashboard.content() is HomeFragment)
        bar.playlistView.performClick()
        idle(dashboard)
        // The playlist tab is number 5 and opens its fragment with a "type" argument of
        // "playlist".
        assertEquals(5, DashboardState.tab)
        assertEquals("playlist", dashboard.content()!!.arguments?.getString("type"))
    }

    @Test
    fun aSessionWithoutUserPasswordOrUrlLogsOut() {
        // Each key is removed on its own, after a fresh session, so any single missing value is
        // enough to log out.
        listOf("username", "password", "url").forEach { key ->
            session()
            SessionPrefs.prefs!!.edit().remove(key).commit()
            val dashboard = dashboard()
            assertEquals(WelcomeActivity::class.java.name, started(dashboard))
            assertTrue(dashboard.isFinishing)
        }
    }

    @Test
    fun searchAndSortShowOnMoviesAfterHome() {
        prefs { putInt("movieDashboardContentView", 1) } // horizontally: the app bar shows
        val dashboard = dashboard()
        dashboard.binding.bottomBar.movieView.performClick()
        idle(dashboard, 1)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(dashboard.binding.appBar.ivSearch.visibility, dashboard.binding.appBar.ivSort.visibility))
    }

    @Test
    fun searchOpensTheStreamBrowserForTheTabsType() {
        val dashboard = dashboard()
        dashboard.binding.bottomBar.seriesView.performClick()
        // Waits two seconds of looper time so the tab's switch has run before the search button is
        // used.
        idle(dashboard, 2)
        dashboard.binding.appBar.ivSearch.performClick()
        val search = nextStarted(dashboard)
        assertEquals(StreamFragmentActivity::class.java.name, search.component?.className)
        // Search from a tab opens the browser in search mode for that tab's type, with the
        // category id "-1".
        assertEquals(listOf(true, "series"), listOf(search.getBooleanExtra("action_search", false), search.getStringExtra("type")))
        assertEquals("-1", search.getParcelableExtra<CategoryModel>("model")!!.categoryId)

        val activity = Robolectric.buildActivity(StreamFragmentActivity::class.java, search).setup().get()
        val browser = activity.supportFragmentManager.findFragmentById(R.id.container) as StreamCatFragment
        // Built from that intent, the browser opens with the search bar showing and not in the
        // small view.
        assertEquals(listOf(View.VISIBLE, false), listOf(browser.binding.searchLayout.searchContainer.visibility, browser.isSmallView))
        item(browser.binding.recyclerView, 1, 2)
        // In this activity, back finishes the screen instead of leaving search.
        browser.binding.includeAppBar.ivBack.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun moreOpensProfilesAndLogsOut() {
        val dashboard = dashboard()
        dashboard.binding.bottomBar.moreView.performClick()
        idle(dashboard)
        dashboard.findViewById<View>(R.id.profilesView).performClick()
        assertEquals(MultiUserActivity::class.java.name, started(dashboard))
        dashboard.findViewById<View>(R.id.sportGuideView).performClick()
        assertEquals(WebViewActivity::class.java.name, started(dashboard))
        dashboard.findViewById<View>(R.id.logoutView).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(dashboard)
        assertEquals(WelcomeActivity::class.java.name, started(dashboard))
        assertEquals(null, SessionPrefs.prefs!!.getString("username", null))
    }

    @Test
    fun theCategoriesOnlyLayoutListsCategoriesSearchedFromTheAppBarAndOpensOne() {
        // liveDashboardView 3 makes the Live tab a LiveCategoryFragment, a list of categories
        // only.
        prefs { putInt("liveDashboardView", 3) }
        val dashboard = dashboard()
        dashboard.binding.bottomBar.liveView.performClick()
        idle(dashboard, 2)
        // In this layout the app-bar search opens the fragment's own search field instead of
        // starting the browser.
        dashboard.binding.appBar.ivSearch.performClick()
        val live = (dashboard.content() as fragments.LiveCategoryFragment).binding
        assertEquals(View.VISIBLE, live.searchLayout.visibility)
        item(live.recyclerView, 4, 5) // Favourites, All, Recently watched, News, Sport
        live.etSearch.setText("sport")
        // Only Sport matches "sport", so the filtered list keeps one row, which opens category
        // "21".
        assertEquals(1, live.recyclerView.adapter!!.itemCount)
        item(live.recyclerView, 0).performClick()
        val open = nextStarted(dashboard)
        assertEquals(StreamFragmentActivity::class.java.name, open.component?.className)
        assertEquals("21", open.getParcelableExtra<CategoryModel>("model")!!.categoryId)
    }

    @Test
    fun aCategoryListToldItsVisibilityBeforeItHasAViewKeepsIt() {
        // The hint is set before any view exists, and the fragment must still report the value
        // last given.
        val tab = CategoryFragment()
        tab.userVisibleHint = false
        assertFalse(tab.userVisibleHint)
        tab.userVisibleHint = true
        assertTrue(tab.userVisibleHint)
    }

    @Test
    fun theClockShowsTheTimeFormatOfTheSettings() {
        // By default the clock shows 12-hour time with AM or PM. The "HH:mm" setting switches it
        // to 24-hour time.
        assertTrue(Regex("\\d\\d:\\d\\d [AP]M").matches(dashboard().binding.appBar.tvTime.text))
        prefs { putString("time_format", "HH:mm") }
        assertTrue(Regex("\\d\\d:\\d\\d").matches(dashboard().binding.appBar.tvTime.text))
    }

    @Test
    fun theLastWatchedLiveChannelPlaysWhenAutoPlayIsOn() {
        // Both channels are recorded in this order, so 303 is the one watched last.
        RecentWatchDatabase(app).apply { addWatch(stream("live", "301")); addWatch(stream("live", "303")) }
        prefs { putBoolean("auto_play_live_channel", true) }
        DashboardState.tab = 3
        val dashboard = dashboard()
        // Auto-play is delayed: nothing has launched until the looper runs two seconds.
        assertNull(playerModel(dashboard))
        idle(dashboard, 2)
        assertEquals("303", playerModel(dashboard)!!.streamId)
    }
}

class HomeTest : DashboardBase() {
    /**
     * Gives the binding of the HomeFragment the dashboard holds at the time, which changes once
     * the fragment's view is recreated.
     */
    private fun home(dashboard: DashboardActivity) = (dashboard.content() as HomeFragment).binding

    @Test
    fun homeShowsTheRowsAndPlaysMoviesOrOpensSeries() {
        RecentWatchDatabase(app).addWatch(stream("series", "202"))
        db.toggleFavourite("movie", "favourite", "102")
        val dashboard = dashboard()
        val home = home(dashboard)
        // Waits on every row: 3 recent movies, 2 recent series, the one watched series and the one
        // favourite movie.
        item(home.recyclerViewRecentMovie, 0, 3)
        item(home.recyclerViewRecentSeries, 0, 2)
        item(home.recyclerViewRecentWatchSeries, 0)
        item(home.recyclerViewMoviefav, 0)
        waitFor { home.viewPager.adapter?.count == 5 }
        assertEquals(View.VISIBLE, home.backdropView.visibility)

        item(home.recyclerViewRecentMovie, 0).performClick()
        // The recent-movies row starts with 103. Playing it records a watch, so 103 heads the
        // movie history and 202 still heads the series history.
        assertEquals("103", playerModel(dashboard)!!.streamId)
        assertEquals(listOf("103", "202"), listOf("movie", "series").map { RecentWatchDatabase(app).watched(it)[0].streamId })
        // org.json accepts the unquoted keys and values here. refreshContent then reloads the
        // playlist row from the new category.
        db.saveCategories("playlist", org.json.JSONArray("[{category_id: 7, category_name: Picks}]"))
        (dashboard.content() as HomeFragment).refreshContent()
        item(home.recyclerViewPlaylist, 0).performClick()
        assertEquals("7", nextStarted(dashboard).getParcelableExtra<CategoryModel>("model")!!.categoryId)
        item(home.recyclerViewRecentSeries, 1).performClick()
        val series = nextStarted(dashboard)
        // A series is not played. It opens SeriesDetailActivity with its model.
        assertEquals(listOf(SeriesDetailActivity::class.java.name, "Old Mill"), listOf(series.component?.className, series.getParcelableExtra<StreamDataModel>("model")!!.name))
        val fragment = dashboard.content()!!
        // Detaching and attaching makes the fragment build a new view, which must reload the
        // playlist row.
        dashboard.supportFragmentManager.commitNow { detach(fragment) }
        dashboard.supportFragmentManager.commitNow { attach(fragment) }
        item(home(dashboard).recyclerViewPlaylist, 0) // the new view lists the playlist too
    }

    @Test
    fun aLockedItemAsksThePinOnlyWhenOneIsSet() {
        val parental = ParentalControlDatabase(app)
        parental.toggleLock("movie", "1")
        val dashboard = dashboard()
        // Row 1 of the recent movies is 102, and its category "1" is locked.
        val nightRun = { item(home(dashboard).recyclerViewRecentMovie, 1, 3).performClick() }
        nightRun()
        // A locked category with no PIN saved plays at once.
        assertEquals("102", playerModel(dashboard)!!.streamId)

        parental.savePin("1234")
        nightRun()
        idle(dashboard)
        // Once a PIN is saved, the tap shows the PIN dialog and starts nothing.
        assertNull(playerModel(dashboard))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val pin = dialog.findViewById<EditText>(R.id.etPin)!!
        pin.setText("0000")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A wrong PIN starts no player, and the dialog stays for another try.
        assertNull(playerModel(dashboard))
        pin.setText("1234")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("102", playerModel(dashboard)!!.streamId)
    }

    @Test
    fun favouriteOptionsAndRemoveFromRecentChangeTheRows() {
        RecentWatchDatabase(app).apply { addWatch(stream("movie", "101")); addWatch(stream("movie", "102")) }
        val dashboard = dashboard()
        val home = home(dashboard)
        // Row 2 of the recent movies is 101, and option 0 adds it to favourites.
        pick(item(home.recyclerViewRecentMovie, 2, 3), 0)
        item(home.recyclerViewMoviefav, 0)
        assertEquals(setOf("101"), db.favouriteIds("movie", "favourite"))
        pick(item(home.recyclerViewRecentMovie, 1), 1)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        assertEquals(setOf("101", "102"), db.favouriteIds("movie", "favourite"))
        item(home.recyclerViewMoviefav, 1, 2) // the row follows Options at once
        pick(item(home.recyclerViewRecentWatchMovie, 1, 2), 1)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        waitFor { home.recyclerViewRecentWatchMovie.adapter!!.itemCount == 1 }
        pick(item(home.recyclerViewRecentSeries, 0), 1) // a series offers no external player
        // A series offers two Options entries. A movie's list also holds the external player as
        // entry 3.
        assertEquals(2, (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter.count)
        pick(item(home.recyclerViewRecentMovie, 1), 1)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 3, 3)
        val external = nextStarted(dashboard)
        assertEquals(ExternalPlayerActivity::class.java.name, external.component?.className)
        // The external player gets "vlc" as its type and a movie address that ends in the stream
        // id followed by the extension.
        assertEquals("vlc", external.getStringExtra("player_type"))
        assertTrue(external.getStringExtra("url")!!.contains("/movie/demo/secret/102."))
        // Option 2 on the remaining row empties the movie history, and the whole section hides.
        pick(item(home.recyclerViewRecentWatchMovie, 0), 2)
        waitFor { home.recentWatchMovieView.visibility == View.GONE }
        assertTrue(RecentWatchDatabase(app).watched("movie").isEmpty())
    }
}

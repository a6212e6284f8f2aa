/*
 * Drives the Movies and Live tabs of a dashboard that DashboardBase builds over the imported
 * catalogue. It covers the category list with its long-press menu, pull-to-refresh and opening a
 * category, then the stream browser with category picking and search, the Live layout toggle,
 * settings that hide rows and names, and the guide time shift. `browser` clicks a bottom-bar tab
 * and waits until the container holds a StreamCatFragment. `names` reads row titles through
 * `item`, which first waits for enough rows and lays the list out.
 */
package com.velbevel.devplayer.activities

import adapters.StreamAdapter
import android.content.ContentValues
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.home.CategoryFragment
import app.home.HomeFragment
import app.home.StreamCatFragment
import com.multi.extrem.R
import com.velbevel.devplayer.models.CategoryModel
import database.ParentalControlDatabase
import livetv.StreamGridAdapter
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import preferences.AppPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The category list (CategoryFragment) and the stream browser (StreamCatFragment) of the Movies and Live tabs. */
class BrowserTest : DashboardBase() {
    /**
     * Each `item` call waits until the adapter holds `count` rows, so the names are read only once
     * the whole list is there.
     */
    private fun names(rv: RecyclerView, count: Int) = (0 until count).map { item(rv, it, count).findViewById<TextView>(R.id.tvName).text.toString() }

    /**
     * The lambda picks which bottom-bar view to click, so one helper serves both the Movies and
     * the Live tab.
     */
    private fun browser(tab: (DashboardActivity) -> View): StreamCatFragment {
        val dashboard = dashboard()
        tab(dashboard).performClick()
        waitFor { dashboard.content() is StreamCatFragment }
        return dashboard.content() as StreamCatFragment
    }

    @Test
    fun categoryListFavouritesLocksRefreshesAndOpensACategory() {
        // With movieDashboardContentView set to 1, the Movies tab shows CategoryFragment instead
        // of the stream browser.
        prefs { putInt("movieDashboardContentView", 1) }
        val dashboard = dashboard()
        dashboard.binding.bottomBar.movieView.performClick()
        waitFor { dashboard.content() is CategoryFragment }
        val list = (dashboard.content() as CategoryFragment).binding
        // The three fixed entries come before the catalogue's two movie categories.
        assertEquals(listOf("Favourites", "All", "Recently watched", "Action", "Comedy"), names(list.recyclerView, 5))

        // Option 0 of the long-press menu on Comedy, at index 4, moves it up to index 3.
        pick(item(list.recyclerView, 4), 0)
        waitFor { names(list.recyclerView, 5)[3] == "Comedy" }
        // Index 4 now holds the other category, and option 1 locks it, which the parental database
        // records as movie category "1".
        pick(item(list.recyclerView, 4), 1)
        waitFor { ParentalControlDatabase(app).isLocked("movie", "1") }

        // Saving one category replaces the stored movie categories. After the refresh the list
        // holds the three fixed entries plus Drama.
        db.saveCategories("movie", JSONArray().put(JSONObject().put("category_id", "3").put("category_name", "Drama")))
        // SwipeRefreshLayout has no public call that fires its listener, so the private mListener
        // field is read by reflection and invoked directly.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(list.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { names(list.recyclerView, 4).last() == "Drama" }

        item(list.recyclerView, 3).performClick()
        // The category row opens StreamFragmentActivity and passes the picked CategoryModel, here
        // id "3".
        val open = nextStarted(dashboard)
        assertEquals(StreamFragmentActivity::class.java.name, open.component?.className)
        assertEquals("3", open.getParcelableExtra<CategoryModel>("model")!!.categoryId)
    }

    @Test
    fun streamBrowserListsTheCategoryPickedAndSearchesIt() {
        val browser = browser { it.binding.bottomBar.movieView }
        val grid = browser.binding.recyclerView
        // This waits for all three movies before a category is picked, so the later count of 2
        // comes from the filter and not from a partial load.
        item(grid, 0, 3)
        // Side-list row 3 is Action, after the three fixed entries. Picking it narrows the grid to
        // its two movies and sets the title.
        item(browser.binding.recyclerViewCategories!!, 3, 5).performClick()
        waitFor { grid.adapter?.itemCount == 2 && browser.binding.includeAppBar.tvTitle.text == "Action" }

        browser.binding.includeAppBar.ivSearch.performClick()
        val search = browser.binding.searchLayout
        assertEquals(View.VISIBLE, search.searchContainer.visibility)
        search.searchText.setText("night")
        browser.binding.includeAppBar.ivFinalSearch.performClick()
        assertEquals(1, grid.adapter!!.itemCount)
        // A blank query counts as no filter, so the category's two movies come back.
        search.searchText.setText("  ")
        browser.binding.includeAppBar.ivFinalSearch.performClick()
        assertEquals(2, grid.adapter!!.itemCount)
    }

    @Test
    fun liveLayoutButtonGoesFromTheEpgGridToGridToList() {
        val browser = browser { it.binding.bottomBar.liveView }
        val grid = browser.binding.recyclerView
        // With no guide data loaded, a channel row's subtitle reads "No programme now".
        assertEquals("No programme now", item(grid, 0, 3).findViewById<TextView>(R.id.tvSubtitle).text)
        // Each press stores the next liveItemType (1 → 2 → 3 → 1). Type 1 uses StreamGridAdapter,
        // and types 2 and 3 use StreamAdapter.
        listOf(2, 3, 1).forEach { type ->
            browser.binding.includeAppBar.ivGridToggle.performClick()
            assertEquals(type, AppPreferences.sharedPreferences!!.getInt("liveItemType", 1))
            assertEquals(if (type == 1) StreamGridAdapter::class else StreamAdapter::class, grid.adapter!!::class)
        }
    }

    @Test
    fun settingsHideTheListsCategoriesTheNamesOfATypeAndTheGuideShiftedByHours() {
        // Locks movie category "1", which these settings should then keep out of the list.
        ParentalControlDatabase(app).toggleLock("movie", "1")
        // and a movie of no known category
        db.saveStreams("movie", JSONArray(db.streams("movie").map { JSONObject(it.json) }).put(JSONObject().put("stream_id", 104).put("category_id", "99")))
        // All three helpers commit synchronously, so the dashboard built next reads every one of
        // these values.
        prefs {
            putInt("movieDashboardContentView", 1); putBoolean("isHideMovieName", true); putBoolean("hideParentalLockedCat", false)
            listOf("hideFavMovie", "hideAllMovieCat", "hideUnCategoryMovieEnable", "hideFavLive", "hideAllLiveCat", "hideRecentWatchLive", "isHideLiveName").forEach { putBoolean(it, true) }
            putBoolean("hideEpgProgressbar", false); putString("epg_time_shift", "+5")
        }
        val dashboard = dashboard()
        val home = (dashboard.content() as HomeFragment).binding
        val nameShown = { rv: RecyclerView -> item(rv, 0).findViewById<TextView>(R.id.tvName).visibility }
        // isHideMovieName hides the title on the recent-movies row only. The series row keeps its
        // name.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(home.recyclerViewRecentMovie, home.recyclerViewRecentSeries).map(nameShown))
        dashboard.binding.bottomBar.movieView.performClick()
        waitFor { dashboard.content() is CategoryFragment }
        val categories = (dashboard.content() as CategoryFragment).binding.recyclerView
        // Favourites, All, the uncategorised entry of movie 104 and the locked category are all
        // left out, leaving exactly two rows.
        assertEquals(listOf("Recently watched", "Comedy"), names(categories, 2))
        assertEquals(2, categories.adapter!!.itemCount)

        // A programme the guide gives around five hours ago plays now by the +5 hours shift.
        val utc = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // guideNow = now − 5 × 3 600 000 ms = now − 18 000 000 ms. The programme runs from
        // guideNow − 1 800 000 to guideNow + 1 800 000, half an hour on each side. Shifted by +5
        // hours it is halfway through now, so progress falls in 45..55.
        val guideNow = System.currentTimeMillis() - 5 * 3600000L
        db.saveEpg(listOf(ContentValues().apply {
            put("channel_id", "sport.one"); put("title", "Late Match")
            // Times are written in UTC with an explicit " +0000" offset, so the test does not
            // depend on the machine's time zone.
            put("start", utc.format(Date(guideNow - 1800000)) + " +0000"); put("stop", utc.format(Date(guideNow + 1800000)) + " +0000")
        }))
        val browser = browser { it.binding.bottomBar.liveView }
        // hideFavLive, hideAllLiveCat and hideRecentWatchLive drop all three fixed entries,
        // leaving only the catalogue's categories.
        assertEquals(listOf("News", "Sport"), names(browser.binding.recyclerViewCategories!!, 2))
        val grid = browser.binding.recyclerView
        waitFor { grid.adapter?.itemCount == 1 }
        var row = item(grid, 0)
        assertEquals(listOf("Late Match", View.VISIBLE), row.findViewById<TextView>(R.id.tvSubtitle).let { listOf(it.text, it.visibility) })
        val bar = row.findViewById<ProgressBar>(R.id.pbEpg)
        // The bar shows because hideEpgProgressbar is false, and isHideLiveName hides the channel
        // name.
        assertEquals(listOf(View.VISIBLE, true, View.GONE), listOf(bar.visibility, bar.progress in 45..55, nameShown(grid)))
        prefs { putBoolean("hideEpg", false) }
        // The rows read the setting when they are bound, so the adapter must rebind before the new
        // value shows.
        grid.adapter!!.notifyDataSetChanged()
        row = item(grid, 0)
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.tvSubtitle, R.id.pbEpg).map { row.findViewById<View>(it).visibility })
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp")
    fun theSpanCountNeverDropsBelowOne() {
        // On an Amazon device at 320dp width, with the small grid view, the computed span count
        // would fall below 1. It is clamped to 1.
        ShadowBuild.setManufacturer("Amazon")
        prefs { putInt("liveItemType", 2); putBoolean("isStreamSmallView", true) }
        val browser = browser { it.binding.bottomBar.liveView }
        assertEquals(1, (browser.binding.recyclerView.layoutManager as GridLayoutManager).spanCount)
    }
}

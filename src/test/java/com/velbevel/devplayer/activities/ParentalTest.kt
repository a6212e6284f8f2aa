/*
 * Tests the clear-data screen and the parental control screen, both opened from the dashboard's
 * More tab. fromMore opens the dashboard, taps More and then the entry, and builds the target
 * activity from the intent the dashboard started. Parental control sits behind a PIN dialog: until
 * the saved PIN is entered, the pager has no adapter. Once past the PIN, locking a movie category
 * must make the dashboard's home ask for the PIN instead of playing a movie from it.
 */
package com.velbevel.devplayer.activities

import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.home.HomeFragment
import app.home.ParentalCategoryFragment
import com.multi.extrem.R
import data.RecentWatchDatabase
import database.ParentalControlDatabase
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import preferences.AppPreferences
import u3.ParentalPagerAdapter
import utils.DashboardState
import java.io.File

/** Clear data and parental control, opened from the dashboard's More tab. */
class ParentalTest : DashboardBase() {
    /**
     * A new ParentalControlDatabase on each access, so reads see what the screens wrote.
     */
    private val parental get() = ParentalControlDatabase(app)

    private fun <T : Activity> fromMore(entry: Int, type: Class<T>): T {
        val dashboard = dashboard()
        dashboard.binding.bottomBar.moreView.performClick()
        idle(dashboard)
        dashboard.findViewById<View>(entry).performClick()
        // Built from the intent the dashboard started, so it gets the extras the app itself
        // passes.
        return Robolectric.buildActivity(type, nextStarted(dashboard)).setup().get().also { idle(it, 2) }
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Clicks a row of the clear list, then the chosen button of the confirm dialog; in these tests
     * row 0 clears watch history and row 3 clears favourites.
     */
    private fun ClearActivity.confirm(row: Int, button: Int) {
        item(binding.recyclerView, row, 6).performClick()
        dialog().getButton(button).performClick()
    }

    private fun enterPin(pin: String) {
        dialog().findViewById<EditText>(R.id.etPin)!!.setText(pin)
        dialog().getButton(BUTTON_POSITIVE).performClick()
    }

    private fun parentalControl(): ParentalControlActivity {
        // Saves 1234 as the PIN before opening, so the PIN dialog has a value to check against.
        parental.savePin("1234")
        return fromMore(R.id.parentalView, ParentalControlActivity::class.java)
    }

    private fun ParentalControlActivity.tabs() =
        binding.viewPager.adapter?.let { pager -> (0 until pager.count).map { pager.getPageTitle(it).toString() } }

    @Test
    fun clearShowsAndEmptiesTheCacheAndClearsOneTypesFavourites() {
        // A 3 KiB file in the cache directory gives the expected "3 Kb of cache" reading.
        File(app.cacheDir, "poster").writeBytes(ByteArray(3 * 1024))
        db.toggleFavourite("movie", "favourite", "101")
        db.toggleFavourite("series", "favourite", "201")
        val clear = fromMore(R.id.clearView, ClearActivity::class.java)
        assertEquals("3 Kb of cache", clear.binding.textCacheSize.text.toString())
        clear.binding.buttonClearCache.performClick()
        assertEquals(listOf("0 Kb of cache", false), listOf(clear.binding.textCacheSize.text.toString(), File(app.cacheDir, "poster").exists()))
        clear.binding.checkboxAutoClearCache.performClick()
        // The read defaults to true, so the check fails unless the click actually wrote false.
        assertFalse(AppPreferences.sharedPreferences!!.getBoolean("isAutoClearCache", true))

        clear.confirm(3, BUTTON_POSITIVE)
        // Clearing runs asynchronously, so the test polls; the series favourite must survive
        // because only movie favourites are cleared.
        waitFor { db.favouriteIds("movie", "favourite").isEmpty() }
        assertEquals(setOf("201"), db.favouriteIds("series", "favourite"))
    }

    @Test
    fun watchHistoryIsClearedAfterConfirmingAndKeptOnCancel() {
        RecentWatchDatabase(app).addWatch(stream("movie", "101"))
        val clear = fromMore(R.id.clearView, ClearActivity::class.java)
        // Cancelling must keep the entry; the looper is idled before counting so any queued work
        // has already run.
        clear.confirm(0, BUTTON_NEGATIVE)
        idle(clear, 1)
        assertEquals(1, RecentWatchDatabase(app).watched("movie").size)
        clear.confirm(0, BUTTON_POSITIVE)
        waitFor { RecentWatchDatabase(app).watched("movie").isEmpty() }
    }

    @Test
    fun thePinOpensTabsWhoseLocksHomeHonoursAndThePinChangesInUpdate() {
        val pc = parentalControl()
        enterPin("1234")
        idle(pc)
        assertEquals(listOf("Movies", "Series", "Live TV", "Update"), pc.tabs())
        val pages = pc.binding.viewPager.adapter as ParentalPagerAdapter
        val movies = (pages.getItem(0) as ParentalCategoryFragment).binding.recyclerView
        // This click in the first row of the Movies tab locks movie category 1, which is awaited
        // in the database.
        item(movies, 0, 2).performClick()
        waitFor { parental.isLocked("movie", "1") }

        // Resetting the saved tab makes the dashboard open on its default tab, whose content is
        // the HomeFragment used below.
        DashboardState.tab = DashboardActivity.DEFAULT_TAB
        val dashboard = dashboard()
        // Opening a movie from the locked category must leave no player model and show the PIN
        // dialog instead.
        item((dashboard.content() as HomeFragment).binding.recyclerViewRecentMovie, 1, 3).performClick()
        idle(dashboard)
        assertNull(playerModel(dashboard))
        assertNotNull(dialog().findViewById(R.id.etPin))

        // Clicking the same row again unlocks the category.
        item(movies, 0).performClick()
        waitFor { !parental.isLocked("movie", "1") }
        // Page 3 is the Update tab; idling lets its view exist before requireView is called.
        pc.binding.viewPager.currentItem = 3
        idle(pc)
        val update = pages.getItem(3).requireView()
        update.findViewById<EditText>(R.id.etNewPin).setText("5678")
        update.findViewById<EditText>(R.id.etConfirmPin).setText("5678")
        update.findViewById<View>(R.id.btnSavePin).performClick()
        // With matching new and confirm entries, the stored PIN becomes 5678.
        assertEquals("5678", parental.getPin())
    }

    @Test
    fun aWrongPinKeepsTheTabsShutHiddenLiveTvDropsTheLiveTabAndBackLeaves() {
        // hideLiveTv removes the Live TV tab, leaving three tabs once the PIN is accepted.
        prefs { putBoolean("hideLiveTv", true) }
        val pc = parentalControl()
        // A wrong PIN leaves the pager without an adapter and keeps the dialog showing for another
        // try.
        enterPin("0000")
        assertNull(pc.tabs())
        assertTrue(dialog().isShowing)
        enterPin("1234")
        idle(pc)
        assertEquals(listOf("Movies", "Series", "Update"), pc.tabs())
        // The app bar's action button must finish the screen with RESULT_OK.
        pc.binding.includeAppBar.actionButton.performClick()
        assertEquals(listOf(true, Activity.RESULT_OK), listOf(pc.isFinishing, shadowOf(pc).resultCode))
    }
}

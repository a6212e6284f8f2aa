/*
 * Drives ImportActivity and ImportEPGActivity against the panel once a session is saved. It then
 * checks which screen each activity starts, how many rows of each type land in table_categories
 * and table_streams, and the preference flags each stage writes. Every test calls session() first,
 * because the imports read the URL and credentials from SessionPrefs; a different password makes
 * the panel refuse the requests.
 */
package com.velbevel.devplayer.activities

import com.multi.extrem.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import preferences.AppPreferences
import utils.AppVersionUtils

class ImportTest : PanelTest() {
    /**
     * One completion flag per import stage: categories, then data, for movies, series and live.
     */
    private val flags = listOf("movieCategoryApiStatus", "movieDataApiStatus", "seriesCategoryApiStatus",
        "seriesDataApiStatus", "liveCategoryApiStatus", "liveDataApiStatus")

    @Test
    fun importStoresEveryStageThenOpensTheEpgImport() {
        session()
        val import = Robolectric.buildActivity(ImportActivity::class.java).setup().get()
        assertEquals(ImportEPGActivity::class.java.name, started(import))
        // flags.map { true } builds six trues, so a single assertion checks every stage flag in
        // order.
        assertEquals(flags.map { true }, flags.map { AppPreferences.getBoolean(it, false) })
        // Expected counts are for movie, series and live in that order, as served from the
        // catalogue the panel loads.
        assertEquals(listOf(2, 1, 2), listOf("movie", "series", "live").map { count("table_categories", it) })
        assertEquals(listOf(3, 2, 3), listOf("movie", "series", "live").map { count("table_streams", it) })
    }

    @Test
    fun aStageDoneIsSkippedAndWithoutExternalEpgTheDashboardFollows() {
        session()
        // Because movieCategoryApiStatus is already true, the movie category stage is skipped: no
        // movie categories are written, but movie streams still arrive. With external_epg false,
        // the flow goes to DashboardActivity rather than the EPG import.
        AppPreferences.sharedPreferences!!.edit().putBoolean("movieCategoryApiStatus", true).putBoolean("external_epg", false).commit()
        val import = Robolectric.buildActivity(ImportActivity::class.java).setup().get()
        assertEquals(DashboardActivity::class.java.name, started(import))
        assertEquals(0, count("table_categories", "movie"))
        assertEquals(3, count("table_streams", "movie"))
    }

    @Test
    fun aFailingStageKeepsItsFlagAndStops() {
        session(password = "changed")
        val import = Robolectric.buildActivity(ImportActivity::class.java).setup().get()
        // The changed password makes the first stage fail; the test waits for the failure toast,
        // then checks that the flag stayed false and no next screen started.
        waitFor { ShadowToast.getTextOfLatestToast() == import.getString(R.string.something_went_wrong) }
        assertFalse(AppPreferences.getBoolean("movieCategoryApiStatus", false))
        assertNull(shadowOf(import).nextStartedActivity)
    }

    @Test
    fun epgImportStoresTheGuideAndOpensTheDashboard() {
        session()
        val epg = Robolectric.buildActivity(ImportEPGActivity::class.java).setup().get()
        assertEquals(DashboardActivity::class.java.name, started(epg))
        // Two guide rows are expected for channel news.one; ordering by start puts Morning News
        // first.
        db.readableDatabase.rawQuery("SELECT title FROM table_epg WHERE channel_id = ? ORDER BY start", arrayOf("news.one")).use {
            assertEquals(2, it.count); it.moveToFirst(); assertEquals("Morning News", it.getString(0))
        }
        // The stored load date is compared with AppVersionUtils.currentDate(), so the check holds
        // on any day the test runs.
        assertEquals(AppVersionUtils.currentDate(), AppPreferences.sharedPreferences!!.getString("epgLoadDate", null))
        assertEquals(true, AppPreferences.getBoolean("epg_api_status", false))
    }
}

/*
 * Checks that the settings screen loads each checkbox, radio button and the time-shift spinner
 * from its preference key and writes the same key when clicked. Also checks that the theme,
 * language and update screens store and apply what the user picks. Controls are looked up by
 * resource name through view, so the switches and radios tables can list ids and keys as plain
 * strings. store writes each value with the putter that matches its Kotlin type. Every screen is
 * opened through open, which idles the main looper after setup so any posted work has run before
 * the assertions.
 */
package com.velbevel.devplayer.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.Spinner
import com.multi.extrem.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences

/** Settings, themes, language and update screens, started as the dashboard's More tab starts them. */
class SettingsTest : PanelTest() {
    /**
     * Reads the shared preferences on every access, and the !! fails if the app has not created
     * them.
     */
    private val prefs get() = AppPreferences.sharedPreferences!!

    private fun <T : Activity> open(type: Class<T>): T {
        val activity = Robolectric.buildActivity(type, Intent(app, type)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Resolves the id by name at run time, so an unknown name gives id 0, which matches no view.
     */
    private fun <T : android.view.View> Activity.view(name: String): T =
        findViewById(resources.getIdentifier(name, "id", packageName))

    // Each settings checkbox and the key it is loaded from and written to.
    private val switches = """checkboxEpgEnableHide hideEpg checkboxRecentWatchMovie hideRecentWatchMovie
        checkboxAutoBoot autoBootEnable checkboxOpenGL openGLPixelFormat checkboxFavSeries hideFavSeries
        checkboxHideSeriesViewCat hideAllSeriesCat checkboxAutoPlaySeriesTrailer autoPlaySeriesTrailer
        checkboxChannelLastPlay auto_play_live_channel checkboxEpgProgressBar hideEpgProgressbar checkboxMovieCat movieType
        checkboxParental hideParentalLockedCat checkboxSubtitle subTitleEnable checkboxSeriesTrailerControls showSeriesTrailerControls
        checkboxHideSeriesName isHideSeriesName checkboxFavLive hideFavLive checkboxHideAllLiveCat hideAllLiveCat
        checkboxFavMovie hideFavMovie checkboxHideMovieViewCat hideAllMovieCat checkboxAutoPlayMovieTrailer autoPlayMovieTrailer
        checkboxAutoUpdate autoDataUpdateEnable checkboxUseUserAgent useUserAgent checkboxHideUnCategorySeries hideUnCategorySeriesEnable
        checkboxAutoNextSeries auto_play_next_series checkboxHideUnCategoryLive hideUnCategoryLiveEnable checkboxHideLiveTv hideLiveTv
        checkboxMovieTrailerControls showMovieTrailerControls checkboxHideMovieName isHideMovieName checkboxHideCounts hideItemCounts
        checkboxCastRedirection isRedirectionCastEnable checkboxRecentWatchSeries hideRecentWatchSeries
        checkboxRecentWatchLive hideRecentWatchLive checkboxHideLiveName isHideLiveName checkboxHideUnCategoryMovies hideUnCategoryMovieEnable
        checkboxAutoNextMovies auto_play_next_movies checkboxAppLockFingerprint appFingerprintLock checkboxOpenSL OpenSLES
        checkboxResumeStartOver resumeEnable checkboxSeriesCat seriesType checkboxLiveCat live_type
        checkboxEnableSeriesYoutubeTrailer enableSeriesTrailer checkboxEnableMovieYoutubeTrailer enableMovieTrailer"""
        .trim().split(Regex("\\s+")).chunked(2)

    // Radio: (stored value it is loaded from, control, key, value its click writes).
    private val radios = listOf(
        listOf("HH:mm", "radio24", "time_format", "hh:mm a", "radio12"),
        listOf(false, "radioInternal", "external_epg", true, "radioExternalEpg"),
        listOf(".mpd", "radioMpd", "live_format", ".m3u8", "radioM3u8"),
        listOf(".ts", "radioCastTs", "cast_live_format", ".mpd", "radioCastMpd"),
        listOf(false, "radioSoftwareDecoder", "decoder", true, "radioHardwareDecode"),
        listOf(3, "radioLiveOnlyCat", "liveDashboardView", 1, "radioLiveHorizontally"),
        listOf(1, "radioSeriesHorizontally", "seriesDashboardContentView", 2, "radioSeriesVertically"),
        listOf(3, "radioMovieOnlyCat", "movieDashboardContentView", 1, "radioMovieHorizontally"),
    )

    /**
     * Chooses the putter by the value's type, and anything that is neither Boolean nor Int is
     * stored as its toString, so the radios' strings are written unchanged.
     */
    private fun store(key: String, value: Any) = AppPreferences.save {
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            else -> putString(key, value.toString())
        }
    }

    @Test
    fun settingsLoadEachControlFromItsKeyAndWriteThatKey() {
        open(SettingActivity::class.java)
        // Starts from empty preferences, so if opening the screen wrote back any default value,
        // prefs.all would not be empty.
        assertEquals("loading the screen writes nothing", emptyMap<String, Any>(), prefs.all)

        // The first pass stores true and each radio's first value, and the second stores false and
        // each radio's other value, so both states of every control are loaded from storage. Only
        // the second pass, where every checkbox starts unchecked, goes on to the clicks.
        for (checked in listOf(true, false)) {
            switches.forEach { (_, key) -> store(key, checked) }
            radios.forEach { store(it[2] as String, if (checked) it[0]!! else it[3]!!) }
            // "+5" must select position 17, while position 0 writes "-12" and position 20 writes
            // "+8", which is consistent with entries that step one hour at a time from -12.
            store("epg_time_shift", "+5")
            val screen = open(SettingActivity::class.java)
            // Each assertion carries the control id as its message, so a failure names the
            // control.
            switches.forEach { (id, _) -> assertEquals(id, checked, screen.view<CompoundButton>(id).isChecked) }
            // For checked the first control of each pair must be checked, and otherwise the second
            // one; the two controls are alternatives for the same key.
            radios.forEach { assertTrue(it[1] as String, screen.view<CompoundButton>((if (checked) it[1] else it[4]) as String).isChecked) }
            assertEquals(17, screen.view<Spinner>("spinner").selectedItemPosition)
            if (checked) continue

            // After the i-th click exactly i+1 keys read true, which also fails if one click
            // writes another checkbox's key or leaves its own key unset.
            switches.forEachIndexed { i, (id, key) ->
                screen.view<CompoundButton>(id).performClick()
                assertTrue(id, prefs.getBoolean(key, false))
                assertEquals(id, i + 1, switches.count { prefs.getBoolean(it[1], false) })
            }
            // Each radio was loaded in its second state, so clicking the first control must write
            // the first value back. prefs.all keeps the stored type, so an Int written as a String
            // would not match.
            radios.forEach {
                screen.view<CompoundButton>(it[1] as String).performClick()
                assertEquals(it[1] as String, it[0], prefs.all[it[2]])
            }
            // The spinner reports a selection change through a posted call, so the looper is idled
            // before the stored value is read.
            screen.view<Spinner>("spinner").setSelection(0)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("-12", prefs.getString("epg_time_shift", null))
            screen.view<Spinner>("spinner").setSelection(20)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("+8", prefs.getString("epg_time_shift", null))
        }
    }

    @Test
    fun userAgentAndPlaylistEpgUrlSave() {
        // The login type is set to the playlist type before the screen opens, which is the case in
        // which this test saves an EPG URL.
        store("login_type", "xtream code m3u")
        val screen = open(SettingActivity::class.java)
        screen.binding.editTextUserAgent.setText("TestAgent/2")
        screen.binding.buttonUserAgentSave.performClick()
        screen.binding.editTextEpgUrl.setText("${panel.url}/xmltv.php")
        screen.binding.buttonSaveEPG.performClick()
        assertEquals("TestAgent/2", prefs.getString("userAgent", null))
        assertEquals("${panel.url}/xmltv.php", prefs.getString("epg_url", null))
    }

    @Test
    fun themePickIsStoredOneToFive() {
        // With an out-of-range theme of 9 stored, the screen checks the first radio but leaves the
        // stored 9 unchanged until the user picks one.
        store("themes", 9)
        var screen = open(ThemeActivity::class.java)
        assertTrue("an unknown theme checks the first", screen.binding.radioTheme1.isChecked)
        assertEquals(9, prefs.getInt("themes", 0))
        // Clicking radio n stores n, and this is checked at both ends of the range, 5 and 1.
        screen.binding.radioTheme5.performClick()
        assertEquals(5, prefs.getInt("themes", 0))
        store("themes", 2)
        screen = open(ThemeActivity::class.java)
        assertTrue(screen.binding.radioTheme2.isChecked)
        screen.binding.radioTheme1.performClick()
        assertEquals(1, prefs.getInt("themes", 0))
    }

    @Test
    fun languagePickIsStoredAndApplied() {
        // "xx" matches no listed language, so no button is checked and the group reports -1.
        store("language", "xx")
        var screen = open(AppLanguageActivity::class.java)
        val group = screen.binding.radioGroupLanguage
        assertEquals(13, group.childCount)
        assertEquals("an unknown language checks none", -1, group.checkedRadioButtonId)
        store("language", "fr")
        screen = open(AppLanguageActivity::class.java)
        // The group reports the checked button's id rather than its child index, and with fr
        // stored that id must be 2.
        assertEquals(2, screen.binding.radioGroupLanguage.checkedRadioButtonId)
        // Clicking child 11 stores sv and also switches the activity's configuration locale right
        // away.
        screen.binding.radioGroupLanguage.getChildAt(11).performClick()
        assertEquals("sv", prefs.getString("language", null))
        assertEquals("sv", screen.resources.configuration.locales[0].language)
    }

    @Test
    fun updateCheckAsksTheServerOnOpenAndOnTheButton() {
        // The screen fetches this URL when it opens, while the app bar shows the installed
        // version, 1.0.
        store("update_url", "${panel.url}/app_update.json")
        val screen = open(AppUpdateActivity::class.java)
        assertEquals(app.getString(R.string.app_name), screen.binding.includeAppBar.appNameText?.text.toString())
        assertEquals("1.0", screen.binding.includeAppBar.versionText?.text.toString())
        waitFor { screen.binding.textUpdateResult.text.toString() == "Version 1.2 is available" }
        // Installed 1.2, the server's version: the button's check says it is the latest.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.2"
        screen.binding.includeButton.checkUpdateButton.performClick()
        waitFor { screen.binding.textUpdateResult.text.toString() == app.getString(R.string.latest_version) }
        // Once the result is shown, the progress bar must be hidden again.
        assertEquals(android.view.View.GONE, screen.binding.progressBar.visibility)
    }
}

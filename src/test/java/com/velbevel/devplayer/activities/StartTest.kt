/*
 * Checks where WelcomeActivity sends the user at launch: to its three entry screens when nothing
 * is saved, to the profile list when a profile exists, and to the dashboard or a fresh import for
 * a logged-in session. Each case first seeds the database or AppPreferences, then builds the
 * activity from the package's launch Intent and reads the started class through started. With a
 * logged-in session, the stored date together with autoDataUpdateEnable and login_type decides
 * between the dashboard and a new import.
 */
package com.velbevel.devplayer.activities

import com.multi.extrem.R
import com.velbevel.devplayer.models.MultiUserDBModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import preferences.AppPreferences
import prefs.SessionPrefs
import utils.AppVersionUtils

/** The start command (README): the launcher with the panel stand-in up. */
class StartTest : PanelTest() {

    @Test
    fun launcherOpensAndLeadsToTheThreeEntries() {
        // The application must be AppActivity, and its startup must already have created both
        // preference stores before any screen runs.
        assertEquals(AppActivity::class.java, app.javaClass)
        assertNotNull(AppPreferences.editor)
        assertNotNull(SessionPrefs.prefs)
        // Uses the manifest's launch Intent instead of an explicit one, so the test follows the
        // same entry point as the home screen.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(WelcomeActivity::class.java.name, launch.component?.className)

        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launch).setup().get()
        assertFalse(welcome.isFinishing) // no session, no profile
        welcome.findViewById<android.view.View>(R.id.tvLoginWithXtreamCodeApi).performClick()
        assertEquals(EnterActivity::class.java.name, started(welcome))

        welcome.findViewById<android.view.View>(R.id.tvLoadYourPlaylistUrl).performClick()
        assertEquals(M3uLogActivity::class.java.name, started(welcome))
        welcome.findViewById<android.view.View>(R.id.tvLocalMedia).performClick()
        // Local media opens an activity that lives in another package.
        assertEquals(com.velbevel.ndplayer.activities.MainActivity::class.java.name, started(welcome))
    }

    /**
     * Builds WelcomeActivity from the launch Intent on every call, so each call runs the start-up
     * routing again.
     */
    private fun launch() = Robolectric.buildActivity(WelcomeActivity::class.java,
        app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

    @Test
    fun savedProfilesOpenTheirListAtLaunchOnly() {
        db.addUser(MultiUserDBModel().apply { name = "Home"; p1 = "demo"; p2 = "secret"; p3 = panel.url; type = "xtream code api" })
        val welcome = launch()
        assertEquals(MultiUserActivity::class.java.name, started(welcome))
        assertTrue(welcome.isFinishing)
        // Add user on the profile list opens the welcome screen itself.
        assertFalse(Robolectric.buildActivity(WelcomeActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun loggedInSessionOpensItsDashboard() {
        // Today's date marks the import as current, so the launcher goes straight to the
        // dashboard.
        session()
        AppPreferences.save { putBoolean("userLogin", true); putString("date", AppVersionUtils.currentDate()) }
        assertEquals(DashboardActivity::class.java.name, started(launch()))
    }

    @Test
    fun importOfAnotherDayIsRefreshedAtLaunch() {
        session()
        AppPreferences.save {
            // With a past date on a logged-in api session, the launcher clears the import status
            // flags and starts the import again.
            putBoolean("userLogin", true); putString("date", "2000-01-01")
            putBoolean("movieCategoryApiStatus", true); putBoolean("epg_api_status", true)
        }
        assertEquals(ImportActivity::class.java.name, started(launch()))
        assertFalse(AppPreferences.getBoolean("movieCategoryApiStatus", false))
        assertFalse(AppPreferences.getBoolean("epg_api_status", false))

        // With automatic updates turned off, the same old date no longer forces an import.
        AppPreferences.save { putBoolean("autoDataUpdateEnable", false) }
        assertEquals(DashboardActivity::class.java.name, started(launch()))
        AppPreferences.save { putBoolean("autoDataUpdateEnable", true); putString("login_type", "xtream code m3u") }
        assertEquals(DashboardActivity::class.java.name, started(launch())) // a playlist's import keeps no date
    }
}

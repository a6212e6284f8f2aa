package com.velbevel.devplayer.activities

import com.multi.extrem.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import preferences.AppPreferences
import prefs.SessionPrefs

/** The start command (README): the launcher with the panel stand-in up. */
class StartTest : PanelTest() {

    @Test
    fun launcherOpensAndLeadsToTheThreeEntries() {
        assertEquals(AppActivity::class.java, app.javaClass)
        assertNotNull(AppPreferences.editor)
        assertNotNull(SessionPrefs.prefs)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(WelcomeActivity::class.java.name, launch.component?.className)

        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launch).setup().get()
        welcome.findViewById<android.view.View>(R.id.tvLoginWithXtreamCodeApi).performClick()
        assertEquals(EnterActivity::class.java.name, started(welcome))

        welcome.findViewById<android.view.View>(R.id.tvLoadYourPlaylistUrl).performClick()
        assertEquals(M3uLogActivity::class.java.name, started(welcome))
        welcome.findViewById<android.view.View>(R.id.tvLocalMedia).performClick()
        assertEquals(com.velbevel.ndplayer.activities.MainActivity::class.java.name, started(welcome))
    }
}

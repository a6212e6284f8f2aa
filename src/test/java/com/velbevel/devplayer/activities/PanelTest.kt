/*
 * Shared base for the activity tests. Before each test a fresh XtreamPanel is built from the
 * catalogue file, and after each test it is stopped. The helpers save a session, pump the main
 * looper until a condition holds, read the class of the next started activity, and count rows of a
 * type. Since results arrive asynchronously, tests poll through waitFor instead of asserting right
 * after a click.
 */
package com.velbevel.devplayer.activities

import android.app.Activity
import android.os.Looper
import database.StreamDatabase
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import panel.XtreamPanel
import prefs.SessionPrefs
import java.io.File

/** Base of the app's tests: the panel stand-in runs on the shipped catalogue (user demo / secret). */
@RunWith(RobolectricTestRunner::class)
abstract class PanelTest {
    lateinit var panel: XtreamPanel
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * A new StreamDatabase is made on every access.
     */
    val db get() = StreamDatabase(app)

    @Before
    fun startPanel() {
        // The relative path resolves against the working directory of the test run.
        panel = XtreamPanel(File("src/test/resources/panel/catalogue.json"))
    }

    @After
    fun stopPanel() = panel.stop()

    fun session(password: String = "secret") = SessionPrefs.save(panel.url, "demo", password)

    /** Runs the main looper until [done] holds (the app works on background threads). */
    fun waitFor(done: () -> Boolean) {
        // Polls for up to 20 seconds, idling the main looper and sleeping 20 ms between checks.
        // After the deadline, one last check fails the test with "timed out".
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    fun started(activity: Activity): String? {
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // nextStartedActivity consumes the intent that peek only looked at, so a later call sees
        // the following one; the result is null if the intent has no component.
        return shadowOf(activity).nextStartedActivity.component?.className
    }

    fun count(table: String, type: String) =
        db.readableDatabase.rawQuery("SELECT COUNT(*) FROM $table WHERE type = ?", arrayOf(type)).use { it.moveToFirst(); it.getInt(0) }
}

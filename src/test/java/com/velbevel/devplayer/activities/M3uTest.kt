/*
 * Exercises the M3U playlist path. M3uLogActivity validates the form and saves a playlist profile;
 * ImportM3uActivity fetches the playlist from the panel's get.php, fills the category and stream
 * tables, and logs in. Form tests go through a helper that recreates the activity once before
 * typing, so the fields used belong to the recreated instance. Import tests first save a session
 * whose URL is the playlist address with credentials in its query. Validation failures are
 * recognised by toast text, read only after the toast count has grown.
 */
package com.velbevel.devplayer.activities

import android.util.Base64
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.multi.extrem.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import preferences.AppPreferences
import prefs.SessionPrefs

class M3uTest : PanelTest() {
    private val types = listOf("movie", "series", "live")
    /**
     * Full playlist address with type m3u_plus and output ts; it serves both as typed input and as
     * the expected p3 of the saved profile.
     */
    private val playlist get() = "${panel.url}/get.php?username=demo&password=secret&type=m3u_plus&output=ts"

    /** The form (re-created once, as after a rotation), filled in and submitted. */
    private fun form(vararg fields: Pair<Int, String>): AppCompatActivity {
        // recreate() runs before the fields are set, so the edits and the click land on the
        // instance that survived the recreation.
        val form = Robolectric.buildActivity(M3uLogActivity::class.java).setup().recreate().get()
        fields.forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        form.findViewById<View>(R.id.btnAdd).performClick()
        return form
    }

    /**
     * The session URL is the get.php address without type and output; a wrong password here makes
     * the playlist fetch fail.
     */
    private fun m3uSession(password: String = "secret") =
        SessionPrefs.save("${panel.url}/get.php?username=demo&password=$password", "demo", password)

    @Test
    fun playlistLoginFromTheLauncherSavesTheProfileAndOpensProfiles() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.findViewById<View>(R.id.tvLoadYourPlaylistUrl).performClick()
        assertEquals(M3uLogActivity::class.java.name, started(welcome))

        // The test's own allow-list entry, host:port of the panel stand-in, replaces the built-in list.
        val entry = Base64.encodeToString(panel.url.removePrefix("http://").toByteArray(), Base64.NO_WRAP)
        // The entry is Base64 without line wraps, stored under panelNDS in SessionPrefs; without
        // it, the third case of the next test shows the form refuses the panel's host.
        SessionPrefs.prefs!!.edit().putString("panelNDS", entry).commit()
        val form = form(R.id.etName to "List", R.id.etP3 to playlist, R.id.etEPG to "${panel.url}/xmltv.php")
        assertEquals(1, form.supportFragmentManager.fragments.size)
        assertEquals(MultiUserActivity::class.java.name, started(form))
        val profile = db.getUsers().single()
        assertEquals(listOf("List", "demo", "secret", playlist, "xtream code m3u"),
            listOf(profile.name, profile.p1, profile.p2, profile.p3, profile.type))
        // The EPG address typed in the form is kept in AppPreferences under epg_url.
        assertEquals("${panel.url}/xmltv.php", AppPreferences.prefs!!.getString("epg_url", null))
    }

    @Test
    fun theFormRefusesAnEmptyOrSpacedUrlABadEpgUrlAndAServerOffTheAllowList() {
        // Submitting an empty form flags the URL field with the required error and an animation.
        val form = form()
        val url = form.findViewById<EditText>(R.id.etP3)
        assertEquals(form.getString(R.string.required), url.error)
        assertNotNull(url.animation)
        // Each triple is URL text, EPG text and expected toast: a URL with a trailing space and
        // word, an EPG value that is not a URL, and a valid playlist whose host is not on the
        // built-in list because panelNDS is not set in this test.
        listOf(Triple("$playlist x", "", R.string.remove_white_space), Triple(playlist, "guide", R.string.url_not_valid),
            Triple(playlist, "", R.string.url_not_valid) /* the built-in list does not name the stand-in */)
            .forEach { (p3, epg, message) ->
                val shown = ShadowToast.shownToastCount()
                url.setText(p3)
                form.findViewById<EditText>(R.id.etEPG).setText(epg)
                form.findViewById<View>(R.id.btnAdd).performClick()
                // Waiting until the count passes its value from before the click makes sure the
                // latest toast belongs to this case and not the previous one.
                waitFor { ShadowToast.shownToastCount() > shown }
                assertEquals(form.getString(message), ShadowToast.getTextOfLatestToast())
            }
        assertTrue(db.getUsers().isEmpty())
        assertNull(shadowOf(form).nextStartedActivity)
    }

    @Test
    fun playlistImportStoresTheEntriesAndLogsIn() {
        m3uSession()
        val import = Robolectric.buildActivity(ImportM3uActivity::class.java).setup().get()
        assertEquals(DashboardActivity::class.java.name, started(import))
        // Category counts match the Xtream import, but series has three streams here rather than
        // two.
        assertEquals(listOf(2, 1, 2), types.map { count("table_categories", it) })
        assertEquals(listOf(3, 3, 3), types.map { count("table_streams", it) })
        assertEquals("xtream code m3u", AppPreferences.prefs!!.getString("login_type", null))
        assertTrue(AppPreferences.getBoolean("userLogin", false))
        // The join matches on both category_id and type, so a category of another type with the
        // same id is not picked. Stream 303 must keep its playlist name, get a direct_source built
        // from panel.url and the credentials, and sit under Sport.
        db.readableDatabase.rawQuery("SELECT s.json, c.category_name FROM table_streams s JOIN table_categories c " +
            "ON c.category_id = s.category_id AND c.type = s.type WHERE s.stream_id = ?", arrayOf("303")).use {
            it.moveToFirst()
            val stream = JSONObject(it.getString(0))
            assertEquals(listOf("Sport One", "${panel.url}/live/demo/secret/303.ts", "Sport"),
                listOf(stream.getString("name"), stream.getString("direct_source"), it.getString(1)))
        }
    }

    @Test
    fun aPlaylistThatCannotBeFetchedShowsItsToastAndDoesNotLogIn() {
        // The wrong password in the session URL makes the fetch fail, so no screen starts and
        // userLogin stays false.
        m3uSession(password = "wrong")
        val import = Robolectric.buildActivity(ImportM3uActivity::class.java).setup().get()
        waitFor { ShadowToast.getTextOfLatestToast() == import.getString(R.string.unable_load_file) }
        assertNull(shadowOf(import).nextStartedActivity)
        assertFalse(AppPreferences.getBoolean("userLogin", false))
    }
}

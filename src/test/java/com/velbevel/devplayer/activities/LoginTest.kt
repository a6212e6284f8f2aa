/*
 * Fills EnterActivity's form by view id, submits it against the panel, and checks the outcome. A
 * good login must store the session, store exactly one user profile and open MultiUserActivity. A
 * wrong password or an empty field must store nothing and show the matching error. The second test
 * runs under the landscape qualifier so the other layout's binding is exercised too.
 */
package com.velbevel.devplayer.activities

import android.app.Activity
import android.widget.EditText
import com.multi.extrem.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import prefs.SessionPrefs

class LoginTest : PanelTest() {

    /**
     * Sets name, user, password and URL, then clicks btnAdd; the returned activity is the one
     * whose toasts and started intents are checked.
     */
    private fun form(name: String, user: String, password: String, url: String): Activity {
        val enter = Robolectric.buildActivity(EnterActivity::class.java).setup().get()
        listOf(R.id.etName to name, R.id.etP1 to user, R.id.etP2 to password, R.id.etDNSText to url)
            .forEach { (id, text) -> enter.findViewById<EditText>(id).setText(text) }
        enter.findViewById<android.view.View>(R.id.btnAdd).performClick()
        return enter
    }

    @Test
    fun xtreamLoginSavesTheProfileAndSessionAndOpensProfiles() {
        val enter = form("Home", "demo", "secret", panel.url.removePrefix("http://"))
        assertEquals(MultiUserActivity::class.java.name, started(enter))
        val session = SessionPrefs.prefs!!
        assertEquals(listOf(panel.url, "demo", "secret"), listOf("url", "username", "password").map { session.getString(it, null) })
        val profile = db.getUsers().single()
        assertEquals(listOf("Home", "demo", "secret", panel.url, "xtream code api"),
            listOf(profile.name, profile.p1, profile.p2, profile.p3, profile.type))
    }

    @Test
    @Config(qualifiers = "land") // the second layout variant, DnsLayoutBindingImpl
    fun wrongPasswordAndEmptyFieldShowTheirErrors() {
        val enter = form("Home", "demo", "wrong", panel.url)
        // The login answer arrives asynchronously, so the failure toast is awaited rather than
        // read at once.
        waitFor { ShadowToast.getTextOfLatestToast() == enter.getString(R.string.login_failed) }
        assertTrue(db.getUsers().isEmpty())
        assertNull(shadowOf(enter).nextStartedActivity)

        // The same activity is reused: clearing the user field and submitting again must set its
        // required error and give it an animation.
        val user = enter.findViewById<EditText>(R.id.etP1)
        user.setText("")
        enter.findViewById<android.view.View>(R.id.btnAdd).performClick()
        assertEquals(enter.getString(R.string.required), user.error)
        assertTrue(user.animation != null)
    }
}

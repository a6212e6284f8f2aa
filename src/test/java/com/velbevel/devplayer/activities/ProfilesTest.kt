/*
 * Exercises the saved-profile list and the profile editor against the inherited panel URL. profile
 * builds a MultiUserDBModel with fixed credentials, stores it through db.addUser and returns it,
 * so the screens built afterwards read real rows. The list test walks through edit, delete and
 * select in that order, because deleting the second profile changes what positions 0 and 1 point
 * to in the later steps. The editor test checks a refused blank name, a saved edit, and a playlist
 * saved without a user or password.
 */
package com.velbevel.devplayer.activities

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.multi.extrem.R
import com.velbevel.devplayer.models.MultiUserDBModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import preferences.AppPreferences
import prefs.SessionPrefs
import java.time.Duration

class ProfilesTest : PanelTest() {

    /**
     * The url argument goes into p3, and the type string decides which import the list starts when
     * the row is selected.
     */
    private fun profile(name: String, type: String, url: String) = MultiUserDBModel().apply {
        this.name = name; p1 = "demo"; p2 = "secret"; p3 = url; this.type = type
    }.also { db.addUser(it) }

    /**
     * Lays the recycler out at a fixed size first, because findViewHolderForAdapterPosition
     * returns null for rows that are not yet bound, and the !! would then fail at once.
     */
    private fun row(list: Activity, position: Int): View {
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)
        recycler.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 800, 1200)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun profileListEditsDeletesAndSelects() {
        profile("Home", "xtream code api", panel.url)
        profile("List", "xtream code m3u", "${panel.url}/get.php?username=demo&password=secret")
        // Marks one import step as done, so that selecting a profile later can be seen to reset
        // it.
        AppPreferences.sharedPreferences!!.edit().putBoolean("movieDataApiStatus", true).commit()
        val list = Robolectric.buildActivity(MultiUserActivity::class.java).setup().get()
        assertEquals(2, list.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)

        // Edit starts EditProfileActivity with the row's model as a Parcelable extra instead of
        // editing the row in place.
        row(list, 0).findViewById<View>(R.id.btnEdit).performClick()
        val edit = shadowOf(list).nextStartedActivity
        assertEquals(EditProfileActivity::class.java.name, edit.component?.className)
        assertEquals("Home", edit.getParcelableExtra<MultiUserDBModel>("model")!!.name)

        // Delete asks for confirmation, and only the dialog's positive button removes the profile.
        row(list, 1).findViewById<View>(R.id.btnDelete).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The delete is not finished when the click returns, so the test polls the database until
        // only Home is left before checking the adapter.
        waitFor { db.getUsers().map { it.name } == listOf("Home") }
        assertEquals(1, list.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)

        // Selecting the api profile copies its URL into the session, clears the import status and
        // marks the user as logged in before the import starts.
        row(list, 0).performClick()
        assertEquals(ImportActivity::class.java.name, started(list))
        assertEquals(panel.url, SessionPrefs.prefs!!.getString("url", null))
        assertFalse(AppPreferences.getBoolean("movieDataApiStatus", false)) // a fresh import
        assertTrue(AppPreferences.getBoolean("userLogin", false))

        // Adds an m3u profile again, which a freshly built list shows at position 1, and selecting
        // it leads to the playlist import instead.
        profile("List", "xtream code m3u", "${panel.url}/get.php")
        val again = Robolectric.buildActivity(MultiUserActivity::class.java).setup().get()
        row(again, 1).performClick()
        assertEquals(ImportM3uActivity::class.java.name, started(again))
    }

    @Test
    fun editProfileRequiresItsFieldsAndSaves() {
        val model = profile("Home", "xtream code api", panel.url)
        val intent = Intent(app, EditProfileActivity::class.java).putExtra("model", model)
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, intent).setup().get()
        val name = edit.findViewById<EditText>(R.id.etName)
        assertEquals("Home", name.text.toString())
        // A name made only of blanks counts as empty: the save is refused, the field gets the
        // required error and an animation, and the screen stays open.
        name.setText(" ")
        edit.findViewById<View>(R.id.buttonPositive).performClick()
        assertEquals(edit.getString(R.string.required), name.error)
        assertTrue(name.animation != null)
        assertFalse(edit.isFinishing)

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        name.setText("Office")
        edit.findViewById<EditText>(R.id.etP2).setText("secret2")
        edit.findViewById<View>(R.id.buttonPositive).performClick()
        assertTrue(edit.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        // single fails if the edit added a second row instead of updating the existing one.
        val saved = db.getUsers().single()
        assertEquals(listOf("Office", "demo", "secret2"), listOf(saved.name, saved.p1, saved.p2))

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)) // a playlist without user and password saves
        // A playlist profile with only a name and a p3 URL: an empty user and password do not stop
        // it from being saved.
        val list = MultiUserDBModel().apply { this.name = "List"; p3 = "${panel.url}/list.m3u"; type = "xtream code m3u" }.also { db.addUser(it) }
        val playlist = Robolectric.buildActivity(EditProfileActivity::class.java, Intent(app, EditProfileActivity::class.java).putExtra("model", list)).setup().get()
        playlist.findViewById<View>(R.id.buttonPositive).performClick()
        assertTrue(playlist.isFinishing)
    }
}

/*
 * Robolectric tests that drive MainActivity through its user flows: opening it from the welcome
 * screen and granting media access, the redirect to the check screen when there is no active
 * network, a refused permission recovered through app settings, tab colours and the remembered
 * tab, and the rate-us dialog. setUp resets the static tab choice and registers a small MediaStore
 * provider with two videos and one audio file, so the tab lists have known rows and ids. The
 * helpers find the tab fragment in R.id.container and read its list adapter. idle() finishes
 * main-looper work before each check.
 */
package com.velbevel.ndplayer.activities

import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.multi.extrem.R
import com.velbevel.devplayer.activities.Check123Activity
import com.velbevel.devplayer.activities.WelcomeActivity
import fragments.MediaFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import preferences.AppPreferences
import utils.PermissionUtils

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Order matters: the first test compares this list, as a list, with what the grant button
     * requests, video first and then audio.
     */
    private val perms = arrayOf(READ_MEDIA_VIDEO, READ_MEDIA_AUDIO)

    @Before
    fun setUp() {
        // selectedTab belongs to the class, not an instance, so a tab picked in one test would
        // carry into the next. Resetting it makes every test start on the default tab, which the
        // settings test expects to be the video tab.
        MainActivity.selectedTab = MainActivity.DEFAULT_TAB
        Robolectric.buildContentProvider(MediaStoreProvider::class.java).create(MediaStore.AUTHORITY)
        // Insertion order fixes the ids: clip.mp4 gets 1 and trip.mkv gets 2 in the video
        // collection, and song.mp3 gets 1 in the separate audio collection.
        listOf("clip.mp4", "trip.mkv").forEach { insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, it) }
        insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "song.mp3")
    }

    /**
     * Only the display name is put in the values, and it is the only thing the provider keeps.
     */
    private fun insert(uri: Uri, name: String) =
        app.contentResolver.insert(uri, ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, name) })

    /** MediaStore as the device keeps it: rows per collection, ids from 1 (Robolectric has no media provider). */
    class MediaStoreProvider : ContentProvider() {
        private val rows = HashMap<Uri, MutableList<String>>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // Rows are kept per exact URI, and a new row's id is the list size after adding. So
            // the first row of each collection gets 1 and the second gets 2. Null values throw.
            val list = rows.getOrPut(uri) { ArrayList() }.apply { add(values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)) }
            return ContentUris.withAppendedId(uri, list.size.toLong())
        }
        // Selection, arguments and sort order are ignored, and every row of the collection is
        // returned. Values are placed by position, id first and then name, so the caller's
        // projection must name exactly those two columns in that order. A URI with an id appended
        // matches no key and gives an empty cursor.
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(p).apply { rows[uri].orEmpty().forEachIndexed { i, name -> addRow(arrayOf(i + 1L, name)) } }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    /**
     * Runs the tasks queued on the main looper, so work the activity posts after a permission
     * result or a tab click is done before the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun start(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    /**
     * Gives null when the container holds no fragment, which the tests use to show that no tab was
     * loaded.
     */
    private fun MainActivity.tab() = supportFragmentManager.findFragmentById(R.id.container) as MediaFragment?
    private fun MainActivity.list() = tab()!!.requireView().findViewById<ListView>(R.id.listView)
    /**
     * Reads every adapter item. The result is compared with plain strings, so the items must equal
     * the display names.
     */
    private fun MainActivity.names() = list().adapter.let { a -> (0 until a.count).map { a.getItem(it) } }
    private fun color(id: Int) = ContextCompat.getColor(app, id)

    @Test
    fun launcherOpensLocalMediaWhichListsAndPlaysTheDevicesFilesOnceAllowed() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.findViewById<View>(R.id.tvLocalMedia).performClick()
        // MainActivity is built from the intent the welcome screen started, so any extras in it
        // reach the activity. No permission is granted yet, so the permission panel is shown in
        // place of the tabs.
        val main = start(shadowOf(welcome).nextStartedActivity).get()
        assertEquals(View.VISIBLE, main.getBinding().llPermissionRequired.visibility)
        assertEquals(View.GONE, main.getBinding().navigation.navigation.visibility)
        assertNull(main.tab())

        main.getBinding().buttonGrant.performClick()
        assertEquals(perms.toList(), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        // Robolectric does not answer permission requests itself. The test first grants them in
        // the shadow, so later permission checks agree, and then delivers the result by hand.
        shadowOf(app).grantPermissions(*perms)
        main.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE, perms, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        idle()
        assertEquals(View.GONE, main.getBinding().llPermissionRequired.visibility)
        assertEquals(View.VISIBLE, main.getBinding().navigation.navigation.visibility)
        assertEquals(listOf("clip.mp4", "trip.mkv"), main.names())

        // Position 1 is trip.mkv, which the provider gave id 2. The played URI ends in 2, not in
        // the position or id passed to the click, so the URI comes from the stored row id.
        main.list().performItemClick(null, 1, 1)
        val play = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, play.action)
        assertEquals("content://media/external/video/media/2", play.dataString)
        assertEquals("video/*", play.type)

        // Switching to the audio tab replaces the list with the audio collection's single row, and
        // playing that row uses an audio MIME type.
        main.getBinding().navigation.audioView.performClick()
        idle()
        assertEquals(listOf("song.mp3"), main.names())
        main.list().performItemClick(null, 0, 0)
        assertEquals("audio/*", shadowOf(main).nextStartedActivity.type)
    }

    @Test
    fun withoutTheCheckTheCheckScreenOpensAndRetryReturnsOnceItPasses() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The active network is saved so the test can restore it before the second retry.
        val online = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        val main = start().get()
        // With no active network, MainActivity finishes at once and starts the check screen.
        assertTrue(main.isFinishing)
        val check = Robolectric.buildActivity(Check123Activity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        check.findViewById<View>(R.id.buttonRetry).performClick()
        // nextStartedActivity takes the intent off the queue, so null here means that a retry
        // while offline started nothing.
        assertNull(shadowOf(check).nextStartedActivity)
        shadowOf(cm).setActiveNetworkInfo(online)
        check.findViewById<View>(R.id.buttonRetry).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(check).nextStartedActivity.component?.className)
    }

    @Test
    fun refusedPermissionLeavesTheTabsUnloadedUntilGrantedInSettings() {
        val main = start().get()
        // The refusal is delivered directly, without clicking the grant button, so only the result
        // handling is under test.
        main.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE, perms, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        idle()
        assertEquals(View.GONE, main.getBinding().llPermissionRequired.visibility)
        assertEquals(View.VISIBLE, main.getBinding().llSettingPermission.visibility)
        assertEquals(View.GONE, main.getBinding().navigation.navigation.visibility)
        assertNull(main.tab())

        main.getBinding().buttonOk.performClick()
        val settings = shadowOf(main).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        // The same cancelled result is delivered twice, before and after granting. Only the second
        // loads the tab, so the activity checks the permission itself rather than the result code.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertNull(main.tab())
        shadowOf(app).grantPermissions(*perms)
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(View.GONE, main.getBinding().llSettingPermission.visibility)
        assertEquals("type_video", main.tab()!!.requireArguments().getString("type"))
    }

    @Test
    fun selectedTabIsWhiteTheOtherAccentAndTheChoiceStaysOnReturn() {
        shadowOf(app).grantPermissions(*perms)
        val controller = start()
        val nav = controller.get().getBinding().navigation
        // Gives the text colours of the video and audio labels, in that order.
        fun colors() = listOf(nav.tvVideo, nav.tvAudio).map(TextView::getCurrentTextColor)
        assertEquals(listOf(color(R.color.colorWhite), color(R.color.colorAccent)), colors())
        nav.audioView.performClick()
        assertEquals(listOf(color(R.color.colorAccent), color(R.color.colorWhite)), colors())
        // After a stop and restart of the same activity instance, the tab in the container is
        // still the audio one. nav still points into that instance's binding, so the later click
        // still reaches the live views.
        controller.pause().stop().start().resume()
        idle()
        assertEquals("type_audio", controller.get().tab()!!.requireArguments().getString("type"))
        nav.videoView.performClick()
        assertEquals(listOf(color(R.color.colorWhite), color(R.color.colorAccent)), colors())
    }

    @Test
    fun rateUsShowsOnceTheCountPasses80AndOkOpensTheStorePage() {
        shadowOf(app).grantPermissions(*perms)
        // commit writes synchronously, so the count is stored before the activity reads it.
        AppPreferences.editor!!.putInt("RateUsCount", 80).commit()
        val controller = start()
        assertNull(ShadowDialog.getLatestDialog())
        // Two starts take the stored count from 80 to 82. No dialog shows after the first start
        // and one shows after the second, so a start with the count at 80 is not enough to show
        // it.
        controller.pause().stop().start()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(82, AppPreferences.preferences!!.getInt("RateUsCount", 0))
        dialog.findViewById<View>(R.id.buttonPositive).performClick()
        assertFalse(dialog.isShowing)
        val store = shadowOf(controller.get()).nextStartedActivity
        // Ok closes the dialog and opens the store details page for the app's own package.
        assertEquals("market://details?id=" + app.packageName, store.dataString)
    }
}

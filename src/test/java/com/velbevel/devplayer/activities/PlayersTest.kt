/*
 * Drives the other-apps, sport-guide and external-player screens under Robolectric and checks the
 * Intents they start, the URLs they load and the preferences they write. Each test builds its
 * activity through start, which runs the whole setup with string extras, and then reads the next
 * started Intent from the activity's shadow through next. Each started Intent is consumed once it
 * is read. The external-player tests also register a resolvable VLC activity and an installed VLC
 * package with the shadow package manager, so the screens find a player that exists only inside
 * the test.
 */
package com.velbevel.devplayer.activities

import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.multi.extrem.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import preferences.AppPreferences

/** Other apps, sport guide and the external players, each started by an Intent as the app starts it. */
@RunWith(RobolectricTestRunner::class)
class PlayersTest {
    /**
     * Read on every access rather than cached, so it returns the application of the current test's
     * Robolectric environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Builds the activity with an explicit Intent that carries every pair as a string extra, then
     * runs create, start and resume through setup. An empty vararg gives an Intent with no extras,
     * which the no-url cases rely on.
     */
    private fun <T : android.app.Activity> start(cls: Class<T>, vararg extras: Pair<String, String>) =
        Robolectric.buildActivity(cls, Intent(app, cls).apply { extras.forEach { putExtra(it.first, it.second) } }).setup()

    /**
     * Pops the oldest Intent this activity started, or returns null if none is left, so two calls
     * in a row read two different starts.
     */
    private fun android.app.Activity.next() = shadowOf(this).nextStartedActivity

    /**
     * Registers only a package name, which is enough for a lookup by package to find it even
     * though it has no activity to launch.
     */
    private fun install(pkg: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })

    @Test
    fun otherAppsOpenStorePagesAndGoBack() {
        val activity = start(OtherAppActivity::class.java).get()
        // Pairs each install row with the package id whose store page it must open, so a wrong
        // mapping on any row fails with its own Uri.
        listOf(R.id.tvInstallMediaPlayer to "com.example.mediaplayer", R.id.tvInstallDiary to "com.example.personaldiary",
            R.id.tvInstallXtreamPlayer to "com.example.tvplayer").forEach { (id, pkg) ->
            activity.findViewById<View>(id).performClick()
            assertEquals(Uri.parse("market://details?id=$pkg"), activity.next().data)
        }
        // The app-bar action button acts as back: clicking it must finish the activity rather than
        // start another one.
        activity.findViewById<View>(R.id.actionButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sportGuideLoadsTheGivenUrlOrItsDefault() {
        // The WebView's shadow records the last URL passed to loadUrl, so this lambda reads what
        // the activity loaded without any network access.
        val web = { a: WebViewActivity -> shadowOf(a.binding.webView).lastLoadedUrl }
        assertEquals("http://127.0.0.1/guide", web(start(WebViewActivity::class.java, "url" to "http://127.0.0.1/guide").get()))
        // Without a url extra the activity falls back to a built-in widget address, and only the
        // prefix of that address is checked.
        assertTrue(web(start(WebViewActivity::class.java).get()).startsWith("https://www.tvsportguide.com/widget/"))
    }

    /**
     * RecyclerView binds view holders only during layout, so the list is measured and laid out at
     * a fixed 800 by 1200 before any position is looked up.
     */
    private fun rows(activity: AddedExternalPlayerActivity) =
        activity.findViewById<RecyclerView>(R.id.recyclerView).apply {
            measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
            layout(0, 0, 800, 1200)
        }

    @Test
    fun externalPlayerIsAddedListedAndRemovedAfterConfirming() {
        val controller = start(AddedExternalPlayerActivity::class.java)
        val list = controller.get()
        // With no saved player, the empty-state view is shown.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.addPlayerView).visibility)
        list.findViewById<View>(R.id.thirdButton).performClick()
        assertEquals(AddExternalPlayerActivity::class.java.name, list.next().component!!.className)

        // Registers a fake resolved activity with a label for a VIEW Intent on an HLS URL with a
        // video type, so the picker lists it as an installed player.
        val vlc = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "org.videolan.vlc"; name = "org.videolan.vlc.StartActivity"; nonLocalizedLabel = "VLC" }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://localhost/stream.m3u8"), "video/*"), vlc)
        // The picker's first content child is a ListView, and clicking row 0 chooses VLC, after
        // which the picker finishes.
        val add = start(AddExternalPlayerActivity::class.java).get()
        (add.window.decorView.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0).let {
            (it as ListView).performItemClick(it, 0, 0)
        }
        assertTrue(add.isFinishing)

        // Pausing and resuming the list screen makes it pick up the player just saved, which is
        // why the new row only appears after this step.
        controller.pause().resume()
        val recycler = rows(list)
        assertEquals(1, recycler.adapter!!.itemCount)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.removeButton).performClick()
        // Before the confirm button is pressed, VLC is still stored under external_players, so
        // removal waits for the dialog.
        assertTrue(AppPreferences.sharedPreferences!!.getString("external_players", "")!!.contains("org.videolan.vlc"))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work that the dialog click posted before the visibility
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(list.findViewById<View>(R.id.addPlayerView).visibility, recycler.visibility))
        // Removing the last player leaves an empty JSON array rather than deleting the key.
        assertEquals("[]", AppPreferences.sharedPreferences!!.getString("external_players", ""))
    }

    @Test
    fun externalPlayerHandsTheUrlToMxOrVlc() {
        val url = "http://127.0.0.1/live/1.m3u8"
        // With no player_type, the URL is handed to MX Player by explicit component, and no
        // installed MX package is registered in this test.
        val mx = start(ExternalPlayerActivity::class.java, "url" to url).get()
        // The inner assertion checks the data Uri, and the let then returns the target class for
        // the outer comparison.
        assertEquals("com.mxtech.videoplayer.ad.ActivityScreen", mx.next().let { assertEquals(Uri.parse(url), it.data); it.component!!.className })
        assertTrue(mx.isFinishing)

        // With the vlc type, the started Intent names only the VLC package and carries the same
        // data Uri.
        install("org.videolan.vlc")
        val vlc = start(ExternalPlayerActivity::class.java, "url" to url, "player_type" to "vlc").get()
        assertEquals("org.videolan.vlc", vlc.next().let { assertEquals(Uri.parse(url), it.data); it.`package` })
        assertTrue(vlc.isFinishing)
    }

    @Test
    fun externalPlayerClosesWithoutUrlAndOffersToInstallMissingVlc() {
        // Without a url extra, the activity finishes at once and starts nothing.
        val none = start(ExternalPlayerActivity::class.java).get()
        assertTrue(none.isFinishing)
        assertNull(none.next())

        // VLC is not installed in this test, so the activity shows an alert instead of starting a
        // player.
        val missing = start(ExternalPlayerActivity::class.java, "url" to "http://127.0.0.1/1.ts", "player_type" to "vlc").get()
        assertNull(missing.next())
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.alert_vlc_player), shadowOf(dialog).message)
        // Confirming the alert opens VLC's store page and finishes the activity.
        dialog.getButton(BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Uri.parse("market://details?id=org.videolan.vlc"), missing.next().data)
        assertTrue(missing.isFinishing)
    }
}

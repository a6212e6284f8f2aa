/*
 * Walks a new user from the launch Intent through login, profile selection and import to playback
 * of a movie, an episode and a channel, then opens every screen of the More tab. next waits until
 * an activity has started something, checks the started class and builds the next activity from
 * that same Intent, so each screen runs with the extras its predecessor sent. start clears the
 * stream and category tables and resets the dashboard tab. It also installs ShadowMediaPlayer
 * hooks that give every source a 120000 ms duration and record each created player in sources, and
 * played reads the data source of the last one.
 */
package com.velbevel.devplayer.activities

import android.app.Activity
import android.util.Base64
import android.media.MediaPlayer
import android.view.SurfaceView
import android.view.View
import android.widget.EditText
import androidx.core.view.children
import app.home.StreamCatFragment
import com.multi.extrem.R
import com.velbevel.devplayer.models.StreamDataModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource
import prefs.SessionPrefs
import utils.DashboardState

/** A new user's way from the launcher, each screen started from the intent the one before it sent. */
class WalkTest : DashboardBase() {
    /**
     * Filled by the create listener set in start, and played reads only the last entry, so the
     * most recently created player is the one that gets checked.
     */
    private val sources = ArrayList<ShadowMediaPlayer>()

    /**
     * Polls with peek, which leaves the Intent queued, then takes it with nextStartedActivity so
     * that it is consumed exactly once.
     */
    private inline fun <reified A : Activity> next(from: Activity): A {
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(A::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    /**
     * Calls surfaceCreated on every callback of the video view's fake surface holder and then
     * idles, so playback setup that waits for a surface can run. The list is copied first so the
     * loop survives callbacks being added or removed.
     */
    private fun played(player: PlayerActivity): DataSource? {
        val holder = shadowOf(player.binding.videoView.children.filterIsInstance<SurfaceView>().first()).fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        idle(player)
        return sources.last().dataSource
    }

    /**
     * The tab's fragment does not replace the content immediately, so the test waits until a
     * resumed StreamCatFragment is shown before returning it.
     */
    private fun tab(dashboard: DashboardActivity, view: View): StreamCatFragment {
        view.performClick()
        waitFor { (dashboard.content() as? StreamCatFragment)?.isResumed == true }
        return dashboard.content() as StreamCatFragment
    }

    /**
     * Resets the shared dashboard tab and empties the imported tables, so each walk starts from an
     * empty import.
     */
    private fun start() {
        DashboardState.tab = DashboardActivity.DEFAULT_TAB
        db.writableDatabase.execSQL("DELETE FROM table_streams")
        db.writableDatabase.execSQL("DELETE FROM table_categories")
        // Every prepared source reports a duration of 120000 ms with no preparation delay, so the
        // player can prepare without a real stream.
        ShadowMediaPlayer.setMediaInfoProvider { MediaInfo(120000, 0) }
        ShadowMediaPlayer.setCreateListener { _: MediaPlayer, shadow -> sources.add(shadow) }
    }

    /** The first movie of the Movies tab, from its detail screen's Play, in the player; its address. */
    private fun playFirstMovie(dashboard: DashboardActivity): Pair<StreamDataModel, DataSource?> {
        item(tab(dashboard, dashboard.binding.bottomBar.movieView).binding.recyclerView, 0, 3).performClick()
        val movie = next<MovieDetailActivity>(dashboard)
        // Play is clicked only after the detail screen has hidden its loading progress bar.
        waitFor { !movie.binding.includeInfo.progressBarDetailsLoading.isShown }
        movie.binding.includeFavPlaylistTrailerLayout.layoutPlay.performClick()
        // Returns the model the detail screen was started with together with what the player
        // received, so callers can build the expected address from the same stream.
        return movie.intent.getParcelableExtra<StreamDataModel>("model")!! to played(next(movie))
    }

    @Test
    fun fromTheLauncherThroughLoginAndImportToEachTabsPlayerAndEveryMoreScreen() {
        start()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launch).setup().get()
        welcome.findViewById<View>(R.id.tvLoginWithXtreamCodeApi).performClick()
        val enter = next<EnterActivity>(welcome)
        // The user and password entered here must match the demo and secret in the expected
        // playback URLs below.
        listOf(R.id.etName to "Home", R.id.etP1 to "demo", R.id.etP2 to "secret", R.id.etDNSText to panel.url)
            .forEach { (id, text) -> enter.findViewById<EditText>(id).setText(text) }
        enter.findViewById<View>(R.id.btnAdd).performClick()
        // Adding the login opens the profile list, and selecting the row starts the api import,
        // which leads on to the EPG import and then the dashboard.
        val profiles = next<MultiUserActivity>(enter)
        item(profiles.findViewById(R.id.recyclerView), 0).performClick()
        val epg = next<ImportEPGActivity>(next<ImportActivity>(profiles))
        val dashboard = next<DashboardActivity>(epg)
        val bar = dashboard.binding.bottomBar

        val (movie, source) = playFirstMovie(dashboard)
        // For an api login, the movie address is built from the server, user, password and stream
        // id, with .mp4 on the end.
        assertEquals(DataSource.toDataSource("${panel.url}/movie/demo/secret/${movie.streamId}.mp4"), source)

        item(tab(dashboard, bar.seriesView).binding.recyclerView, 0, 2).performClick()
        val series = next<SeriesDetailActivity>(dashboard)
        item(series.binding.recyclerView, 0).performClick()
        assertEquals(DataSource.toDataSource("${panel.url}/series/demo/secret/2010.mp4"), played(next(series)))

        item(tab(dashboard, bar.liveView).binding.recyclerView, 0, 3).performClick()
        assertEquals(DataSource.toDataSource("${panel.url}/live/demo/secret/301.ts"), played(next(dashboard)))

        bar.moreView.performClick()
        idle(dashboard)
        // Each More entry must start its own activity class, and the loop builds and idles each
        // one, so a screen that fails while starting fails the test.
        listOf(R.id.settingsView to SettingActivity::class.java, R.id.themesView to ThemeActivity::class.java,
            R.id.languageView to AppLanguageActivity::class.java, R.id.updateView to AppUpdateActivity::class.java,
            R.id.clearView to ClearActivity::class.java, R.id.parentalView to ParentalControlActivity::class.java,
            R.id.otherAppsView to OtherAppActivity::class.java, R.id.externalPlayersView to AddedExternalPlayerActivity::class.java,
            R.id.profilesView to MultiUserActivity::class.java, R.id.sportGuideView to WebViewActivity::class.java).forEach { (id, type) ->
            dashboard.findViewById<View>(id).performClick()
            waitFor { shadowOf(dashboard).peekNextStartedActivity() != null }
            val intent = shadowOf(dashboard).nextStartedActivity
            assertEquals(type.name, intent.component?.className)
            idle(Robolectric.buildActivity(type, intent).setup().get(), 1)
        }
    }

    @Test
    fun fromTheLauncherThroughThePlaylistLoginAndImportToAMovieAndAChannelAtTheirOwnAddresses() {
        start()
        // Built this time from a default Intent instead of the launch Intent.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.findViewById<View>(R.id.tvLoadYourPlaylistUrl).performClick()
        val form = next<M3uLogActivity>(welcome)
        val entry = Base64.encodeToString(panel.url.removePrefix("http://").toByteArray(), Base64.NO_WRAP)
        SessionPrefs.prefs!!.edit().putString("panelNDS", entry).commit() // the test's own allow-list entry
        listOf(R.id.etName to "List", R.id.etP3 to "${panel.url}/get.php?username=demo&password=secret&type=m3u_plus")
            .forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        form.findViewById<View>(R.id.btnAdd).performClick()
        val profiles = next<MultiUserActivity>(form)
        item(profiles.findViewById(R.id.recyclerView), 0).performClick()
        // A playlist login goes from ImportM3uActivity straight to the dashboard, without the EPG
        // import step the api walk takes.
        val dashboard = next<DashboardActivity>(next<ImportM3uActivity>(profiles))

        val (movie, source) = playFirstMovie(dashboard)
        // A playlist movie plays from the direct_source field in the model's JSON rather than from
        // an address built from the credentials.
        assertEquals(DataSource.toDataSource(JSONObject(movie.json).getString("direct_source")), source)
        item(tab(dashboard, dashboard.binding.bottomBar.liveView).binding.recyclerView, 0, 2).performClick()
        // The channel plays at the /live/ address built from the user and password given in the
        // playlist URL's query.
        assertEquals(DataSource.toDataSource("${panel.url}/live/demo/secret/301.ts"), played(next(dashboard)))
    }
}

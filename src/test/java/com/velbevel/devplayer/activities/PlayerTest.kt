/*
 * Tests PlayerActivity on Robolectric's MediaPlayer shadow. It covers playback, locking the
 * controls, pause and seek, the next-item offer at completion for movies and episodes, resume from
 * continue watching, rewind clamping, error retries, the media information dialog, volume drags,
 * local files and the live channel list. Every created MediaPlayer shadow is recorded in players,
 * so players.last() is the current one and its dataSource shows which URL was opened. Streams
 * start the way the app starts them, and the activity is used only after start() has passed
 * surfaceCreated to its surface holder. Completion and errors are raised by hand through the
 * shadow's listeners.
 */
package com.velbevel.devplayer.activities

import android.content.DialogInterface
import android.content.Intent
import android.media.AudioManager
import android.media.MediaFormat
import android.media.MediaPlayer
import android.net.Uri
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.view.descendants
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeFragment
import com.multi.extrem.R
import com.velbevel.devplayer.players.exo.BasePlayerActivity
import data.RecentWatchDatabase
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import player.dialogs.AutoPlayDialog
import player.dialogs.LiveCategoryDialog
import utils.PlayerUtils
import java.io.File

/** The player over MediaPlayer's shadow: every stream "lasts" [duration] ms and prepares at once unless [prepares] is off. */
class PlayerTest : DetailBase() {
    /**
     * Filled by the create listener in creation order; JUnit makes a new test instance per test,
     * so each test starts with an empty list.
     */
    private val players = ArrayList<ShadowMediaPlayer>()
    /**
     * Length in ms that every stream reports; the media information test sets 3725000 to get
     * 1:02:05.
     */
    private var duration = 120000
    /**
     * When false, the info provider passes -1 instead of 0 as the preparation delay, so players do
     * not prepare on their own.
     */
    private var prepares = true

    @Before
    fun media() {
        // The provider is asked for each data source, so changing duration or prepares before a
        // player starts takes effect.
        ShadowMediaPlayer.setMediaInfoProvider { MediaInfo(duration, if (prepares) 0 else -1) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
    }

    /** PlayerActivity as PlayerUtils.play starts it for stream [id] of [type], once its surface is there. */
    private fun player(type: String, id: String): PlayerActivity {
        // A bare FragmentActivity is enough as the caller; the intent PlayerUtils.play starts from
        // it is then used to build the player.
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val model = stream(type, id)
        PlayerUtils.play(from, model, model.categoryId, type)
        return start(nextStarted(from)).get()
    }

    /** PlayerActivity started by [intent], once its surface is there. */
    private fun start(intent: Intent) = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().also {
        // The SurfaceView is taken from videoView's direct children, and every registered callback
        // gets surfaceCreated. toList copies the callbacks first, so callbacks added during the
        // loop do not disturb iteration.
        val holder = shadowOf(it.get().binding.videoView.children.filterIsInstance<SurfaceView>().first()).fakeSurfaceHolder
        holder.callbacks.toList().forEach { callback -> callback.surfaceCreated(holder) }
        idle(it.get())
    }

    /**
     * Expected data source for a path under panel.url, compared with the shadow's dataSource.
     */
    private fun source(path: String) = DataSource.toDataSource("${panel.url}/$path")

    private fun texts(view: View): List<String> =
        if (view is ViewGroup) view.children.flatMap { texts(it) }.toList() else listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun playsTheMovieFromTheProfilePausesSeeksAndOffersTheNextAtTheEnd() {
        // Turns on playing the next movie, so completion brings up the AutoPlayDialog tagged next.
        prefs { putBoolean("auto_play_next_movies", true) }
        val activity = player("movie", "101")
        val video = activity.binding.videoView
        assertEquals(source("movie/demo/secret/101.mp4"), players.last().dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)
        assertTrue(video.isPlaying)
        val controls = activity.binding.controls
        assertTrue(video.isControlsVisible())
        // Lock hides the controls and shows unlockButton, and unlocking restores them. After
        // idle(activity, 9) the controls are hidden with no click, so they time out by themselves.
        controls.btnLock.performClick()
        assertFalse(video.isControlsVisible())
        assertEquals(View.VISIBLE, activity.binding.unlockButton.visibility)
        activity.binding.unlockButton.performClick()
        assertTrue(video.isControlsVisible())
        assertEquals(View.GONE, activity.binding.unlockButton.visibility)
        idle(activity, 9)
        assertFalse(video.isControlsVisible())
        assertEquals(View.GONE, activity.binding.unlockButton.visibility)
        // A tap on vodFocusView moves the player from STARTED to PAUSED.
        controls.vodFocusView.performClick()
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.last().state)
        video.seekTo(60000)
        idle(activity)
        assertEquals(60000, video.currentPosition)
        controls.btnSeek.performClick() // go to minute 0
        // The go-to dialog has a single EditText; entering 0 there puts the position below one
        // second and playback starts again.
        val goTo = ShadowDialog.getLatestDialog() as AlertDialog
        (goTo.window!!.decorView as ViewGroup).descendants.filterIsInstance<EditText>().single().setText("0")
        goTo.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(activity)
        assertTrue(video.currentPosition < 1000) // playing again from there
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)

        // The next movie comes from BasePlayerActivity.streamList, which fills asynchronously, so
        // stream 102 is awaited before completion is raised.
        waitFor { BasePlayerActivity.streamList.any { it.streamId == "102" } }
        players.last().invokeCompletionListener()
        idle(activity)
        val next = activity.supportFragmentManager.findFragmentByTag("next") as AutoPlayDialog
        assertEquals("Up next: Night Run", next.binding.tvNext.text)
        next.binding.btnPlayNext.performClick()
        idle(activity)
        // Play next opens 102 with a .mkv URL, unlike 101's .mp4, so the container differs per
        // stream.
        assertEquals(source("movie/demo/secret/102.mkv"), players.last().dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)
    }

    @Test
    fun anEpisodeOffersTheNextOfItsSeasonAndAMoviePlayedFromItsDetailsTheNextOfItsCategoryAndIsWatched() {
        prefs { putBoolean("auto_play_next_movies", true) }
        // The series detail fills its episode list asynchronously. A row of the season dialog is
        // clicked, then the first episode row; completion then offers S1E2, and Play next opens
        // episode 2012.
        val series = open<SeriesDetailActivity>(stream("series", "201"), "series")
        waitFor { series.binding.recyclerView.adapter != null }
        series.binding.ivDown.performClick()
        item(ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView), 1, 2).performClick()
        item(series.binding.recyclerView, 0, 2).performClick()
        var activity = start(started(series, "PlayerActivity")).get()
        players.last().invokeCompletionListener()
        idle(activity)
        val next = activity.supportFragmentManager.findFragmentByTag("next") as AutoPlayDialog
        assertEquals("Up next: Harbour Town S1E2 Storm", next.binding.tvNext.text)
        next.binding.btnPlayNext.performClick()
        assertEquals(source("series/demo/secret/2012.mp4"), players.last().dataSource)

        // A movie played from its detail page is offered the next movie of its category and is
        // written to watch history.
        val movie = open<MovieDetailActivity>(stream("movie", "101"), "movie")
        movie.binding.includeFavPlaylistTrailerLayout.layoutPlay.performClick()
        activity = start(started(movie, "PlayerActivity")).get()
        waitFor { BasePlayerActivity.streamList.any { it.streamId == "102" } }
        players.last().invokeCompletionListener()
        idle(activity)
        assertEquals("Up next: Night Run", (activity.supportFragmentManager.findFragmentByTag("next") as AutoPlayDialog).binding.tvNext.text)
        // The movie history holds only 101; the episode played above is not among the movies.
        assertEquals(listOf("101"), RecentWatchDatabase(app).watched("movie").map { it.streamId })
    }

    @Test
    fun aMovieFromContinueWatchingStartsWhereItWasLeftWhileResumeIsOn() {
        // A 24-hour pattern, so the clock text must read as two digits, a colon and two digits.
        prefs { putString("time_format", "HH:mm") }
        RecentWatchDatabase(app).addWatch(stream("movie", "101"))
        // Each call builds a new dashboard and taps the first continue-watching movie, so the
        // three runs below share only stored state.
        val continueWatching = {
            val dashboard = dashboard()
            item((dashboard.content() as HomeFragment).binding.recyclerViewRecentWatchMovie, 0).performClick()
            start(nextStarted(dashboard))
        }
        val seconds = { player: PlayerActivity -> player.binding.videoView.currentPosition / 1000 }
        val first = continueWatching()
        assertEquals(0, seconds(first.get()))
        assertTrue(Regex("\\d\\d:\\d\\d").matches(first.get().binding.controls.tvClock.text))
        first.get().binding.videoView.seekTo(60000)
        idle(first.get())
        first.pause().stop()
        val again = continueWatching()
        // After the first run was seeked to 60000 ms, paused and stopped, the second run starts at
        // 60 s.
        assertEquals(60, seconds(again.get()))
        again.pause().stop()
        // With resumeEnable off, the same entry starts at zero again.
        prefs { putBoolean("resumeEnable", false) }
        assertEquals(0, seconds(continueWatching().get()))
    }

    @Test
    fun aRewindPastTheStartSeeksToZero() {
        val activity = player("movie", "101")
        val video = activity.binding.videoView
        // Paused at 5 s, a 10 s rewind would reach -5 s; the centre text shows -10s, and the
        // position clamps to 0.
        video.pause()
        video.seekTo(5000)
        idle(activity)
        activity.binding.controls.btnRewind.performClick()
        assertEquals("-10s", activity.findViewById<TextView>(R.id.tvCenterText).text)
        idle(activity, 1)
        assertEquals(0, video.currentPosition)
    }

    @Test
    fun anErrorRetriesFiveTimesCountingThenShowsTheProblem() {
        // With prepares off, new players stay unprepared, so the hand-raised errors drive the
        // retries.
        prepares = false
        val activity = player("movie", "103")
        // Each error shows retry n of 5 and opens a new MediaPlayer on the same URL. After five
        // retries there are six players, the first plus one per retry, and a sixth error shows
        // errorLayout with small_problem.
        for (retry in 1..5) {
            players.last().invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
            idle(activity, 5)
            assertEquals("Playback error, retrying ($retry/5)", ShadowToast.getTextOfLatestToast())
            assertEquals(source("movie/demo/secret/103.mp4"), players.last().dataSource)
        }
        assertEquals(6, players.size)
        players.last().invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        assertEquals(View.VISIBLE, activity.binding.errorLayout.visibility)
        assertEquals(activity.getString(R.string.small_problem), activity.binding.tvError.text)
    }

    @Test
    @Config(shadows = [TrackShadow::class])
    fun mediaInformationOpensOnTheSecondTapWithTheLengthAndSelectedTracks() {
        // 3725000 ms is 1 h 2 min 5 s, shown as 1:02:05 in the controls; stringForTime gives 01:05
        // for 65000 ms.
        duration = 3725000
        val activity = player("movie", "101")
        val video = activity.binding.videoView
        assertEquals("1:02:05", activity.binding.controls.tvDuration.text)
        assertEquals("01:05", video.stringForTime(65000))
        video.hideControls()
        // With the controls hidden, the first btnInfo tap only shows them; the second opens the
        // information dialog.
        activity.binding.btnInfo.performClick()
        assertTrue(video.isControlsVisible())
        assertNull(video.alertDialog)
        activity.binding.btnInfo.performClick()
        val dialog = video.alertDialog!!
        assertTrue(dialog.isShowing)
        val texts = texts(dialog.window!!.decorView)
        // Both tracks read as selected because TrackShadow reports them so.
        assertTrue(texts.containsAll(listOf("Media information", "01:02:05", "Stream #0 (selected video)", "Stream #1 (selected audio)")))
        assertEquals(0, dialog.window!!.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) // keys reach it
    }

    @Test
    fun aSecondVolumeDragStartsFromTheVolumeTheFirstLeft() {
        val video = player("movie", "101").binding.videoView
        // A 1000 by 1000 layout makes the drag maths exact: x 900 lies in the right half, and a
        // fraction f of the height is f*1000 px.
        video.layout(0, 0, 1000, 1000)
        val audio = app.getSystemService(AudioManager::class.java)
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Starting at 5, a half-height drag adds max*0.5 truncated, and the second drag adds
        // max*0.2 on top of the level the first left rather than starting from 5. If max were 15,
        // that gives 5+7=12, then 12+3=15.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        // The gesture listener is called directly, not through touch dispatch.
        val gestures = video.GestureListener()
        val drag = { fraction: Float -> // up the right half, [fraction] of the height
            val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 900f, 900f, 0)
            gestures.onDown(down)
            gestures.onScroll(down, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 900f, 900f - fraction * 1000, 0), 0f, fraction * 1000)
            audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        }
        assertEquals(5 + (max * 0.5f).toInt(), drag(0.5f))
        assertEquals(5 + (max * 0.5f).toInt() + (max * 0.2f).toInt(), drag(0.2f))
    }

    @Test
    fun aPlaylistEntryAtALocalFilePlaysThatFile() {
        // A temporary 64-byte file, whose file URI replaces the stream's direct_source.
        val file = File.createTempFile("clip", ".mp4").apply { writeBytes(ByteArray(64)); deleteOnExit() }
        // With login_type set to the m3u type, the player must open direct_source, here the local
        // file.
        prefs { putString("login_type", "xtream code m3u") }
        val model = stream("movie", "101").apply { json = JSONObject(json).put("direct_source", Uri.fromFile(file).toString()).toString() }
        start(Intent(app, PlayerActivity::class.java).putExtra("model", model).putExtra("type", "movie"))
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)
    }

    @Test
    fun aChannelPickedInTheChannelListPlays() {
        val activity = player("live", "301")
        assertEquals(source("live/demo/secret/301.ts"), players.last().dataSource)
        waitFor { BasePlayerActivity.streamList.any { it.streamId == "302" } }
        activity.binding.controls.liveFocusView.performClick()
        idle(activity)
        val channels = activity.supportFragmentManager.findFragmentByTag("channels") as LiveCategoryDialog
        // While 301 plays, the current category is News, and row 1 of its channel list is News
        // Two.
        item(channels.binding.recyclerViewCat, 3, 5)
        assertEquals("News", BasePlayerActivity.getCurrentCategory()?.categoryName)
        val row = item(channels.binding.recyclerView, 1, 2)
        assertEquals("News Two", row.findViewById<TextView>(R.id.tvName).text)
        row.performClick()
        idle(activity)
        assertEquals("302", BasePlayerActivity.getCurrentStream()?.streamId)
        assertEquals(source("live/demo/secret/302.ts"), players.last().dataSource)
        // Picking a channel switches to 302's URL and dismisses the channel dialog.
        assertNull(activity.supportFragmentManager.findFragmentByTag("channels"))
    }

    @Test
    fun theChannelListWithNoCurrentChannelStillListsCategoriesAndTheirChannels() {
        val activity = player("live", "301")
        BasePlayerActivity.setCurrentStream(null) // as after the app's process was ended
        activity.binding.controls.liveFocusView.performClick()
        idle(activity)
        val channels = activity.supportFragmentManager.findFragmentByTag("channels") as LiveCategoryDialog
        // Even with no current stream, clicking category row 3 must fill the channel list.
        item(channels.binding.recyclerViewCat, 3, 5).performClick()
        assertEquals("News Two", item(channels.binding.recyclerView, 1, 2).findViewById<TextView>(R.id.tvName).text)
    }

    /** MediaPlayer with a video track (0) and an audio track (1), both playing. */
    @Implements(MediaPlayer::class)
    class TrackShadow : ShadowMediaPlayer() {
        /**
         * TrackInfo's (int, MediaFormat) constructor is not public, so it is made accessible
         * through reflection.
         */
        private fun track(type: Int, format: MediaFormat) = MediaPlayer.TrackInfo::class.java
            .getDeclaredConstructor(Int::class.java, MediaFormat::class.java).apply { isAccessible = true }.newInstance(type, format)

        @Implementation
        protected fun getTrackInfo(): Array<MediaPlayer.TrackInfo> = arrayOf(
            track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO, MediaFormat.createVideoFormat("video/avc", 1280, 720)),
            track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2)),
        )

        @Implementation
        protected fun getSelectedTrack(type: Int): Int = if (type <= 2) type - 1 else -1
    }
}

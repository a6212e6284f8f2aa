package com.velbevel.devplayer.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import app.player.media.MediaInfoClickListener
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.exo.BasePlayerActivity
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import data.RecentWatchDatabase
import helpers.PopUpHelper
import k4.PlayerService
import org.json.JSONObject
import player.dialogs.AutoPlayDialog
import player.dialogs.LiveCategoryDialog
import preferences.AppPreferences
import s3.PlayerBinding
import utils.PlayerUtils
import utils.visible

/**
 * The player: plays the "model" extra, a stream of content "type" (movie, series or live) from the category
 * "categoryId" (an episode among its season's "episodes"), in the IJKPlayerHelper view. A live channel switches to
 * another through LiveCategoryDialog; when a movie or an episode ends, the next one of its list is offered
 * (AutoPlayDialog) if the settings ask for it.
 */
class PlayerActivity : BasePlayerActivity(), LiveCategoryDialog.RefreshListener {
    lateinit var binding: PlayerBinding
    private val viewModel: StreamCatViewModel by viewModels()
    private var type = "movie"

    // The picture-in-picture window's play/pause action.
    private val pipReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = binding.videoView.togglePlayPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        type = intent.getStringExtra("type") ?: "movie"
        // Only on a fresh start. After recreation the extra is not applied again.
        if (savedInstanceState == null) setCurrentStream(intent.getParcelableExtra("model"))
        // The stream's category (an episode's season) is the list its next item and the other channels come from.
        viewModel.streamList.observe(this) { streamList = it }
        // Episodes are available at once. A later load of the category replaces this list through
        // the observer above.
        intent.getParcelableArrayListExtra<StreamDataModel>("episodes")?.let { streamList = it }
        intent.getStringExtra("categoryId")?.let { viewModel.loadStreams(type, it, type, true) }
        val video = binding.videoView
        video.setActivity(this)
        video.setBinding(binding)
        video.setStreamType(type)
        video.setTypeofStream(type)
        video.setOnCompletionListener { offerNext() }
        video.updateDecoderLabel()
        with(binding.controls) {
            vodFocusView.setOnClickListener { video.togglePlayPause() }
            btnRewind.setOnClickListener { video.addSkipOffset(true) }
            btnForward.setOnClickListener { video.addSkipOffset(false) }
            btnTracks.setOnClickListener { video.showTrackDialog() }
            btnSpeed.setOnClickListener { video.onSpeedClick() }
            btnSeek.setOnClickListener { video.onSeekClick() }
            btnLock.setOnClickListener { video.onLockClick() }
            btnPip.setOnClickListener { video.onPipClick() }
            btnRotate.setOnClickListener { video.onRotateClick() }
            // The channel switcher is shown only for live streams.
            liveFocusView.visible(type == "live")
            liveFocusView.setOnClickListener {
                LiveCategoryDialog().apply { popUpHelper = PopUpHelper() }.show(supportFragmentManager, "channels")
            }
        }
        binding.btnInfo.setOnClickListener(MediaInfoClickListener(video))
        binding.unlockButton.setOnClickListener { video.onLockClick() }
        val filter = IntentFilter("media_control")
        // Registered here and unregistered in onDestroy. From API 33 it is not exported, so other
        // apps' broadcasts do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(pipReceiver, filter, RECEIVER_NOT_EXPORTED) else registerReceiver(pipReceiver, filter)
        // Called last, so every listener and the stream type are set before the video opens.
        play()
    }

    /** Opens the current stream: the profile's panel path for it, or an M3U playlist's own address. */
    private fun play() {
        val stream = getCurrentStream() ?: return
        binding.controls.tvTitle.text = stream.name
        // Each new stream starts with no retries counted.
        binding.videoView.setRetryCount(0)
        binding.videoView.uri = Uri.parse(PlayerUtils.streamUrl(stream, type))
        // A movie played again from Continue watching starts where it was left while "resumeEnable" is on (message 3).
        val resume = type == "movie" && AppPreferences.getBoolean("resumeEnable", true)
        // JSONObject is built only while resuming, and stream.json must then parse, or it throws
        // JSONException. -1 means no saved position.
        binding.videoView.startTime = if (resume) JSONObject(stream.json).optLong("resume_at", -1) else -1
        binding.videoView.uiHandler.sendEmptyMessage(3)
        binding.videoView.openVideo()
        binding.videoView.start()
    }

    /** At the end of a movie or an episode, the next one of its list when "auto_play_next_movies" / "_series" is on. */
    private fun offerNext() {
        // -1 when the current stream is not in the list. The index >= 0 check keeps that case from
        // offering the list's first item.
        val index = streamList.indexOfFirst { it.streamId == getCurrentStream()?.streamId }
        val next = streamList.getOrNull(index + 1)
        // The defaults differ: series go on by default, movies do not.
        val auto = if (type == "series") AppPreferences.getBoolean("auto_play_next_series", true)
        else AppPreferences.getBoolean("auto_play_next_movies", false)
        // Live streams are never offered a next item. The last item of a list has none.
        if (type != "live" && index >= 0 && next != null && auto) AutoPlayDialog.of(next).show(supportFragmentManager, "next")
    }

    /** A channel picked in LiveCategoryDialog, or the next item taken: it plays. */
    override fun onRefresh() = play()

    override fun onStop() {
        super.onStop()
        // Where the movie was left, kept in its watch row; at its end it starts over.
        val position = binding.videoView.run { if (playbackState == 5) 0 else currentPosition }
        // Only movies keep a position.
        if (type == "movie") getCurrentStream()?.let { RecentWatchDatabase(this).savePosition(it, position) }
        // In picture-in-picture, playback goes on. isInPictureInPictureMode exists from API 24,
        // and the version check runs before it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !isInPictureInPictureMode) binding.videoView.pause()
    }

    override fun onDestroy() {
        // Matches the registration in onCreate.
        unregisterReceiver(pipReceiver)
        // Pending UI messages are dropped before release, so none of them runs on a released
        // player.
        binding.videoView.uiHandler.removeCallbacksAndMessages(null)
        binding.videoView.release(true)
        stopService(Intent(this, PlayerService::class.java))
        super.onDestroy()
    }
}

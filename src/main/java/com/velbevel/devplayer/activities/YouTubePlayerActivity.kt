/*
 * Shows a YouTube trailer with the android-youtube-player library: setupViews ties the player view
 * to the screen's lifecycle, then initializes it with the listener, whose onReady loads the video.
 */
package com.velbevel.devplayer.activities

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.velbevel.devplayer.base.BaseAppBarActivity
import databinding.ActivityYouTubePlayerBinding

/** A trailer full screen: the YouTube video whose id is the "youtube_trailer" extra plays once the player is ready. */
class YouTubePlayerActivity : BaseAppBarActivity<ActivityYouTubePlayerBinding>(YouTubePlayerActivityBindingFactory) {
    val listener = object : AbstractYouTubePlayerListener() {
        // With no extra, an empty id is loaded; 0f starts the video at its beginning.
        override fun onReady(youTubePlayer: YouTubePlayer) = youTubePlayer.loadVideo(intent.getStringExtra("youtube_trailer") ?: "", 0f)
    }

    override fun setupViews() {
        lifecycle.addObserver(binding.youtubePlayerView)
        // controls(1) turns on the iframe player's own controls.
        binding.youtubePlayerView.initialize(listener, true, IFramePlayerOptions.Builder().controls(1).build())
    }
}

/*
 * Runs player actions on the given looper, choosing one by each message's what code: hiding the
 * controls or gesture overlays, showing the lock button, seeking, refreshing progress, or retrying
 * after an error. Message 1 reposts itself every 300 ms while the controls stay visible, which
 * makes a loop that stops once they hide or progress is suppressed.
 */
package app.player.media

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper
import com.multi.extrem.R
import preferences.AppPreferences
import utils.ToastUtils
import utils.ViewUtils

class PlayerHandler(private val player: IJKPlayerHelper, looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            2 -> player.hideControls()
            7 -> player.hideControls()
            4 -> player.hideGestureOverlays()
            3 -> {
                // Seek to the pending start position once
                if (player.getTypeofStream() != "live" && player.startTime >= 0) {
                    player.seekTo(player.startTime.toInt())
                    player.startTime = -1L
                }
            }
            1 -> {
                // Update the playback progress
                if (player.getTypeofStream() != "live") {
                    player.updateProgress()
                    if (!player.isProgressSuppressed && player.controlsVisible) {
                        // Post another message to keep updating
                        sendMessageDelayed(obtainMessage(1), 300)
                        player.mediaPlayer?.isPlaying?.let { player.setPlayPauseIcon(it) }
                    }
                }
            }
            9 -> {
                ViewUtils.setVisible(player.getBinding()?.lockButton, true)
            }
            6 -> {
                // Apply the accumulated rewind/forward offset
                if (player.getCurrentPosition() + player.getRewindForwardSkipMilliseconds() > 0) {
                    player.seekTo(player.getCurrentPosition().plus(player.getRewindForwardSkipMilliseconds()))
                } else {
                    player.seekTo(0)
                }
                player.setRewindForwardSkipMilliseconds(0)
            }
            8 -> {
                // Playback error: restore the saved position and retry
                player.setSeekBarProgress(player.getTypeofStream() != "live")
                var videoTime: Int = 0
                AppPreferences.prefs?.let { sharedPrefs ->
                    videoTime = sharedPrefs.getLong("seekTime", 0).toInt()
                }
                player.setCurrentPositionSeekbar(videoTime)
                // The count goes up before the text is built, so the first retry shows "(1/N)",
                // where N is maxRetries.
                player.setRetryCount(player.getRetryCount() + 1)
                player.hideStatusViews()
                val errorText: String = player.activity.resources.getString(R.string.play_back_error) + " (" + (player.getRetryCount()) + "/" + (player.maxRetries) + ")"
                if (errorText.isNotEmpty()) {
                    ToastUtils.Toaster.makeText(3000, 3, player.activity, errorText).show()
                }
                player.openVideo()
                player.start()
            }
        }
    }
}

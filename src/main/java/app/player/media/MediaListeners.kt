package app.player.media

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper
import l4.IRenderView
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkTimedText

/** The player's video size (passed on to the render view) and how much of the stream is buffered. */
class MediaCallback(private val player: IJKPlayerHelper) :
    IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnBufferingUpdateListener {

    override fun onVideoSizeChanged(mp: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
        // The size is stored even when it is zero, but the render view only gets sizes with both
        // sides non-zero.
        player.videoWidth = width
        player.videoHeight = height
        player.sarNum = sarNum
        player.sarDen = sarDen
        if (width != 0 && height != 0) player.renderView?.let {
            it.setVideoSize(width, height)
            it.setVideoSampleAspectRatio(sarNum, sarDen)
        }
    }

    override fun onBufferingUpdate(mp: IMediaPlayer, percent: Int) {
        player.bufferPercentage = percent
    }
}

/**
 * The stream is prepared (state 2): the saved tracks are chosen and the controls shown (status 2), the host told,
 * a seek asked for while preparing is made, and playback starts (the engine starts on prepare).
 */
class MediaListener(private val player: IJKPlayerHelper) :
    IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {

    override fun onPrepared(mp: IMediaPlayer) {
        // The state becomes prepared before the status change and the host callback, so both
        // already see state 2.
        player.playbackState = 2
        player.changeStatus(2)
        player.preparedListener?.onPrepared(mp)
        // A pending position of 0 counts as no seek asked for.
        if (player.pendingSeekPosition != 0) player.seekTo(player.pendingSeekPosition)
        // Playback starts whatever the target state is.
        player.start()
    }

    override fun onSeekComplete(mp: IMediaPlayer) {}
}

/** The end of the stream (state 5, status 6, then the host's completion listener) and the subtitle text. */
class MediaEventListener(private val player: IJKPlayerHelper) :
    IMediaPlayer.OnCompletionListener, IMediaPlayer.OnTimedTextListener {

    override fun onCompletion(mp: IMediaPlayer) {
        player.playbackState = 5
        // State and target are both set to 5, so nothing treats the finished stream as still
        // wanting to play.
        player.targetState = 5
        player.changeStatus(6)
        player.completionListener?.onCompletion(mp)
    }

    override fun onTimedText(mp: IMediaPlayer, text: IjkTimedText?) {
        // A null timed text clears the subtitle.
        player.getSubtitleDisplay()?.text = text?.text
    }
}

/** The render view's surface: the player opens (or draws on) it once it exists, and lets go of it when it goes. */
class RenderCallback(private val player: IJKPlayerHelper) : IRenderView.IRenderCallback {
    override fun onSurfaceCreated(holder: IRenderView.IRenderSurfaceHolder, width: Int, height: Int) {
        player.surfaceHolder = holder
        // A player that already exists is bound to the new surface. Otherwise opening the video
        // waits until a surface exists.
        if (player.mediaPlayer != null) player.bindSurfaceHolder(player.mediaPlayer, holder) else player.openVideo()
    }

    override fun onSurfaceDestroyed(holder: IRenderView.IRenderSurfaceHolder) {
        player.surfaceHolder = null
        // The player is unbound from the surface that is going away.
        player.bindSurfaceHolder(player.mediaPlayer, null)
    }
}

/** Touches on the player screen go to its gesture detector; the swipe boxes hide a second after the finger lifts (message 4). */
class TouchListener(private val player: IJKPlayerHelper) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The hide message is sent 1000 ms after the finger lifts, and the event still goes to the
        // detector. With no detector the touch is not consumed, so the view gets no later events
        // of that gesture.
        if (event.action == MotionEvent.ACTION_UP) player.uiHandler.sendEmptyMessageDelayed(4, 1000)
        return player.gestureDetector?.onTouchEvent(event) ?: false
    }
}

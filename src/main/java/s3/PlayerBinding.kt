package s3

import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper

/** Binding of player: the player view, its controls, the swipe boxes, the info and unlock buttons, the error text. */
class PlayerBinding(private val rootView: View) : ViewBinding {
    /**
     * Looked up by the id mVideoView. player below returns this same object.
     */
    val videoView: IJKPlayerHelper = rootView.findViewById(R.id.mVideoView)

    /** The player view, as the media information names it. */
    val player: IJKPlayerHelper get() = videoView
    val unlockButton: View = rootView.findViewById(R.id.unlockButton)

    /** The controls' lock button, as the player's handler names it. */
    val lockButton: View get() = controls.btnLock
    val btnInfo: View = rootView.findViewById(R.id.btnInfo)
    val errorLayout: View = rootView.findViewById(R.id.errorLayout)
    val tvError: TextView = rootView.findViewById(R.id.tvError)
    val layoutBrightnessBox: View = rootView.findViewById(R.id.layoutBrightnessBox)
    val layoutVolumeBox: View = rootView.findViewById(R.id.layoutVolumeBox)

    // This layout has no rewind, forward, centre or seek boxes (the skip shows as tvCenterText).
    val layoutRewindBox: View? = null
    val layoutForwardBox: View? = null
    val layoutCenterBox: View? = null
    val layoutSeekBox: View? = null
    /**
     * The controls view must be in the layout, since all its children are looked up here.
     * lockButton is a getter, so it reads this only when used.
     */
    val controls = PlayerControlsBinding(rootView.findViewById(R.id.controls))

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflated with no parent, so the layout_ attributes on the root are not applied here.
         */
        fun inflate(inflater: LayoutInflater) = PlayerBinding(inflater.inflate(R.layout.player, null, false))
    }
}

/** Binding of player_controls, the controls that show over the video (its root is the controller). */
class PlayerControlsBinding(private val rootView: View) : ViewBinding {
    /**
     * The same view as getRoot().
     */
    val controllerRoot: View = rootView
    val tvTitle: TextView = rootView.findViewById(R.id.tvTitle)
    val tvClock: TextView = rootView.findViewById(R.id.tvClock)
    val tvDecoder: TextView = rootView.findViewById(R.id.tvDecoder)
    val seekBar: SeekBar = rootView.findViewById(R.id.seekBar)
    val tvCurrentPosition: TextView = rootView.findViewById(R.id.tvCurrentPosition)
    val tvDuration: TextView = rootView.findViewById(R.id.tvDuration)

    /** Play/pause, where focus goes on a movie or an episode. */
    val vodFocusView: View = rootView.findViewById(R.id.exo_play_pause)

    /** The channel list button, where focus goes on a live channel on TV. */
    val liveFocusView: View = rootView.findViewById(R.id.liveFocusView)
    val btnRewind: View = rootView.findViewById(R.id.btnRewind)
    val btnForward: View = rootView.findViewById(R.id.btnForward)
    val btnTracks: View = rootView.findViewById(R.id.btnTracks)
    val btnSpeed: View = rootView.findViewById(R.id.btnSpeed)
    val btnSeek: View = rootView.findViewById(R.id.btnSeek)
    val btnLock: View = rootView.findViewById(R.id.btnLock)
    val btnPip: View = rootView.findViewById(R.id.btnPip)
    val btnRotate: View = rootView.findViewById(R.id.btnRotate)

    override fun getRoot(): View = rootView
}

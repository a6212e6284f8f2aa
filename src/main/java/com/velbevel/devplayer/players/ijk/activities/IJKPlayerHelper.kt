/*
 * A FrameLayout that hosts an ijkplayer video: it picks a render view from preferences, builds and
 * configures an IjkMediaPlayer, and implements MediaController.MediaPlayerControl so the control
 * overlay can start, pause and seek it. openVideo does its work only once uri and surfaceHolder
 * are both set, and setActivity must have run first because it reads activity. It attaches the
 * player's listeners, chooses a data source and calls prepareAsync. The error listener and other
 * callers drive changeStatus, which handles the spinner, retry scheduling, the error layout and
 * restoring saved track choices, while playbackState and targetState decide which
 * MediaPlayerControl calls reach the player. Touch gestures change volume and brightness, the
 * track dialog lists tracks by index, and delayed work goes through uiHandler messages identified
 * by small integer codes.
 */
package com.velbevel.devplayer.players.ijk.activities

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AppOpsManager
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Icon
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.Rational
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.HandlerCompat
import androidx.core.view.GestureDetectorCompat
import com.velbevel.devplayer.activities.AppActivity
import com.multi.extrem.R
import i4.SpeedHelper
import app.player.media.AudioSelectListener
import app.player.media.MediaCallback
import app.player.media.MediaEventListener
import app.player.media.MediaListener
import app.player.media.PlayerHandler
import app.player.media.RenderCallback
import app.player.media.SubtitleSelectListener
import app.player.media.TouchListener
import app.player.media.VideoSelectListener
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Formatter
import java.util.Locale
import k4.PlayerService
import kotlin.math.abs
import l4.FileMediaDataSource
import l4.IRenderView
import l4.IjkUtils
import l4.SurfaceRenderView
import l4.TextureRenderView
import m4.ControlOverlay
import s3.PlayerBinding
import s3.SubtitleDialogBinding
import utils.AppVersionUtils
import utils.DialogUtils
import utils.ToastUtils
import utils.ViewFactory
import utils.isNetworkAvailable
import utils.isTv
import utils.toFloatSize
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.misc.IMediaFormat
import tv.danmaku.ijk.media.player.misc.ITrackInfo
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat
import preferences.AppPreferences
import utils.ViewUtils
import z3.PlaybackCallbacks
import z3.SeekCallback
import z3.SpeedCallback

/**
 * Serves MediaController.MediaPlayerControl over mediaPlayer and PlaybackCallbacks for the
 * overlay's buttons; the fixed canPause and canSeek fields report pausing and seeking both ways as
 * always available, and getAudioSessionId always reports 0.
 */
class IJKPlayerHelper(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), MediaController.MediaPlayerControl, PlaybackCallbacks {
    /**
     * Created in init and added along the bottom of this layout; setSubtitleDisplay replaces only
     * this reference, not the view that init added.
     */
    private var subtitleDisplay: TextView? = null

    private var playingSpeed = 1.0f
    /**
     * Milliseconds the controls stay up: showControls posts message 7 this long after showing
     * them, so 9000 means 9 seconds.
     */
    private val controlsTimeout: Long = 9000

    /** The media information dialog, which DialogButtonStyler styles when it shows. */
    var alertDialog: AlertDialog? = null
    private var binding: PlayerBinding? = null
    /**
     * Bound to the main looper, so its messages are handled on the UI thread whatever thread posts
     * them; this class uses codes 1, 6, 7, 8 and 9, and addSkipOffset tags its messages with this
     * view as the token.
     */
    internal val uiHandler: Handler = PlayerHandler(this, Looper.getMainLooper())
    private var secondaryHandler: Handler? = null

    /**
     * Compared with "live" in updateControlsFocus to choose which focus view gets focus on a TV;
     * typeofStream is a separate field that changeStatus checks before filling progress on
     * prepare.
     */
    private var streamType = "movie"
    private var typeofStream: String? = null
    internal var uri: Uri? = null
    /**
     * Taken from PlayerService.instance in init, then replaced by the player that createPlayer
     * returns in openVideo; release and stopPlayback set it to null, which makes isInPlaybackState
     * false.
     */
    internal var mediaPlayer: IMediaPlayer? = null
    internal var videoWidth = 0
    internal var videoHeight = 0
    internal var surfaceHolder: IRenderView.IRenderSurfaceHolder? = null
    /**
     * Must be set through setActivity before openVideo, release, changeStatus(-1) at the retry
     * limit, the dialogs or any gesture, since they read it and reading a lateinit before
     * assignment throws UninitializedPropertyAccessException.
     */
    internal lateinit var activity: Activity
    private var appContext: Context? = null
    /**
     * retryCount is compared with maxRetries in changeStatus(-1); it goes back to 0 on prepared,
     * playing and completed, and in this class only setRetryCount raises it.
     */
    private var retrying = false
    private var retryCount = 0
    internal val maxRetries = 5
    /**
     * Last code passed to changeStatus or setStatus; it is kept apart from playbackState, which
     * follows the player's own state.
     */
    private var status = 0
    private var controller: ControlOverlay? = null
    /**
     * Attached to each new player in openVideo, so a listener set through setSizeChangedListener
     * takes effect only from the next openVideo.
     */
    private var videoSizeListener: IMediaPlayer.OnVideoSizeChangedListener = MediaCallback(this)

    /**
     * These build the broadcast PendingIntent behind the picture-in-picture play/pause action:
     * action "media_control", extra control_type = 1 and request code 1.
     */
    private val requestCode = 1
    private val mediaControlAction = "media_control"
    private val controlTypeKey = "control_type"
    private val controlType = 1
    /**
     * Sample aspect ratio of the video; setRenderView passes it to a new render view only when
     * both parts are positive.
     */
    internal var sarNum = 0
    internal var sarDen = 0
    private val seekListener = SeekBarListener(this)
    /**
     * When seekBarProgress is true, the next updateProgress seeks to currentPositionSeekbar and
     * clears the flag, so a seek-bar drag is applied once.
     */
    private var seekBarProgress = false
    private var currentPositionSeekbar = 0
    internal var controlsVisible = false
    private var locked = false
    /**
     * Values written in this class are 0 after release or stop, 1 after prepareAsync, 3 when
     * started, 4 when paused and -1 when opening fails. targetState holds the last request (3 or
     * 4, or -1 on open failure), and only stopPlayback or release(true) clear it to 0.
     */
    internal var playbackState = 0
    internal var targetState = 0
    /**
     * Handed to the speed dialog as its starting value; the speed the dialog returns goes into
     * playingSpeed, which is what setSpeedPlaying applies.
     */
    private var speed = 1f
    internal var preparedListener: IMediaPlayer.OnPreparedListener? = null
    internal var completionListener: IMediaPlayer.OnCompletionListener? = null
    private var errorListener: IMediaPlayer.OnErrorListener? = null
    private var infoListener: IMediaPlayer.OnInfoListener? = null
    private val preparedHandler = MediaListener(this)
    private val completionHandler = MediaEventListener(this)
    /**
     * Records status -1 through changeStatus before it forwards to the listener from
     * setOnErrorListener. It returns true whatever that listener returns, so the player sees the
     * error as handled.
     */
    private val errorHandler = IMediaPlayer.OnErrorListener { mp, what, extra ->
        changeStatus(-1)
        errorListener?.onError(mp, what, extra)
        true
    }
    /**
     * Forwards every info event first, then shows the spinner when buffering starts and hides it
     * when buffering ends or the first frame renders. A rotation change is also stored in
     * videoRotation, so a render view made later by setRenderView gets the same rotation.
     */
    private val infoHandler = IMediaPlayer.OnInfoListener { mp, what, extra ->
        infoListener?.onInfo(mp, what, extra)
        when (what) {
            IMediaPlayer.MEDIA_INFO_BUFFERING_START -> showBuffering(true)
            IMediaPlayer.MEDIA_INFO_BUFFERING_END,
            IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> showBuffering(false)
            IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED -> {
                videoRotation = extra
                renderView?.setVideoRotation(extra)
            }
        }
        true
    }
    private val bufferingHandler = MediaCallback(this)
    private val seekCompleteHandler = MediaListener(this)
    private val timedTextHandler = MediaEventListener(this)
    internal var startTime: Long = -1
    private var controlsHideHandler: Handler? = null
    private var hideEPGData = true
    private var fullScreen: Boolean = false
    /**
     * Only checked for null before the seek and speed dialogs open; the dialogs themselves are
     * static SpeedHelper calls.
     */
    private var speedHelper: SpeedHelper? = SpeedHelper()
    private val canPause: Boolean = true
    private val canSeekBackward: Boolean = true
    private val canSeekForward: Boolean = true
    internal var bufferPercentage: Int = 0
    internal var renderView: IRenderView? = null
    private var videoRotation: Int = 0

    /**
     * Holds a seek requested before the player is ready: seekTo stores it here instead of seeking,
     * and clears it to 0 once a seek reaches the player.
     */
    internal var pendingSeekPosition: Int = 0
    /**
     * -1 means not yet captured for the current scroll gesture; onScroll resets both this and
     * originalBrightness on the first scroll step of each gesture.
     */
    private var initialVolume: Int = -1
    private var speedChecked: Boolean = false
    private var originalBrightness: Float = -1.0f
    private var audioManager: AudioManager? = null
    private var maxVolume: Int = 0
    /**
     * Set in openVideo from the display width; onScroll splits the screen at half of it, so before
     * openVideo it is 0 and any touch right of x = 0 counts as the right side.
     */
    private var screenWidth: Int = 0
    private var renderCallback: IRenderView.IRenderCallback = RenderCallback(this)
    /**
     * setRenderView overwrites it with the ijkAspectRatio preference (default 3). aspectRatioMode
     * starts as aspectModes[0], which is 0, and is read only when a texture view is bound to an
     * existing player.
     */
    private var savedAspectRatio: Int = 4
    private var aspectRatioMode: Int = aspectModes[0]
    private var ijkMediaPlayer: IjkMediaPlayer? = null
    /**
     * Read from the enableBackgroundPlay preference in init (default false);
     * setBackgroundPlayEnabled overrides it.
     */
    private var backgroundPlayEnabled: Boolean = false
    internal var gestureDetector: GestureDetectorCompat? = null
    private var viewFinder: ViewFinder? = null
    /**
     * showTrackDialog resets all six flags. The DisableAdded flags give each radio group one
     * Disable button ahead of its first track, and the Found flags decide which "no track" labels
     * show.
     */
    private var videoDisableAdded = false
    private var audioDisableAdded = false
    private var subtitleDisableAdded = false
    private var videoTrackFound = false
    private var audioTrackFound = false
    private var subtitleTrackFound = false
    private val logTag: String = "IJKPlayerVOD"
    /**
     * stringForTime writes through formatter into formatBuilder; both stay null until openVideo
     * creates them, and until then stringForTime returns the text "null".
     */
    private var formatBuilder: StringBuilder? = null
    private var formatter: Formatter? = null
    private var timeElapsed: Long = 0
    /**
     * When true, updateProgress returns 0 at once and leaves the seek bar and labels alone.
     */
    internal var isProgressSuppressed = false
    /**
     * Running skip total built up by rewind and forward presses in steps of 10000 ms;
     * addSkipOffset never resets it, only the setter does.
     */
    private var rewindForwardSkipMilliseconds = 0

    /**
     * Every binding-driven update uses null-safe calls, so until setBinding runs the controls,
     * overlays and error layout are left untouched.
     */
    fun getBinding(): PlayerBinding? {
        return binding;
    }

    public fun setBinding(binding: PlayerBinding?) {
        this.binding = binding;
    }

    val fullScreenValue: Boolean
        get() = fullScreen

    fun setFullScreenValue(fullScreen: Boolean) {
        this.fullScreen = fullScreen

    }

    val sizeChangedListener: IMediaPlayer.OnVideoSizeChangedListener
        get() = videoSizeListener

    fun setSizeChangedListener(listener: IMediaPlayer.OnVideoSizeChangedListener) {
        videoSizeListener = listener
    }

    /**
     * errorHandler calls this listener after status -1 is recorded, and its return value is
     * ignored.
     */
    fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener?) {
        errorListener = listener
    }

    /**
     * The preferences are read and PlayerService is started before setRender, so a texture view
     * can bind to the service's player. Sizes and states are then zeroed, and the subtitle
     * TextView is added last, after the render view, so the FrameLayout draws it on top.
     */
    init {
        val renderers = ArrayList<Int>()
        this.appContext = context.applicationContext
        this.backgroundPlayEnabled =
            AppPreferences.preferences?.getBoolean("enableBackgroundPlay", false) ?: false
        // startService returns before the service runs; mediaPlayer accepts a null instance.
        getContext().startService(Intent(getContext(), PlayerService::class.java))
        this.mediaPlayer = PlayerService.instance
        renderers.clear()
        // 0: no render view, 1: surface view, 2: texture view
        if (AppPreferences.preferences?.getBoolean("enableSurfaceView", true) ?: true) {
            renderers.add(1)
        }
        if (AppPreferences.preferences?.getBoolean("enableTextureView", true) ?: true) {
            renderers.add(2)
        }
        if (AppPreferences.preferences?.getBoolean("enableNoView", false) ?: false) {
            renderers.add(0)
        }
        // With every renderer preference off, a surface view is used. Otherwise the first enabled
        // kind wins in the order surface, texture, none; for example, surface off and texture on
        // gives a texture view.
        if (renderers.isEmpty()) {
            renderers.add(1)
        }
        setRender(renderers[0])
        this.videoWidth = 0
        this.videoHeight = 0
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
        this.playbackState = 0
        this.targetState = 0
        subtitleDisplay = TextView(context)
        // toFloatSize converts the stored integer size; a failure here is only printed, and the
        // TextView keeps its default text size.
        try {
            // Scaled pixels, so the font follows the user's text scale.
            subtitleDisplay!!.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                toFloatSize(AppPreferences.preferences?.getInt("subtitleFontSize", 20) ?: 20)
            )
        } catch (e: Exception) {
            e.printStackTrace()

        }
        subtitleDisplay?.setTextColor(ContextCompat.getColor(context, R.color.white))
        // The subtitle text is centered horizontally within the bottom strip.
        subtitleDisplay?.gravity = Gravity.CENTER
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
        )
        // The 40 is in pixels and keeps the subtitle line clear of the bottom edge.
        params.setMargins(0, 0, 0, 40)
        addView(subtitleDisplay, params)
    }

    public fun setOnCompletionListener(listener: IMediaPlayer.OnCompletionListener?) {
        completionListener = listener
    }

    public fun setOnPreparedListener(listener: IMediaPlayer.OnPreparedListener?) {
        preparedListener = listener;
    }

    /**
     * This listener receives every info event before the buffering and rotation handling runs, and
     * its return value is ignored.
     */
    public fun setOnInfoListener(listener: IMediaPlayer.OnInfoListener?) {
        infoListener = listener
    }

    public fun getFormatBuilder(): StringBuilder? {
        return formatBuilder
    }

    public fun setFormatBuilder(builder: StringBuilder?) {
        formatBuilder = builder
    }

    public fun getFormatter(): Formatter? {
        return formatter
    }

    public fun setFormatter(newFormatter: Formatter?) {
        formatter = newFormatter
    }

    public fun getRenderCallback(): IRenderView.IRenderCallback {

        return renderCallback;
    }

    public fun setRenderCallback(callback: IRenderView.IRenderCallback) {
        renderCallback = callback
    }



    /**
     * Any value outside 0 to 2 is only logged, and the current render view stays in place.
     */
    private fun setRender(render: Int) {
        when (render) {
            0 -> this.setRenderView(null)
            1 -> SurfaceRenderView(this.getContext()).apply {
                this@IJKPlayerHelper.setRenderView(this)
            }
            // A texture view is bound to the current player before it is attached, and given the
            // player's video size, sample aspect ratio and aspectRatioMode. setRenderView then
            // overrides that aspect ratio with the preference value.
            2 -> {
                val textureRenderView = TextureRenderView(this.getContext())
                val mediaPlayer = mediaPlayer
                if (mediaPlayer != null) {
                    textureRenderView.getSurfaceHolder()?.bindToMediaPlayer(mediaPlayer)
                    textureRenderView.setVideoSize(mediaPlayer.videoWidth, mediaPlayer.videoHeight);
                    textureRenderView.setVideoSampleAspectRatio(mediaPlayer.videoSarNum, mediaPlayer.videoSarDen);
                    textureRenderView.setAspectRatio(this.aspectRatioMode)
                }
                setRenderView(textureRenderView)
            }
            else -> {
                Log.e(logTag, java.lang.String.format(Locale.getDefault(), "invalid render %d\n", render))
            }
        }
    }

    /**
     * Detaching clears the player's display and removes the old callback and view. Attaching
     * applies the preferred aspect ratio, any known video size and sample aspect ratio (each only
     * when positive), centers the view, registers the callback and applies videoRotation. Passing
     * null leaves no render view and the player with no display.
     */
    private fun setRenderView(newView: IRenderView?) {
        if (this.renderView != null) {
            // The display is cleared before the old view goes, so the player holds no surface from
            // the view being removed.
            this.mediaPlayer?.setDisplay(null)
            val oldView: View? = this.renderView?.getView()
            this.renderView?.removeRenderCallback(this.renderCallback)
            this.renderView = null
            this.removeView(oldView)
        }

        if (newView != null) {
            this.renderView = newView
            val mode = AppPreferences.preferences?.getInt("ijkAspectRatio", 3) ?: 3
            savedAspectRatio = mode;

            newView.setAspectRatio(mode);

            if (this.videoWidth > 0 && this.videoHeight > 0) {
                newView.setVideoSize(this.videoWidth, this.videoHeight)
            }

            if (this.sarNum > 0 && this.sarDen > 0) {
                newView.setVideoSampleAspectRatio(this.sarNum, this.sarDen)
            }


            val renderUIView: View? = this.renderView?.getView()
            val params =
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            renderUIView?.layoutParams = params
            this.addView(renderUIView)
            this.renderView?.addRenderCallback(this.renderCallback)
            this.renderView?.setVideoRotation(this.videoRotation)
        }
    }




    /**
     * Must run before openVideo and the gesture, dialog and picture-in-picture handlers, which all
     * use activity. It also creates the ViewFinder, without which buffering, play/pause icon and
     * skip-label updates do nothing.
     */
    public fun setActivity(activity: Activity) {
        this.activity = activity;
        controlsHideHandler = Handler(Looper.getMainLooper());
        secondaryHandler = Handler(Looper.getMainLooper());
        viewFinder = ViewFinder(activity);
    }

    fun setBackgroundPlayEnabled(enabled: Boolean) {
        this.backgroundPlayEnabled = enabled
    }


    /**
     * A true argument sets ic_pause and false sets ic_play. The button is looked up by id in the
     * activity on every call, so before setActivity nothing happens.
     */
    public fun setPlayPauseIcon(showPauseIcon: Boolean) {
        val finder = viewFinder ?: return
        finder.find(R.id.exo_play_pause)
        var icon: Int = if (showPauseIcon) R.drawable.ic_pause else R.drawable.ic_play;
        (finder.view as? ImageView)?.setImageResource(icon)
        this.isFocusable = true;
    }


    /**
     * In every case a locked player shows the unlock button again and posts message 9 for 2
     * seconds later. For VISIBLE it refreshes the clock label, then focuses the live focus view on
     * a TV playing a live stream and the VOD focus view otherwise.
     */
    fun updateControlsFocus(visibility: Int) {

        if (locked) {
            ViewUtils.show(this.binding?.unlockButton, true);
            uiHandler.sendEmptyMessageDelayed(9, 2000);
        }

        if (visibility == View.VISIBLE) {
            val currentTime =
                AppVersionUtils.currentTime()
            binding?.controls?.tvClock?.text = currentTime
            if (streamType == "live" && isTv(context)) {

                binding?.controls?.liveFocusView?.requestFocus()
            } else {
                binding?.controls?.vodFocusView?.isFocusable = true
                binding?.controls?.vodFocusView?.requestFocus()
            }
        }


    }


    public fun getSeekBarProgress(): Boolean {
        return seekBarProgress;
    }

    public fun setSeekBarProgress(seekBarProgress: Boolean) {
        this.seekBarProgress = seekBarProgress;
    }

    /**
     * Acts only in a playback state and asks the player whether it is playing: playing pauses it
     * (state 4), otherwise it starts (state 3). targetState is set to 3 in every case.
     */
    fun togglePlayPause() {
        if (isInPlaybackState()) {
            val player = mediaPlayer
            if (player != null) {
                if (player.isPlaying) {
                    player.pause()
                    setPlayPauseIcon(true)
                    playbackState = 4
                } else {
                    player.start()
                    setPlayPauseIcon(false)
                    playbackState = 3
                }
            }
        }
        this.targetState = 3
    }

    fun getIjkMediaPlayer(): IjkMediaPlayer? {
        return ijkMediaPlayer
    }

    public fun setIjkMediaPlayer(ijkMediaPlayer: IjkMediaPlayer?) {
        this.ijkMediaPlayer = ijkMediaPlayer;
    }

    /**
     * Starts at once when the player is ready; otherwise only targetState becomes 3, and only if a
     * player exists, so the request is recorded rather than acted on.
     */
    override fun start() {
        if (isInPlaybackState()) {
            mediaPlayer?.start()
            playbackState = 3
            setPlayPauseIcon(false)
        }

        if (mediaPlayer != null) {
            targetState = 3
        }
    }

    /**
     * targetState becomes 4 even when nothing was playing or the player was not ready.
     */
    override fun pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
                playbackState = 4
                setPlayPauseIcon(true)
            }
        }
        this.targetState = 4
    }

    /**
     * Returns -1 outside a playback state. The player's Long duration is cut to Int, which
     * overflows past Int.MAX_VALUE ms, about 24.8 days.
     */
    override fun getDuration(): Int {
        var playerDuration: Int = -1
        if (isInPlaybackState()) {
            playerDuration = (mediaPlayer?.duration ?: 0L).toInt()
        }
        return playerDuration
    }

    /**
     * Returns 0 outside a playback state, so the seek bar then reads the start.
     */
    override fun getCurrentPosition(): Int {
        var position: Int = 0
        if (isInPlaybackState()) {
            position = (mediaPlayer?.currentPosition ?: 0L).toInt()
        }
        return position
    }

    /**
     * Example: seekTo(30000) while preparing (state 1) stores 30000 in pendingSeekPosition, while
     * the same call during playback seeks at once and sets it to 0.
     */
    override fun seekTo(msec: Int) {
        if (isInPlaybackState()) {
            mediaPlayer?.seekTo(msec.toLong())
            pendingSeekPosition = 0
        } else {
            pendingSeekPosition = msec
        }
    }

    override fun isPlaying(): Boolean {
        return isInPlaybackState() && mediaPlayer?.isPlaying == true
    }


    /**
     * openVideo resets bufferPercentage to 0 for each new source; with no player this returns 0.
     */
    override fun getBufferPercentage(): Int {
        if (mediaPlayer != null) {
            return bufferPercentage
        }
        return 0
    }

    override fun canPause(): Boolean {
        return canPause
    }

    override fun canSeekBackward(): Boolean {
        return canSeekBackward
    }

    override fun canSeekForward(): Boolean {
        return canSeekForward
    }

    override fun getAudioSessionId(): Int {
        return 0
    }

    /**
     * True only when a player exists and playbackState is not -1, 0 or 1. For example 3 and 4
     * count, but a call right after prepareAsync (state 1) is refused.
     */
    fun isInPlaybackState(): Boolean {
        if (!(mediaPlayer == null || playbackState == -1 || playbackState == 0)) {
            if (playbackState != 1) {
                return true
            }
        }
        return false
    }

    /**
     * Does nothing until both uri and surfaceHolder are set, so it can be called again when the
     * missing one arrives. The previous player is released first with targetState kept, then a new
     * one is created and wired up.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun openVideo() {
        if (this.uri != null && this.surfaceHolder != null) {
            release(false)
            val am = appContext!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Asks for lasting audio focus on the music stream before creating the player;
            // release and stopPlayback give it up again.
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            try {
                val mp: IMediaPlayer? = createPlayer()
                mediaPlayer = mp
                if (mp != null) {
                    // Listeners set from outside are not attached directly; errorHandler and
                    // infoHandler forward to the ones given through setOnErrorListener and
                    // setOnInfoListener.
                    mp.setOnPreparedListener(preparedHandler)
                    mp.setOnVideoSizeChangedListener(videoSizeListener)
                    mp.setOnCompletionListener(completionHandler)
                    mp.setOnErrorListener(errorHandler)
                    mp.setOnInfoListener(infoHandler)
                    mp.setOnBufferingUpdateListener(bufferingHandler)
                    mp.setOnSeekCompleteListener(seekCompleteHandler)
                    mp.setOnTimedTextListener(timedTextHandler)

                    bufferPercentage = 0
                    val scheme: String? = this.uri!!.scheme
                    // The player reads the URI through the context when the SDK is below 23, the
                    // decoder preference is off, or the scheme is set and is not "file". Otherwise
                    // the URI's path is opened as a local file through FileMediaDataSource.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(AppPreferences.preferences?.getBoolean("decoder", true)
                            ?: true) || !TextUtils.isEmpty(scheme) && !scheme!!.equals("file", true)
                    ) {
                        mp.setDataSource(this.appContext, this.uri)
                    } else {
                        // uri.path!! throws NullPointerException for a URI with no path, and the
                        // catch blocks below turn that into an error.
                        val file = File(this.uri!!.path!!)
                        mp.setDataSource(FileMediaDataSource(file))
                    }

                    // The surface is bound before prepareAsync, using the holder that the first
                    // check ensured is not null.
                    this.bindSurfaceHolder(this.mediaPlayer, this.surfaceHolder)
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    mp.setScreenOnWhilePlaying(true)
                    mp.prepareAsync()


                    // Gesture setup runs only once a player exists: the screen width for the
                    // left/right split, the maximum music volume for volume scaling, and a fresh
                    // GestureDetectorCompat.
                    this.screenWidth = activity.resources.displayMetrics.widthPixels
                    val manager = this.activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    this.audioManager = manager
                    this.maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    this.gestureDetector = GestureDetectorCompat(
                        activity, GestureListener()
                    )
                    initGestures()
                    binding?.controls?.seekBar?.let { seekBar ->
                        seekBar.setOnSeekBarChangeListener(seekListener)
                        // The seek bar has 1000 steps, so updateProgress maps the position to
                        // thousandths of the duration.
                        seekBar.max = 1000
                    }
                    this.formatBuilder = StringBuilder()
                    formatter = Formatter(formatBuilder, Locale.getDefault())
                    // State 1 marks the player as preparing; isInPlaybackState stays false until
                    // another state replaces it.
                    playbackState = 1
                }

            } catch (ioException: IOException) {
                // All four catch blocks do the same: log, set both states to -1 and pass
                // MEDIA_ERROR_UNKNOWN to errorHandler, so changeStatus(-1) runs its retry or
                // error-layout branch.
                Log.w(logTag, "Unable to open content: " + this.uri, ioException)
                playbackState = -1
                this.targetState = -1
                errorHandler.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
            } catch (argumentException: IllegalArgumentException) {
                Log.w(logTag, "Unable to open content: " + this.uri, argumentException)
                playbackState = -1
                this.targetState = -1
                errorHandler.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
            } catch (nullPointerException: NullPointerException) {
                Log.w(logTag, "Unable to open content: " + this.uri, nullPointerException)
                playbackState = -1
                this.targetState = -1
                errorHandler.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
            } catch (exception: Exception) {
                Log.w(logTag, "Unable to open content: " + this.uri, exception)
                playbackState = -1
                this.targetState = -1
                errorHandler.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
            }
        }
    }

    /**
     * Shows the progress bar, then builds a new IjkMediaPlayer with options read from preferences.
     * With a null uri it returns the existing ijkMediaPlayer, which may be null, without setting
     * options. The new player is kept in ijkMediaPlayer as well as returned, so setSpeedPlaying
     * and getIjkMediaPlayer use it.
     */
    fun createPlayer(): IjkMediaPlayer? {
        viewFinder?.let {
            it.find(R.id.progressBar)
            it.show()
        }
        if (uri == null) return ijkMediaPlayer
        ijkMediaPlayer = IjkMediaPlayer()
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        // With the decoder preference on (default), mediacodec is set to 1, auto-rotate follows
        // its own preference and resolution-change handling is set to 0; with it off, only
        // mediacodec is set to 0.
        if (AppPreferences.getBoolean("decoder", true)) {
            ijkMediaPlayer?.setOption(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1L
            )
            if (AppPreferences.getBoolean("mediacodec-auto-rotate", false)) {
                ijkMediaPlayer?.setOption(
                    IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                    "mediacodec-auto-rotate",
                    1L
                )
            } else {
                ijkMediaPlayer?.setOption(
                    IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                    "mediacodec-auto-rotate",
                    0L
                )
            }
            ijkMediaPlayer?.setOption(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "mediacodec-handle-resolution-change",
                0L
            )

        } else ijkMediaPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0L)
        ijkMediaPlayer?.setOption(
            IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "subtitle",
            1L
        )
        // A false OpenSLES preference sets opensles to 1, and true, the default, sets it to 0.
        if (!AppPreferences.getBoolean("OpenSLES", true)) {
            ijkMediaPlayer?.setOption(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "opensles",
                1L
            )
        } else {
            ijkMediaPlayer?.setOption(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "opensles",
                0L
            )
        }
        // A false openGLPixelFormat preference selects the RV32 overlay format; the default true
        // selects the "fcc-_es2" format string.
        if (!AppPreferences.getBoolean("openGLPixelFormat", true)) {
            ijkMediaPlayer?.setOption(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "overlay-format",
                IjkMediaPlayer.SDL_FCC_RV32.toLong()
            )
        } else {
            ijkMediaPlayer?.setOption(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "overlay-format",
                "fcc-_es2"
            )
        }
        // framedrop and start-on-prepared are set to 1 for every player, whatever the preferences
        // say.
        ijkMediaPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L)
        ijkMediaPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1L)
        // Both branches read the same userAgent preference, so the stored value is what gets sent
        // in either case.
        val userAgent = AppPreferences.getString("userAgent", "DemoPlayer")
        if (userAgent != "") {
            ijkMediaPlayer?.setOption(
                IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "user_agent",
                userAgent
            )
        } else {
            ijkMediaPlayer?.setOption(
                IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "user_agent",
                AppPreferences.getString("userAgent", "DemoPlayer")
            )
        }
        ijkMediaPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1L)
        ijkMediaPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48L)
        // The chosen speed and the soundtouch option are applied to the new player.
        setSpeedPlaying(true)
        return ijkMediaPlayer
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked;
    }

    fun setPlayingSpeed(speed: Float) {
        this.playingSpeed = speed;
    }

    fun getStreamType(): String {
        return streamType
    }

    fun setStreamType(streamType: String) {
        this.streamType = streamType;
    }

    fun getTypeofStream(): String? {
        return typeofStream
    }

    fun setTypeofStream(typeofStream: String?) {
        this.typeofStream = typeofStream;
    }

    fun setHideEPGData(hideEPGData: Boolean) {
        this.hideEPGData = hideEPGData
    }

    /**
     * With no player it does nothing; a null holder clears the display, otherwise the holder binds
     * itself to the player.
     */
    internal fun bindSurfaceHolder(mp: IMediaPlayer?, holder: IRenderView.IRenderSurfaceHolder?) {
        if (mp != null) {
            if (holder == null) {
                mp.setDisplay(null)
            } else {
                holder.bindToMediaPlayer(mp)
            }
        }
    }

    fun getRetrying(): Boolean {
        return this.retrying
    }

    fun setRetrying(retrying: Boolean) {
        this.retrying = retrying
    }

    fun getRetryCount(): Int {
        return this.retryCount
    }

    fun setRetryCount(retryCount: Int) {
        this.retryCount = retryCount
    }

    /**
     * Calls reset then release, and drops the state to 0. targetState survives unless
     * clearTargetState is true, so openVideo, which passes false, keeps a pending start or pause
     * request. Audio focus is given up through activity, so activity must already be set.
     */
    fun release(clearTargetState: Boolean) {
        val player = mediaPlayer
        if (player != null) {
            player.reset()
            player.release()
            mediaPlayer = null
            playbackState = 0
            if (clearTargetState) {
                targetState = 0
            }

            val audioManager: AudioManager =
                activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.abandonAudioFocus(null)
        }
    }

    /**
     * Unlike release, it calls stop instead of reset, always clears targetState, and reaches the
     * audio service through appContext, so it also works before setActivity.
     */
    fun stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
            playbackState = 0
            targetState = 0
            (appContext?.getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocus(null)
        }
    }

    // -1: playback error, 1: buffering, 2: prepared, 3: playing, 4: paused, 6: completed, 10: network check
    fun changeStatus(status: Int) {
        this.status = status
        when (status) {
            -1 -> {
                // At or past maxRetries (5) it gives up: the spinner and controls hide, the video
                // view hides, the error layout shows the small_problem string and playback stops.
                // Below the limit, a position over 1 second is saved as seekTime, retrying is set
                // and message 8 is scheduled for 5 seconds later. For example, failing at 93500 ms
                // saves 93500, while failing at 800 ms saves nothing.
                if (retryCount >= maxRetries) {
                    hideStatusViews()
                    val message = activity.resources.getString(R.string.small_problem)
                    binding?.let {
                        ViewUtils.hide(it.videoView, true)
                        ViewUtils.show(it.errorLayout, true)
                        it.tvError.text = message
                    }
                    stopPlayback()
                    retrying = false
                } else {
                    val currentPosition = mediaPlayer?.currentPosition ?: 0L
                    if (currentPosition > 1000L) {
                        AppPreferences.editor?.let {
                            it.putLong("seekTime", currentPosition)
                            it.apply()
                        }
                    }
                    retrying = true
                    // Removing first leaves at most one message 8 pending, so repeated errors do
                    // not queue several.
                    uiHandler.removeMessages(8)
                    uiHandler.sendEmptyMessageDelayed(8, 5000L)
                }
            }

            6 -> {
                retryCount = 0
                setPlayPauseIcon(true)
                showBuffering(false)
            }

            10 -> {
                // When offline, a toast is shown and message 8 is scheduled for 5 seconds later;
                // the spinner shows in both cases.
                if (!isNetworkAvailable(false)) {
                    ToastUtils.makeToast(
                        3000, 2, AppActivity.getInstance(),
                        "Your are offline, please check your internet connection"
                    ).show()
                    uiHandler.removeMessages(8)
                    uiHandler.sendEmptyMessageDelayed(8, 5000L)
                }
                showBuffering(true)
            }

            1 -> showBuffering(true)

            // On prepared, the saved track choices are applied again: -2 means nothing saved, -1
            // means that track type was switched off, and any other value is a track index to
            // select.
            2 -> {
                val selectedVideoTrack = IjkUtils.getSelectedTrack(mediaPlayer, ITrackInfo.MEDIA_TRACK_TYPE_VIDEO)
                val selectedAudioTrack = IjkUtils.getSelectedTrack(mediaPlayer, ITrackInfo.MEDIA_TRACK_TYPE_AUDIO)
                val selectedSubtitleTrack = IjkUtils.getSelectedTrack(mediaPlayer, ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)
                val subtitleId = AppPreferences.preferences?.getInt("selected_subtitle_id", -2) ?: -2
                // With subtitles enabled (default), a saved subtitle id other than -2 is applied
                // when it differs from the current one. With subtitles disabled and nothing saved,
                // any selected subtitle is deselected; a saved id is applied as in the enabled
                // case. For example, disabled, saved -2 and track 3 selected deselects track 3.
                if (AppPreferences.preferences?.getBoolean("subTitleEnable", true) ?: true) {
                    if (subtitleId != -2 && subtitleId != selectedSubtitleTrack) {
                        if (subtitleId == -1) {
                            deselectTrack(selectedSubtitleTrack)
                        } else {
                            selectTrack(subtitleId)
                        }
                    }
                } else if (subtitleId == -2) {
                    if (selectedSubtitleTrack != -1) {
                        deselectTrack(selectedSubtitleTrack)
                    }
                } else if (subtitleId != selectedSubtitleTrack) {
                    if (subtitleId == -1) {
                        deselectTrack(selectedSubtitleTrack)
                    } else {
                        selectTrack(subtitleId)
                    }
                }
                val audioId = AppPreferences.preferences?.getInt("selected_audio_id", -2) ?: -2
                // Audio and video follow the same rule without an enable switch. For example,
                // saved audio 2 while track 1 is selected calls selectTrack(2), and saved -1
                // deselects the current track.
                if (audioId != -2 && audioId != selectedAudioTrack) {
                    if (audioId == -1) {
                        deselectTrack(selectedAudioTrack)
                    } else {
                        selectTrack(audioId)
                    }
                }
                val videoId = AppPreferences.preferences?.getInt("selected_video_id", -2) ?: -2
                if (videoId != -2 && videoId != selectedVideoTrack) {
                    if (videoId == -1) {
                        deselectTrack(selectedVideoTrack)
                    } else {
                        selectTrack(videoId)
                    }
                }
                // After the tracks are restored, retries reset, the controls show for 9 seconds,
                // and for streams not typed "live" the seek bar and time labels are filled once.
                retryCount = 0
                showControls(controlsTimeout)
                if (typeofStream != "live") {
                    updateProgress()
                }
                showBuffering(false)
                setPlayPauseIcon(true)
            }

            3 -> {
                retryCount = 0
                setPlayPauseIcon(false)
                showBuffering(false)
            }

            4 -> {
                setPlayPauseIcon(true)
                showControls(controlsTimeout)
            }
        }
    }

    /**
     * Hides all six gesture feedback boxes; it does nothing until a binding is set.
     */
    fun hideGestureOverlays() {
        binding?.let {
            ViewUtils.hide(it.layoutBrightnessBox, true)
            ViewUtils.hide(it.layoutVolumeBox, true)
            ViewUtils.hide(it.layoutRewindBox, true)
            ViewUtils.hide(it.layoutForwardBox, true)
            ViewUtils.hide(it.layoutCenterBox, true)
            ViewUtils.hide(it.layoutSeekBox, true)
        }
    }

    fun getPlayingSpeed(): Float {
        return this.playingSpeed
    }

    /**
     * Toggles the progress bar and always makes the video view visible. ViewFinder holds one view
     * at a time, so each find has to come right before its use.
     */
    fun showBuffering(buffering: Boolean) {
        viewFinder?.let {
            it.find(R.id.progressBar)
            it.view?.visibility = if (buffering) View.VISIBLE else View.GONE
        }
        viewFinder?.let {
            it.find(R.id.mVideoView)
            it.show()
        }
    }

    fun getSpeed(): Float {
        return speed
    }

    fun setSpeed(speed: Float) {
        this.speed = speed
    }

    fun setSpeedChecked(checked: Boolean) {
        this.speedChecked = checked
    }

    /**
     * Applies playingSpeed to ijkMediaPlayer and sets the soundtouch option from the argument;
     * createPlayer passes true and the speed dialog passes false. Nothing happens before
     * createPlayer has made a player.
     */
    fun setSpeedPlaying(enabled: Boolean) {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer?.setSpeed(playingSpeed)
            ijkMediaPlayer?.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", if (enabled) 1L else 0L)
        }
    }

    fun getStatus(): Int {
        return status
    }

    fun setStatus(status: Int) {
        this.status = status
    }

    override fun onInfoClick() {
    }

    override fun onNextClick() {
    }

    override fun onLockClick() {
        toggleLock()
    }

    override fun onMenuClick() {}
    override fun onPreviousClick() {}
    /**
     * On API 26 and up, the picture-in-picture app-op is checked, with unsafeCheckOpNoThrow from
     * API 29 and checkOpNoThrow below that. If it is allowed, PiP is entered with one play/pause
     * action; if not, the system PiP settings for this package open. Below API 26 a toast is shown
     * and the video view is started.
     */
    override fun onPipClick() {
        var allowPictureInPicture = 0
        val appOpsManager = activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val uid: Int

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                uid = Process.myUid()
                // Any app-op mode other than allowed is treated as blocked.
                allowPictureInPicture = if (appOpsManager.unsafeCheckOpNoThrow(
                        AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                        uid,
                        activity.packageName
                    ) != AppOpsManager.MODE_ALLOWED
                ) {
                    0
                } else {
                    1
                }
            } else {
                uid = Process.myUid()
                allowPictureInPicture = if (appOpsManager.checkOpNoThrow(
                        AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                        uid,
                        activity.packageName
                    ) != AppOpsManager.MODE_ALLOWED
                ) {
                    0
                } else {
                    1
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (allowPictureInPicture != 0) {
                this.hideControls()
                binding?.videoView?.let { videoView ->
                    val isPlaying = videoView.isPlaying()
                    try {
                        val currentBinding = binding ?: return
                        val rootLayout = currentBinding.root
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
                        this.hideControls()
                        val actions: ArrayList<RemoteAction> = ArrayList()
                        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            PendingIntent.getBroadcast(
                                activity,
                                requestCode,
                                Intent(mediaControlAction).putExtra(controlTypeKey, controlType),
                                PendingIntent.FLAG_IMMUTABLE
                            )
                        } else {
                            PendingIntent.getBroadcast(
                                activity,
                                requestCode,
                                Intent(mediaControlAction).putExtra(controlTypeKey, controlType),
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        }
                        val icon = Icon.createWithResource(
                            activity, if (isPlaying) R.drawable.ic_play else R.drawable.ic_pause
                        )
                        actions.add(RemoteAction(icon, "play pause", "Play", pendingIntent))
                        // The PiP aspect ratio is the root layout's width over height, so 1920 by
                        // 1080 gives 16:9. From API 31, auto-enter is turned on and an empty
                        // source rect hint is passed.
                        val rational = Rational(rootLayout.width, rootLayout.height)
                        val builder: PictureInPictureParams.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            PictureInPictureParams.Builder().setAspectRatio(rational)
                                .setAutoEnterEnabled(true)
                                .setSourceRectHint(Rect()).setActions(actions)
                        } else {
                            PictureInPictureParams.Builder().setAspectRatio(rational)
                                .setActions(actions)
                        }

                        activity.enterPictureInPictureMode(builder.build());

                    } catch (e: Exception) {
                        // Anything thrown while building the params or entering PiP, such as an
                        // aspect ratio outside the range the system accepts, is only printed.
                        e.printStackTrace()
                    }

                }
            } else {
                val intent = Intent(
                    "android.settings.PICTURE_IN_PICTURE_SETTINGS",
                    Uri.parse("package:" + activity.packageName)
                )
                activity.startActivity(intent)
            }
        } else {
            Toast.makeText(activity, "Feature Not Supported!!", Toast.LENGTH_SHORT).show()
            binding?.videoView?.start()
        }

    }

    /**
     * Pauses the video view while the seek dialog is open; the callback cuts the chosen Long
     * position to Int, seeks there and starts playback again.
     */
    override fun onSeekClick() {
        binding?.videoView?.pause()
        if (speedHelper != null) {
            val seekCallback: SeekCallback = object : SeekCallback {
                override fun onSeek(seekToDuration: Long) {
                    this@IJKPlayerHelper.seekTo(seekToDuration.toInt())
                    binding?.videoView?.start()
                }
            }

            SpeedHelper.showSeekDialog(
                activity,
                seekCallback
            )
        }
    }

    /**
     * The dialog's result updates playingSpeed and speedChecked and is applied at once with
     * soundtouch set to 0; the speed field is only the dialog's starting value and is left
     * unchanged here.
     */
    override fun onSpeedClick() {
        if (speedHelper == null) {
            return
        }
        SpeedHelper.showSpeedDialog(
            activity, speedChecked, speed, object : SpeedCallback {
                override fun onSpeedChanged(speedChecked: Boolean, speed: Float) {
                    playingSpeed = speed
                    this@IJKPlayerHelper.speedChecked = speedChecked
                    setSpeedPlaying(false)
                }
            }
        )
    }

    /**
     * Portrait switches to sensor landscape and any other orientation to sensor portrait, so the
     * sensor can still flip the screen within the chosen orientation.
     */
    override fun onRotateClick() {
        activity.requestedOrientation =
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    /**
     * Example: 3725000 ms is 3725 s, shown as 1:02:05, and 65000 ms is shown as 01:05. The shared
     * builder is cleared first because Formatter appends to it.
     */
    fun stringForTime(timeMs: Int): String {
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        formatBuilder?.setLength(0)
        return if (hours > 0) formatter?.format(
            "%d:%02d:%02d",
            hours,
            minutes,
            seconds
        ).toString() else formatter?.format(
            "%02d:%02d",
            minutes,
            seconds
        ).toString()
    }

    /**
     * Makes the root clickable and sends its touches to TouchListener; a detector is created here
     * only if openVideo has not already made one.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initGestures() {
        if (gestureDetector == null) gestureDetector = GestureDetectorCompat(activity, GestureListener())
        binding?.root?.isClickable = true;
        binding?.root?.setOnTouchListener(TouchListener(this));
    }

    /**
     * Returns the position it displays. A pending seek-bar drag is applied here, seeking to that
     * position and showing it instead of the player's own. Example: 90000 of 360000 gives progress
     * 90000 * 1000 / 360000 = 250, and 40% buffered gives secondary progress 400; the product is
     * computed as Long so it cannot overflow Int.
     */
    fun updateProgress(): Int {

        if (isProgressSuppressed) return 0;
        val currentPosition: Int
        if (seekBarProgress) {
            currentPosition = currentPositionSeekbar
            seekTo(currentPositionSeekbar)
            seekBarProgress = false;
        } else currentPosition = getCurrentPosition();

        val seekBar = binding?.controls?.seekBar
        if (seekBar != null) {
            if (getDuration() > 0) {
                seekBar.progress = (currentPosition * 1000L / getDuration()).toInt()
            }
            seekBar.setSecondaryProgress(getBufferPercentage() * 10)
        }


        // getDuration returns -1 outside a playback state, which passes this check; the "null"
        // test catches stringForTime's output when no formatter exists yet.
        if (getDuration() != 0) {
            val formattedPosition = stringForTime(currentPosition)
            this.binding?.controls?.tvCurrentPosition?.text =
                if (formattedPosition == "null" || formattedPosition.isEmpty()) "00:00" else stringForTime(
                    currentPosition
                )
            this.binding?.controls?.tvDuration?.text = stringForTime(getDuration())
        }
        return currentPosition
    }

    /**
     * Handles the volume and brightness drags and tap toggling of the controls; its fields
     * describe one gesture at a time, and onDown starts a new one.
     */
    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        var isRightSide: Boolean = false
        var horizontalScroll: Boolean = false
        private var scrollPending = false
        override fun onDown(event: MotionEvent): Boolean {
            // Marks the next scroll step as the first of a new gesture.
            scrollPending = true
            return super.onDown(event)
        }

        /**
         * Consumes double taps so that they do nothing.
         */
        override fun onDoubleTap(event: MotionEvent): Boolean {
            return true
        }

        /**
         * The first scroll event after onDown fixes the gesture: horizontal or vertical, and which
         * half of the screen it started on. Vertical drags set volume on the right half and
         * brightness on the left, each from its value when the gesture began.
         */
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Scroll distance is taken from the start point, so dragFraction is the total drag as a
            // fraction of the video view height: upward drags are positive.
            val x: Float = e1!!.x
            val dragUpDistance = e1.y - e2.y

            if (scrollPending) {
                // Direction is fixed by the first scroll step's deltas, and a tie counts as
                // horizontal, which this listener does not act on.
                this.horizontalScroll = abs(distanceX) >= abs(distanceY)
                this.isRightSide = x > screenWidth * 0.5f
                scrollPending = false
                initialVolume = -1
                originalBrightness = -1.0f
            }

            val videoView = binding?.videoView
            if (!horizontalScroll && videoView != null) {
                val dragFraction: Float = dragUpDistance / videoView.height

                if (isRightSide) {
                    try {
                        val manager = audioManager
                        if (manager != null) {
                            // The starting volume is captured once a gesture; initialVolume is -1
                            // until then.
                            if (initialVolume == -1) {
                                initialVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC)
                                if (initialVolume < 0) initialVolume = 0
                            }

                            hideControls()
                            var newVolume = maxVolume
                            // Example: max 15, start 6 and a drag up 40% of the view height give
                            // 0.4 * 15 = 6, so 12. A result above max stays at max, and one below
                            // 0 becomes 0.
                            val targetVolume = (dragFraction * maxVolume).toInt() + initialVolume
                            if (targetVolume <= maxVolume) {
                                newVolume = if (targetVolume < 0) 0 else targetVolume
                            }
                            audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0)

                            // Percent of max volume, so 12 of 15 gives 80; 0 is shown as "off"
                            // with the mute icon.
                            val percent = (newVolume * 1.0 / maxVolume * 100).toInt()
                            var percentageText = ("$percent%")
                            if (percent == 0) percentageText = "off"

                            viewFinder?.let { finder ->
                                finder.find(R.id.ivVolumeIcon)
                                val volumeIcon = if (percent == 0) R.drawable.ic_volume_mute
                                else R.drawable.ic_volume_up_white_36dp
                                (finder.view as? ImageView)?.setImageResource(volumeIcon)
                            }

                            // Update the UI
                            binding?.layoutBrightnessBox?.let { ViewUtils.hide(it, true) }
                            binding?.layoutVolumeBox?.let { ViewUtils.show(it, true) }

                            viewFinder?.let { finder ->
                                finder.find(R.id.tvVolumePercentage)
                                (finder.view as? TextView)?.text = percentageText
                                finder.show()
                            }

                            viewFinder?.let { finder ->
                                finder.find(R.id.volumeProgressbar)
                                (finder.view as? ProgressBar)?.progress = percent
                                finder.show()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Brightness control on left side
                    // Initialize original brightness if not set
                    if (originalBrightness < 0.0f) {
                        // A window brightness of 0 or below, which includes the system-default
                        // value, starts from 0.5; a positive value under 0.01 starts from 0.01.
                        val screenBrightness = activity.window.attributes.screenBrightness
                        originalBrightness = screenBrightness
                        if (screenBrightness <= 0.00f) {
                            originalBrightness = 0.50f
                        } else if (screenBrightness < 0.01f) {
                            originalBrightness = 0.01f
                        }
                    }

                    viewFinder?.let { finder ->
                        finder.find(R.id.layoutVolumeBox)
                        finder.view?.visibility = View.GONE
                    }

                    viewFinder?.let { finder ->
                        finder.find(R.id.layoutBrightnessBox)
                        finder.show()
                    }

                    // Set brightness, keeping within bounds
                    val layoutParams = activity.window.attributes
                    // Example: starting at 0.5, a drag down a quarter of the view height gives 0.5
                    // - 0.25 = 0.25, shown as 25 %; the result is held between 0.01 and 1.0.
                    val brightness = originalBrightness + dragFraction
                    layoutParams.screenBrightness = brightness
                    if (brightness > 1.0f) {
                        layoutParams.screenBrightness = 1.0f
                    } else if (brightness < 0.01f) {
                        layoutParams.screenBrightness = 0.01f
                    }

                    // Display brightness percentage
                    val brightnessPercent =
                        (layoutParams.screenBrightness * 100).toInt()
                    viewFinder?.let { finder ->
                        finder.find(R.id.tvBrightnessPercentage)
                        val percentageText = "$brightnessPercent %"
                        (finder.view as? TextView)?.text = percentageText
                    }

                    viewFinder?.let { finder ->
                        finder.find(R.id.brightnessProgressbar)
                        (finder.view as? ProgressBar)?.progress = brightnessPercent
                    }
                    // Assigning the attributes back is what applies the new brightness to the
                    // window.
                    activity.window?.attributes = layoutParams
                }
            }

            return super.onScroll(e1, e2, distanceX, distanceY)
        }


        /**
         * Visible controls are hidden. Otherwise, a controller root that is visible while
         * controlsVisible is false is only hidden by the tap; if it is not visible, the controls
         * show for 9 seconds. Every tap is consumed.
         */
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            if (controlsVisible) {
                hideControls()
            } else {
                val mediaController: View? = binding?.controls?.controllerRoot
                if (mediaController != null) {
                    if (mediaController.visibility == View.VISIBLE) {
                        mediaController.visibility = View.GONE
                        return true
                    }
                    showControls(controlsTimeout)
                }

            }
            return true
        }
    }

    /**
     * Looks views up by id in the activity each time and keeps only the last one in view; show and
     * direct uses of view act on that last lookup.
     */
    inner class ViewFinder(val activity: Activity) {
        var view: View? = null

        fun find(id: Int) {
            view = activity.findViewById<View>(id)
        }

        fun show() {
            view?.visibility = View.VISIBLE
        }
    }

    /**
     * While locked, the controller stays hidden and controlsVisible stays false, but focus
     * handling and the overlay callback still run.
     */
    fun showController() {
        if (!locked) {
            ViewUtils.show(binding?.controls?.controllerRoot, true);
            this.controlsVisible = true;
        }
        updateControlsFocus(View.VISIBLE);
        controller?.onVisibilityChanged(View.VISIBLE);
    }

    public fun getHideEPGData(): Boolean {
        return hideEPGData;
    }

    /**
     * Locking hides the controls and shows the unlock button, and message 9 shows the controls' lock
     * button after 2 seconds; unlocking shows the controller and hides the unlock button.
     */
    fun toggleLock() {
        if (!locked) {
            locked = true
            hideControls()
            ViewUtils.show(binding?.unlockButton, true);

            uiHandler.sendEmptyMessageDelayed(9, 2000)
        } else {
            locked = false
            showController();
            ViewUtils.hide(binding?.unlockButton, true)
        }
    }

    /**
     * Shows the controller only when it is not already marked visible, then sends message 1 at
     * once and replaces any pending message 7 with one due after millisecond; 0 or less leaves no
     * message 7 pending.
     */
    fun showControls(millisecond: Long = controlsTimeout) {
        if (!controlsVisible) {
            showController()
            mediaPlayer?.let { setPlayPauseIcon(it.isPlaying) }
        }
        uiHandler.sendEmptyMessage(1);
        uiHandler.removeMessages(7);
        if (millisecond > 0) uiHandler.sendEmptyMessageDelayed(7, millisecond);
    }


    /**
     * Hides the controller, clears all pending work on controlsHideHandler, updates focus and the
     * overlay, and asks the system to hide the navigation and status bars.
     */
    fun hideControls() {
        ViewUtils.hide(binding?.controls?.controllerRoot, true);
        this.controlsVisible = false;

        this.controlsHideHandler?.removeCallbacksAndMessages(null);
        updateControlsFocus(View.GONE);
        controller?.onVisibilityChanged(View.GONE);
        binding?.videoView?.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    /**
     * Reads the view's actual visibility, which can differ from controlsVisible, for example after
     * onSingleTapUp hides the root directly.
     */
    fun isControlsVisible(): Boolean {
       return this.binding?.controls?.controllerRoot?.visibility == View.VISIBLE;
    }

    /**
     * Hides the spinner and the status view, then the controls.
     */
    fun hideStatusViews() {
        viewFinder?.let {
            it.find(R.id.progressBar)
            it.view?.visibility = View.GONE
        }
        viewFinder?.let {
            it.find(R.id.appVideoStatus)
            it.view?.visibility = View.GONE
        }
        hideControls();
    }


    fun getSubtitleDisplay(): TextView? {
        return subtitleDisplay
    }

    fun setSubtitleDisplay(subtitleDisplay: TextView?) {
        this.subtitleDisplay = subtitleDisplay;
    }

    /**
     * Shows "HW" when the decoder preference is on (default), which matches createPlayer's
     * mediacodec choice, and "SW" otherwise.
     */
    public fun updateDecoderLabel() {
        binding?.controls?.tvDecoder?.text = if (AppPreferences.preferences?.getBoolean("decoder", true) ?: true) "HW" else "SW";
    }

     /**
      * Builds the track dialog: a subtitle font size spinner, then radio groups for video, audio
      * and subtitle tracks taken from the player's track info. Button ids are track positions, and
      * each selection listener receives the track that was selected when the dialog opened.
      */
     fun showTrackDialog() {
        val view = LayoutInflater.from(activity).inflate(
            R.layout.subtitle_layout, null, false
        );
        val binding =
            SubtitleDialogBinding.bind(view)
        val dialog = DialogUtils.createDialog(context, binding.root);

        try {
            binding.startingLayout.setOnClickListener { dialog.dismiss() };
            binding.ivBack.setOnClickListener { dialog.dismiss() };
            // Spinner positions start at size 14, so a stored size of 20 selects position 6.
            val fontSize = (AppPreferences.preferences?.getInt("subtitleFontSize", 20) ?: 20) - 14;
            binding.spinnerSubtitleFontSize.setSelection(fontSize);

            binding.spinnerSubtitleFontSize.onItemSelectedListener = SubtitleSpinnerListener(binding);
            binding.ivBack.isFocusable = true;
            binding.ivBack.requestFocus();
        } catch (e: Exception) {
            e.printStackTrace();
        }

        dialog.window?.apply {
            // Setup window appearance
            setDimAmount(0.0f);
            attributes?.windowAnimations = R.style.DialogAnimationRightToLeft
            // On devices other than TVs, the dialog window is not focusable, so it takes no key
            // focus; on a TV it keeps focus for remote navigation.
            if (!isTv(activity)) setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        val player = mediaPlayer;
        if (player != null) {
            subtitleTrackFound = false
            audioTrackFound = false
            videoTrackFound = false
            audioDisableAdded = false
            videoDisableAdded = false
            subtitleDisableAdded = false

            val selectedVideoTrack = IjkUtils.getSelectedTrack(player, ITrackInfo.MEDIA_TRACK_TYPE_VIDEO);
            val selectedAudioTrack = IjkUtils.getSelectedTrack(mediaPlayer, ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
            val selectedSubtitleTrack = IjkUtils.getSelectedTrack(mediaPlayer, ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);

            val data = mediaPlayer!!.trackInfo;
            val isEmpty = data == null || data.isEmpty();
            if (!isEmpty) {
                // trackIndex counts every entry, including ones skipped for lacking an
                // IjkMediaFormat, so each button's id stays the entry's position in trackInfo.
                var trackIndex = -1;
                for (trackInfo: ITrackInfo in data!!) {
                    trackIndex += 1;

                    val trackType = trackInfo.getTrackType();
                    val mediaFormat: IMediaFormat? = trackInfo.getFormat();
                    if (mediaFormat != null && mediaFormat is IjkMediaFormat) {
                        var radioBtn: RadioButton
                        when (trackType) {
                            ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT -> {
                                subtitleTrackFound = true
                                val radioGroup: RadioGroup = binding.radioGroupSubtitleTrack
                                // Each group gets its Disable button once, ahead of its first
                                // track, with the same fixed id in all three groups; it starts
                                // checked when no track of that type is selected (-1).
                                if (!subtitleDisableAdded) {
                                    subtitleDisableAdded = true;
                                    radioBtn = ViewFactory.createRadioButton(activity, "Disable", 11111111)
                                    if (selectedSubtitleTrack == -1) {
                                        radioBtn.isChecked = true
                                        radioGroup.setOnCheckedChangeListener(null)
                                    }
                                    radioBtn.tag = "2"
                                    radioGroup.addView(radioBtn)
                                }

                                val subtitleLabel = "" + trackIndex + ", " + trackInfo.getInfoInline()

                                val finalTrackIndex = if (trackIndex == -1) 111 else trackIndex;
                                radioBtn = ViewFactory.createRadioButton(activity, subtitleLabel, finalTrackIndex)
                                if (trackIndex == selectedSubtitleTrack) {
                                    radioBtn.isChecked = true
                                    radioGroup.setOnCheckedChangeListener(null)
                                }
                                radioBtn.tag = "2"
                                radioGroup.addView(radioBtn)
                                // Each pass replaces the group's listener with a new one that
                                // holds the track selected when the dialog opened.
                                radioGroup.setOnCheckedChangeListener(SubtitleSelectListener(this, selectedSubtitleTrack, dialog));
                                binding.tvNoSubtitleTrack.visibility = View.GONE

                            }

                            ITrackInfo.MEDIA_TRACK_TYPE_AUDIO -> {
                                audioTrackFound = true;
                                val radioGroup: RadioGroup = binding.radioGroupAudioTrack;
                                if (!audioDisableAdded) {
                                    audioDisableAdded = true;
                                    radioBtn = ViewFactory.createRadioButton(activity, "Disable", 11111111)
                                    if (selectedAudioTrack == -1) {
                                        radioBtn.isChecked = true;
                                        radioGroup.setOnCheckedChangeListener(null);
                                    }
                                    radioBtn.tag = "2";
                                    radioGroup.addView(radioBtn);
                                }

                                var audioLabel = "" + trackIndex + ", " + trackInfo.getInfoInline() + ", "
                                var language = trackInfo.getLanguage()

                                // Audio rows end with the language, or "und" when it is empty; for
                                // example, index 2 with no language gives a label ending in ",
                                // und".
                                if (TextUtils.isEmpty(language)) language = "und";
                                audioLabel += language;

                                val finalTrackIndex = if (trackIndex == -1) 111 else trackIndex;
                                radioBtn = ViewFactory.createRadioButton(activity, audioLabel, finalTrackIndex)
                                if (trackIndex == selectedAudioTrack) {
                                    radioBtn.isChecked = true;
                                    radioGroup.setOnCheckedChangeListener(null);
                                }

                                radioBtn.tag = "2";
                                radioGroup.addView(radioBtn);
                                radioGroup.setOnCheckedChangeListener(AudioSelectListener(this, selectedAudioTrack, dialog));
                                binding.tvNoAudioTrack.visibility = View.GONE

                            }

                            ITrackInfo.MEDIA_TRACK_TYPE_VIDEO -> {
                                videoTrackFound = true;
                                val radioGroup: RadioGroup = binding.radioGroupVideoTrack;
                                if (!videoDisableAdded) {
                                    videoDisableAdded = true;

                                    radioBtn = ViewFactory.createRadioButton(activity, "Disable", 11111111)
                                    if (selectedVideoTrack == -1) {
                                        radioBtn.isChecked = true;
                                        radioGroup.setOnCheckedChangeListener(null);
                                    }
                                    radioBtn.tag = "2";
                                    radioGroup.addView(radioBtn);
                                }

                                val videoLabel: String = "" + trackIndex + ", " + trackInfo.getInfoInline();

                                val finalTrackIndex = if (trackIndex == -1) 111 else trackIndex;
                                radioBtn = ViewFactory.createRadioButton(activity, videoLabel, finalTrackIndex)
                                if (trackIndex == selectedVideoTrack) {
                                    radioBtn.isChecked = true;
                                    radioGroup.setOnCheckedChangeListener(null);
                                }

                                radioBtn.tag = "2";
                                radioGroup.addView(radioBtn);
                                radioGroup.setOnCheckedChangeListener(VideoSelectListener(this, selectedVideoTrack, dialog));
                                binding.tvNoVideoTrack.visibility = View.GONE

                            }
                        }
                    }
                }

                // A group with no matching tracks shows its "no track" label; a null or empty
                // track list shows all three.
                if (!videoTrackFound) binding.tvNoVideoTrack.visibility = View.VISIBLE
                if (!audioTrackFound) binding.tvNoAudioTrack.visibility = View.VISIBLE
                if (!subtitleTrackFound) binding.tvNoSubtitleTrack.visibility = View.VISIBLE

            } else {
                 binding.tvNoVideoTrack.visibility = View.VISIBLE
                 binding.tvNoAudioTrack.visibility = View.VISIBLE
                 binding.tvNoSubtitleTrack.visibility = View.VISIBLE
            }
        }


        dialog.show();
    }


    /**
     * Goes through IjkUtils.getIjkPlayer and does nothing when that returns null; the id is a
     * position in trackInfo.
     */
    fun selectTrack(itemId: Int) {
        IjkUtils.getIjkPlayer(mediaPlayer)?.selectTrack(itemId);
    }

    fun deselectTrack(itemId: Int) {
        IjkUtils.getIjkPlayer(mediaPlayer)?.deselectTrack(itemId)
    }


    /**
     * Each press moves the pending skip by 10 seconds and shows it in the center. For example, two
     * forward presses show "+20s" and a rewind then shows "+10s"; at 0 or below there is no plus
     * sign, so "0s" or "-10s".
     */
    fun addSkipOffset(rewind: Boolean) {
        if (rewind) rewindForwardSkipMilliseconds -= 10000
        else rewindForwardSkipMilliseconds += 10000;


        if (rewindForwardSkipMilliseconds > 0) {
            var text = "+" + rewindForwardSkipMilliseconds / 1000 + "s";

            viewFinder?.find(R.id.tvCenterText)
            val showSkipText = (viewFinder?.view as? TextView);
            showSkipText?.text = text;

        } else {
            var text = "" + rewindForwardSkipMilliseconds / 1000 + "s";
            viewFinder?.find(R.id.tvCenterText)
            val showSkipText = (viewFinder?.view as? TextView);
            showSkipText?.text = text;
        }

        viewFinder?.let {
            it.find(R.id.tvCenterText)
            it.show()
        }

        // This clears the earlier press's pending skip and label hiding (both carry this helper as
        // their token), leaving the auto-hide and retry messages, before the label is hidden 2
        // seconds later.
        uiHandler.removeCallbacksAndMessages(this)
        // The offset is applied (message 6) a second after the last press.
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(6, this), 1000)
        HandlerCompat.postDelayed(uiHandler, {  // Hide the skip text after some time
            viewFinder?.let {
                it.find(R.id.tvCenterText)
                it.view?.visibility = View.GONE
            }
        }, this, 2000)
    }

    fun getTimeElapsed(): Long {
        return timeElapsed
    }

    fun setTimeElapsed(timeElapse: Long) {
        this.timeElapsed = timeElapse
    }

    fun getCurrentPositionSeekbar(): Int {
        return currentPositionSeekbar;
    }

    fun setCurrentPositionSeekbar(position: Int) {
        this.currentPositionSeekbar = position;
    }
    fun getTrackInfo(): Array<ITrackInfo>? {
        return mediaPlayer?.trackInfo;
    }

    fun getRewindForwardSkipMilliseconds(): Int {
        return rewindForwardSkipMilliseconds
    }

    fun setRewindForwardSkipMilliseconds(
        rewindForward: Int
    ) {
        this.rewindForwardSkipMilliseconds = rewindForward
    }

    /**
     * Saves the chosen font size on every selection; the subtitle view already on screen keeps its
     * size, since init reads the preference only when it builds that view.
     */
    class SubtitleSpinnerListener(private val binding: SubtitleDialogBinding) :
        AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Spinner positions start at font size 14
            AppPreferences.editor?.let {
                it.putInt("subtitleFontSize", position + 14)
                it.apply()
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Only aspectModes[0] is read, as the starting aspectRatioMode.
     */
    companion object {
        private val aspectModes: IntArray = intArrayOf(0, 1, 2, 3, 4, 5)
    }
}

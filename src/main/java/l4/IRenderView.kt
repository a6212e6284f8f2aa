package l4

import android.view.View
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * A view the video is drawn on (the ijkplayer example's widget.media render views): IJKPlayerHelper tells it the
 * video's size, sample aspect, rotation and aspect mode, and hears through [IRenderCallback] when its surface comes
 * and goes.
 */
interface IRenderView {
    fun getView(): View?
    fun setVideoSize(videoWidth: Int, videoHeight: Int)
    /**
     * Sample aspect as the fraction num/den; e.g. 16/15 makes each pixel 16/15 as wide as it is
     * tall.
     */
    fun setVideoSampleAspectRatio(videoSarNum: Int, videoSarDen: Int)
    fun setVideoRotation(degree: Int)
    fun setAspectRatio(aspectRatio: Int)
    fun addRenderCallback(callback: IRenderCallback)
    fun removeRenderCallback(callback: IRenderCallback)

    /** The view's surface; a player bound to it draws there. */
    fun interface IRenderSurfaceHolder {
        fun bindToMediaPlayer(mp: IMediaPlayer)
    }

    interface IRenderCallback {
        fun onSurfaceCreated(holder: IRenderSurfaceHolder, width: Int, height: Int)
        fun onSurfaceDestroyed(holder: IRenderSurfaceHolder)
    }
}

/**
 * The size a render view takes in the space given: aspect mode 3 (match parent) fills it, mode 1 (fill parent)
 * covers it with the picture's shape (cropped), the others fit that shape inside it: 16:9 for mode 4, 4:3 for 5,
 * else the video's own, its sample aspect applied.
 */
class VideoMeasure {
    var width = 0
    var height = 0
    var sarNum = 0
    var sarDen = 0
    var mode = 0

    fun measure(widthSpec: Int, heightSpec: Int): Pair<Int, Int> {
        val w = View.MeasureSpec.getSize(widthSpec)
        val h = View.MeasureSpec.getSize(heightSpec)
        // A zero or negative part means square pixels.
        val sar = if (sarNum > 0 && sarDen > 0) sarNum.toFloat() / sarDen else 1f
        val ratio = when (mode) {
            4 -> 16f / 9
            5 -> 4f / 3
            else -> if (width > 0 && height > 0) width * sar / height else 0f
        }
        // Fills the space when there is no shape to keep: mode 3, an unknown video size, or a zero
        // dimension.
        if (mode == 3 || ratio <= 0f || w == 0 || h == 0) return w to h
        val wider = ratio > w.toFloat() / h
        // To fit, a wider picture takes the full width; mode 1 inverts this to cover. E.g. a
        // 1920x1080 space at 4:3 fits at 1440x1080 and covers at 1920x1440.
        return if (wider != (mode == 1)) w to (w / ratio).toInt() else (h * ratio).toInt() to h
    }
}

/*
 * Shows a player's video on a SurfaceView and sizes the view to the video. Video size, sample
 * aspect ratio and aspect mode go into a VideoMeasure, and each change asks for a new layout so
 * that onMeasure reads the view size back from it. Surface events from the holder reach every
 * registered render callback, each given one wrapper that calls setDisplay with this view's holder
 * on whatever it is handed.
 */
package l4

import android.content.Context
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View

/** The render view on a SurfaceView: a player draws on its holder (setDisplay). */
class SurfaceRenderView(context: Context) : SurfaceView(context), IRenderView, SurfaceHolder.Callback {
    private val size = VideoMeasure()
    private val callbacks = LinkedHashSet<IRenderView.IRenderCallback>()
    /**
     * One wrapper lives as long as the view, so creation and destruction reports carry the same
     * object.
     */
    private val surfaceHolder = IRenderView.IRenderSurfaceHolder { it.setDisplay(holder) }
    /**
     * True from surfaceCreated until surfaceDestroyed, so a callback added late learns at once
     * whether a surface exists.
     */
    private var created = false

    init {
        holder.addCallback(this)
    }

    override fun getView(): View = this

    override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        size.width = videoWidth
        size.height = videoHeight
        // Sets the surface buffer to the video's pixel size; the view's size on screen still comes
        // from onMeasure.
        holder.setFixedSize(videoWidth, videoHeight)
        requestLayout()
    }

    override fun setVideoSampleAspectRatio(videoSarNum: Int, videoSarDen: Int) {
        size.sarNum = videoSarNum
        size.sarDen = videoSarDen
        requestLayout()
    }

    // A SurfaceView cannot turn its picture: a rotated video shows as decoded.
    override fun setVideoRotation(degree: Int) {}

    override fun setAspectRatio(aspectRatio: Int) {
        size.mode = aspectRatio
        requestLayout()
    }

    /** A callback added while the surface exists hears of it at once. */
    override fun addRenderCallback(callback: IRenderView.IRenderCallback) {
        callbacks.add(callback)
        if (created) callback.onSurfaceCreated(surfaceHolder, width, height)
    }

    override fun removeRenderCallback(callback: IRenderView.IRenderCallback) {
        callbacks.remove(callback)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val (w, h) = size.measure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(w, h)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        created = true
        // Loops over a copy, so a callback may add or remove callbacks while it is being told.
        callbacks.toList().forEach { it.onSurfaceCreated(surfaceHolder, width, height) }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        created = false
        callbacks.toList().forEach { it.onSurfaceDestroyed(surfaceHolder) }
    }
}

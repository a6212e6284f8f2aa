/*
 * Shows a player's video on a TextureView, sized like the surface variant and turned for rotated
 * video. Measurement data is kept in a VideoMeasure and read back in onMeasure after each
 * requestLayout. The view is its own texture listener. When the texture becomes available or is
 * destroyed, each registered callback gets a holder that wraps the texture in a new Surface and
 * passes it to setSurface on whatever it is handed.
 */
package l4

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.View

/** The render view on a TextureView: a player draws on a Surface of its texture (setSurface); it can turn the picture. */
class TextureRenderView(context: Context) : TextureView(context), IRenderView, TextureView.SurfaceTextureListener {
    private val size = VideoMeasure()
    private val callbacks = LinkedHashSet<IRenderView.IRenderCallback>()

    init {
        surfaceTextureListener = this
    }

    /** The texture's surface, or null before the texture is there. */
    fun getSurfaceHolder(): IRenderView.IRenderSurfaceHolder? = surfaceTexture?.let(::holder)

    /**
     * Builds a new holder on each call; nothing keeps it.
     */
    private fun holder(texture: SurfaceTexture) = IRenderView.IRenderSurfaceHolder { it.setSurface(Surface(texture)) }

    override fun getView(): View = this

    override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        size.width = videoWidth
        size.height = videoHeight
        requestLayout()
    }

    override fun setVideoSampleAspectRatio(videoSarNum: Int, videoSarDen: Int) {
        size.sarNum = videoSarNum
        size.sarDen = videoSarDen
        requestLayout()
    }

    override fun setVideoRotation(degree: Int) {
        // Turns the whole view around its pivot, which is the centre by default; for example, 90
        // turns it a quarter turn clockwise.
        rotation = degree.toFloat()
    }

    override fun setAspectRatio(aspectRatio: Int) {
        size.mode = aspectRatio
        requestLayout()
    }

    override fun addRenderCallback(callback: IRenderView.IRenderCallback) {
        callbacks.add(callback)
        // A non-null surfaceTexture means the texture is there, so a callback added late is told
        // at once with the view's current size.
        getSurfaceHolder()?.let { callback.onSurfaceCreated(it, width, height) }
    }

    override fun removeRenderCallback(callback: IRenderView.IRenderCallback) {
        callbacks.remove(callback)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val (w, h) = size.measure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(w, h)
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) =
        callbacks.toList().forEach { it.onSurfaceCreated(holder(texture), width, height) }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        callbacks.toList().forEach { it.onSurfaceDestroyed(holder(texture)) }
        // Returning true lets the TextureView release the SurfaceTexture itself once every
        // callback has been told.
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
}

package t3

import android.content.DialogInterface
import com.velbevel.devplayer.activities.ExternalPlayerActivity
import utils.StoreUtils

/** Int-coded dialog-button dispatcher: [code] picks the action on [owner]. */
class InstallPlayerListener(private val owner: Any, private val code: Int) : DialogInterface.OnClickListener {
    /**
     * This constructor takes owner before code, unlike CancelPlayerListener, so check the argument
     * order at call sites.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (code) {
            // VLC missing, install: VLC's store page, and the hand-over screen closes.
            0 -> (owner as ExternalPlayerActivity).let {
                // The store page opens from the activity before it finishes, while its context is
                // still live.
                StoreUtils.openStorePage(it, "org.videolan.vlc")
                it.finish()
            }
        }
    }
}

/** Int-coded dialog-button dispatcher: [code] picks the action on [owner]. */
class CancelPlayerListener(private val code: Int, private val owner: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (code) {
            // VLC missing, cancel: the hand-over screen closes.
            0 -> (owner as ExternalPlayerActivity).finish()
        }
    }
}

/** MX Player missing, install: the free MX Player's store page, and the hand-over screen closes. */
class MxInstallListener(private val activity: ExternalPlayerActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Opened before finish, while the activity can still start the store page.
        StoreUtils.openStorePage(activity, "com.mxtech.videoplayer.ad")
        activity.finish()
    }
}

/** MX Player missing, cancel: the hand-over screen closes. */
class MxCancelListener(private val activity: ExternalPlayerActivity) : DialogInterface.OnClickListener {
    /**
     * Any button closes the screen; which is ignored.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) = activity.finish()
}

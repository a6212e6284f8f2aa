package k4

import android.app.Service
import android.content.Intent
import android.os.IBinder
import tv.danmaku.ijk.media.player.IMediaPlayer

/** The player's background service; a player view takes over [instance], a player left playing, when it starts. */
class PlayerService : Service() {
    /**
     * onBind returns null, so bindService gets no binder from this service.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /**
         * Held in the companion, outside any activity, so a playing player can be handed from one
         * view to the next.
         */
        var instance: IMediaPlayer? = null
    }
}

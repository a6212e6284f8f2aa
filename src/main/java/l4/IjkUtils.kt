package l4

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/** Track helpers over any IMediaPlayer (the ijkplayer example's MediaPlayerCompat). */
object IjkUtils {
    /** The playing track of [trackType] (an ITrackInfo.MEDIA_TRACK_TYPE_* value), or -1. */
    fun getSelectedTrack(mp: IMediaPlayer?, trackType: Int): Int = getIjkPlayer(mp)?.getSelectedTrack(trackType) ?: -1

    /**
     * Any other IMediaPlayer gives null here, so getSelectedTrack then returns -1.
     */
    fun getIjkPlayer(mp: IMediaPlayer?): IjkMediaPlayer? = mp as? IjkMediaPlayer
}

// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.misc.ITrackInfo: one stream of the media, with
// ijkplayer's (and android.media.MediaPlayer.TrackInfo's) track type values.
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
    int MEDIA_TRACK_TYPE_VIDEO = 1;
    int MEDIA_TRACK_TYPE_AUDIO = 2;
    int MEDIA_TRACK_TYPE_TIMEDTEXT = 3;
    int MEDIA_TRACK_TYPE_SUBTITLE = 4;
    int MEDIA_TRACK_TYPE_METADATA = 5;

    int getTrackType();

    IMediaFormat getFormat();

    String getLanguage();

    String getInfoInline();
}

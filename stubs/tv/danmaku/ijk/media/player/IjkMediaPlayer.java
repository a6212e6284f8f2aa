// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (a native FFmpeg engine, not
// served): hands each call on to android.media.MediaPlayer and its callbacks to the IMediaPlayer
// listeners. Of the engine options, "start-on-prepared" and "user_agent" (sent as the User-Agent
// header) take effect; the others tune FFmpeg and have no MediaPlayer counterpart. Where MediaPlayer
// throws for its state (stop before playing, duration or tracks before prepared, a track it cannot
// switch) this answers as ijkplayer does: nothing happens, 0, null.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import java.io.IOException;
import java.util.Collections;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;
import tv.danmaku.ijk.media.player.misc.IMediaFormat;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_DEBUG = 3;
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;

    private final MediaPlayer player = new MediaPlayer();
    private boolean startOnPrepared = true;
    private String userAgent;
    private float speed = 1f;
    private OnPreparedListener preparedListener;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(mp -> {
            if (startOnPrepared) start();
            if (preparedListener != null) preparedListener.onPrepared(this);
        });
    }

    // The native engine's log level; MediaPlayer has none.
    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER && name.equals("start-on-prepared")) startOnPrepared = value != 0;
    }

    public void setOption(int category, String name, String value) {
        if (category == OPT_CATEGORY_FORMAT && name.equals("user_agent")) userAgent = value;
    }

    public void setSpeed(float speed) {
        if (speed == this.speed) return;
        this.speed = speed;
        if (player.isPlaying()) applySpeed();
    }

    // A speed set on a paused MediaPlayer would start it, so it is applied only while playing.
    private void applySpeed() {
        // Below API 23 MediaPlayer has no speed control, so there the speed is kept but never
        // applied, while ijkplayer changes speed on any version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public void selectTrack(int track) {
        try {
            player.selectTrack(track);
        } catch (RuntimeException cannotSwitch) {
        }
    }

    public void deselectTrack(int track) {
        try {
            player.deselectTrack(track);
        } catch (RuntimeException cannotSwitch) {
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    // The track of [trackType] that plays, or -1 (none, or the player cannot tell yet).
    public int getSelectedTrack(int trackType) {
        try {
            return player.getSelectedTrack(trackType);
        } catch (RuntimeException notPrepared) {
            return -1;
        }
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        // The user agent is read only here, so a "user_agent" option set after setDataSource is
        // lost, while ijkplayer takes options up to prepareAsync.
        if (userAgent == null) player.setDataSource(context, uri);
        else player.setDataSource(context, uri, Collections.singletonMap("User-Agent", userAgent));
    }

    @Override
    public void setDataSource(IMediaDataSource source) {
        // android.media.MediaDataSource exists only from API 23, so this fails on older devices,
        // where ijkplayer reads such a source itself.
        player.setDataSource(new MediaDataSource() {
            @Override
            public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
                return source.readAt(position, buffer, offset, size);
            }

            @Override
            public long getSize() throws IOException {
                return source.getSize();
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        });
    }

    @Override
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
        if (speed != 1f) applySpeed();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        try {
            player.stop();
        } catch (IllegalStateException notStarted) {
        }
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void seekTo(long msec) {
        // MediaPlayer takes an int, so a position above Integer.MAX_VALUE ms, about 24.8 days,
        // wraps, where ijkplayer seeks with the full long.
        player.seekTo((int) msec);
    }

    @Override
    public long getDuration() {
        try {
            return player.getDuration();
        } catch (IllegalStateException notPrepared) {
            return 0;
        }
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    // MediaPlayer reports the display size, already in square pixels.
    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        MediaPlayer.TrackInfo[] tracks;
        try {
            tracks = player.getTrackInfo();
        } catch (IllegalStateException notPrepared) {
            return null;
        }
        ITrackInfo[] infos = new ITrackInfo[tracks.length];
        for (int i = 0; i < tracks.length; i++) infos[i] = new TrackInfo(tracks[i]);
        return infos;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null
                : (mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null : (mp, width, height) ->
                listener.onVideoSizeChanged(this, width, height, getVideoSarNum(), getVideoSarDen()));
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null
                : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        // What and extra pass through unchanged, and the rendering and buffering codes match
        // ijkplayer's, but this stub never raises MEDIA_INFO_VIDEO_ROTATION_CHANGED itself, which
        // ijkplayer sends with the angle in extra.
        player.setOnInfoListener(listener == null ? null
                : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    // A null text from MediaPlayer clears the subtitle; it arrives as an IjkTimedText without text.
    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        player.setOnTimedTextListener(listener == null ? null : (mp, text) ->
                listener.onTimedText(this, new IjkTimedText(text == null ? null : text.getText())));
    }

    private static final class TrackInfo implements ITrackInfo {
        private static final String[] TYPE_NAMES =
                {"UNKNOWN", "VIDEO", "AUDIO", "TIMEDTEXT", "SUBTITLE", "METADATA"};
        private final MediaPlayer.TrackInfo track;

        TrackInfo(MediaPlayer.TrackInfo track) {
            this.track = track;
        }

        @Override
        public int getTrackType() {
            return track.getTrackType();
        }

        @Override
        public IMediaFormat getFormat() {
            return new IjkMediaFormat(track.getFormat());
        }

        @Override
        public String getLanguage() {
            return track.getLanguage();
        }

        // Type and codec, e.g. "AUDIO, audio/mp4a-latm".
        @Override
        public String getInfoInline() {
            int type = track.getTrackType();
            String name = type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : TYPE_NAMES[0];
            MediaFormat format = track.getFormat();
            String mime = format != null ? format.getString(MediaFormat.KEY_MIME) : null;
            return mime != null ? name + ", " + mime : name;
        }
    }
}

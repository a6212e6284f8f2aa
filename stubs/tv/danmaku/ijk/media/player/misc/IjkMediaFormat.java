// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.misc.IjkMediaFormat: answers the "ijk-*-ui"
// keys the media info dialog asks for from the android.media.MediaFormat that MediaPlayer gives a
// track; a key the format does not hold answers null.
package tv.danmaku.ijk.media.player.misc;

import android.media.MediaFormat;

public class IjkMediaFormat implements IMediaFormat {
    private final MediaFormat format;

    public IjkMediaFormat(MediaFormat format) {
        this.format = format;
    }

    @Override
    public String getString(String name) {
        switch (name) {
            case "ijk-codec-long-name-ui":
                return value(MediaFormat.KEY_MIME);
            case "ijk-profile-level-ui":
                return pair(value(MediaFormat.KEY_PROFILE), " / ", value(MediaFormat.KEY_LEVEL));
            case "ijk-pixel-format-ui":
                return value(MediaFormat.KEY_COLOR_FORMAT);
            case "ijk-resolution-ui":
                return pair(value(MediaFormat.KEY_WIDTH), " x ", value(MediaFormat.KEY_HEIGHT));
            case "ijk-frame-rate-ui":
                return value(MediaFormat.KEY_FRAME_RATE);
            case "ijk-bit-rate-ui":
                return value(MediaFormat.KEY_BIT_RATE);
            case "ijk-sample-rate-ui":
                return value(MediaFormat.KEY_SAMPLE_RATE);
            case "ijk-channel-ui":
                return value(MediaFormat.KEY_CHANNEL_COUNT);
            default:
                return null;
        }
    }

    // MediaFormat keeps a key as text, an int or a float, and its typed getters cast.
    private String value(String key) {
        if (format == null || !format.containsKey(key)) return null;
        Object value;
        try {
            value = format.getString(key);
        } catch (ClassCastException notText) {
            try {
                value = format.getInteger(key);
            } catch (ClassCastException notInt) {
                value = format.getFloat(key);
            }
        }
        return String.valueOf(value);
    }

    private static String pair(String first, String separator, String second) {
        if (first == null || second == null) return first != null ? first : second;
        return first + separator + second;
    }
}

// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkTimedText: the subtitle text handed to
// IMediaPlayer.OnTimedTextListener.
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
    private final String text;

    /**
     * Unlike this stub, ijkplayer's constructor also takes the text bounds as a Rect.
     */
    public IjkTimedText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

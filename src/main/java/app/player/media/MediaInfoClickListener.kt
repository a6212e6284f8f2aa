/*
 * Handles a tap on the media-info control: while the player controls are hidden it only shows
 * them, otherwise it builds a table about the current media and shows it in a full-screen dialog.
 * The rows come from the player's video size and aspect ratio, the media player's duration, and
 * one section per stream in its track info, with the selected video, audio and subtitle streams
 * marked. The dialog is stored in the player's alertDialog field before it is shown, because
 * DialogButtonStyler reads it from there to style the Close button.
 */
package app.player.media

import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper
import com.multi.extrem.R
import java.util.Locale
import mediainfo.MediaInfoTableBuilder
import l4.IjkUtils
import tv.danmaku.ijk.media.player.misc.ITrackInfo
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat

class MediaInfoClickListener(private val player: IJKPlayerHelper) : Function1<View, Unit> {

    override fun invoke(view: View) {
        // A tap while the controls are hidden only brings them up; a tap while they are visible
        // opens the dialog.
        if (player.isControlsVisible()) {
            // Nothing is shown if the binding, its player view or the media player is null.
            player.getBinding()?.player?.let { currentPlayer ->
                currentPlayer.mediaPlayer?.let { mediaPlayer ->
                    val currentVideoTrackIndex = IjkUtils.getSelectedTrack(mediaPlayer, ITrackInfo.MEDIA_TRACK_TYPE_VIDEO)
                    val currentAudioTrackIndex = IjkUtils.getSelectedTrack(mediaPlayer, ITrackInfo.MEDIA_TRACK_TYPE_AUDIO)
                    val currentSubtitleTrackIndex = IjkUtils.getSelectedTrack(mediaPlayer, ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)
                    val tableBuilder = MediaInfoTableBuilder(currentPlayer.context)
                    tableBuilder.addSection(R.layout.table_media_info_section, currentPlayer.context.getString(R.string.mi_media), null)
                    tableBuilder.addRow(R.string.name, null)
                    val videoWidth = currentPlayer.videoWidth
                    val videoHeight = currentPlayer.videoHeight
                    val sarNum = currentPlayer.sarNum
                    val sarDen = currentPlayer.sarDen
                    val stringBuilder = StringBuilder()
                    stringBuilder.append(videoWidth).append(" x ").append(videoHeight)
                    // The sample aspect ratio is added only when a part exceeds 1. A 1920 by 1080
                    // video at 1:1 gives "1920 x 1080", and at 4:3 gives "1920 x 1080[4:3]".
                    if (sarNum > 1 || sarDen > 1) {
                        stringBuilder.append("[").append(sarNum).append(":").append(sarDen).append("]")
                    }
                    tableBuilder.addRow(R.string.mi_resolution, stringBuilder.toString())
                    val duration = mediaPlayer.duration
                    // The duration is in milliseconds and is cut to whole seconds. For example,
                    // 3,725,000 ms gives 3725 s, which is 1 hour, 125 s into that hour, 2 minutes
                    // and 5 seconds.
                    val seconds = (duration / 1000L)
                    val hours = seconds / 3600L
                    val secondsOfHour = seconds % 3600L
                    val minutes = secondsOfHour / 60L
                    val secondsOfMinute = seconds % 60L
                    // A duration of zero or less shows "--:--", and 100 hours or more drops the
                    // two-digit padding on the hours. Under an hour only minutes and seconds are
                    // shown, so 3,725,000 ms reads "01:02:05" and 125,000 ms reads "02:05".
                    // Locale.US keeps the digits Western.
                    val durationString = when {
                        duration <= 0 -> "--:--"
                        hours >= 100 -> String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secondsOfMinute)
                        hours > 0 -> String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secondsOfMinute)
                        else -> String.format(Locale.US, "%02d:%02d", minutes, secondsOfMinute)
                    }
                    tableBuilder.addRow(R.string.mi_length, durationString)
                    // A null track list leaves the dialog with only the media section. Each track
                    // gets its own section headed by its index.
                    mediaPlayer.trackInfo?.forEachIndexed { index, track ->
                        val trackType = track.trackType
                        // The when takes the first match, so if two selected indices are equal the
                        // video label wins, then audio, then subtitle. A track that matches none
                        // of them gets the plain heading.
                        when (index) {
                            currentVideoTrackIndex -> tableBuilder.addSection(R.layout.table_media_info_section, "${currentPlayer.context.getString(R.string.mi_stream_fmt1, index)} ${currentPlayer.context.getString(R.string.mi__selected_video_track)}", null)
                            currentAudioTrackIndex -> tableBuilder.addSection(R.layout.table_media_info_section, "${currentPlayer.context.getString(R.string.mi_stream_fmt1, index)} ${currentPlayer.context.getString(R.string.mi__selected_audio_track)}", null)
                            currentSubtitleTrackIndex -> tableBuilder.addSection(R.layout.table_media_info_section, "${currentPlayer.context.getString(R.string.mi_stream_fmt1, index)} ${currentPlayer.context.getString(R.string.mi__selected_subtitle_track)}", null)
                            else -> tableBuilder.addSection(R.layout.table_media_info_section, currentPlayer.context.getString(R.string.mi_stream_fmt1, index), null)
                        }
                        val context = currentPlayer.context
                        // Type codes not listed here fall through to the unknown label.
                        val trackTypeName = when (trackType) {
                            ITrackInfo.MEDIA_TRACK_TYPE_VIDEO -> context.getString(R.string.TrackType_video)
                            ITrackInfo.MEDIA_TRACK_TYPE_AUDIO -> context.getString(R.string.TrackType_audio)
                            ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE -> context.getString(R.string.TrackType_subtitle)
                            ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT -> context.getString(R.string.TrackType_timedtext)
                            ITrackInfo.MEDIA_TRACK_TYPE_METADATA -> context.getString(R.string.TrackType_metadata)
                            else -> context.getString(R.string.TrackType_unknown)
                        }
                        tableBuilder.addRow(R.string.mi_type, trackTypeName)
                        val trackLanguage: String = track.language
                        // An empty language is shown as "und", the ISO 639-2 code for
                        // undetermined.
                        val language = if (!TextUtils.isEmpty(trackLanguage)) trackLanguage else "und"
                        tableBuilder.addRow(R.string.mi_language, language)
                        val format = track.format
                        // Codec details appear only when the format is an IjkMediaFormat, and only
                        // for video and audio tracks. Other track types keep just the type and
                        // language rows.
                        if (format is IjkMediaFormat) {
                            val ijkMediaFormat = format
                            when (trackType) {
                                ITrackInfo.MEDIA_TRACK_TYPE_VIDEO -> {
                                    // The rows read display-ready strings stored under the
                                    // format's "-ui" keys. This resolution row is the stream's own
                                    // value, apart from the player-level one added above.
                                    tableBuilder.addRow(R.string.mi_codec, ijkMediaFormat.getString("ijk-codec-long-name-ui"))
                                    tableBuilder.addRow(R.string.mi_profile_level, ijkMediaFormat.getString("ijk-profile-level-ui"))
                                    tableBuilder.addRow(R.string.mi_pixel_format, ijkMediaFormat.getString("ijk-pixel-format-ui"))
                                    tableBuilder.addRow(R.string.mi_resolution, ijkMediaFormat.getString("ijk-resolution-ui"))
                                    tableBuilder.addRow(R.string.mi_frame_rate, ijkMediaFormat.getString("ijk-frame-rate-ui"))
                                    tableBuilder.addRow(R.string.mi_bit_rate, ijkMediaFormat.getString("ijk-bit-rate-ui"))
                                }
                                // Audio swaps pixel format, resolution and frame rate for sample
                                // rate and channels.
                                ITrackInfo.MEDIA_TRACK_TYPE_AUDIO -> {
                                    tableBuilder.addRow(R.string.mi_codec, ijkMediaFormat.getString("ijk-codec-long-name-ui"))
                                    tableBuilder.addRow(R.string.mi_profile_level, ijkMediaFormat.getString("ijk-profile-level-ui"))
                                    tableBuilder.addRow(R.string.mi_sample_rate, ijkMediaFormat.getString("ijk-sample-rate-ui"))
                                    tableBuilder.addRow(R.string.mi_channels, ijkMediaFormat.getString("ijk-channel-ui"))
                                    tableBuilder.addRow(R.string.mi_bit_rate, ijkMediaFormat.getString("ijk-bit-rate-ui"))
                                }
                            }
                        }
                    }
                    // The dialog is built on the table's context and uses the finished table view
                    // as its content.
                    val dialogBuilder = AlertDialog.Builder(tableBuilder.context)
                    dialogBuilder.setView(tableBuilder.tableView)
                    dialogBuilder.setTitle(R.string.media_information)
                    // A null listener still closes the dialog, because AlertDialog dismisses
                    // itself after a button click.
                    dialogBuilder.setNegativeButton(
                        R.string.close,
                        null
                    )
                    // The dialog has to be stored here before the listener runs on show, because
                    // DialogButtonStyler looks up the button through currentPlayer.alertDialog.
                    currentPlayer.alertDialog = dialogBuilder.create()
                    currentPlayer.alertDialog?.setOnShowListener(DialogButtonStyler(currentPlayer))
                    currentPlayer.alertDialog?.window?.apply {
                        // The window is shown unfocusable, so showing it leaves the player's
                        // full-screen mode as it is; it takes focus again once shown, so a
                        // remote or D-pad reaches its button.
                        this.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                        // The dialog fills the screen in both directions.
                        setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                    }
                    currentPlayer.alertDialog?.show()
                    currentPlayer.alertDialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                }
            }
        } else {
            player.showControls()
        }
    }
}

package app.player.media

import android.app.Dialog
import android.widget.RadioGroup
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper
import preferences.AppPreferences

/**
 * A choice in the track dialog: "Disable" (id 11111111) turns the playing track [selectedTrack] off, another picks
 * its track; the choice is kept under [key] for the next stream (-1: disabled) and the dialog closes.
 */
open class TrackSelectListener(
    private val player: IJKPlayerHelper, private val selectedTrack: Int, private val dialog: Dialog, private val key: String,
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // 11111111 is the "Disable" choice's id. A real track id equal to it would turn the track
        // off instead of picking it.
        val disable = checkedId == 11111111
        if (disable) player.deselectTrack(selectedTrack) else player.selectTrack(checkedId)
        // With no editor, nothing is saved, but the track still changes and the dialog closes.
        AppPreferences.editor?.putInt(key, if (disable) -1 else checkedId)?.apply()
        dialog.dismiss()
    }
}

/**
 * Each subclass only fixes the preference key its choice is saved under.
 */
class AudioSelectListener(player: IJKPlayerHelper, selectedTrack: Int, dialog: Dialog) :
    TrackSelectListener(player, selectedTrack, dialog, "selected_audio_id")

class VideoSelectListener(player: IJKPlayerHelper, selectedTrack: Int, dialog: Dialog) :
    TrackSelectListener(player, selectedTrack, dialog, "selected_video_id")

class SubtitleSelectListener(player: IJKPlayerHelper, selectedTrack: Int, dialog: Dialog) :
    TrackSelectListener(player, selectedTrack, dialog, "selected_subtitle_id")

package com.velbevel.devplayer.players.ijk.activities

import android.widget.SeekBar

/**
 * The controls' seek bar (max 1000, per mille of the duration): a drag marks its position for the progress loop to
 * seek to, and keeps the controls up until the finger lifts.
 */
class SeekBarListener(private val player: IJKPlayerHelper) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only the user's drags seek. Progress updates set in code would otherwise seek to where
        // playback already is.
        if (!fromUser) return
        // Multiplied as Long, so a long duration can't overflow Int. For example, progress 500 of
        // a 7,200,000 duration gives 3,600,000.
        player.setCurrentPositionSeekbar((player.duration * progress.toLong() / 1000).toInt())
        player.setSeekBarProgress(true)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) = player.showControls(0)

    override fun onStopTrackingTouch(seekBar: SeekBar) = player.showControls()
}

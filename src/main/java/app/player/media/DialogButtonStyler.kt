/*
 * Styles the Close button of the player's dialog as it appears, setting its colour, size, margins,
 * background and focus listener. It reads the dialog from player.alertDialog, so that field must
 * hold the dialog before it is shown.
 */
package app.player.media

import android.content.DialogInterface
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.velbevel.devplayer.players.ijk.activities.IJKPlayerHelper
import com.multi.extrem.R
import utils.FocusChangeListener

class DialogButtonStyler(private val player: IJKPlayerHelper) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        val negativeButton = player.alertDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)

        negativeButton?.apply {
            tag = "1"
            setTextColor(ContextCompat.getColor(player.activity, R.color.colorAccent))
            textSize = 15f

            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(10, 0, 50, 1)

            isFocusable = true
            background = ContextCompat.getDrawable(player.activity, R.drawable.button2_drawable)

            setOnFocusChangeListener(FocusChangeListener(this, player.activity, false))
            // Focus starts on this button, so a remote or D-pad can close the dialog at once.
            requestFocus()

            layoutParams.width = 240
            layoutParams.height = 65
        }
    }
}

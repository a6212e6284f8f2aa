/*
 * Supplies the function that inflates the auto-play dialog's view binding, passing the inflater,
 * optional parent and attach flag straight through.
 */
package player.dialogs

import android.view.LayoutInflater
import android.view.ViewGroup

import databinding.AutoPlayDialogLayoutBinding

object AutoPlayDialogInflater : (LayoutInflater, ViewGroup?, Boolean) -> AutoPlayDialogLayoutBinding {
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean
    ): AutoPlayDialogLayoutBinding {
        return AutoPlayDialogLayoutBinding.inflate(p1, p2, p3)
    }
}

/*
 * Shows the stream passed in through of() and plays it on "Play now" or when a 10000 ms timer,
 * posted on the root view, runs out; cancel only closes. Playing sets the current stream, lets the
 * activity refresh if it is a refresh listener, then dismisses.
 */
package player.dialogs

import androidx.core.os.bundleOf
import com.multi.extrem.R
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.exo.BasePlayerActivity
import databinding.AutoPlayDialogLayoutBinding

/** Offers the next movie or episode when one ends: it plays on "Play now", or by itself after ten seconds. */
class AutoPlayDialog : BaseDialogFragment<AutoPlayDialogLayoutBinding>(AutoPlayDialogInflater) {
    private val next get() = requireArguments().getParcelable<StreamDataModel>("model")
    private val playNext = Runnable {
        BasePlayerActivity.setCurrentStream(next)
        (activity as? LiveCategoryDialog.RefreshListener)?.onRefresh()
        dismiss()
    }

    override fun setListeners() {
        binding.tvNext.text = getString(R.string.up_next, next?.name)
        binding.btnPlayNext.setOnClickListener { playNext.run() }
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.root.postDelayed(playNext, 10000)
    }

    override fun onDestroyView() {
        // Removing the timer stops playNext from running after the view is gone, so a dismiss
        // through either button also ends the countdown.
        binding.root.removeCallbacks(playNext)
        super.onDestroyView()
    }

    companion object {
        fun of(next: StreamDataModel) = AutoPlayDialog().apply { arguments = bundleOf("model" to next) }
    }
}

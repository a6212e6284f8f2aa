/*
 * Wraps a track panel that is already inflated: bind only looks up its views, and the caller
 * inflates the layout. Each track kind pairs a RadioGroup with a TextView under its own id, and a
 * font size Spinner and a back view sit beside them.
 */
package s3

import android.view.View
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R

/** Binding of subtitle_layout: the track dialog's panel (font size, video, audio and subtitle tracks). */
class SubtitleDialogBinding(private val rootView: View) : ViewBinding {
    val startingLayout: View = rootView.findViewById(R.id.startingLayout)
    val ivBack: View = rootView.findViewById(R.id.ivBack)
    val spinnerSubtitleFontSize: Spinner = rootView.findViewById(R.id.spinnerSubtitleFontSize)
    val radioGroupVideoTrack: RadioGroup = rootView.findViewById(R.id.radioGroupVideoTrack)
    val radioGroupAudioTrack: RadioGroup = rootView.findViewById(R.id.radioGroupAudioTrack)
    val radioGroupSubtitleTrack: RadioGroup = rootView.findViewById(R.id.radioGroupSubtitleTrack)
    val tvNoVideoTrack: TextView = rootView.findViewById(R.id.tvNoVideoTrack)
    val tvNoAudioTrack: TextView = rootView.findViewById(R.id.tvNoAudioTrack)
    val tvNoSubtitleTrack: TextView = rootView.findViewById(R.id.tvNoSubtitleTrack)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Nothing is inflated here: the given view must already contain every id looked up above,
         * or construction throws.
         */
        fun bind(view: View) = SubtitleDialogBinding(view)
    }
}

package databinding

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/** Binding of include_progress_bar: its root is the progress layout. */
class IncludeProgressBarBinding(private val rootView: LinearLayout, val progressLayout: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = (view as LinearLayout).let { IncludeProgressBarBinding(it, it) }
    }
}

package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R

/**
 * Binding of include_app_bar as the settings-type screens name its views: the title (title, textTitle, titleText),
 * the back button (backButton, buttonBack, secondButton, ivBack) and the optional app name, version and build labels.
 */
class IncludeAppBarBinding(private val rootView: View) : ViewBinding {
    val titleText: TextView = rootView.findViewById(R.id.titleText)
    val title get() = titleText
    val textTitle get() = titleText
    val backButton: View = rootView.findViewById(R.id.actionButton)
    val buttonBack get() = backButton
    val secondButton get() = backButton
    val ivBack get() = backButton
    val appNameText: TextView? = rootView.findViewById(R.id.appNameText)
    val versionText: TextView? = rootView.findViewById(R.id.versionText)
    val textVersion get() = versionText
    val textBuild: TextView? = rootView.findViewById(R.id.textBuild)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = IncludeAppBarBinding(view)
    }
}

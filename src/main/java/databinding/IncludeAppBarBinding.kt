package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R

/**
 * Binding of include_app_bar as the settings-type screens name its views: the title (title, textTitle, titleText),
 * the back button (actionButton, backButton, buttonBack, secondButton, ivBack), the add-user button with its text
 * and the optional app name, version and build labels.
 */
class IncludeAppBarBinding(private val rootView: View) : ViewBinding {
    val titleText: TextView = rootView.findViewById(R.id.titleText)
    /**
     * Aliases of titleText, one per name the screens use, all returning the same TextView.
     */
    val title get() = titleText
    val textTitle get() = titleText
    val tvTitle get() = titleText
    val actionButton: View = rootView.findViewById(R.id.actionButton)
    /**
     * All back-button names lead through backButton to actionButton, so a listener set through one
     * replaces one set through another.
     */
    val backButton get() = actionButton
    val buttonBack get() = backButton
    val secondButton get() = backButton
    val ivBack get() = backButton
    /**
     * Nullable, unlike the title and buttons: null when the bound view lacks these ids.
     */
    val appNameText: TextView? = rootView.findViewById(R.id.appNameText)
    val versionText: TextView? = rootView.findViewById(R.id.versionText)
    val textVersion get() = versionText
    val textBuild: TextView? = rootView.findViewById(R.id.textBuild)
    val addUserText: TextView = rootView.findViewById(R.id.addUserText)
    val addButton: View = rootView.findViewById(R.id.addButton)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = IncludeAppBarBinding(view)
    }
}

/*
 * Looks up every view of the playlist form once, when the binding is built on an inflated
 * fragment_m3u_log root, and keeps each one as a field. inflate builds that root from the layout,
 * and getRoot hands it back to the host.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R
import velbevel.dns.databinding.IncludeButtonBinding

/** Binding of fragment_m3u_log, the playlist form. */
class FragmentM3uLogBinding(private val rootView: View) : ViewBinding {
    val etName: EditText = rootView.findViewById(R.id.etName)
    val etP3: EditText = rootView.findViewById(R.id.etP3)
    val etEPG: EditText = rootView.findViewById(R.id.etEPG)
    val textEpgUrl: View = rootView.findViewById(R.id.textEpgUrl)
    /**
     * Nullable because findViewById gives null when the inflated layout has no view with this id,
     * so callers must check it before use.
     */
    val rlAds: View? = rootView.findViewById(R.id.rlAds)
    val includeButtons = IncludeButtonBinding.bind(rootView.findViewById(R.id.includeButtons))

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentM3uLogBinding(inflater.inflate(R.layout.fragment_m3u_log, parent, attachToParent))
    }
}

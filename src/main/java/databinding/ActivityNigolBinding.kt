/*
 * Resolves the profile editor's form fields and the shared dialog-button row into typed references
 * at construction. The outer binding wraps the included button row in IncludeDialogButtonsBinding,
 * whose two buttons are searched for only within that include.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R

/** Binding of activity_nigol, the profile editor. */
class ActivityNigolBinding(private val rootView: View) : ViewBinding {
    val includedButton = IncludeDialogButtonsBinding(rootView.findViewById(R.id.includedButton))
    val buttonVpn: View = rootView.findViewById(R.id.buttonVpn)
    val etName: EditText = rootView.findViewById(R.id.etName)
    val etP1: EditText = rootView.findViewById(R.id.etP1)
    val etP2: EditText = rootView.findViewById(R.id.etP2)
    val etP3: EditText = rootView.findViewById(R.id.etP3)
    /**
     * These four are nullable, so the layout may omit them and callers must use safe calls on
     * them; the other fields are declared non-null.
     */
    val textUrl: View? = rootView.findViewById(R.id.textUrl)
    val inputLayoutP1: View? = rootView.findViewById(R.id.inputLayoutP1)
    val inputLayoutP3: View? = rootView.findViewById(R.id.inputLayoutP3)
    val ivEyes: View? = rootView.findViewById(R.id.ivEyes)
    val layoutP2: View = rootView.findViewById(R.id.layoutP2)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates with no parent and without attaching, so getRoot() is the layout's own top view
         * for the caller to place.
         */
        fun inflate(inflater: LayoutInflater) = ActivityNigolBinding(inflater.inflate(R.layout.activity_nigol, null, false))
    }
}

/** Binding of include_dialog_buttons: negative and positive button. */
class IncludeDialogButtonsBinding(private val rootView: View) : ViewBinding {
    val buttonNegative: View = rootView.findViewById(R.id.buttonNegative)
    val buttonPositive: View = rootView.findViewById(R.id.buttonPositive)

    override fun getRoot(): View = rootView
}

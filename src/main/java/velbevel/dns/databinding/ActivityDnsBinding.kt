/*
 * Holds the views of the login form's layout for the code that drives it, and picks between the
 * layout's portrait and landscape variants by the tag on the root view. The abstract class keeps
 * the shared view fields and the view model, while each variant implements how the model is set.
 * The two include bindings wrap their own sub-layouts.
 */
package velbevel.dns.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.google.android.material.textfield.TextInputLayout
import com.multi.extrem.R
import com.velbevel.devplayer.viewmodels.LogViewModel

/**
 * Data binding of activity_dns, the Xtream Codes login form. The layout has two variants; [bind] picks the Impl
 * by the root's tag as the data binding mapper does.
 */
abstract class ActivityDnsBinding(
    root: View,
    @JvmField val buttonActivationCode: Button,
    @JvmField val buttonRefreshDNS: Button,
    @JvmField val buttonVpn: Button,
    @JvmField val etDNSText: TextView,
    @JvmField val etName: EditText,
    @JvmField val etP1: EditText,
    @JvmField val etP2: EditText,
    @JvmField val includeButton: IncludeButtonBinding?,
    @JvmField val includeContentWarring: IncludeContentWarningBinding?,
    @JvmField val inputLayoutName: TextInputLayout,
    @JvmField val inputLayoutP1: TextInputLayout,
    @JvmField val ivEyes: ImageView,
    @JvmField val layoutP2: View,
    @JvmField val llDnsOption: LinearLayout,
    @JvmField val llContent: LinearLayout?,
) : ViewDataBinding(root) {
    /**
     * Starts null, so anything reading it must allow for no model yet.
     */
    @JvmField
    protected var viewModel: LogViewModel? = null

    /**
     * Each variant implements it, so callers use one entry point whichever layout bind chose.
     */
    abstract fun setViewModel(viewModel: LogViewModel?)

    companion object {
        // Inflates unattached and adds the view afterwards, so bind gets the layout root and its
        // tag, not the parent; with a null parent nothing is added.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityDnsBinding =
            bind(inflater.inflate(R.layout.activity_dns, parent, false).also { if (attachToParent) parent?.addView(it) })

        // A landscape device inflates layout-land, whose root tag selects DnsLayoutBindingImpl;
        // any other tag, null included, throws.
        @JvmStatic
        fun bind(view: View): ActivityDnsBinding = when (view.tag) {
            "layout/activity_dns_0" -> ActivityDnsBindingImpl(view)
            "layout-land/activity_dns_0" -> DnsLayoutBindingImpl(view)
            else -> throw IllegalArgumentException("The tag for activity_dns is invalid. Received: ${view.tag}")
        }
    }
}

/** Binding of include_button: the form's add and login buttons. */
class IncludeButtonBinding(val root: View) {
    val btnAdd: Button = root.findViewById(R.id.btnAdd)
    val btnLogin: Button = root.findViewById(R.id.btnLogin)

    companion object {
        @JvmStatic
        fun bind(view: View) = IncludeButtonBinding(view)
    }
}

/** Binding of include_content_warning. */
class IncludeContentWarningBinding(val root: View) {
    /**
     * Exposes only the root view.
     */
    companion object {
        @JvmStatic
        fun bind(view: View) = IncludeContentWarningBinding(view)
    }
}

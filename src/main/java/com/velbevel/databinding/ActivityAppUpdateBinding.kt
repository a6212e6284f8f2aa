/*
 * A hand-built view binding for the update screen. Each field is resolved once at construction,
 * and a missing non-null id makes construction throw NullPointerException.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R
import databinding.IncludeAppBarBinding

/** Binding of activity_app_update: app bar, the check's result and progress, its two buttons, ad containers. */
class ActivityAppUpdateBinding(private val rootView: View) : ViewBinding {
    val includeAppBar = IncludeAppBarBinding.bind(rootView.findViewById(R.id.includeAppBar))
    val textUpdateResult: TextView = rootView.findViewById(R.id.textUpdateResult)
    /**
     * Typed View, so only View methods such as visibility apply without a cast.
     */
    val progressBar: View = rootView.findViewById(R.id.progressBar)
    /**
     * The button row is wrapped by constructing its binding on the include's root rather than
     * through a bind call, so its two buttons are found within that row.
     */
    val includeButton = IncludeUpdateButtonsBinding(rootView.findViewById(R.id.includeButton))
    val rlAds: RelativeLayout = rootView.findViewById(R.id.rlAds)
    val rlAds2: RelativeLayout = rootView.findViewById(R.id.rlAds2)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityAppUpdateBinding(inflater.inflate(R.layout.activity_app_update, null, false))
    }
}

/** The update screen's button row: check update and back. */
class IncludeUpdateButtonsBinding(private val rootView: View) : ViewBinding {
    val checkUpdateButton: Button = rootView.findViewById(R.id.checkUpdateButton)
    val backButton: Button = rootView.findViewById(R.id.backButton)

    /**
     * Returns the include's root, not the screen root.
     */
    override fun getRoot(): View = rootView
}

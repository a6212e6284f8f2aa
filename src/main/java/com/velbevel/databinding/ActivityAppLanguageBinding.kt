/*
 * A hand-written view binding for the language screen: construction looks up each view once by id
 * under the given root, and the companion inflates that root with no parent.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R
import databinding.IncludeAppBarBinding

/** Binding of activity_app_language: the language radio group (filled in code), app bar and ad containers. */
class ActivityAppLanguageBinding(private val rootView: View) : ViewBinding {
    val includeAppBar = IncludeAppBarBinding.bind(rootView.findViewById(R.id.includeAppBar))
    val radioGroupLanguage: RadioGroup = rootView.findViewById(R.id.radioGroupLanguage)
    val rlAds: RelativeLayout = rootView.findViewById(R.id.rlAds)
    val rlAds2: RelativeLayout = rootView.findViewById(R.id.rlAds2)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * inflate leaves the root unattached, so the caller must set it as content itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityAppLanguageBinding(inflater.inflate(R.layout.activity_app_language, null, false))
    }
}

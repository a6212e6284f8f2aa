/*
 * A hand-built view binding for the external-player screen, plus the binding of its three-button
 * app bar. Each view is found once by id under the root it is given.
 */
package com.velbevel.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.multi.extrem.R
import databinding.IncludeProgressBarBinding

/** Binding of activity_select_external_player: app bar, player list, empty-state prompt, progress, ad containers. */
class ActivitySelectExternalPlayerBinding(private val rootView: View) : ViewBinding {
    /**
     * The app bar uses the player variant below, built directly on the include's root, while the
     * progress include goes through its own bind.
     */
    val includeAppBar = IncludePlayerAppBarBinding(rootView.findViewById(R.id.includeAppBar))
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    /**
     * Typed View, so any layout class may back the prompt.
     */
    val addPlayerView: View = rootView.findViewById(R.id.addPlayerView)
    val includeProgressBar = IncludeProgressBarBinding.bind(rootView.findViewById(R.id.includeProgressBar))
    val rlAds: RelativeLayout = rootView.findViewById(R.id.rlAds)
    val rlAds2: RelativeLayout = rootView.findViewById(R.id.rlAds2)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivitySelectExternalPlayerBinding(inflater.inflate(R.layout.activity_select_external_player, null, false))
    }
}

/** Binding of include_player_app_bar: back (first), guide (second) and add (third) buttons around the title. */
class IncludePlayerAppBarBinding(private val rootView: View) : ViewBinding {
    /**
     * The three buttons are typed View, so each may be any view kind in the layout; only the title
     * is a TextView.
     */
    val firstButton: View = rootView.findViewById(R.id.firstButton)
    val titleText: TextView = rootView.findViewById(R.id.titleText)
    val secondButton: View = rootView.findViewById(R.id.secondButton)
    val thirdButton: View = rootView.findViewById(R.id.thirdButton)

    override fun getRoot(): View = rootView
}

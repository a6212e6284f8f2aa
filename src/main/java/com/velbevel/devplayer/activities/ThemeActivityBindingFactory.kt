/*
 * Builds the theme screen's view binding by hand. It inflates the layout detached and looks up
 * each view by ID, throwing a NullPointerException that names the missing resource for every
 * required view. It then casts the results into ActivityThemeBinding. ThemeActivity hands this
 * object to its base class as the binding factory.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import com.multi.extrem.R
import databinding.ActivityThemeBinding
import databinding.IncludeAppBarBinding

internal object ThemeActivityBindingFactory : (LayoutInflater) -> ActivityThemeBinding {
  public override fun invoke(inflater: LayoutInflater): ActivityThemeBinding {
    // A null parent with attachToRoot false returns the layout's own root, unattached, so the
    // activity can set it as content.
    val root = inflater.inflate(R.layout.activity_theme, null, false)
    val includeAppBarView = root.findViewById<View>(R.id.includeAppBar)
    // The app-bar include is bound into its own IncludeAppBarBinding, so its title and back button
    // are reached through binding.includeAppBar.
    val includeAppBar = if (includeAppBarView == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.includeAppBar)}")
    } else{
       IncludeAppBarBinding.bind(includeAppBarView)
    }

    // Lookups return plain View here, and types are checked only by the casts at the end. A view
    // of the wrong class throws ClassCastException there instead of the message above.
    val radioGroup = root.findViewById<View>(R.id.radioGroup)
    if (radioGroup == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.radioGroup)}")
    }

    val radioTheme1 = root.findViewById<View>(R.id.radioTheme1)
    if (radioTheme1 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.radioTheme1)}")
    }

    val radioTheme2 = root.findViewById<View>(R.id.radioTheme2)
    if (radioTheme2 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.radioTheme2)}")
    }

    val radioTheme3 = root.findViewById<View>(R.id.radioTheme3)
    if (radioTheme3 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.radioTheme3)}")
    }

    val radioTheme4 = root.findViewById<View>(R.id.radioTheme4)
    if (radioTheme4 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.radioTheme4)}")
    }

    val radioTheme5 = root.findViewById<View>(R.id.radioTheme5)
    if (radioTheme5 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.radioTheme5)}")
    }

    val rlAds = root.findViewById<View>(R.id.rlAds)
    if (rlAds == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.rlAds)}")
    }

    // Optional view, may be absent from the layout
    val rlAds2 = root.findViewById<View>(R.id.rlAds2)
        // The nullable cast lets rlAds2 be null when the layout lacks it. Every other argument
        // must be non-null and of its cast type.
        return ActivityThemeBinding(root, includeAppBar, radioGroup as RadioGroup, radioTheme1 as RadioButton, radioTheme2 as
            RadioButton, radioTheme3 as RadioButton, radioTheme4 as RadioButton, radioTheme5 as RadioButton, rlAds
        as RelativeLayout, rlAds2 as RelativeLayout?)
  }
}

package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.multi.extrem.R
import databinding.ActivityThemeBinding
import databinding.IncludeAppBarBinding

/**
 * Implementing the function type lets this object be passed straight to BaseAppBarActivity as the
 * binding factory.
 */
internal object ThemeActivityBindingFactory : (LayoutInflater) -> ActivityThemeBinding {
  public override fun invoke(inflater: LayoutInflater): ActivityThemeBinding {
    // Inflated with no parent and attachToRoot false, so the caller decides where the root is
    // attached.
    val root = inflater.inflate(R.layout.activity_theme, null, false)
    val view1 = root.findViewById<ConstraintLayout>(R.id.adGroup)
    val view2 = root.findViewById<View>(R.id.includeAppBar)
    // The included app bar is wrapped in its own binding so its title and back button are reached
    // through includeAppBar.
    val bind1 = if (view2 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.includeAppBar)}")
    } else{
       IncludeAppBarBinding.bind(view2)
    }

    // Each required id is checked before construction. A missing id throws a NullPointerException
    // naming the resource, not a later null access.
    val view3 = root.findViewById<View>(R.id.radioGroup)
    if (view3 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.radioGroup)}")
    }

    val view4 = root.findViewById<View>(R.id.radioTheme1)
    if (view4 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.radioTheme1)}")
    }

    val view5 = root.findViewById<View>(R.id.radioTheme2)
    if (view5 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.radioTheme2)}")
    }

    val view6 = root.findViewById<View>(R.id.radioTheme3)
    if (view6 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.radioTheme3)}")
    }

    val view7 = root.findViewById<View>(R.id.radioTheme4)
    if (view7 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.radioTheme4)}")
    }

    val view8 = root.findViewById<View>(R.id.radioTheme5)
    if (view8 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.radioTheme5)}")
    }

    val view9 = root.findViewById<View>(R.id.rlAds)
    if (view9 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.rlAds)}")
    }

    // Optional view, may be absent from the layout
    val view10 = root.findViewById<View>(R.id.rlAds2)
        // These casts throw ClassCastException if the layout declares a view of a different type
        // under the same id.
        return ActivityThemeBinding(root, bind1, view3 as RadioGroup, view4 as RadioButton, view5 as
            RadioButton, view6 as RadioButton, view7 as RadioButton, view8 as RadioButton, view9
        as RelativeLayout, view10 as RelativeLayout?)
  }
}

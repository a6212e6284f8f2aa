package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.multi.extrem.R
import databinding.ActivityWelcomeBinding

internal object WelcomeActivityBindingFactory : (LayoutInflater) -> ActivityWelcomeBinding {
  public override fun invoke(inflater: LayoutInflater): ActivityWelcomeBinding {
    // Inflated without a parent. Attaching the root is left to the caller.
    val root = inflater.inflate(R.layout.activity_welcome, null, false)
    val view1 = root.findViewById<View>(R.id.buttonVpn)
    // A required id that is absent throws a NullPointerException carrying the resource name, so a
    // layout mismatch fails here at inflation.
    if (view1 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.buttonVpn)}")
    }

    val view2 = root.findViewById<ImageView>(R.id.ivAppLogo)
    if (view2 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.ivAppLogo)}")
    }

    // Optional view, may be absent from the layout
    val view3 = root.findViewById<View>(R.id.ivBack)
    val view4 = root.findViewById<ImageView>(R.id.ivImage)
    if (view4 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.ivImage)}")
    }

    val view5 = root.findViewById<View>(R.id.rlAds)
    if (view5 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.rlAds)}")
    }

    val view6 = root.findViewById<TextView>(R.id.text)
    val view7 = root.findViewById<View>(R.id.tvLoadYourPlaylistUrl)
    if (view7 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.tvLoadYourPlaylistUrl)}")
    }

    val view8 = root.findViewById<View>(R.id.tvLocalMedia)
    if (view8 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.tvLocalMedia)}")
    }

    val view9 = root.findViewById<View>(R.id.tvLoginWithXtreamCodeApi)
    if (view9 == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.tvLoginWithXtreamCodeApi)}")
    }

    // Only buttonVpn, ivBack, rlAds and the three text buttons go into the binding. Casts to
    // Button or RelativeLayout throw ClassCastException on a type mismatch.
    return ActivityWelcomeBinding(root, view1 as Button, view3 as ImageView?,
        view5 as RelativeLayout, view7 as Button, view8 as
        Button, view9 as Button)
  }
}

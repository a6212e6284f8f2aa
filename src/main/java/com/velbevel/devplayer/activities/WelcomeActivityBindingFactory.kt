/*
 * Builds the welcome screen's view binding by hand, inflating the layout detached and looking up
 * each view by ID. A missing required view raises a NullPointerException that names its resource,
 * while ivBack may be absent. The found views are then cast and handed to ActivityWelcomeBinding.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import com.multi.extrem.R
import databinding.ActivityWelcomeBinding

internal object WelcomeActivityBindingFactory : (LayoutInflater) -> ActivityWelcomeBinding {
  public override fun invoke(inflater: LayoutInflater): ActivityWelcomeBinding {
    val root = inflater.inflate(R.layout.activity_welcome, null, false)
    val buttonVpn = root.findViewById<View>(R.id.buttonVpn)
    if (buttonVpn == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.buttonVpn)}")
    }

    // ivAppLogo and ivImage are typed as ImageView at lookup and must be present, but neither is
    // passed to the binding below.
    val ivAppLogo = root.findViewById<ImageView>(R.id.ivAppLogo)
    if (ivAppLogo == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.ivAppLogo)}")
    }

    // Optional view, may be absent from the layout
    val ivBack = root.findViewById<View>(R.id.ivBack)
    val ivImage = root.findViewById<ImageView>(R.id.ivImage)
    if (ivImage == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.ivImage)}")
    }

    val rlAds = root.findViewById<View>(R.id.rlAds)
    if (rlAds == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.rlAds)}")
    }

    // The three text-named views are cast to Button at the end. The layout must declare them as
    // Button or a subclass, or construction fails with ClassCastException.
    val tvLoadYourPlaylistUrl = root.findViewById<View>(R.id.tvLoadYourPlaylistUrl)
    if (tvLoadYourPlaylistUrl == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.tvLoadYourPlaylistUrl)}")
    }

    val tvLocalMedia = root.findViewById<View>(R.id.tvLocalMedia)
    if (tvLocalMedia == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.tvLocalMedia)}")
    }

    val tvLoginWithXtreamCodeApi = root.findViewById<View>(R.id.tvLoginWithXtreamCodeApi)
    if (tvLoginWithXtreamCodeApi == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.tvLoginWithXtreamCodeApi)}")
    }

    // The argument order must match ActivityWelcomeBinding's constructor. The nullable cast on
    // ivBack passes null through when that view is absent.
    return ActivityWelcomeBinding(root, buttonVpn as Button, ivBack as ImageView?,
        rlAds as RelativeLayout, tvLoadYourPlaylistUrl as Button, tvLocalMedia as
        Button, tvLoginWithXtreamCodeApi as Button)
  }
}

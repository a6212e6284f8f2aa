/*
 * Builds the YouTube player screen's binding by inflating its layout detached and returning the
 * root together with the required player view. If the player view is missing, it throws a
 * NullPointerException that names the ID.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.multi.extrem.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import databinding.ActivityYouTubePlayerBinding

internal object YouTubePlayerActivityBindingFactory : (LayoutInflater) -> ActivityYouTubePlayerBinding {
  public override fun invoke(inflater: LayoutInflater): ActivityYouTubePlayerBinding {
    val root = inflater.inflate(R.layout.activity_you_tube_player, null, false)
    val youtubePlayerView = root.findViewById<View>(R.id.youtubePlayerView)
    if (youtubePlayerView == null) {
       throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.youtubePlayerView)}")
    }

        // The root cast requires the layout's top element to be a RelativeLayout.
        return ActivityYouTubePlayerBinding(root as RelativeLayout, youtubePlayerView as
            YouTubePlayerView)
  }
}

package com.velbevel.devplayer.activities

import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Callback

/**
 * The movie screen's background image: once it shows, the backdrop pager steps on every 5 s until its last page
 * (MovieDetailActivity.scrollToNextBackdrop). An image that fails stays hidden.
 */
class BackdropTarget(private val imageView: ImageView, private val activity: MovieDetailActivity) : Callback {
    override fun onSuccess() {
        imageView.visibility = View.VISIBLE
        // The first step comes 5 s after the image shows.
        imageView.postDelayed({ advance() }, 5000)
    }

    private fun advance() {
        val pager = activity.binding.includeTopDetails.viewPager
        activity.scrollToNextBackdrop(pager.currentItem)
        // The step reschedules only while the pager is not on its last page. With 3 backdrops the
        // chain ends once it reaches page 2.
        if (pager.currentItem < activity.backdropList.size - 1) imageView.postDelayed({ advance() }, 5000)
    }

    override fun onError(e: Exception) {
        // A failed image starts no stepping.
        imageView.visibility = View.GONE
    }
}

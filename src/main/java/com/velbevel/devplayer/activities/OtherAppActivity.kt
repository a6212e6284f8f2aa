/*
 * Shows an app-bar screen with three install entries, each wired to a numbered click listener,
 * plus a back action on the app-bar button. Ad containers are laid out again on each resume.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import com.multi.extrem.R
import s3.ActivityOtherAppBinding
import t3.AboutClickListener
import t3.BackClickListener
import t3.BaseAppBarActivity
import t3.ClickListener
import t3.ContactClickListener

class OtherAppActivity : BaseAppBarActivity<ActivityOtherAppBinding>(OtherAppBindingInflater) {

    val xtreamPlayerPackage: String = "com.example.tvplayer"
    val mediaPlayerPackage: String = "com.example.mediaplayer"
    val diaryPackage: String = "com.example.personaldiary"

    object OtherAppBindingInflater : (LayoutInflater) -> ActivityOtherAppBinding {
        override fun invoke(inflater: LayoutInflater): ActivityOtherAppBinding =
            ActivityOtherAppBinding.inflate(inflater)
    }

    override fun setupClickListeners() {
        binding.apply {
            /* install media player */
            tvInstallMediaPlayer.setOnClickListener(ContactClickListener(5, this@OtherAppActivity))

            /* install diary */
            tvInstallDiary.setOnClickListener(ClickListener(5, this@OtherAppActivity))

            /* install xtream player */
            tvInstallXtreamPlayer.setOnClickListener(AboutClickListener(6, this@OtherAppActivity))
        }
    }

    override fun setupAppBar() {
        binding.apply {
            /* back button click listener */
            includeAppBar.actionButton.setOnClickListener(BackClickListener(6, this@OtherAppActivity))
            includeAppBar.titleText.text = getString(R.string.other_application)
        }
    }

    override fun observeViewModel() {
    }

    override fun onResume() {
        super.onResume()
        // Running this in onResume rather than once at creation refreshes both ad containers every
        // time the user returns to the screen.
        setupAdLayout(binding.rlAds, binding.rlAds2)
    }

}

/*
 * Runs the app's main screen, which switches between a video list and an audio list. Each onStart
 * first asks ConnectionUtils whether its check passed; if not, it opens Check123Activity and
 * closes this screen. If the check passes and PermissionUtils reports the permission,
 * checkPermissionAndLoad hides the permission panels, shows the bottom navigation, may show a
 * rating dialog, bumps a stored open counter and loads the current tab. The tab choice lives in
 * the companion's selectedTab, and showSelectedTab turns it into a MediaFragment in the container,
 * restyled by updateTabState. Permission results are passed to PermissionUtils together with
 * permissionLauncher.
 */
package com.velbevel.ndplayer.activities

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import base.BindingActivity
import callbacks.ResultCallback
import com.velbevel.devplayer.activities.Check123Activity
import com.multi.extrem.R
import databinding.ActivityMainBinding
import fragments.MediaFragment
import t3.AboutClickListener
import listeners.ActivityDialogClickListener
import t3.ClickListener
import t3.ContactClickListener
import t3.RefreshClickListener
import preferences.AppPreferences as SharedPrefs
import utils.ConnectionUtils
import utils.DialogClickListener
import utils.FocusChangeListener
import utils.PermissionUtils

class MainActivity : BindingActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {

    /**
     * Registered while the field is initialised, because the Activity Result API needs
     * registration before the activity reaches STARTED; it is handed to PermissionUtils when
     * permission results arrive.
     */
    @JvmField
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallback(2, this))

    companion object {
        const val DEFAULT_TAB = 0

        @JvmStatic
        var selectedTab = DEFAULT_TAB
    }

    override fun setupToolbar() = Unit

    override fun setupViewModel() = Unit

    override fun initListeners() {
        getBinding().apply {
            navigation.videoView.setOnClickListener(RefreshClickListener(13, this@MainActivity))
            navigation.audioView.setOnClickListener(ContactClickListener(15, this@MainActivity))
            buttonGrant.setOnClickListener(ClickListener(16, this@MainActivity))
            buttonOk.setOnClickListener(AboutClickListener(19, this@MainActivity))
        }
    }

    override fun onStart() {
        // onStart runs each time the screen becomes visible again, so the check, the permission
        // test, the counter increment and the fragment reload all repeat on every return.
        super.onStart()
        if (ConnectionUtils.isCheckPassed()) {
            checkPermissionAndLoad()
        } else {
            startActivity(Intent(this, Check123Activity::class.java))
            // Finishing keeps this screen off the back stack behind Check123Activity.
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        ConnectionUtils.applyOrientation(resources.configuration.orientation, this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Called only when the activity handles the change itself instead of being recreated; the
        // new orientation is reapplied, as onResume does for the current one.
        ConnectionUtils.applyOrientation(newConfig.orientation, this)
    }

    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            // Sets enter and exit animations; the pop animations are 0 because the transaction is
            // never added to the back stack.
            setCustomAnimations(R.anim.slide_to_right, R.anim.slide_from_right, 0, 0)
            replace(R.id.container, fragment)
            // commit() is asynchronous, so the new fragment is attached on a later main-thread
            // pass, not before this method returns.
            commit()
        }
    }

    fun updateTabState(isVideoSelected: Boolean, isAudioSelected: Boolean) {
        val binding = getBinding()

        // The selected tab's label gets colorWhite and the other tab's label gets colorAccent.
        val selectedColor = ContextCompat.getColor(this, R.color.colorWhite)
        val unselectedColor = ContextCompat.getColor(this, R.color.colorAccent)

        binding.navigation.apply {
            ivVideo.setImageDrawable(
                ContextCompat.getDrawable(
                    this@MainActivity,
                    if (isVideoSelected) R.drawable.ic_video_selected else R.drawable.ic_video_unselected
                )
            )

            ivAudio.setImageDrawable(
                ContextCompat.getDrawable(
                    this@MainActivity,
                    if (isAudioSelected) R.drawable.ic_audio_selected else R.drawable.ic_audio_unselected
                )
            )

            tvAudio.setTextColor(if (isAudioSelected) selectedColor else unselectedColor)
            tvVideo.setTextColor(if (isVideoSelected) selectedColor else unselectedColor)

            videoView.background =
                ContextCompat.getDrawable(
                    this@MainActivity,
                    if (isVideoSelected) R.drawable.shape_drawer_left_sold else R.drawable.shape_drawer_left
                )

            audioView.background =
                if (isAudioSelected) ContextCompat.getDrawable(
                    this@MainActivity,
                    R.drawable.shape_drawer_right_sold
                ) else ContextCompat.getDrawable(this@MainActivity, R.drawable.shape_drawer_right)
        }
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.handlePermissionsResult(requestCode, permissions, grantResults, this, permissionLauncher)
    }

    fun checkPermissionAndLoad() {
        // Without the permission the views are left as they are and the counter is not
        // incremented.
        if (!PermissionUtils.hasPermission(this)) return

        with(getBinding()) {
            llPermissionRequired.visibility = View.GONE
            llSettingPermission.visibility = View.GONE
            navigation.navigation.visibility = View.VISIBLE

            // Ask for a rating once the screen has been opened more than 80 times
            val rateUsCount = SharedPrefs.preferences?.getInt("RateUsCount", 0) ?: 0
            // Worked case: a stored 80 shows nothing and saves 81; the next call reads 81 and
            // shows the dialog. This method never lowers the counter, so every later call shows it
            // too.
            if (rateUsCount > 80) {
                val dialog = Dialog(this@MainActivity).apply {
                    // The animation style is set before the content view, on the window owned by
                    // the dialog.
                    window?.attributes?.windowAnimations = R.style.DialogAnimationBottomToTop
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    setContentView(R.layout.app_rateus_alert)
                    setCanceledOnTouchOutside(false)
                }

                if (dialog.window != null) {

                    val btnPos = dialog.findViewById<Button>(R.id.buttonPositive)
                    if (btnPos != null) {
                        btnPos.text = getString(R.string.ok)
                    }

                    btnPos.setOnClickListener(ActivityDialogClickListener(7, this@MainActivity, dialog))

                    val btnNeg = dialog.findViewById<Button>(R.id.buttonNegative)

                    btnNeg.setOnClickListener(DialogClickListener(dialog, 2))
                    btnPos.onFocusChangeListener = FocusChangeListener(btnPos, this@MainActivity, false)
                    btnNeg.onFocusChangeListener = FocusChangeListener(btnNeg, this@MainActivity, false)

                    // A transparent window background lets only the shape drawn by
                    // app_rateus_alert show.
                    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.show()
                }
            }

            // The increment runs whether or not the dialog was shown; apply() writes in the
            // background without blocking.
            SharedPrefs.editor?.putInt("RateUsCount", rateUsCount + 1)
            SharedPrefs.editor?.apply()

            // Loads the tab saved in selectedTab, which is the video list on first launch.
            showSelectedTab()
        }
    }

    fun showSelectedTab() {
        // selectedTab holds the selected tab: 0 is video, 1 is audio
        when (selectedTab) {
            0 -> {
                getBinding().apply {
                    selectedTab = 0
                    navigation.ivAudio.setImageResource(R.drawable.ic_audio_unselected)
                    navigation.ivVideo.setImageResource(R.drawable.ic_video_selected)

                    val fragment = MediaFragment().apply {
                        // The "type" argument is what distinguishes the video list ("type_video")
                        // from the audio list ("type_audio") in MediaFragment.
                        setArguments(Bundle().apply { putString("type", "type_video") })
                    }
                    replaceFragment(fragment)
                    updateTabState(true, false)
                }
            }

            1 -> {
                getBinding().apply {
                    selectedTab = 1
                    navigation.ivAudio.setImageResource(R.drawable.ic_audio_selected)
                    navigation.ivVideo.setImageResource(R.drawable.ic_video_unselected)

                    val fragment = MediaFragment().apply {
                        setArguments(Bundle().apply { putString("type", "type_audio") })
                    }
                    replaceFragment(fragment)
                    updateTabState(false, true)
                }
            }
        }
    }
}

/*
 * Shows the theme picker screen. setupViews titles the app bar and wires the back button, then
 * pre-checks the radio button that matches the stored "themes" preference. After that it attaches
 * the group's check listener, focus scaling and the ad containers. Both setup hooks are empty.
 */
package com.velbevel.devplayer.activities

import com.multi.extrem.R
import databinding.ActivityThemeBinding
import utils.FocusScaleListener
import preferences.AppPreferences
import com.velbevel.devplayer.base.BaseAppBarActivity
import ui.ClickListener
import ui.ThemeCheckListener
import utils.ViewUtils

class ThemeActivity : BaseAppBarActivity<ActivityThemeBinding>(ThemeActivityBindingFactory) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onPreSetup() {

    }

    override fun onPostSetup() {

    }

    override fun setupViews() {
        binding.includeAppBar.title.text = getString(R.string.app_themes)
        binding.includeAppBar.backButton.setOnClickListener(
            ClickListener
                (7, this)
        )
        // A missing preferences object falls back to 4, so radioTheme4 is checked. A stored 1, or
        // any value outside 2..5 such as 0 or 9, lands in the else branch and checks radioTheme1.
        when (AppPreferences.sharedPreferences?.getInt("themes", 4) ?: 4) {
            2 -> {
                binding.radioTheme2.isChecked = true
            }

            3 -> {
                binding.radioTheme3.isChecked = true
            }

            4 -> {
                binding.radioTheme4.isChecked = true
            }

            5 -> {
                binding.radioTheme5.isChecked = true
            }

            else -> {
                binding.radioTheme1.isChecked = true
            }
        }
        // The listener is attached after the initial isChecked above, so restoring the saved
        // choice does not reach ThemeCheckListener.
        binding.radioGroup.setOnCheckedChangeListener(ThemeCheckListener(this))

        binding.radioTheme1.onFocusChangeListener = FocusScaleListener(binding.radioTheme1, 1.09f, null)
        binding.radioTheme2.onFocusChangeListener = FocusScaleListener(binding.radioTheme2, 1.09f, null)
        binding.radioTheme3.onFocusChangeListener = FocusScaleListener(binding.radioTheme3, 1.09f, null)
        binding.radioTheme4.onFocusChangeListener = FocusScaleListener(binding.radioTheme4, 1.09f, null)
        loadAds(
            rlAds = binding.rlAds, rlAds2 = binding.rlAds2
        )

        ViewUtils.setFocusable(binding.radioTheme5, true)
    }

}

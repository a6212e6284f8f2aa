/*
 * Builds one radio button per code in languageList and checks the one matching the saved
 * preference. Changes in the group go to LanguageCheckListener, along with the same code list.
 * Back opens DashboardActivity and finishes when fromDashboard is true; otherwise it takes the
 * default path.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import com.velbevel.databinding.ActivityAppLanguageBinding
import com.velbevel.devplayer.base.BaseAppBarActivity
import com.velbevel.devplayer.base.LanguageCheckListener
import preferences.AppPreferences
import utils.FocusScaleListener
import utils.LanguageUtils
import com.multi.extrem.R

class AppLanguageActivity : BaseAppBarActivity<ActivityAppLanguageBinding>(ActivityAppLanguageBinding::inflate) {

    /**
     * Private and false by default; while it is false, onBackPressed uses the default behaviour.
     */
    private var fromDashboard: Boolean = false
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onBackPressed() {
        if (fromDashboard) {
            val intent = Intent(this, DashboardActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun setupViews() {
    }

    override fun observeViewModel() {
    }

    override fun onResume() {
        super.onResume()
        loadAppAds(binding.rlAds, binding.rlAds2)
    }

    override fun initData() {
        val languageList = arrayOf(
            "en","ar","fr","fi","de","el","it","pl","pt","ro","es","sv","tr"
        )
        // Falls back to "en" both when the preferences object is null and when the key is missing.
        // A saved code that is not in languageList leaves no button checked.
        val selectedLanguage = AppPreferences.sharedPreferences?.getString("language", "en") ?: "en"

        languageList.forEachIndexed { index, code ->
            val name = LanguageUtils.displayName(code)
            val radioButton = RadioButton(this).apply {
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                text = name
                // Each button's id equals its index in languageList, which is the same array
                // LanguageCheckListener receives.
                id = index

                // Margins and padding are plain pixel values, while textSize below is in sp.
                layoutParams.setMargins(20, 0, 0, 0)
                setLayoutParams(layoutParams)
                setTextColor(ContextCompat.getColor(this@AppLanguageActivity, R.color.white))
                setButtonDrawable(ContextCompat.getDrawable(this@AppLanguageActivity, R.drawable.radio_selector))
                setPadding(50, 10, 20, 20)
                textSize = 20f
                isChecked = code == selectedLanguage

                onFocusChangeListener = FocusScaleListener(this, focusScale = 1.09f, context = this@AppLanguageActivity)
            }
            binding.radioGroupLanguage.addView(radioButton)
        }
        with(binding) {
            // Attached only after every button exists and has its initial checked state, so
            // building the list does not fire the listener.
            radioGroupLanguage.setOnCheckedChangeListener(LanguageCheckListener(this@AppLanguageActivity, languageList))
            includeAppBar.secondButton.setOnClickListener { onBackPressed() }
            includeAppBar.titleText.text = getString(R.string.app_language)
        }
    }
}

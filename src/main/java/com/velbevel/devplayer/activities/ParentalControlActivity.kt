/*
 * Hides the parental-control tabs behind a PIN dialog, optionally paired with a fingerprint
 * prompt. setupAppBar reads the stored PIN and shows the dialog; confirming builds the tabs, and
 * cancelling goes through onBackPressed. The biometric prompt appears only when both lock
 * preferences are on, the device is not a TV, and biometrics report success. Leaving returns
 * RESULT_OK only once SectionType reports it is unlocked.
 */
package com.velbevel.devplayer.activities

import android.app.Dialog
import android.view.LayoutInflater
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.multi.extrem.R
import s3.ActivityParentalControlBinding
import utils.ConnectionUtils
import utils.DialogUtils
import t3.BaseAppBarActivity as BaseLockActivity
import t3.BiometricCallback
import t3.RefreshClickListener
import u3.ParentalPagerAdapter
import preferences.AppPreferences
import database.ParentalControlDatabase
import app.home.SectionType
import app.home.UpdateSection
import z3.ConfirmDialogListener

class ParentalControlActivity :
    BaseLockActivity<ActivityParentalControlBinding>(ParentalControlBindingInflater) {

    var lockDialog: Dialog? = null
    /**
     * Lazy, so the database is created on first use in setupAppBar; it uses the application
     * context rather than the activity.
     */
    val parentalControlDataBase: ParentalControlDatabase by lazy { ParentalControlDatabase(applicationContext) }
    /**
     * Set only inside setupAppBar, so it stays false on TV or when either lock preference is off.
     */
    var biometricAvailable = false

    object ParentalControlBindingInflater : (LayoutInflater) -> ActivityParentalControlBinding {
        override fun invoke(inflater: LayoutInflater): ActivityParentalControlBinding =
            ActivityParentalControlBinding.inflate(inflater)
    }

    override fun setupClickListeners() {
        /* No Implementation */
    }

    override fun setupAppBar() {
        binding.includeAppBar.apply {
            titleText.text = getString(R.string.parental_control)
            actionButton.setOnClickListener(RefreshClickListener(6, this@ParentalControlActivity))
        }

        val pin = parentalControlDataBase.getPassword()
        // The returned dialog is kept in lockDialog.
        lockDialog = DialogUtils.showPinDialog(this, parentalControlDataBase, pin, object : ConfirmDialogListener {
            override fun onConfirm() {
                setupTabs()
            }

            override fun onCancel() {
                // Cancelling routes through the overridden onBackPressed, so an unlocked state
                // still finishes with RESULT_OK.
                onBackPressed()
            }
        })

        // Both preferences count as on when the key is missing or the preferences object is null,
        // because of the `?: true` fallback.
        if (AppPreferences.preferences?.getBoolean("parentalFingerprintLock", true) ?: true) {
            if (AppPreferences.preferences?.getBoolean("lockLol", true) ?: true) {
                if (!ConnectionUtils.isTv(this@ParentalControlActivity)) {
                     // Any canAuthenticate status other than BIOMETRIC_SUCCESS, such as no
                     // enrolled fingerprint, leaves only the PIN dialog.
                     biometricAvailable = BiometricManager.from(this@ParentalControlActivity)?.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
                    
                    val executor = ContextCompat.getMainExecutor(this)
                    val biometricPrompt = BiometricPrompt(this, executor, BiometricCallback(this))
                    val promptInfo = BiometricPrompt.PromptInfo.Builder().apply {
                        setTitle(getString(R.string.scan_your_fingerprint))
                        setSubtitle(getString(R.string.fingerprint_unlock))
                        // PromptInfo.build requires negative button text when device credentials
                        // are not allowed, and this button sends the user back to the PIN.
                        setNegativeButtonText(getString(R.string.use_pin))
                    }.build()

                    if (biometricAvailable) {
                        biometricPrompt.authenticate(promptInfo)
                    }
                }
            }
        }
    }

    /**
     * Tab order is movies, series, live, update. Live is dropped only when hideLiveTv is exactly
     * true, so a null preferences object still shows it.
     */
    fun setupTabs() {
        val adapter = ParentalPagerAdapter(supportFragmentManager)
        
        adapter.addFragment(SectionType.fromKey("movie"), getString(R.string.movies))
        adapter.addFragment(SectionType.fromKey("series"), getString(R.string.series))
        if (AppPreferences.preferences?.getBoolean("hideLiveTv", false) != true) {
            adapter.addFragment(SectionType.fromKey("live"), getString(R.string.live))
        }
        
        adapter.addFragment(UpdateSection(), getString(R.string.update))
        
        binding.viewPager.adapter = adapter
        // setupWithViewPager takes each tab's label from the titles passed to addFragment.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    override fun onResume() {
        super.onResume()
        setupAdLayout(binding.rlAds, binding.rlAds2)
    }

    override fun onBackPressed() {
        // isUnlocked is read from SectionType itself, not from this activity, so the unlock state
        // is shared with whatever sets it.
        if (SectionType.isUnlocked) {
            setResult(RESULT_OK)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun observeViewModel() {
        // No specific observations needed
    }
}

/*
 * Edits a stored profile passed in the intent under "model". The fields are filled from it,
 * checked on save, written back through the view model, and the activity then finishes with
 * RESULT_OK. setupViews labels the cancel and save buttons and hides the P3 input, the VPN button
 * and the URL text. initData loads the profile, or closes the screen when none arrived. onClick
 * handles cancel and save. On each pause the locale is reapplied unless the stored language is
 * English.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import androidx.activity.viewModels
import base.BindingActivity
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.viewmodels.EditProfileViewModel
import com.multi.extrem.R
import databinding.ActivityNigolBinding
import preferences.AppPreferences
import utils.DialogUtils
import utils.FocusChangeListener
import utils.LanguageUtils

class EditProfileActivity : BindingActivity<ActivityNigolBinding>(ActivityNigolBinding::inflate),
    View.OnClickListener {

    private var isEditMode: Boolean = false
    /**
     * Set from the intent in initData. The save path changes this same object in place before
     * handing it to the view model.
     */
    private var user: MultiUserDBModel? = null

    private val viewModel by viewModels<EditProfileViewModel>()


    override fun setupViews() {

        val negativeButton = viewBinding.includedButton.buttonNegative as Button
        val positiveButton = viewBinding.includedButton.buttonPositive as Button
        negativeButton.text = getString(R.string.cancel)
        positiveButton.text = getString(R.string.save)
        negativeButton.setOnClickListener(this)
        positiveButton.setOnClickListener(this)
        positiveButton.onFocusChangeListener = FocusChangeListener(positiveButton, this, false)
        negativeButton.onFocusChangeListener = FocusChangeListener(negativeButton, this, false)
        viewBinding.buttonVpn.visibility = View.GONE
        viewBinding.etName.apply {
            // The name field takes focus first when the screen opens.
            requestFocus()
            isFocusableInTouchMode = true
        }
        // P3 stays hidden, but its loaded value is still read on save and written back unchanged.
        viewBinding.etP3.visibility = View.GONE
        viewBinding.textUrl?.visibility = View.GONE
        viewBinding.inputLayoutP3?.visibility = View.GONE
    }

    override fun initListeners() {

    }

    override fun initData() {
        viewBinding.ivEyes?.setOnClickListener {
            // Toggles whether the P2 field shows its text
            val field = viewBinding.etP2
            field.transformationMethod =
                if (field.transformationMethod is PasswordTransformationMethod) null
                else PasswordTransformationMethod.getInstance()
        }

        setProfileData()
        user = intent.getParcelableExtra("model")

        val binding = viewBinding
        // For this type the P1 and P2 inputs are hidden, and the save path does not require them.
        if (user?.type == "xtream code m3u") {
            binding.etP1.visibility = View.GONE
            binding.etP2.visibility = View.GONE
            binding.inputLayoutP1?.visibility = View.GONE
            binding.layoutP2.visibility = View.GONE
        }

        // If user is not null, populate the fields with the user's information
        user?.let { user ->
            binding.etName.setText(user.name.orEmpty())
            binding.etP1.setText(user.p1.orEmpty())
            binding.etP2.setText(user.p2.orEmpty())
            binding.etP3.setText(user.p3.orEmpty())
        } ?: run {
            // Without a profile there is nothing to edit, so the screen closes before any input.
            onBackPressed()
            finish()
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.buttonNegative -> {
                // Cancel goes back through the dispatcher without setting a result.
                onBackPressedDispatcher.onBackPressed()
            }

            R.id.buttonPositive -> {

                // Saving runs only when isClickAllowed returns true; otherwise the tap does
                // nothing.
                if (DialogUtils.isClickAllowed()) {
                    val binding = viewBinding

                    val newP1 = binding.etP1.text.toString()
                    val newP2 = binding.etP2.text.toString()
                    val newName = binding.etName.text.toString()
                    val newP3 = binding.etP3.text.toString()

                    var isValid = true

                    // Name
                    if (newName.trim { it <= ' ' }.isEmpty()) {
                        showFieldError(viewBinding.etName)
                        isValid = false
                    }

                    // P1 (a playlist profile hides it and P2)
                    else if (user?.type != "xtream code m3u" && newP1.trim { it <= ' ' }.isEmpty()) {
                        showFieldError(viewBinding.etP1)
                        isValid = false
                    }

                    // P2
                    else if (user?.type != "xtream code m3u" && newP2.trim { it <= ' ' }.isEmpty()) {
                        showFieldError(viewBinding.etP2)
                        isValid = false
                    }
                    if (isValid) {
                        // Update and save if valid
                        user?.apply {
                            p1 = newP1
                            p2 = newP2
                            name = newName
                            p3 = newP3
                        }?.let {
                            viewModel.updateProfile(it)
                            // The caller gets only the success code, since the intent carries no
                            // extras.
                            setResult(RESULT_OK, Intent())
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the field as required, plays the shake animation and moves focus there so the user
     * lands on it. A null field is ignored.
     */
    fun showFieldError(editText: EditText?) {
        editText?.error = getString(R.string.required)
        editText?.startAnimation(
            AnimationUtils.loadAnimation(
                this,
                R.anim.shake
            )
        )
        editText?.requestFocus()
        editText?.requestFocusFromTouch()
    }



    override fun onPause() {
        super.onPause()
        val language = AppPreferences.preferences?.getString("language", "en") ?: "en"
        // The language check ignores case, so "EN" also skips reapplying the locale.
        if (!"en".equals(language, true)) LanguageUtils.applyLocale(this)
    }
}

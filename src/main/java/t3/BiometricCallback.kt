package t3

import androidx.biometric.BiometricPrompt
import com.velbevel.devplayer.activities.ParentalControlActivity

/** The parental control screen's fingerprint prompt: a match opens the tabs as the PIN would; else the PIN dialog stays. */
class BiometricCallback(private val activity: ParentalControlActivity) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        // lockDialog may be null; the tabs are set up either way.
        activity.lockDialog?.dismiss()
        activity.setupTabs()
    }
}

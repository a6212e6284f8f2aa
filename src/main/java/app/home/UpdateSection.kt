/*
 * Saves a new parental PIN when both fields match. An empty first field or a mismatch puts an
 * error on that field and saves nothing. On success the PIN goes to ParentalControlDatabase, both
 * fields are cleared, and a toast confirms.
 */
package app.home

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.multi.extrem.R
import database.ParentalControlDatabase

/** The parental control screen's Update tab: sets a new PIN, typed twice. */
class UpdateSection : Fragment(R.layout.fragment_update_section) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val newPin = view.findViewById<EditText>(R.id.etNewPin)
        val confirmPin = view.findViewById<EditText>(R.id.etConfirmPin)
        view.findViewById<View>(R.id.btnSavePin).setOnClickListener {
            val pin = newPin.text.toString()
            when {
                // Only the first field is checked for emptiness. An empty confirmation then fails
                // as a mismatch.
                pin.isEmpty() -> newPin.error = getString(R.string.enter_pin)
                pin != confirmPin.text.toString() -> confirmPin.error = getString(R.string.pin_mismatch)
                else -> {
                    // The database helper gets the application context rather than the activity.
                    ParentalControlDatabase(requireContext().applicationContext).savePin(pin)
                    newPin.text.clear()
                    confirmPin.text.clear()
                    Toast.makeText(requireContext(), R.string.pin_changed, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

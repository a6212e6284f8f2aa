/*
 * Turns the checked theme radio button into a number from 1 to 5 and saves it under "themes".
 */
package ui

import android.widget.RadioGroup
import com.multi.extrem.R
import com.velbevel.devplayer.activities.ThemeActivity
import preferences.AppPreferences

/** Stores the picked theme as "themes": radioTheme1..radioTheme5 give 1..5. */
class ThemeCheckListener(private val activity: ThemeActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Checking radioTheme3, for example, stores 3; any other id returns before anything is
        // saved.
        val theme = when (checkedId) {
            R.id.radioTheme1 -> 1
            R.id.radioTheme2 -> 2
            R.id.radioTheme3 -> 3
            R.id.radioTheme4 -> 4
            R.id.radioTheme5 -> 5
            else -> return
        }
        AppPreferences.save { putInt("themes", theme) }
    }
}

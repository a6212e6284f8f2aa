package com.velbevel.devplayer.base

import android.widget.RadioGroup
import com.velbevel.devplayer.activities.AppLanguageActivity
import preferences.AppPreferences
import utils.LanguageUtils

/** A picked language (the checked id is its index in [languages]) is stored as "language" and applied. */
class LanguageCheckListener(private val activity: AppLanguageActivity, private val languages: Array<String>) :
    RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // -1 (a cleared selection) or an id past the end of languages is ignored, and nothing is
        // stored.
        val code = languages.getOrNull(checkedId) ?: return
        AppPreferences.save { putString("language", code) }
        LanguageUtils.applyLanguage(activity)
    }
}

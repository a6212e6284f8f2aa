package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.ViewModel
import com.velbevel.devplayer.activities.AppActivity
import com.velbevel.devplayer.models.MultiUserDBModel
import database.StreamDatabase

/**
 * The profile editor's view model. It writes a changed profile back to the stored profiles.
 */
class EditProfileViewModel : ViewModel() {
    private val database = StreamDatabase(AppActivity.getContext())

    /** Stores the edited profile at once, so the list shows it when the editor closes. */
    fun updateProfile(model: MultiUserDBModel) = database.updateUser(model)
}

package z3

import com.velbevel.devplayer.models.MultiUserDBModel

/** Actions on a row of the profile list. */
interface MultiUserListener {
    fun openEditProfile(model: MultiUserDBModel)
    /**
     * This takes only the name, which may be null, not the whole model.
     */
    fun deleteProfile(name: String?)
    fun onProfileSelected(model: MultiUserDBModel)
}

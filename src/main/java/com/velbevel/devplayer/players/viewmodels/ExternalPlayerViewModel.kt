/*
 * Keeps the external players as a JSON array of name and packName objects in the app preferences
 * and publishes them through players. Each change reads the whole array, edits it and writes it
 * back; only loadPlayers and removePlayer emit, so an added player shows up at the next load.
 */
package com.velbevel.devplayer.players.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velbevel.devplayer.models.ExternalPlayerModel
import org.json.JSONArray
import org.json.JSONObject
import preferences.AppPreferences

/** The saved external players, kept as a JSON list in the setting "external_players". */
class ExternalPlayerViewModel : ViewModel() {
    val players = MutableLiveData<List<ExternalPlayerModel>?>()

    fun loadPlayers() {
        players.value = read()
    }

    /** Saves the player (once per package). */
    fun addPlayer(name: String, packName: String) = write(read().filter { it.packName != packName } + ExternalPlayerModel(name, packName))

    /** Removes the player, then emits the list left. */
    fun removePlayer(packName: String) {
        write(read().filter { it.packName != packName })
        loadPlayers()
    }

    private fun read(): List<ExternalPlayerModel> {
        // No preferences or no saved value gives an empty list; an entry without name or packName
        // makes getString throw.
        val array = JSONArray(AppPreferences.sharedPreferences?.getString(KEY, null) ?: "[]")
        return (0 until array.length()).map { array.getJSONObject(it) }
            .map { ExternalPlayerModel(it.getString("name"), it.getString("packName")) }
    }

    private fun write(list: List<ExternalPlayerModel>) {
        val array = JSONArray(list.map { JSONObject().put("name", it.name).put("packName", it.packName) })
        // When sharedPreferences is null, nothing is saved.
        AppPreferences.sharedPreferences?.edit()?.putString(KEY, array.toString())?.apply()
    }

    companion object {
        const val KEY = "external_players"
    }
}

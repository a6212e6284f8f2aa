package com.velbevel.devplayer.utils

import org.json.JSONObject
import preferences.AppPreferences
import utils.readUrl
import java.io.IOException
import java.util.concurrent.Callable

/** Asks the update server (its address is the "update_url" setting) for the latest version: {"version_name": "1.2"}. */
class UpdateCheckCallable : Callable<String> {
    override fun call(): String {
        val address = AppPreferences.sharedPreferences?.getString("update_url", "") ?: ""
        // An unset address fails like a network error, so the observer's onError reports it.
        if (address.isEmpty()) throw IOException("No update server set")
        // Read timeout of 15000 ms. A reply without version_name throws JSONException.
        return JSONObject(readUrl(address, readTimeout = 15000)).getString("version_name")
    }
}

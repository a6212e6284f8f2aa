package com.velbevel.devplayer.utils

import org.json.JSONObject
import preferences.AppPreferences
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable

/** Asks the update server (its address is the "update_url" setting) for the latest version: {"version_name": "1.2"}. */
class UpdateCheckCallable : Callable<String> {
    override fun call(): String {
        val address = AppPreferences.sharedPreferences?.getString("update_url", "") ?: ""
        if (address.isEmpty()) throw IOException("No update server set")
        val connection = URL(address).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode}")
            return JSONObject(connection.inputStream.bufferedReader().use { it.readText() }).getString("version_name")
        } finally {
            connection.disconnect()
        }
    }
}

package utils

import org.json.JSONObject
import preferences.AppPreferences
import prefs.SessionPrefs
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Requests to the Xtream Codes panel; without an explicit address, the session's (SessionPrefs url, username, password). */
object XtreamApi {

    /** Reads [path] (player_api.php, xmltv.php, get.php) with the credentials and the [params]. */
    fun read(
        path: String, vararg params: Pair<String, String>,
        url: String? = SessionPrefs.sharedPreferences?.getString("url", ""),
        username: String? = SessionPrefs.sharedPreferences?.getString("username", ""),
        password: String? = SessionPrefs.sharedPreferences?.getString("password", ""),
    ): String {
        val query = (listOf("username" to (username ?: ""), "password" to (password ?: "")) + params)
            .joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }
        return readUrl("${url?.trimEnd('/')}/$path?$query")
    }

    /** player_api.php with an action, from the session's panel. */
    fun action(action: String, vararg params: Pair<String, String>): String = read("player_api.php", "action" to action, *params)

    /**
     * The session panel's address of stream [id] of [kind]: movie/{user}/{pass}/{id}.{ext}, series/… for an episode,
     * live/…/{id} with the "live_format" extension (.ts).
     */
    fun streamUrl(kind: String, id: String?, extension: String?): String {
        val (url, user, password) = listOf("url", "username", "password").map { SessionPrefs.sharedPreferences?.getString(it, "") ?: "" }
        val address = "${url.trimEnd('/')}/$kind/$user/$password/$id"
        if (kind != "live") return "$address.${extension ?: "mp4"}"
        return address + AppPreferences.getString("live_format", ".ts").takeIf { it.startsWith(".") }.orEmpty()
    }

    /** True when the panel at [url] accepts the user name and password (user_info.auth == 1). */
    fun login(url: String, username: String, password: String): Boolean =
        JSONObject(read("player_api.php", url = url, username = username, password = password))
            .optJSONObject("user_info")?.optInt("auth") == 1
}

/** The body of a GET of [address]; an answer other than 200 OK is an IOException. */
fun readUrl(address: String?, readTimeout: Int = 60000): String {
    val connection = URL(address).openConnection() as HttpURLConnection
    connection.connectTimeout = 15000
    connection.readTimeout = readTimeout
    try {
        if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode} for $address")
        return connection.inputStream.bufferedReader().use { it.readText() }
    } finally {
        connection.disconnect()
    }
}

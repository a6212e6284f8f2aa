// Stand-in for an Xtream Codes panel, the IPTV server the app logs in to. A small HTTP server that answers from the
// JSON catalogue file it is given (users, categories, streams, series, series info, EPG), for the users listed
// there: player_api.php (login, get_vod_categories, get_vod_streams, get_series_categories, get_series,
// get_live_categories, get_live_streams, each stream action filtered by category_id when given, get_series_info,
// get_vod_info), get.php (the M3U playlist of live, movie and episode URLs) and xmltv.php (the XMLTV guide). It also
// stands in for the app's update server: app_update.json answers the catalogue's "app_update" entry (the latest
// version), and for TMDB's API: /3/tv/{id} answers the catalogue's "tmdb_tv" entry of that id; both to anyone.
// Tests start it on 127.0.0.1 with a free port; the app is given its address in the login form.
package panel

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class XtreamPanel(catalogue: File, port: Int = 0) {
    private val data = JSONObject(catalogue.readText())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The panel's address, as typed into the login form. */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> answer(exchange) }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
        val user = list("users").firstOrNull {
            it.getString("username") == query["username"] && it.getString("password") == query["password"]
        }
        val (code, body) = when {
            exchange.requestURI.path == "/app_update.json" -> 200 to data.getJSONObject("app_update").toString()
            exchange.requestURI.path.startsWith("/3/tv/") ->
                data.optJSONObject("tmdb_tv")?.optJSONObject(exchange.requestURI.path.removePrefix("/3/tv/"))
                    ?.let { 200 to it.toString() } ?: (404 to "Not found")
            exchange.requestURI.path == "/player_api.php" && user == null -> 200 to """{"user_info":{"auth":0}}"""
            exchange.requestURI.path == "/player_api.php" -> api(query, user!!)
            user == null -> 401 to "Unauthorized"
            // The type parameter is ignored: every playlist carries tvg attributes, which a real
            // panel gives only for type m3u_plus, while its plain m3u type lists each entry with
            // just its name.
            exchange.requestURI.path == "/get.php" -> 200 to playlist(user, query["output"] ?: "ts")
            exchange.requestURI.path == "/xmltv.php" -> 200 to guide()
            else -> 404 to "Not found"
        }
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun api(query: Map<String, String>, user: JSONObject): Pair<Int, String> {
        val byCategory = { key: String ->
            JSONArray(list(key).filter { query["category_id"] == null || it.optString("category_id") == query["category_id"] })
        }
        return when (query["action"]) {
            // Server info here has only the url, port, protocol and current time, while a real
            // panel's reply also carries fields such as its time zone and HTTPS port.
            null -> 200 to JSONObject()
                .put("user_info", JSONObject(user.toString()).put("auth", 1))
                .put("server_info", JSONObject().put("url", "127.0.0.1").put("port", server.address.port.toString())
                    .put("server_protocol", "http").put("timestamp_now", System.currentTimeMillis() / 1000)).toString()
            "get_vod_categories", "get_series_categories", "get_live_categories" ->
                200 to data.getJSONArray(query["action"]!!.removePrefix("get_")).toString()
            "get_vod_streams", "get_live_streams" -> 200 to byCategory(query["action"]!!.removePrefix("get_")).toString()
            "get_series" -> 200 to byCategory("series").toString()
            "get_vod_info" -> 200 to (data.optJSONObject("vod_info")?.optJSONObject(query["vod_id"] ?: "") ?: JSONObject()).toString()
            "get_series_info" -> 200 to (data.getJSONObject("series_info").optJSONObject(query["series_id"] ?: "") ?: JSONObject()).toString()
            else -> 400 to "Unknown action"
        }
    }

    private fun playlist(user: JSONObject, output: String): String {
        val base = "$url/%s/${user.getString("username")}/${user.getString("password")}/%s"
        val names = { key: String -> list(key).associate { it.getString("category_id") to it.getString("category_name") } }
        val entry = { item: JSONObject, group: String?, link: String ->
            "#EXTINF:-1 tvg-id=\"${item.optString("epg_channel_id")}\" tvg-name=\"${item.getString("name")}\" " +
                "tvg-logo=\"${item.optString("stream_icon")}\" group-title=\"${group ?: ""}\",${item.getString("name")}\n$link\n"
        }
        val text = StringBuilder("#EXTM3U\n")
        val live = names("live_categories")
        list("live_streams").forEach { text.append(entry(it, live[it.optString("category_id")], base.format("live", "${it.get("stream_id")}.$output"))) }
        val vod = names("vod_categories")
        list("vod_streams").forEach {
            text.append(entry(it, vod[it.optString("category_id")], base.format("movie", "${it.get("stream_id")}.${it.optString("container_extension")}")))
        }
        val series = names("series_categories")
        list("series").forEach { show ->
            val episodes = data.getJSONObject("series_info").optJSONObject(show.get("series_id").toString())?.optJSONObject("episodes")
            episodes?.keys()?.forEach { season ->
                val list = episodes.getJSONArray(season)
                for (i in 0 until list.length()) {
                    val episode = list.getJSONObject(i)
                    val named = JSONObject().put("name", "${show.getString("name")} S${season}E${episode.get("episode_num")}")
                        .put("stream_icon", show.optString("cover"))
                    text.append(entry(named, series[show.optString("category_id")],
                        base.format("series", "${episode.get("id")}.${episode.optString("container_extension")}")))
                }
            }
        }
        return text.toString()
    }

    private fun guide(): String {
        val escape = { s: String -> s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;") }
        val text = StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n")
        list("live_streams").filter { it.optString("epg_channel_id").isNotEmpty() }.forEach {
            text.append("<channel id=\"${escape(it.getString("epg_channel_id"))}\"><display-name>${escape(it.getString("name"))}</display-name></channel>\n")
        }
        list("epg").forEach {
            text.append("<programme start=\"${it.getString("start")}\" stop=\"${it.getString("stop")}\" channel=\"${escape(it.getString("channel"))}\">")
                .append("<title>${escape(it.getString("title"))}</title><desc>${escape(it.optString("desc"))}</desc></programme>\n")
        }
        return text.append("</tv>\n").toString()
    }

    private fun list(key: String): List<JSONObject> {
        val array = data.optJSONArray(key) ?: JSONArray()
        return (0 until array.length()).map { array.getJSONObject(it) }
    }
}

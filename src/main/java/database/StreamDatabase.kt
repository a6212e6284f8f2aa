package database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.models.StreamDataModel
import dagger.hilt.android.qualifiers.ApplicationContext
import org.json.JSONArray
import org.json.JSONObject
import preferences.AppPreferences
import store.clearStreamCache
import javax.inject.Inject

/**
 * The local database: saved profiles (table_multi_user), and the imported content by type "movie", "series" or
 * "live": categories (table_categories), streams (table_streams; series rows carry series_id and cover; each row
 * keeps the panel's whole item as json) and the XMLTV guide (table_epg); per profile ("userId" setting) the
 * favourite streams and categories (table_favourites), the watched streams (table_recent_watches, see
 * data.RecentWatchDatabase) and the parental locks and PIN (see database.ParentalControlDatabase).
 */
open class StreamDatabase @Inject constructor(@ApplicationContext context: Context) :
    SQLiteOpenHelper(context, "streams.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // id grows with each insert, so ORDER BY id lists profiles in the order they were saved.
        db.execSQL("CREATE TABLE table_multi_user (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, p1 TEXT, p2 TEXT, p3 TEXT, type TEXT)")
        db.execSQL("CREATE TABLE table_categories (type TEXT, category_id TEXT, category_name TEXT, parent_id TEXT)")
        db.execSQL("CREATE TABLE table_streams (type TEXT, stream_id TEXT, name TEXT, stream_icon TEXT, category_id TEXT, epg_channel_id TEXT, added TEXT, json TEXT)")
        db.execSQL("CREATE TABLE table_epg (channel_id TEXT, start TEXT, stop TEXT, title TEXT, description TEXT)")
        db.execSQL("CREATE TABLE table_favourites (userid TEXT, type TEXT, kind TEXT, item_id TEXT)")
        // ON CONFLICT REPLACE keeps one row per stream per profile and gives a re-watched stream a
        // new id, which watched() sorts by.
        db.execSQL(
            "CREATE TABLE table_recent_watches (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, stream_type TEXT, " +
                "stream_id TEXT, series_id TEXT, json TEXT, UNIQUE (userid, stream_type, stream_id) ON CONFLICT REPLACE)"
        )
        db.execSQL("CREATE TABLE table_parental_locks (userid TEXT, type TEXT, category_id TEXT)")
        db.execSQL("CREATE TABLE table_parental_pin (userid TEXT PRIMARY KEY, pin TEXT)")
    }

    /** The current profile, which favourites, watches and locks belong to. */
    val userId: String get() = AppPreferences.sharedPreferences?.getString("userId", "-1") ?: "-1"

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun getUsers(): ArrayList<MultiUserDBModel> {
        val users = arrayListOf<MultiUserDBModel>()
        readableDatabase.rawQuery("SELECT id, name, p1, p2, p3, type FROM table_multi_user ORDER BY id", null).use {
            while (it.moveToNext()) users.add(MultiUserDBModel().apply {
                id = it.getLong(0); name = it.getString(1); p1 = it.getString(2); p2 = it.getString(3)
                p3 = it.getString(4); type = it.getString(5)
            })
        }
        return users
    }

    /** Saves a profile; one of the same name is replaced, since profiles are deleted by name. */
    fun addUser(model: MultiUserDBModel) {
        // Deleted first, so a replaced profile gets a new id and moves to the end of getUsers.
        deleteUser(model.name)
        // insert returns -1 when the row could not be written; that becomes the model's id.
        model.id = writableDatabase.insert("table_multi_user", null, userValues(model))
    }

    fun updateUser(model: MultiUserDBModel) {
        // Matched by id, so this only works for a model read back or saved here.
        writableDatabase.update("table_multi_user", userValues(model), "id = ?", arrayOf(model.id.toString()))
    }

    fun deleteUser(name: String?) {
        writableDatabase.delete("table_multi_user", "name = ?", arrayOf(name ?: ""))
    }

    private fun userValues(model: MultiUserDBModel) = ContentValues().apply {
        put("name", model.name); put("p1", model.p1); put("p2", model.p2); put("p3", model.p3); put("type", model.type)
    }

    /** Replaces the categories of [type] with the panel's list. */
    fun saveCategories(type: String, items: JSONArray) = replace("table_categories", type, items) { item ->
        ContentValues().apply {
            put("category_id", item.optString("category_id")); put("category_name", item.optString("category_name"))
            put("parent_id", item.optString("parent_id"))
        }
    }

    /** Replaces the streams (or series) of [type] with the panel's list. */
    fun saveStreams(type: String, items: JSONArray) = replace("table_streams", type, items) { item ->
        ContentValues().apply {
            // Series lists carry series_id and cover instead of stream_id and stream_icon; the
            // fallbacks put them in the same columns.
            put("stream_id", item.optString("stream_id", item.optString("series_id")))
            put("name", item.optString("name")); put("stream_icon", item.optString("stream_icon", item.optString("cover")))
            put("category_id", item.optString("category_id")); put("epg_channel_id", item.optString("epg_channel_id"))
            put("added", item.optString("added")); put("json", item.toString())
        }
    }.also { clearStreamCache(type) }

    /** Replaces the guide with [programmes] (channel_id, start, stop, title, description). */
    fun saveEpg(programmes: List<ContentValues>) {
        val db = writableDatabase
        // Delete and inserts commit together; if an insert throws, the previous guide stays.
        db.beginTransaction()
        try {
            db.delete("table_epg", null, null)
            programmes.forEach { db.insert("table_epg", null, it) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** Removes the imported categories, streams and guide of every type. */
    fun clearContent() = listOf("table_categories", "table_streams", "table_epg").forEach { writableDatabase.delete(it, null, null) }

    private fun replace(table: String, type: String, items: JSONArray, values: (org.json.JSONObject) -> ContentValues) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            // Inside the transaction, so an item that isn't an object throws and leaves the
            // previous rows of [type] in place.
            db.delete(table, "type = ?", arrayOf(type))
            for (i in 0 until items.length()) {
                db.insert(table, null, values(items.getJSONObject(i)).apply { put("type", type) })
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** The imported categories of [type], in panel order. */
    fun categories(type: String): ArrayList<CategoryModel> {
        val list = arrayListOf<CategoryModel>()
        readableDatabase.rawQuery("SELECT category_id, category_name FROM table_categories WHERE type = ?", arrayOf(type)).use {
            while (it.moveToNext()) list.add(CategoryModel(it.getString(0), it.getString(1), type))
        }
        return list
    }

    /** The imported streams (or series) of [type], in panel order, each read from its stored item. */
    fun streams(type: String): ArrayList<StreamDataModel> {
        val list = arrayListOf<StreamDataModel>()
        readableDatabase.rawQuery("SELECT json FROM table_streams WHERE type = ?", arrayOf(type)).use {
            while (it.moveToNext()) list.add(StreamDataModel.from(type, JSONObject(it.getString(0))))
        }
        return list
    }

    /** Creates the user's playlist [name] (a category of type "playlist"); its id. */
    fun addPlaylist(name: String): String {
        // The next id is one above the highest numeric id, with non-numeric ids counting as 0. Ids
        // "1" and "4" give "5"; no playlists gives "1".
        val id = ((categories("playlist").maxOfOrNull { it.categoryId.toIntOrNull() ?: 0 } ?: 0) + 1).toString()
        writableDatabase.execSQL("INSERT INTO table_categories (type, category_id, category_name) VALUES ('playlist', ?, ?)", arrayOf(id, name))
        return id
    }

    /** Puts [model] into the playlist [categoryId], as a stream of type "playlist" that keeps its own stream_type. */
    fun addToPlaylist(categoryId: String, model: StreamDataModel) {
        // Setting category_id to the playlist lets the category filter find the stream under the
        // playlist.
        val item = JSONObject(model.json).put("category_id", categoryId).put("playlist_category_id", categoryId)
        if (!item.has("stream_type")) item.put("stream_type", model.streamType)
        val args = arrayOf(categoryId, model.streamId ?: "")
        // Removed first, so adding the same stream to the same playlist twice leaves one row.
        writableDatabase.delete("table_streams", "type = 'playlist' AND category_id = ? AND stream_id = ?", args)
        writableDatabase.execSQL("INSERT INTO table_streams (type, category_id, stream_id, name, stream_icon, json) " +
            "VALUES ('playlist', ?, ?, ?, ?, ?)", args + arrayOf(model.name ?: "", model.streamIcon ?: "", item.toString()))
    }

    /** Ids of the profile's favourites of [type]; [kind] is "stream" or "category". */
    fun favouriteIds(type: String, kind: String): Set<String> {
        val ids = hashSetOf<String>()
        readableDatabase.rawQuery(
            "SELECT item_id FROM table_favourites WHERE userid = ? AND type = ? AND kind = ?", arrayOf(userId, type, kind)
        ).use { while (it.moveToNext()) ids.add(it.getString(0)) }
        return ids
    }

    /** Adds or removes a favourite; true when it is a favourite now. */
    fun toggleFavourite(type: String, kind: String, id: String): Boolean {
        // Same toggle as the parental lock: any removed row means it was a favourite, so the
        // method returns false.
        val args = arrayOf(userId, type, kind, id)
        val removed = writableDatabase.delete("table_favourites", "userid = ? AND type = ? AND kind = ? AND item_id = ?", args)
        if (removed == 0) writableDatabase.execSQL("INSERT INTO table_favourites VALUES (?, ?, ?, ?)", args)
        return removed == 0
    }

    fun clearFavourites(type: String) {
        writableDatabase.delete("table_favourites", "userid = ? AND type = ?", arrayOf(userId, type))
    }

    /**
     * The title on [channelId] now and the percent of it played, by the guide's times (kept as "yyyyMMddHHmmss +0000")
     * moved by the "epg_time_shift" setting's hours ("+5": a programme the guide gives at 10:00 plays at 15:00).
     */
    fun nowPlaying(channelId: String?): Pair<String, Int>? {
        val format = java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
        // The shift is subtracted, so the time used here is the guide's own time. A setting of
        // "+5" takes 5 hours (18,000,000 ms) off the current time. A value that isn't a whole
        // number throws.
        val time = System.currentTimeMillis() - AppPreferences.getString("epg_time_shift", "0").toInt() * 3600000L
        val now = format.format(java.util.Date(time))
        return readableDatabase.rawQuery(
            "SELECT title, start, stop FROM table_epg WHERE channel_id = ? AND substr(start, 1, 14) <= ? AND substr(stop, 1, 14) > ? LIMIT 1",
            arrayOf(channelId ?: "", now, now)
        ).use {
            if (!it.moveToFirst()) return null
            val (start, stop) = listOf(1, 2).map { i -> format.parse(it.getString(i).take(14))!!.time }
            // The elapsed share of the programme: 10:00 to 11:00 at 10:15 gives 15 × 100 / 60 =
            // 25.
            it.getString(0) to ((time - start) * 100 / (stop - start)).toInt()
        }
    }
}

package database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.velbevel.devplayer.models.MultiUserDBModel
import org.json.JSONArray

/**
 * The local database: saved profiles (table_multi_user), and the imported content by type "movie", "series" or
 * "live": categories (table_categories), streams (table_streams; series rows carry series_id and cover; each row
 * keeps the panel's whole item as json) and the XMLTV guide (table_epg).
 */
class StreamDatabase(context: Context) : SQLiteOpenHelper(context, "streams.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE table_multi_user (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, p1 TEXT, p2 TEXT, p3 TEXT, type TEXT)")
        db.execSQL("CREATE TABLE table_categories (type TEXT, category_id TEXT, category_name TEXT, parent_id TEXT)")
        db.execSQL("CREATE TABLE table_streams (type TEXT, stream_id TEXT, name TEXT, stream_icon TEXT, category_id TEXT, epg_channel_id TEXT, added TEXT, json TEXT)")
        db.execSQL("CREATE TABLE table_epg (channel_id TEXT, start TEXT, stop TEXT, title TEXT, description TEXT)")
    }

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
        deleteUser(model.name)
        model.id = writableDatabase.insert("table_multi_user", null, userValues(model))
    }

    fun updateUser(model: MultiUserDBModel) {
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
            put("stream_id", item.optString("stream_id", item.optString("series_id")))
            put("name", item.optString("name")); put("stream_icon", item.optString("stream_icon", item.optString("cover")))
            put("category_id", item.optString("category_id")); put("epg_channel_id", item.optString("epg_channel_id"))
            put("added", item.optString("added")); put("json", item.toString())
        }
    }

    /** Replaces the guide with [programmes] (channel_id, start, stop, title, description). */
    fun saveEpg(programmes: List<ContentValues>) {
        val db = writableDatabase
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
            db.delete(table, "type = ?", arrayOf(type))
            for (i in 0 until items.length()) {
                db.insert(table, null, values(items.getJSONObject(i)).apply { put("type", type) })
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}

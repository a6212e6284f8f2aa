package data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.velbevel.devplayer.models.StreamDataModel
import dagger.hilt.android.qualifiers.ApplicationContext
import database.StreamDatabase
import org.json.JSONObject
import javax.inject.Inject

/**
 * The streams the profile watched (table_recent_watches of the app's database): one row per stream, the newest with
 * the highest id. Callers may query [db] themselves and read each row with [getWatchItem].
 */
class RecentWatchDatabase @Inject constructor(@ApplicationContext context: Context) : StreamDatabase(context) {
    /**
     * [database] is delegated to this property, so both names always hold the same handle.
     */
    var db: SQLiteDatabase? = null
    var database: SQLiteDatabase? by this::db

    /** A watched stream. */
    class WatchItem(val stream: StreamDataModel)

    /** Records [model] as watched now. */
    fun addWatch(model: StreamDataModel) {
        /**
         * The table's UNIQUE (userid, stream_type, stream_id) ON CONFLICT REPLACE turns a repeat
         * into a new row with a higher id. The stream moves to newest, and the row keeps only this
         * model's json.
         */
        writableDatabase.insert("table_recent_watches", null, ContentValues().apply {
            put("userid", userId); put("stream_type", model.streamType); put("stream_id", model.streamId)
            // series_id is only filled for series rows.
            put("series_id", if (model.streamType == "series") model.streamId else null); put("json", model.json)
        })
    }

    /** The profile's watched streams of [type], newest first. */
    fun watched(type: String): ArrayList<StreamDataModel> {
        val list = arrayListOf<StreamDataModel>()
        readableDatabase.rawQuery(
            "SELECT * FROM table_recent_watches WHERE userid = ? AND stream_type = ? ORDER BY id DESC", arrayOf(userId, type)
        ).use { while (it.moveToNext()) list.add(getWatchItem(it).stream) }
        return list
    }

    /** Keeps where [model] was left ([position] ms, "resume_at") in its watch row, for Continue watching to resume. */
    fun savePosition(model: StreamDataModel, position: Int) {
        // Also updates the model's json in memory, so a later addWatch with this model keeps
        // "resume_at".
        model.json = JSONObject(model.json).put("resume_at", position).toString()
        // If the stream has no watch row, nothing is written.
        writableDatabase.update("table_recent_watches", ContentValues().apply { put("json", model.json) },
            "userid = ? AND stream_type = ? AND stream_id = ?", arrayOf(userId, model.streamType, model.streamId))
    }

    fun removeWatch(model: StreamDataModel) {
        writableDatabase.delete(
            "table_recent_watches", "userid = ? AND stream_type = ? AND stream_id = ?", arrayOf(userId, model.streamType, model.streamId)
        )
    }

    fun clearWatches(type: String) {
        writableDatabase.delete("table_recent_watches", "userid = ? AND stream_type = ?", arrayOf(userId, type))
    }

    companion object {
        fun readStreamModel(cursor: Cursor): StreamDataModel? = getWatchItem(cursor).stream

        /**
         * The cursor must include the stream_type and json columns; getColumnIndexOrThrow throws
         * otherwise.
         */
        fun getWatchItem(cursor: Cursor) = WatchItem(
            StreamDataModel.from(
                cursor.getString(cursor.getColumnIndexOrThrow("stream_type")),
                JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("json")))
            )
        )
    }
}

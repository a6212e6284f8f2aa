package database

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** The profile's parental control: the locked categories by content type, and the PIN that opens them. */
class ParentalControlDatabase @Inject constructor(@ApplicationContext context: Context) : StreamDatabase(context) {

    /**
     * A null type or category id is looked up as an empty string.
     */
    fun isLocked(type: String?, categoryId: String?): Boolean =
        readableDatabase.rawQuery(
            "SELECT 1 FROM table_parental_locks WHERE userid = ? AND type = ? AND category_id = ?",
            arrayOf(userId, type ?: "", categoryId ?: "")
        ).use { it.moveToFirst() }

    /** Locks an open category or opens a locked one; true when it is locked now. */
    fun toggleLock(type: String, categoryId: String): Boolean {
        val args = arrayOf(userId, type, categoryId)
        // Delete first: if any rows were removed the category was locked and is now open, and
        // duplicate rows go together.
        val removed = writableDatabase.delete("table_parental_locks", "userid = ? AND type = ? AND category_id = ?", args)
        // The values must stay in the table's column order: userid, type, category_id.
        if (removed == 0) writableDatabase.execSQL("INSERT INTO table_parental_locks VALUES (?, ?, ?)", args)
        return removed == 0
    }

    /** The PIN, empty while none is set. */
    fun getPin(): String =
        readableDatabase.rawQuery("SELECT pin FROM table_parental_pin WHERE userid = ?", arrayOf(userId))
            .use { if (it.moveToFirst()) it.getString(0) ?: "" else "" }

    /**
     * Another name for the PIN.
     */
    fun getPassword(): String = getPin()

    fun savePin(pin: String) {
        // userid is the key, so each profile keeps only its latest PIN.
        writableDatabase.execSQL("INSERT OR REPLACE INTO table_parental_pin VALUES (?, ?)", arrayOf(userId, pin))
    }
}

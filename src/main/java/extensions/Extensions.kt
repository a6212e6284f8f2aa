package extensions

import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import utils.DialogUtils

/** Logs a database error under the database's name. */
object ErrorLogger {
    fun log(database: SQLiteOpenHelper, message: String) {
        // Tagged with the helper's database name, so log lines can be filtered by database.
        Log.e(database.databaseName, message)
    }
}

/** [observer] gets the next value only. */
fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: Observer<T>) = observe(owner, object : Observer<T> {
    override fun onChanged(value: T) {
        // Removed before delivery, so a value set from inside the observer does not reach it
        // again.
        removeObserver(this)
        observer.onChanged(value)
    }
})

fun SQLiteOpenHelper.logError(msg: String) = ErrorLogger.log(this, msg)

fun View.bindClickListener(listener: View.OnClickListener) = setOnClickListener(listener)

fun View.bindRippleClick(action: (View) -> Unit) = setOnClickListener(action)

fun <T> LiveData<T>.observeData(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)

/** A click listener that ignores a second tap within a second. */
fun View.setSafeClickListener(onClick: (View) -> Unit) = setOnClickListener { if (DialogUtils.isClickAllowed()) onClick(it) }

/**
 * The same one-second guard as setSafeClickListener; the clicked View is dropped.
 */
fun View.throttleClick(onClick: () -> Unit) = setSafeClickListener { onClick() }

/** A search button's click. */
fun View.setSearchClickListener(onClick: (View) -> Unit) = setOnClickListener(onClick)

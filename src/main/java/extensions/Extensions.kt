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
        Log.e(database.databaseName, message)
    }
}

fun <T> LiveData<T>.observeData(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)

/** A click listener that ignores a second tap within a second. */
fun View.setSafeClickListener(onClick: (View) -> Unit) = setOnClickListener { if (DialogUtils.isClickAllowed()) onClick(it) }

fun View.throttleClick2(onClick: () -> Unit) = setSafeClickListener { onClick() }

/** The search button's click, which opens or closes the search bar. */
fun View.setupHoldSearch(onClick: (View) -> Unit) = setOnClickListener(onClick)

package mediainfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.multi.extrem.R

/** The media information table: section titles, each followed by label and value rows; [tableView] scrolls it. */
class MediaInfoTableBuilder(val context: Context) {
    /**
     * Column 1, the values, may shrink, so a long value wraps instead of widening the table.
     */
    private val table = TableLayout(context).apply { setColumnShrinkable(1, true) }
    /**
     * The table sits in a ScrollView so a long table can scroll. Add tableView to a layout, not
     * the table itself.
     */
    val tableView: View = ScrollView(context).apply { addView(table) }

    /** A section title from [layoutRes] (a TextView), [value] after it when given. */
    fun addSection(layoutRes: Int, title: String, value: String?) {
        val view = LayoutInflater.from(context).inflate(layoutRes, table, false) as TextView
        // A null value is dropped, so the title shows alone with no trailing space.
        view.text = listOfNotNull(title, value).joinToString(" ")
        table.addView(view)
    }

    /** A row: the label [labelRes], then [value] (blank when unknown). */
    fun addRow(labelRes: Int, value: String?) {
        val row = TableRow(context)
        listOf(context.getString(labelRes), value ?: "").forEach {
            row.addView(TextView(context).apply {
                text = it
                // Padding in pixels, not dp.
                setPadding(16, 4, 16, 4)
                setTextColor(ContextCompat.getColor(context, R.color.textPrimary))
            })
        }
        table.addView(row)
    }
}

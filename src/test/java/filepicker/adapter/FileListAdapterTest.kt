/*
 * Robolectric tests of the rows FileListAdapter builds for a parent entry, a folder and a file,
 * and of how ticking a file's box updates the shared selection. Each row is made by getView with
 * no view to reuse, and it is read through the ViewHolder stored in its tag. MarkedItemList holds
 * its selection statically, so setUp clears it. setUp also sets the default time zone to UTC for
 * the date text, and tearDown restores the previous zone.
 */
package filepicker.adapter

import android.view.View
import android.widget.ListView
import com.github.angads25.filepicker.controller.NotifyItemChecked
import com.github.angads25.filepicker.model.MarkedItemList
import model.FileItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class FileListAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val zone = TimeZone.getDefault()
    /**
     * The entry named "..." is shown as the parent row. In UTC the file's timestamp is formatted
     * day first with a 12-hour clock, as 02/01/2024, 03:04 PM.
     */
    private val items = arrayListOf(
        FileItem("/sdcard", true, "...", 0L),
        FileItem("/sdcard/Movies", true, "Movies", 0L),
        FileItem("/sdcard/a.mp4", false, "a.mp4", 1704207840000L) // 2024-01-02 15:04 UTC
    )
    private val adapter = FileListAdapter(items, context, null)

    /**
     * Each call inflates a new row, so asking for the same index again shows the current
     * selection, not the state of a view that was already clicked.
     */
    private fun row(i: Int) = adapter.getView(i, null, ListView(context)).tag as FileListAdapter.ViewHolder

    @Before
    fun setUp() {
        MarkedItemList.clearSelectionList()
        // The date text uses the default zone, so without pinning it the expected string would
        // depend on the machine running the test.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
    }

    @After
    fun tearDown() = TimeZone.setDefault(zone)

    @Test
    fun fileRowShowsNameDateIconAndAnUntickedBox() {
        val file = row(2)
        assertEquals("a.mp4", file.nameView.text.toString())
        assertEquals("Last edited: 02/01/2024, 03:04 PM", file.typeView.text.toString())
        assertNotNull(file.iconView.drawable)
        assertEquals(View.VISIBLE, file.markCheckbox.visibility)
        assertFalse(file.markCheckbox.isChecked)
    }

    @Test
    fun parentRowIsLabelledAndFoldersHaveNoBox() {
        val parentRow = row(0)
        assertEquals("Parent Directory", parentRow.typeView.text.toString())
        assertEquals(View.INVISIBLE, parentRow.markCheckbox.visibility)
        val folder = row(1)
        assertTrue(folder.typeView.text.startsWith("Last edited: "))
        assertEquals(View.INVISIBLE, folder.markCheckbox.visibility)
    }

    @Test
    fun markedFileIsShownChecked() {
        MarkedItemList.addSelectedItem(items[2])
        assertTrue(row(2).markCheckbox.isChecked)
    }

    @Test
    fun tickingRecordsTheFileAndUntickingRemovesItEachTimeNotifying() {
        var notified = 0
        // The listener counts its calls, so the test can see one notification per tick and one per
        // untick.
        adapter.markListener = NotifyItemChecked { notified++ }
        val box = row(2).markCheckbox
        box.performClick()
        assertEquals(listOf("/sdcard/a.mp4"), MarkedItemList.getSelectedPaths().toList())
        assertEquals(1, notified)
        assertTrue(row(2).markCheckbox.isChecked)
        box.performClick()
        assertEquals(0, MarkedItemList.getFileCount())
        assertEquals(2, notified)
    }
}

/*
 * Checks two TextBindingUtils helpers on a Robolectric EditText. setTextIfChanged leaves text that
 * is already equal in place and writes text that differs. bindTextWatcher keeps a single watcher
 * under the textWatcher tag, replaces it on each call and drops it for null. The counters in the
 * InverseBindingListener lambdas count how many text changes reach the bound watcher.
 */
package binding.text

import android.widget.EditText
import androidx.databinding.InverseBindingListener
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextBindingUtilsTest {
    private val editText = EditText(RuntimeEnvironment.getApplication())

    @Test
    fun setTextIfChangedKeepsAnEqualValueAndSetsANewOne() {
        var changes = 0
        editText.setText("user")
        TextBindingUtils.bindTextWatcher(editText, InverseBindingListener { changes++ })
        val before = editText.text
        TextBindingUtils.setTextIfChanged(editText, "user")
        // assertSame shows the Editable object itself was kept, so the watcher saw no change and
        // the count stays 0.
        assertSame(before, editText.text)
        assertEquals(0, changes)
        TextBindingUtils.setTextIfChanged(editText, "admin")
        assertEquals("admin", TextBindingUtils.getText(editText))
        assertEquals(1, changes)
        // The count rises by only one over these two calls. "" differs from "admin" and fires the
        // watcher, while null after "" is treated as equal and fires nothing.
        TextBindingUtils.setTextIfChanged(editText, "")
        TextBindingUtils.setTextIfChanged(editText, null)
        assertEquals(2, changes)
    }

    @Test
    fun bindTextWatcherKeepsOnlyTheNewestListener() {
        var first = 0
        var second = 0
        TextBindingUtils.bindTextWatcher(editText, InverseBindingListener { first++ })
        // The second bind replaces the first watcher, so the setText below reaches only the second
        // listener.
        TextBindingUtils.bindTextWatcher(editText, InverseBindingListener { second++ })
        editText.setText("a")
        assertEquals(0, first)
        assertEquals(1, second)
        // Binding null removes the watcher, so "b" leaves the count at 1, and it also clears the
        // view's tag.
        TextBindingUtils.bindTextWatcher(editText, null)
        editText.setText("b")
        assertEquals(1, second)
        assertNull(editText.getTag(com.multi.extrem.R.id.textWatcher))
    }
}

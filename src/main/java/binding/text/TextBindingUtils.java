/*
 * Keeps EditText content and bound string values in step for two-way data binding.
 * setTextIfChanged writes a value only when its characters differ from the field, getText reads
 * the field back as a String, and bindTextWatcher swaps the change watcher kept in a view tag.
 * Skipping equal writes means a value that came from the field itself is not set again, so the
 * watcher installed on that field is not fired a second time.
 */
package binding.text;

import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.databinding.InverseBindingListener;

import com.multi.extrem.R;

public final class TextBindingUtils {

    public static String getText(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * Null matches an empty field. Otherwise the value matches when the length and every char
     * agree, so "ab" against a field already showing "ab" skips setText.
     */
    public static void setTextIfChanged(final EditText editText, String value) {
        CharSequence oldValue = editText.getText();
        boolean equal = value == oldValue || (value == null && oldValue.length() == 0);
        if (!equal) {
            if (((Object) value) instanceof Spanned) {
                equal = value.equals(oldValue);
            } else if (value == null || oldValue == null) {
                equal = false;
            } else {
                int length = value.length();
                if (length == oldValue.length()) {
                    equal = true;
                    for (int i = 0; i < length; i++) {
                        if (value.charAt(i) != oldValue.charAt(i)) {
                            equal = false;
                            break;
                        }
                    }
                }
            }
        }
        if (!equal) {
            editText.setText(value);
        }
    }

    public static void bindTextWatcher(EditText editText, InverseBindingListener textAttrChanged) {
        TextChangeWatcher newWatcher;
        if (textAttrChanged == null) {
            newWatcher = null;
        } else {
            newWatcher = new TextChangeWatcher(textAttrChanged);
        }
        // The current watcher is kept in the view's tag so that it can be replaced later
        TextWatcher oldWatcher = (TextWatcher) editText.getTag(R.id.textWatcher);
        // With a null listener the tag is cleared and the old watcher is removed, leaving the
        // field with no watcher.
        editText.setTag(R.id.textWatcher, newWatcher);
        if (oldWatcher != null) {
            editText.removeTextChangedListener(oldWatcher);
        }
        if (newWatcher != null) {
            editText.addTextChangedListener(newWatcher);
        }
    }

    public interface AfterChangeListener {
        void onAfterChange();
    }

    public interface BeforeChangeListener {
        void onBeforeChange();
    }

    public interface ListenerAdapter {
        void onValueChanged();
    }
}

/*
 * Adapts TextWatcher to data binding: each text change calls the held listener, which has the
 * bound value read back from the view.
 */
package binding.text;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.databinding.InverseBindingListener;

/**
 * Pushes each edit back through the inverse binding.
 */
public final class TextChangeWatcher implements TextWatcher {
    private final InverseBindingListener listener;

    public TextChangeWatcher(InverseBindingListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only this callback notifies, and the other two stay empty, so one edit gives one
        // onChange.
        listener.onChange();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

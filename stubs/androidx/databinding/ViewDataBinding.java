// Stand-in for androidx.databinding.ViewDataBinding (the data binding runtime is not served): the members the
// generated-style bindings (velbevel.dns.databinding) call.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private final View root;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable rebind = this::executeBindings;

    /** Binds nothing yet: the subclass fields are set only after this returns. */
    protected ViewDataBinding(View root) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Puts each view of the tree into its slot: the root by its "layout/..._N" tag, a view tagged "binding_N" into
     * N, any other view whose id is a key of viewsWithIds into the mapped slot. A filled slot is kept.
     */
    protected static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        String text = tag instanceof String ? (String) tag : "";
        int index = -1;
        if (isRoot && text.startsWith("layout")) {
            index = Integer.parseInt(text.substring(text.lastIndexOf('_') + 1));
        } else if (text.startsWith("binding_")) {
            index = Integer.parseInt(text.substring(8));
        } else if (view.getId() != View.NO_ID && viewsWithIds != null) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    /** Nothing registers property callbacks here. */
    protected void notifyPropertyChanged() {
    }

    /** Runs executeBindings once on the UI thread, as the next frame would. */
    protected void requestRebind() {
        handler.removeCallbacks(rebind);
        handler.post(rebind);
    }

    /** Runs a pending rebind now. */
    public void executePendingBindings() {
        handler.removeCallbacks(rebind);
        executeBindings();
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();
}

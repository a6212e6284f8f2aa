// Stand-in for androidx.viewbinding.ViewBinding (the view binding runtime is not served): the one member the
// hand-written bindings and the binding-base activities use.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}

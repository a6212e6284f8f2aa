// Stand-in for androidx.databinding.InverseBindingListener (the data binding runtime is not served):
// called members only.
package androidx.databinding;

public interface InverseBindingListener {
    void onChange();
}

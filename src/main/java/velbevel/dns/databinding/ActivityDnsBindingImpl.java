/*
 * Two-way binding between three text fields (name, P1, P2) and the MultiUserDBModel held by a
 * LogViewModel. Views are found once into a 20-slot array and handed to the superclass. dirtyFlags
 * then records pending work: bit 1 is set by setViewModel, and bit 2 is set at construction for
 * the one-time watcher setup. executeBindings takes and clears the flags under the lock, copies
 * model values into the fields and, on bit 2, installs listeners that write edited text back into
 * the model.
 */
package velbevel.dns.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import binding.text.TextBindingUtils;

import com.velbevel.devplayer.models.MultiUserDBModel;
import com.velbevel.devplayer.viewmodels.LogViewModel;
import com.google.android.material.textfield.TextInputLayout;
import com.multi.extrem.R;

public final class ActivityDnsBindingImpl extends ActivityDnsBinding {
    /**
     * Slots 0 to 5 are not in this map. The constructor reads them as the scroll view root, the
     * constraint layout, llContent and the three EditTexts.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    public final NameListener nameListener = new NameListener();
    public final P1Listener p1Listener = new P1Listener();
    public final P2Listener p2Listener = new P2Listener();
    /**
     * Starts with every bit set, and the constructor narrows it to 2.
     */
    public long dirtyFlags = -1L;

    static {
        VIEW_ID_MAP.put(R.id.includeButton, 6);
        VIEW_ID_MAP.put(R.id.includeContentWarring, 7);
        VIEW_ID_MAP.put(R.id.ivAppLogo, 8);
        VIEW_ID_MAP.put(R.id.ivImage, 9);
        VIEW_ID_MAP.put(R.id.inputLayoutName, 10);
        VIEW_ID_MAP.put(R.id.inputLayoutP1, 11);
        VIEW_ID_MAP.put(R.id.layoutP2, 12);
        VIEW_ID_MAP.put(R.id.inputLayoutP2, 13);
        VIEW_ID_MAP.put(R.id.ivEyes, 14);
        VIEW_ID_MAP.put(R.id.ll_dns_option, 15);
        VIEW_ID_MAP.put(R.id.etDNSText, 16);
        VIEW_ID_MAP.put(R.id.buttonVpn, 17);
        VIEW_ID_MAP.put(R.id.buttonActivationCode, 18);
        VIEW_ID_MAP.put(R.id.buttonRefreshDNS, 19);
    }

    public ActivityDnsBindingImpl(View view) {
        this(view, mapViews(view));
    }

    // Collects the layout's views into an array indexed as in VIEW_ID_MAP
    private static Object[] mapViews(View view) {
        // Twenty slots cover indices 0 to 19, the highest index the map uses.
        Object[] objList = new Object[20];
        ViewDataBinding.mapBindings(view, objList, VIEW_ID_MAP, true);
        return objList;
    }

    /**
     * An include layout is bound only when its view was found; otherwise null is passed to the
     * superclass in its place.
     */
    private ActivityDnsBindingImpl(View view, Object[] objList) {
        super(view, (Button) objList[18], (Button) objList[19], (Button) objList[17], (TextView) objList[16],
                (EditText) objList[3], (EditText) objList[4], (EditText) objList[5],
                objList[6] != null ? IncludeButtonBinding.bind((View) objList[6]) : null,
                objList[7] != null ? IncludeContentWarningBinding.bind((View) objList[7]) : null,
                (TextInputLayout) objList[10], (TextInputLayout) objList[11], (ImageView) objList[14],
                (View) objList[12], (LinearLayout) objList[15], (LinearLayout) objList[2]);
        TextInputLayout inputLayoutP2 = (TextInputLayout) objList[13];
        ImageView ivAppLogo = (ImageView) objList[8];
        ImageView ivImage = (ImageView) objList[9];
        // The layout's plain tags were only needed for view lookup, so they are cleared once
        // mapping is done.
        etName.setTag(null);
        etP1.setTag(null);
        etP2.setTag(null);
        llContent.setTag(null);
        ((ScrollView) objList[0]).setTag(null);
        ((ConstraintLayout) objList[1]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Bit 2 alone makes the first pass install the watchers. Because the 3 mask includes bit
        // 2, that pass also pushes the current model values, which are null while no view model is
        // set.
        synchronized (this) { this.dirtyFlags = 2L; }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        String p1, p2;
        // Reading and clearing happen together under the lock. A setViewModel that arrives after
        // this point sets bit 1 again for the next pass, so the change is not lost.
        synchronized (this) { flags = this.dirtyFlags; this.dirtyFlags = 0L; }
        LogViewModel logViewModel = viewModel;
        MultiUserDBModel user = null;
        String name = null;
        // With no view model, or no user, all three values stay null. setTextIfChanged then leaves
        // an empty field alone but clears a field that has text.
        if ((flags & 3L) != 0L) {
            if (logViewModel != null) { user = logViewModel.multiUserModel; }
            if (user != null) { name = user.getName(); p2 = user.getP2(); p1 = user.getP1(); } else { p2 = null; p1 = null; }
        } else { p2 = null; p1 = null; }
        // Example: after setViewModel the flags are 1. Since 1 & 3 is non-zero the fields refresh,
        // and since 1 & 2 is zero the watchers stay as they are. Text a listener just copied into
        // the model is equal to the field, so it is not written back.
        if ((flags & 3L) != 0L) { TextBindingUtils.setTextIfChanged(this.etName, name); TextBindingUtils.setTextIfChanged(this.etP1, p1); TextBindingUtils.setTextIfChanged(this.etP2, p2); }
        if ((flags & 2L) != 0L) { TextBindingUtils.bindTextWatcher(this.etName, this.nameListener); TextBindingUtils.bindTextWatcher(this.etP1, this.p1Listener); TextBindingUtils.bindTextWatcher(this.etP2, this.p2Listener); }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) { return dirtyFlags != 0L; }
    }

    /**
     * Only marks bit 1 and asks for a rebind; the fields get the new text in the next
     * executeBindings.
     */
    @Override
    public final void setViewModel(LogViewModel viewModel) { this.viewModel = viewModel; synchronized (this) { dirtyFlags |= 1L; } notifyPropertyChanged(); requestRebind(); }

    /**
     * Copies etName's text into the user's name when the watcher reports a change. Edits made
     * while the view model or its user is null are not stored anywhere.
     */
    final class NameListener implements InverseBindingListener {
        @Override
        public void onChange() {
            ActivityDnsBindingImpl binding = ActivityDnsBindingImpl.this;
            String name = TextBindingUtils.getText(binding.etName);
            LogViewModel logViewModel = binding.viewModel;
            if (logViewModel != null) {
                MultiUserDBModel user = logViewModel.multiUserModel;
                if (user != null) { user.setName(name); }
            }
        }
    }

    /**
     * Same path as the name listener, but writes etP1's text through setP1.
     */
    final class P1Listener implements InverseBindingListener {
        @Override
        public void onChange() {
            ActivityDnsBindingImpl binding = ActivityDnsBindingImpl.this;
            String p1 = TextBindingUtils.getText(binding.etP1);
            LogViewModel logViewModel = binding.viewModel;
            if (logViewModel != null) {
                MultiUserDBModel user = logViewModel.multiUserModel;
                if (user != null) { user.setP1(p1); }
            }
        }
    }

    /**
     * Same path again for etP2, writing through setP2.
     */
    final class P2Listener implements InverseBindingListener {
        @Override
        public void onChange() {
            ActivityDnsBindingImpl binding = ActivityDnsBindingImpl.this;
            String p2 = TextBindingUtils.getText(binding.etP2);
            LogViewModel logViewModel = binding.viewModel;
            if (logViewModel != null) {
                MultiUserDBModel user = logViewModel.multiUserModel;
                if (user != null) { user.setP2(p2); }
            }
        }
    }
}

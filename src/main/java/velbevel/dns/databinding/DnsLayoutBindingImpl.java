/*
 * Fills the same ActivityDnsBinding fields as the other implementation, for a layout variant with
 * a RelativeLayout under the root scroll view and the views in different slots. executeBindings
 * moves text from the LogViewModel's MultiUserDBModel into etName, etP1 and etP2. Three
 * InverseBindingListener classes copy edits back through the user's setters. In dirtyFlags, bit 1
 * means the view model changed and bit 2 means the watchers still need installing; both bits are
 * read and cleared together under the object lock.
 */
package velbevel.dns.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import binding.text.TextBindingUtils;

import com.velbevel.devplayer.models.MultiUserDBModel;
import com.velbevel.devplayer.viewmodels.LogViewModel;
import com.google.android.material.textfield.TextInputLayout;
import com.multi.extrem.R;

public final class DnsLayoutBindingImpl extends ActivityDnsBinding {
    /**
     * The slot numbers differ from the other implementation; for example, buttonRefreshDNS is slot
     * 10 here rather than 19. The casts in the constructor must follow this map.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    public final NameListener nameListener = new NameListener();
    public final P1Listener p1Listener = new P1Listener();
    public final P2Listener p2Listener = new P2Listener();
    /**
     * Stays at -1 only until the constructor sets it to 2.
     */
    public long dirtyFlags = -1L;

    static {
        VIEW_ID_MAP.put(R.id.includeContentWarring, 6);
        VIEW_ID_MAP.put(R.id.includeButton, 7);
        VIEW_ID_MAP.put(R.id.ivImage, 8);
        VIEW_ID_MAP.put(R.id.ivAppLogo, 9);
        VIEW_ID_MAP.put(R.id.buttonRefreshDNS, 10);
        VIEW_ID_MAP.put(R.id.inputLayoutName, 11);
        VIEW_ID_MAP.put(R.id.inputLayoutP1, 12);
        VIEW_ID_MAP.put(R.id.layoutP2, 13);
        VIEW_ID_MAP.put(R.id.inputLayoutP2, 14);
        VIEW_ID_MAP.put(R.id.ivEyes, 15);
        VIEW_ID_MAP.put(R.id.ll_dns_option, 16);
        VIEW_ID_MAP.put(R.id.etDNSText, 17);
        VIEW_ID_MAP.put(R.id.buttonVpn, 18);
        VIEW_ID_MAP.put(R.id.buttonActivationCode, 19);
    }

    public DnsLayoutBindingImpl(View view) {
        this(view, mapViews(view));
    }

    // Collects the layout's views into an array indexed as in VIEW_ID_MAP
    private static Object[] mapViews(View view) {
        // Size 20 fits the largest index the map uses, 19.
        Object[] objList = new Object[20];
        ViewDataBinding.mapBindings(view, objList, VIEW_ID_MAP, true);
        return objList;
    }

    /**
     * The last superclass argument is null, so llContent is null in this variant and anything
     * using it must allow for that. The LinearLayout in slot 2 only has its tag cleared.
     */
    private DnsLayoutBindingImpl(View view, Object[] objList) {
        super(view, (Button) objList[19], (Button) objList[10], (Button) objList[18], (TextView) objList[17],
                (EditText) objList[3], (EditText) objList[4], (EditText) objList[5],
                objList[7] != null ? IncludeButtonBinding.bind((View) objList[7]) : null,
                objList[6] != null ? IncludeContentWarningBinding.bind((View) objList[6]) : null,
                (TextInputLayout) objList[11], (TextInputLayout) objList[12], (ImageView) objList[15],
                (View) objList[13], (LinearLayout) objList[16], null);
        TextInputLayout inputLayoutP2 = (TextInputLayout) objList[14];
        ImageView ivAppLogo = (ImageView) objList[9];
        ImageView ivImage = (ImageView) objList[8];
        this.etName.setTag(null);
        this.etP1.setTag(null);
        this.etP2.setTag(null);
        ((ScrollView) objList[0]).setTag(null);
        ((RelativeLayout) objList[1]).setTag(null);
        ((LinearLayout) objList[2]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Starting with only bit 2 makes the first pass install the watchers and, through the 3
        // mask, fill the fields as well.
        synchronized (this) { dirtyFlags = 2L; }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        String p1, p2;
        // A setViewModel that lands after this swap sets bit 1 again, so it is handled by the next
        // pass rather than dropped.
        synchronized (this) { flags = this.dirtyFlags; this.dirtyFlags = 0L; }
        LogViewModel logViewModel = viewModel;
        MultiUserDBModel user = null;
        String name = null;
        // If viewModel or its user is null, name, P1 and P2 are all null, so fields that already
        // hold text are emptied.
        if ((flags & 3L) != 0L) {
            if (logViewModel != null) { user = logViewModel.multiUserModel; }
            if (user != null) { name = user.getName(); p2 = user.getP2(); p1 = user.getP1(); } else { p2 = null; p1 = null; }
        } else { p2 = null; p1 = null; }
        if ((flags & 3L) != 0L) { TextBindingUtils.setTextIfChanged(this.etName, name); TextBindingUtils.setTextIfChanged(this.etP1, p1); TextBindingUtils.setTextIfChanged(this.etP2, p2); }
        // Watchers are installed only on bit 2. bindTextWatcher first removes the watcher stored
        // in each field's tag, so repeating the install never leaves two watchers on one field.
        if ((flags & 2L) != 0L) { TextBindingUtils.bindTextWatcher(this.etName, this.nameListener); TextBindingUtils.bindTextWatcher(this.etP1, this.p1Listener); TextBindingUtils.bindTextWatcher(this.etP2, this.p2Listener); }
    }

    @Override
    public final boolean hasPendingBindings() {
        // Stays true while any bit is set, including the initial 2 before the first pass.
        synchronized (this) { return dirtyFlags != 0L; }
    }

    /**
     * Sets bit 1 and requests a rebind; the field text changes in the next executeBindings.
     */
    @Override
    public final void setViewModel(LogViewModel viewModel) { this.viewModel = viewModel; synchronized (this) { dirtyFlags |= 1L; } notifyPropertyChanged(); requestRebind(); }

    /**
     * Writes etName's current text into the user's name. It does nothing when the view model or
     * its user is null.
     */
    final class NameListener implements InverseBindingListener {
        @Override
        public void onChange() {
            DnsLayoutBindingImpl binding = DnsLayoutBindingImpl.this;
            String name = TextBindingUtils.getText(binding.etName);
            LogViewModel logViewModel = binding.viewModel;
            if (logViewModel != null) {
                MultiUserDBModel user = logViewModel.multiUserModel;
                if (user != null) { user.setName(name); }
            }
        }
    }

    /**
     * Same as the name listener, but for etP1 through setP1.
     */
    final class P1Listener implements InverseBindingListener {
        @Override
        public void onChange() {
            DnsLayoutBindingImpl binding = DnsLayoutBindingImpl.this;
            String p1 = TextBindingUtils.getText(binding.etP1);
            LogViewModel logViewModel = binding.viewModel;
            if (logViewModel != null) {
                MultiUserDBModel user = logViewModel.multiUserModel;
                if (user != null) { user.setP1(p1); }
            }
        }
    }

    /**
     * Same as the name listener, but for etP2 through setP2.
     */
    final class P2Listener implements InverseBindingListener {
        @Override
        public void onChange() {
            DnsLayoutBindingImpl binding = DnsLayoutBindingImpl.this;
            String p2 = TextBindingUtils.getText(binding.etP2);
            LogViewModel logViewModel = binding.viewModel;
            if (logViewModel != null) {
                MultiUserDBModel user = logViewModel.multiUserModel;
                if (user != null) { user.setP2(p2); }
            }
        }
    }
}

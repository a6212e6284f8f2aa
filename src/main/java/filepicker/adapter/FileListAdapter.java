/*
 * Turns a list of FileItem entries into rows showing an icon, a name, a type or date line and a
 * checkbox, and reuses inflated rows through a ViewHolder kept in each row's tag. Whether a row is
 * checked comes from MarkedItemList, looked up by the item's path. Ticking or unticking a checkbox
 * adds or removes the item there and then calls markListener. Because of that call, markListener
 * has to be assigned before any row can be clicked.
 */
package filepicker.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.controller.NotifyItemChecked;
import com.github.angads25.filepicker.model.MarkedItemList;
import com.github.angads25.filepicker.widget.MaterialCheckbox;
import com.github.angads25.filepicker.widget.OnCheckedChangeListener;
import com.multi.extrem.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import model.FileItem;


/**
 * Adapter for the list of files shown in the file picker dialog.
 */
public final class FileListAdapter extends BaseAdapter {

    /**
     * Called on every checkbox change. The constructor does not set it, so the owner assigns it
     * after building the adapter.
     */
    public NotifyItemChecked markListener;
    public final ArrayList<FileItem> items;
    public final Context context;
    public final DialogSelectionListener callback;

    public FileListAdapter(ArrayList<FileItem> list, Context context, DialogSelectionListener callback) {
        this.items = list;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are the positions, so an item's id changes whenever items before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) { // If no view to re-use then inflate our list dialog_item
            view = LayoutInflater.from(context).inflate(R.layout.dialog_file_list_item, viewGroup, false);
            holder = new ViewHolder(view); // Our Custom view holder to reduce calls for findViewsById() in future.
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        final FileItem item = items.get(i);

        // Every bind sets an animation, so a recycled row never keeps the previous row's marked or
        // unmarked animation. Marked means the path is in MarkedItemList.
        if (MarkedItemList.hasItem(item.path)) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.marked_item_animation);
            view.setAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.unmarked_item_animation);
            view.setAnimation(animation);
        }

        // Folders get the primary tint and a hidden checkbox, files get the accent tint and a
        // visible one. On API 23 and later the colour is resolved through the context's theme.
        if (item.folder) {
            holder.iconView.setImageResource(R.mipmap.ic_type_folder);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                holder.iconView.setColorFilter(context.getResources().getColor(R.color.colorPrimary, context.getTheme()));
            else
                holder.iconView.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            // INVISIBLE rather than GONE keeps the checkbox's space, so folder and file rows line
            // up.
            holder.markCheckbox.setVisibility(View.INVISIBLE);
        } else {
            holder.iconView.setImageResource(R.mipmap.ic_type_file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                holder.iconView.setColorFilter(context.getResources().getColor(R.color.colorAccent, context.getTheme()));
            else
                holder.iconView.setColorFilter(context.getResources().getColor(R.color.colorAccent));
            holder.markCheckbox.setVisibility(View.VISIBLE);
        }

        holder.iconView.setContentDescription(item.name);
        holder.nameView.setText(item.name);

        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // hh with aa gives a 12-hour clock with an AM/PM marker, so a time of 14:07 is shown as
        // 02:07 PM.
        DateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        Date date = new Date(item.lastModified);

        // Only position 0, and only when its name starts with the parent-dir label, counts as the
        // step-up entry. It gets a fixed label instead of a modified time.
        if (i == 0 && item.name.startsWith(context.getString(R.string.label_parent_dir)))
            holder.typeView.setText(R.string.label_parent_directory);
        else
            holder.typeView.setText(context.getString(R.string.last_edit) + dateFormat.format(date) + ", " + timeFormat.format(date));

        final MaterialCheckbox markedView = holder.markCheckbox;
        // Only file rows reach this block, because folders hid the checkbox above. A parent entry
        // at position 0 is hidden here too, but its checked state is still set.
        if (markedView.getVisibility() == View.VISIBLE) {
            if (i == 0 && item.name.startsWith(context.getString(R.string.label_parent_dir)))
                markedView.setVisibility(View.INVISIBLE);
            if (MarkedItemList.hasItem(item.path)) {
                markedView.setChecked(true);
            } else {
                markedView.setChecked(false);
            }
        }

        // A fresh listener is set on every bind so that a recycled checkbox acts on the item of
        // this row, not on the one it showed before.
        markedView.setOnCheckedChangedListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MaterialCheckbox checkbox, boolean isChecked) {
                // Adding stores the whole item, while removing goes by path only.
                if (isChecked) MarkedItemList.addSelectedItem(item); else MarkedItemList.removeSelectedItem(item.path);
                markListener.notifyCheckBoxIsClicked();
            }
        });

        return view;
    }

    /**
     * The fields are final, so a holder always refers to the views of the row it was built for.
     */
    public final class ViewHolder {

        public final TextView nameView;
        public final TextView typeView;
        public final ImageView iconView;
        public final MaterialCheckbox markCheckbox;

        public ViewHolder(View view) {
            nameView = view.findViewById(R.id.fname);
            typeView = view.findViewById(R.id.ftype);
            iconView = view.findViewById(R.id.image_type);
            markCheckbox = view.findViewById(R.id.file_mark);
        }
    }
}

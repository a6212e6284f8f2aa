/*
 * Lets an animator fade every direct child of a ViewGroup together. The last value is stored in a
 * view tag so that get can report it back.
 */
package material.animation;

import android.util.Property;
import android.view.ViewGroup;

import com.multi.extrem.R;

/**
 * Property for setting alpha on all children of a ViewGroup.
 */
public final class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    public static final ChildrenAlphaProperty CHILDREN_ALPHA =
            new ChildrenAlphaProperty();

    public ChildrenAlphaProperty() {
        super(Float.class, "childrenAlpha");
    }

    @Override
    public Float get(ViewGroup object) {
        Float tag = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
        // A group that was never set reads as fully opaque, 1.
        return tag != null ? tag : Float.valueOf(1f);
    }

    @Override
    public void set(ViewGroup object, Float value) {
        float alpha = value;
        object.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(alpha));
        int count = object.getChildCount();
        // Only direct children change. The group's own alpha and deeper descendants are untouched,
        // and children added later do not pick up the stored value.
        for (int index = 0; index < count; index++) {
            object.getChildAt(index).setAlpha(alpha);
        }
    }
}

/*
 * Checks that CHILDREN_ALPHA on a view group reads 1 when there are no children. Setting it
 * changes the alpha of the children present at the call, and get reads that value back. A child
 * added afterwards keeps alpha 1, so the value is not stored for later children.
 */
package material.animation

import android.view.View
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChildrenAlphaPropertyTest {
    @Test
    fun setChangesTheCurrentChildrenAndGetReadsItBack() {
        val context = RuntimeEnvironment.getApplication()
        val group = FrameLayout(context)
        assertEquals(1f, ChildrenAlphaProperty.CHILDREN_ALPHA.get(group), 0f)
        val child = View(context)
        group.addView(child)
        ChildrenAlphaProperty.CHILDREN_ALPHA.set(group, 0.25f)
        assertEquals(0.25f, child.alpha, 0f)
        assertEquals(0.25f, ChildrenAlphaProperty.CHILDREN_ALPHA.get(group), 0f)
        val later = View(context)
        group.addView(later)
        assertEquals(1f, later.alpha, 0f)
    }
}

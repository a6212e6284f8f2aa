// Stand-in for ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator (the library is not served):
// a row of dots, one per page, the current one in the theme's accent colour, kept in step with the
// pager by the PagerAttacher it is attached through.
package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ScrollingPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final int selectedColor;
    private int dotCount;
    private int currentPosition;
    private PagerAttacher<?> attacher;

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = 6 * getResources().getDisplayMetrics().density;
        TypedArray theme = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        selectedColor = theme.getColor(0, Color.WHITE);
        theme.recycle();
    }

    /** Follows pager through attacher, in place of the pager followed before. */
    public <T> void attachToPager(T pager, PagerAttacher<T> attacher) {
        if (this.attacher != null) this.attacher.detachFromPager();
        this.attacher = attacher;
        attacher.attachToPager(this, pager);
    }

    public void setDotCount(int count) {
        dotCount = count;
        requestLayout();
        invalidate();
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (dotCount * 2 * dotSize) + getPaddingLeft() + getPaddingRight();
        int height = (int) dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    // Dots sit a dot apart, closer when the row would not fit, centred in the view.
    @Override
    protected void onDraw(Canvas canvas) {
        if (dotCount == 0) return;
        int left = getPaddingLeft();
        float space = getWidth() - left - getPaddingRight();
        float step = Math.min(2 * dotSize, space / dotCount);
        float radius = Math.min(dotSize, step) / 2;
        float x = left + (space - step * dotCount) / 2 + step / 2;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < dotCount; i++, x += step) {
            paint.setColor(i == currentPosition ? selectedColor : Color.GRAY);
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    /** Joins an indicator to one kind of pager: dot count and current dot follow the pager. */
    public interface PagerAttacher<T> {
        void attachToPager(ScrollingPagerIndicator indicator, T pager);

        void detachFromPager();
    }
}

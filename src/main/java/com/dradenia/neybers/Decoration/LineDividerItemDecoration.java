/*
 * Reserves a strip of fixed height below each RecyclerView row and paints it in one colour. The
 * public constructor uses the divider colour and height, and subclasses pass their own colour and
 * dimension resources.
 */
package com.dradenia.neybers.Decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradenia.neybers.R;

/**
 * Draws a thin line under each row but the last.
 */
public class LineDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Holds only the colour. drawRect fills with it, because a new Paint's style is fill.
     */
    private final Paint paint = new Paint();
    private final int height;

    public LineDividerItemDecoration(Context context) {
        this(context, R.color.divider, R.dimen.divider_height);
    }

    protected LineDividerItemDecoration(Context context, int colorId, int heightId) {
        paint.setColor(ContextCompat.getColor(context, colorId));
        // The height is resolved once to whole pixels, so the reserved offset and the painted rect
        // have the same height.
        height = context.getResources().getDimensionPixelSize(heightId);
    }

    @Override
    public void getItemOffsets(android.graphics.Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The loop stops one short of the attached child count, so the last attached child gets
        // its gap but no line. Each rect spans the padded width and runs from the child's bottom
        // down by height.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + height, paint);
        }
    }
}

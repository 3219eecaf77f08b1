/*
 * Draws grid lines by reserving divider pixels to the right of and below each cell, then filling
 * those gaps with the paint color in onDraw.
 */
package com.evrirex.ui_mvplibrary.ui.adapter.item_decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格分割线：每个格子右侧和下方画一条 divider 宽的色线。
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int divider;
    private final Paint mPaint = new Paint();

    public GridDividerItemDecoration(int divider, @ColorInt int color) {
        this.divider = divider;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell gets the same inset, so the last column and the bottom row also get a strip
        // along their outer edge.
        outRect.set(0, 0, divider, divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs down to the bottom plus divider, which covers the corner square
            // where the right and bottom strips meet.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + divider, child.getBottom() + divider, mPaint);
            // The bottom strip spans only the cell's width, since the right strip already fills
            // the corner.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + divider, mPaint);
        }
    }
}

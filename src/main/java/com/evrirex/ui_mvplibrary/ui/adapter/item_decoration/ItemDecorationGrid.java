/*
 * Spaces grid cells evenly by giving each cell left and right insets that depend on its column, so
 * every column loses the same total width.
 */
package com.evrirex.ui_mvplibrary.ui.adapter.item_decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格等间距：includeEdge 为 true 时四周也留 spacing。
 */
public class ItemDecorationGrid extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public ItemDecorationGrid(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A negative position (RecyclerView.NO_POSITION) occurs for views being removed, and those
        // views keep the insets they were given.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // Example: spanCount 3, spacing 12, with edges. Column 0 gets left 12 and right 4,
            // column 1 left 8 and right 8, column 2 left 4 and right 12. Each cell loses 16, and
            // each gap between cells is 12.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets a top inset, and each later row uses the bottom inset of the
            // row above it.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Example without edges, spanCount 3, spacing 12: column 0 gets left 0 and right 8,
            // column 1 left 4 and right 4, column 2 left 8 and right 0. Each cell loses 8, and
            // each inner gap is 12.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Top spacing goes only between rows, with none above the first row.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}

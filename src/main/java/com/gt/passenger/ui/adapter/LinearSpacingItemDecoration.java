package com.gt.passenger.ui.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between the items of a linear list. With includeEdge the outer edges get the spacing
 * too: before the first item, after the last, and on both sides across the list.
 */
public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int orientation;
    private int spacing;
    private boolean includeEdge;

    public LinearSpacingItemDecoration(int orientation, int spacing, boolean includeEdge) {
        this.orientation = orientation;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        boolean last = position == itemCount - 1;
        if (orientation == RecyclerView.VERTICAL) {
            if (includeEdge) {
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.top = spacing;
                if (last) outRect.bottom = spacing;
            } else if (position != 0) {
                outRect.top = spacing;
            }
        } else {
            if (includeEdge) {
                outRect.top = spacing;
                outRect.bottom = spacing;
                outRect.left = spacing;
                if (last) outRect.right = spacing;
            } else if (position != 0) {
                outRect.left = spacing;
            }
        }
    }
}

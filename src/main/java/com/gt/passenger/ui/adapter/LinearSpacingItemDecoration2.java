/*
 * Adds spacing around the items of a linear RecyclerView. Which sides get spacing depends on the
 * orientation and on two edge flags. RecyclerView calls getItemOffsets for each child during
 * layout and adds the sides written into outRect around that child.
 */
package com.gt.passenger.ui.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearSpacingItemDecoration2 extends RecyclerView.ItemDecoration {
    /**
     * Compared with RecyclerView.HORIZONTAL and RecyclerView.VERTICAL; any other value sets no
     * offsets at all.
     */
    private int orientation;
    /**
     * Size written into each chosen side of outRect, in the same pixel units RecyclerView uses for
     * item offsets.
     */
    private int spacing;
    /**
     * These false initial values are always overwritten by the constructor.
     */
    private boolean leftIncludeEdge = false;
    private boolean topIncludeEdge = false;

    public LinearSpacingItemDecoration2(int orientation, int spacing, boolean leftIncludeEdge, boolean topIncludeEdge) {
        this.orientation = orientation;
        this.spacing = spacing;
        this.leftIncludeEdge = leftIncludeEdge;
        this.topIncludeEdge = topIncludeEdge;
    }


    /**
     * Reads the child's adapter position and the item count, so the first item (position 0) and
     * the last item (itemCount - 1) can be treated differently. An adapter must be attached,
     * because getAdapter() is dereferenced.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        if (orientation == RecyclerView.HORIZONTAL) {
            // With neither flag set, only the gaps between items get spacing: every item except
            // the first gets left spacing.
            if (!leftIncludeEdge && !topIncludeEdge) {
                if (position != 0) {
                    outRect.left = spacing;
                }
            } else if (leftIncludeEdge && !topIncludeEdge) {
                // All three flagged horizontal branches do the same thing. Each item gets left and
                // top spacing, and the last item also gets right spacing, so both ends of the row
                // are padded.
                outRect.left = spacing;
                outRect.top = spacing;
                if (position == itemCount - 1) {
                    outRect.right = spacing;
                }
            } else if (topIncludeEdge && !leftIncludeEdge) {
                outRect.left = spacing;
                outRect.top = spacing;
                if (position == itemCount - 1) {
                    outRect.right = spacing;
                }
            } else if (topIncludeEdge && leftIncludeEdge) {
                outRect.left = spacing;
                outRect.top = spacing;
                if (position == itemCount - 1) {
                    outRect.right = spacing;
                }
            }
        } else if (orientation == RecyclerView.VERTICAL) {//垂直
            // With neither flag set, every item except the first gets top spacing. For example,
            // spacing 10 with three items gives top offsets 0, 10 and 10.
            if (!leftIncludeEdge && !topIncludeEdge) {
                if (position != 0) {
                    outRect.top = spacing;
                }
            } else if (leftIncludeEdge && !topIncludeEdge) {
                // The left flag alone gives each item spacing on both sides and puts top spacing
                // only between items. This leaves no space above the first item or below the last.
                outRect.left = spacing;
                outRect.right = spacing;
                if (position != 0) {
                    outRect.top = spacing;
                }
            } else if (topIncludeEdge && !leftIncludeEdge) {
                // The top flag alone gives each item top spacing and also bottom spacing on the
                // last item, so the list is padded at both ends but not on its sides.
                outRect.top = spacing;
                if (position == itemCount - 1) {
                    outRect.bottom = spacing;
                }
            } else if (topIncludeEdge && leftIncludeEdge) {
                // Both flags pad every item on the left, right and top, plus the bottom of the
                // last item. With spacing 8 and three items, item 2 gets 8 on all four sides.
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.top = spacing;
                if (position == itemCount - 1) {
                    outRect.bottom = spacing;
                }
            }
        }
    }


}

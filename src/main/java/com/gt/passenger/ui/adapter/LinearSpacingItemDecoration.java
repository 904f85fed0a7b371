package com.gt.passenger.ui.adapter;

/**
 * Spacing between the items of a linear list. With includeEdge the outer edges get the spacing
 * too: LinearSpacingItemDecoration2 with both of its edge flags set to includeEdge.
 */
public class LinearSpacingItemDecoration extends LinearSpacingItemDecoration2 {

    public LinearSpacingItemDecoration(int orientation, int spacing, boolean includeEdge) {
        super(orientation, spacing, includeEdge, includeEdge);
    }
}

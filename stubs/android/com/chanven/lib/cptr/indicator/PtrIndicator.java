// Stand-in for cptr indicator.PtrIndicator: where the header is during a pull.
package com.chanven.lib.cptr.indicator;

public class PtrIndicator {
    int mCurrentPosY;
    int mOffsetToRefresh;

    /** Sets the position pulled down and the refresh offset, in pixels; for PtrFrameLayout. */
    public void update(int currentPosY, int offsetToRefresh) {
        mCurrentPosY = currentPosY;
        mOffsetToRefresh = offsetToRefresh;
    }

    public int getCurrentPosY() {
        return mCurrentPosY;
    }

    /** How far the header must be pulled for a release to refresh. */
    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }
}

// Stand-in for cptr indicator.PtrIndicator: where the header is during a pull.
package com.chanven.lib.cptr.indicator;

public class PtrIndicator {
    int mCurrentPosY;
    int mLastPosY;
    int mOffsetToRefresh;

    /** Sets the positions in pixels pulled down; for PtrFrameLayout. */
    public void update(int currentPosY, int lastPosY, int offsetToRefresh) {
        mCurrentPosY = currentPosY;
        mLastPosY = lastPosY;
        mOffsetToRefresh = offsetToRefresh;
    }

    public int getCurrentPosY() {
        return mCurrentPosY;
    }

    public int getLastPosY() {
        return mLastPosY;
    }

    /** How far the header must be pulled for a release to refresh. */
    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }
}

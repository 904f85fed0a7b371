package com.gt.passenger.ui.fragment;

import com.gt.passenger.R;

/**
 * Tab 2, rides between cities; not offered yet.
 */
public class IntercityFrag extends ServiceNoticeFrag {

    @Override
    protected int getNoticeText() {
        return R.string.intercity_text1;
    }
}

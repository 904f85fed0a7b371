package com.gt.passenger.ui.fragment;

import com.gt.passenger.R;

/**
 * Tab 3, renting a car with driver by the day; not offered yet.
 */
public class DailyRentFrag extends ServiceNoticeFrag {

    @Override
    protected int getNoticeText() {
        return R.string.daily_rent_text1;
    }
}

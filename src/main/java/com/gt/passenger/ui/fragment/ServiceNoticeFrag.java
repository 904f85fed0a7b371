package com.gt.passenger.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A service tab the app does not offer yet: in place of the booking panel, which the tab hides,
 * a card at the bottom says so. The rest of the view lets touches through to the map.
 */
public abstract class ServiceNoticeFrag extends Fragment {

    /**
     * 提示文字
     */
    @StringRes
    protected abstract int getNoticeText();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (15 * density + 0.5f);
        int padding = (int) (20 * density + 0.5f);

        TextView notice = new TextView(inflater.getContext());
        notice.setText(getNoticeText());
        notice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        notice.setTextColor(0xFF34495E);
        notice.setGravity(Gravity.CENTER);
        notice.setPadding(padding, padding, padding, padding);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(8 * density);
        notice.setBackground(card);
        // The card swallows its taps; the map stays usable around it.
        notice.setClickable(true);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.setMargins(margin, margin, margin, margin);
        root.addView(notice, lp);
        return root;
    }
}

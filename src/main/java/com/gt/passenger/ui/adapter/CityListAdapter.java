/*
 * Backs a ListView of cities grouped by the first letter of each city's initial, plus a second row
 * type for the located city. setData stores the list and builds letterIndexes, which maps each
 * letter to the position where its run of cities begins. getLetterPosition reads that map to jump
 * to a section. getView inflates or reuses one of two layouts chosen by the bean's type and shows
 * a letter header on the first row of each run. Taps go to the listener with code 0 for a city, 1
 * for the located city and 2 for refresh.
 */
package com.gt.passenger.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.library.listener.OnAppListener;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.ConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class CityListAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<ConfigBean.RunCitysBean> mCitys;
    /**
     * Built only from letter changes between neighbouring rows, so the list must be sorted by
     * initial for each letter to map to its first position. Example: initials A, A, B give A→0 and
     * B→2. A letter that appears in two separate runs keeps the later start.
     */
    private HashMap<String, Integer> letterIndexes;//A,12
    OnAppListener.OnInteractionListener listener;

    public CityListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public CityListAdapter(Context mContext, OnAppListener.OnInteractionListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    public void setData(ArrayList<ConfigBean.RunCitysBean> citys) {
        // Null or empty input is ignored and the previous data stays. letterIndexes is only
        // created here.
        if (citys == null || citys.size() <= 0) return;
        mCitys = citys;
        letterIndexes = new HashMap<>();
        String currentLetter, previousLetter = "";
        for (int i = 0; i < mCitys.size(); i++) {
            currentLetter = getFirstLetter(mCitys.get(i).getInitial());
            // The first row is compared with "", and getFirstLetter never returns "", so row 0
            // always starts a section.
            previousLetter = i < 1 ? "" : getFirstLetter(mCitys.get(i - 1).getInitial());
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                letterIndexes.put(currentLetter, i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first character in upper case when it is an ASCII letter. Empty input and any
     * other first character both return the same fallback label, so all such cities fall into one
     * section. Example: "beijing" gives "B", and "3abc" gives the fallback.
     */
    public static String getFirstLetter(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "定位";
        } else {
            String c = pinyin.substring(0, 1);
            Pattern p = Pattern.compile("^[A-Za-z]+$");
            if (p.matcher(c).matches()) {
                return c.toUpperCase();
            } else
                return "1".equals(c) ? "定位" : "定位";
        }
    }

    /**
     * Returns -1 when no section starts with the letter. It must only be called after setData has
     * received a non-empty list, because letterIndexes is created there.
     */
    public int getLetterPosition(String letter) {
        Integer integer = letterIndexes.get(letter);
        if (integer == null) return -1;
        return integer.intValue();
    }

    public ArrayList<ConfigBean.RunCitysBean> getDatas() {
        if (mCitys == null) return new ArrayList<>();
        return mCitys;
    }

    @Override
    public int getCount() {
        return mCitys == null ? 0 : mCitys.size();
    }

    @Override
    public ConfigBean.RunCitysBean getItem(int i) {
        return mCitys.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for empty data. Otherwise it returns the bean's own type, which getView
        // handles as 0 or 1, matching the two types declared below.
        if (getDatas().size() <= 0) return -1;
        return getDatas().get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        //根据position获取数据
        int viewType = getItemViewType(i);
        final ConfigBean.RunCitysBean bean = mCitys.get(i);
        View itemView = null;
        switch (viewType) {
            case 0:
                // ListView hands back a recycled view of the same view type, so reusing
                // contentView keeps the matching layout.
                if (contentView == null) {
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.item_city_listview, null);
                } else {
                    itemView = contentView;
                }
                TextView headTV = itemView.findViewById(R.id.headTV);
                View iconLine = itemView.findViewById(R.id.iconLine);
                TextView valueTV = itemView.findViewById(R.id.valueTV);
                valueTV.setText(bean.getName());
                String currentLetter = getFirstLetter(mCitys.get(i).getInitial());
                // Uses the same neighbour comparison as setData, so the visible headers sit
                // exactly at the positions stored in letterIndexes.
                String previousLetter = i < 1 ? "" : getFirstLetter(mCitys.get(i - 1).getInitial());
                if (!TextUtils.equals(currentLetter, previousLetter)) {
                    headTV.setVisibility(View.VISIBLE);
                    headTV.setText(currentLetter);
                    iconLine.setVisibility(View.GONE);
                } else {
                    headTV.setVisibility(View.GONE);
                    iconLine.setVisibility(View.VISIBLE);
                }

                valueTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onInteraction(0, bean);
                        }
                    }
                });
                break;
            case 1:
                if (contentView == null) {
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.item_city_listview_pos, null);
                } else {
                    itemView = contentView;
                }
                TextView cityName = itemView.findViewById(R.id.cityName);
                ImageView refreshButton = itemView.findViewById(R.id.refreshButton);
                View contentRoot = itemView.findViewById(R.id.contentRoot);
                cityName.setText(bean.getName());

                contentRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onInteraction(1, bean);
                        }
                    }
                });
                refreshButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Spins the refresh icon one full turn over 500 ms, only when a
                            // listener is present, then sends code 2 with no bean.
                            ObjectAnimator.ofFloat(v, View.ROTATION, 0, 360).setDuration(500).start();
                            listener.onInteraction(2, null);
                        }
                    }
                });
                break;
            default:
                // Any other view type gets an empty placeholder View.
                itemView = new View(mContext);
                break;
        }
        return itemView;
    }

}

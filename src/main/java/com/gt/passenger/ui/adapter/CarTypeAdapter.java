/*
 * Shows the vehicle types from a city's configuration as selectable rows, and one is checked at a
 * time. Binding picks the icon set, title size and title colour from the bean's check flag. It
 * also records the checked bean in selCarTypeBean and shows the price only on the checked row. A
 * tap on another row moves the check flag and rebinds the list. getSpannable styles the price line
 * in three segments.
 */
package com.gt.passenger.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.view.adapter.BaseViewHoder;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.ConfigBean;

public class CarTypeAdapter extends BaseCompleteRecyclerAdapter<ConfigBean.RunCitysBean.WithinBean> {

    public CarTypeAdapter(Context mContext) {
        super(mContext);
    }

    public CarTypeAdapter(Context mContext, OnAppListener.OnInteractionListener listener) {
        super(mContext, listener);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(0, R.layout.item_view_car_type);
    }

    /**
     * Updated while the checked row is being bound, not by the click handler directly. It stays
     * null until a checked row has been bound.
     */
    ConfigBean.RunCitysBean.WithinBean selCarTypeBean;

    public ConfigBean.RunCitysBean.WithinBean getSelCarTypeBean() {
        return selCarTypeBean;
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder baseViewHoder, int position, final ConfigBean.RunCitysBean.WithinBean carTypeBean) {
        TextView titleTV = baseViewHoder.getViewById(R.id.titleTV);
        TextView priceTV = baseViewHoder.getViewById(R.id.priceTV);

        String prefix = getContext().getResources().getString(R.string.main_text20);
        String priceStr = carTypeBean.getPrice();
        // priceText is prefix, then price, then suffix, so the price occupies prefix.length() to
        // prefix.length() + priceStr.length().
        String priceText = prefix + priceStr + getContext().getResources().getString(R.string.main_text21);

        // These are the defaults for unchecked rows. The checked branch swaps in the second icon
        // of each pair, size 16 and a darker title colour.
        int titleColor = 0xff92a1b1;//默认色
        int tuk_tuk = R.drawable.sanlun01xhdpi;
        int homo_cab = R.drawable.youxiang01xhdpi;
        int homo_lux = R.drawable.haohua01xhdpi;
        int titleSize = 14;
        if(carTypeBean.isCheck()){
            tuk_tuk = R.drawable.sanlun02xhdpi;
            homo_cab = R.drawable.youxiang02xhdpi;
            homo_lux = R.drawable.haohua01copyxhdpi;
            selCarTypeBean = carTypeBean;
            titleColor = 0xff34495e;
            titleSize = 16;

        // Example: a 2-character prefix and the price "12.5" give the ranges 0–2, 2–6 and 6 to the
        // end, so only the price itself gets style1Text.
        Spannable spannable = getSpannable(priceText, 0, prefix.length(), prefix.length() + priceStr.length());
        priceTV.setText(spannable);
        } else {
            // Unchecked rows get the default colour and an empty price, so a recycled row does not
            // keep a price shown earlier.
            priceTV.setTextColor(titleColor);
            priceTV.setText("");
        }
        titleTV.setTextSize(titleSize);
        titleTV.setTextColor(titleColor);
        // Each known car type gets its own icon and a localized title. Any other type uses the cab
        // icon and the bean's own describe text as its title.
        switch (carTypeBean.getCar_type()){
            case "tuk_tuk":
                baseViewHoder.setImageResource(R.id.imageView,tuk_tuk);
                titleTV.setText(getContext().getString(R.string.Tuk_Tuk));
                break;
            case "omo_cab":
                baseViewHoder.setImageResource(R.id.imageView,homo_cab);
                titleTV.setText(getContext().getString(R.string.Express));
                break;
            case "omo_lux":
                baseViewHoder.setImageResource(R.id.imageView,homo_lux);
                titleTV.setText(getContext().getString(R.string.Special_car));
                break;
            default:
                baseViewHoder.setImageResource(R.id.imageView,homo_cab);
                titleTV.setText(carTypeBean.getDescribe());
                break;
        }

        baseViewHoder.getViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tap on an unchecked row changes anything. The previous selection is
                // unchecked first so that exactly one row stays checked.
                if(!carTypeBean.isCheck()){
                    if(selCarTypeBean != null) selCarTypeBean.setCheck(false);
                    carTypeBean.setCheck(true);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Applies style0Text to [start1, end1), style1Text to [end1, end) and style0Text again to
     * [end, length). Callers must keep start1 <= end1 <= end <= str.length(), because setSpan
     * rejects ranges outside the text.
     */
    public   Spannable getSpannable(String str, int start1, int end1, int end) {
        Spannable spannable = new SpannableString(str);
        TextAppearanceSpan span1 = new TextAppearanceSpan(getContext(), R.style.style0Text);
        spannable.setSpan(span1, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan span2 = new TextAppearanceSpan(getContext(), R.style.style1Text);
        spannable.setSpan(span2, end1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan span3 = new TextAppearanceSpan(getContext(), R.style.style0Text);
        spannable.setSpan(span3, end, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}

/*
 * Bottom panel for choosing a car type, a coupon and a payment mode before a ride is called.
 * setRunCitysData fills a three-column car-type grid and preselects one entry. setData stores the
 * coupon list and picks the first coupon that suits the selected car type. The coupon button opens
 * a lazily built CouponWindow, whose callback replaces the selection with either a listed coupon
 * or a typed code, so at most one of selCouponBean and selCode is set at a time. getSelCoupon and
 * getSelCarTypeBean hand the result to the caller, and the call button is reported through the
 * listener.
 */
package com.gt.passenger.ui.view.control;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.common.library.listener.OnAppListener;
import com.common.library.tools.JSONTools;
import com.common.library.tools.StringTools;
import com.common.library.ui.view.window.CenterPopuWindow;
import com.google.gson.reflect.TypeToken;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.ConfigBean;
import com.gt.passenger.app.bean.CouponBean;
import com.gt.passenger.ui.adapter.CarTypeAdapter;
import com.gt.passenger.ui.view.BaseViewGroup;
import com.gt.passenger.ui.view.window.CouponWindow;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectionModelView extends BaseViewGroup implements OnAppListener.OnInteractionListener {

    TextView mCallCarTV;
    RecyclerView mRecyclerView;
    CarTypeAdapter mCarTypeAdapter;
    CouponWindow mCouponWindow;
    /**
     * Payment toggle; its left icon shows mPaymentMode, and taps on it only work while isOptional
     * is true.
     */
    TextView gouxuanid;
    boolean isOptional; //默认 false
    TextView CouponButton;
    /**
     * 0 or 1 when set through the toggle; selPayType draws an icon only for these two values.
     */
    int mPaymentMode;
    /**
     * Coupon chosen from the list; cleared whenever a typed code is accepted.
     */
    CouponBean selCouponBean;
    /**
     * Code typed in the coupon window; it takes priority over selCouponBean in getSelCoupon.
     */
    String selCode;
    /**
     * Full unfiltered coupon list from setData; it is refiltered each time the coupon window
     * opens, because the selected car type may have changed since.
     */
    List<CouponBean> datas;

    public BottomSelectionModelView(Context context) {
        super(context);
    }

    public BottomSelectionModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSelectionModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BottomSelectionModelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onCreate(Context context) {
        View.inflate(context, R.layout.view_buttom_selectionmodel, this);
        initViews();
    }

    private void initViews() {

        mRecyclerView = getViewById(R.id.RecyclerView);
        mCallCarTV = getViewById(R.id.callCarTV);
        gouxuanid = getViewById(R.id.gouxuanid);
        CouponButton = getViewById(R.id.CouponButton);
        // 为RecyclerView设置布局管理器,为RecyclerView设置适配器
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // 为RecyclerView设置适配器
        mCarTypeAdapter = new CarTypeAdapter(getContext(),this);
        mRecyclerView.setAdapter(mCarTypeAdapter);

        setOnClick(mCallCarTV, gouxuanid,CouponButton);
    }


    /**
     * Marks exactly one car type as checked, then rebinds the grid; a null or empty result is
     * still passed to the adapter, with nothing marked.
     */
    public void setRunCitysData(List<ConfigBean.RunCitysBean.WithinBean> data) {
        // The list is written to JSON and parsed back, and the check flag is set on the parsed
        // objects rather than on the entries the caller passed in.
        List<ConfigBean.RunCitysBean.WithinBean> beans = JSONTools.fromJson(JSONTools.toJSON(data), new TypeToken<List<ConfigBean.RunCitysBean.WithinBean>>() {

        });
        if (beans != null && beans.size() > 0) {
            boolean isCheck = false;
            for (ConfigBean.RunCitysBean.WithinBean withinBean : beans) {
                // "omo_cab" is preferred as the default; if it is absent, the first entry is
                // checked instead, so a list of tuk_tuk and omo_lux checks tuk_tuk.
                if (withinBean.getCar_type().equals("omo_cab")) {
                    withinBean.setCheck(true);
                    isCheck = true;
                    break;
                }
            }
            if (!isCheck) {
                beans.get(0).setCheck(true);
            }

        }
        mCarTypeAdapter.setDatas(beans);
        mCarTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Selects the first coupon that fits the current car type and drops a typed code. When none
     * fits, the button is hidden and no coupon or code stays selected.
     */
    public void setData(List<CouponBean> data) {
        // The filtering depends on the grid's current selection, so setRunCitysData should run
        // before this for the first coupon to match the car type.
        this.datas=data;
        selCode = null;
        List<CouponBean> selDatas = screenType(data,getSelCarTypeBean());
        if (selDatas == null || selDatas.size() == 0) {
            selCouponBean = null;
            CouponButton.setText("");
            CouponButton.setVisibility(GONE);
            return;
        }
        CouponButton.setVisibility(VISIBLE);
        selCouponBean = selDatas.get(0);
        // The check flag is set on the object from the caller's list, not on a separate one.
        selCouponBean.setCheck(true);
        CouponButton.setText(selCouponBean.getCard_type().getName());

    }

    /**
     * Returns the typed code if one is set, otherwise the selected coupon's card number, otherwise
     * null.
     */
    public String getSelCoupon() {
        if (!StringTools.isNull(selCode)) {
            return selCode;
        }
        return selCouponBean != null ? selCouponBean.getCard_number() : null;
    }

    public ConfigBean.RunCitysBean.WithinBean getSelCarTypeBean() {
        return mCarTypeAdapter.getSelCarTypeBean();
    }


    public int getPaymentMode() {
        return mPaymentMode;
    }

    /**
     * Stores the mode and redraws the toggle icon in one step, so the icon never lags the field.
     */
    public void setPaymentMode(int paymentMode) {
        mPaymentMode = paymentMode;
        selPayType(mPaymentMode);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.callCarTV:
                getListener().onViewCallback(R.id.callCarTV);
                break;
            case R.id.gouxuanid:
                // When the toggle is not optional the tap is ignored, so the mode can then only
                // change through setPaymentMode.
                if (!isOptional) {
                    return;
                }
                // Flips between the two modes: 0 becomes 1, and any other value becomes 0.
                setPaymentMode(mPaymentMode == 0 ? 1 : 0);
                break;
            case R.id.CouponButton:
                // Built once on the first tap and reused afterwards; the back listener is attached
                // only at that time.
                if (mCouponWindow == null) {
                    mCouponWindow = new CouponWindow((Activity) getContext());
                    mCouponWindow.setOnBackListener(new CenterPopuWindow.OnBackListener() {
                        @Override
                        public void OnWindowBack(int source, int action, Object data) {
                            // Action 0 carries a typed code string and action 1 a CouponBean; each
                            // branch clears the other kind, so the selection stays single, and any
                            // other action leaves it unchanged.
                            switch (action) {
                                case 0:
                                    selCouponBean = null;
                                    selCode = (String) data;
                                    CouponButton.setText(selCode);
                                    break;
                                case 1:
                                    selCode = null;
                                    selCouponBean = (CouponBean) data;
                                    CouponButton.setText(selCouponBean.getCard_type().getName());
                                    break;
                            }
                        }
                    }, 0);
                }
                // 获取选定的类型车型 过滤优惠券
                List<CouponBean>beans=screenType(datas,getSelCarTypeBean());
                mCouponWindow.setData(beans);
                mCouponWindow.showPopupWindow();
                break;
        }
    }

    /**
     * 筛选符合当前车型的优惠券
     * @param data
     * @return
     */
    private List<CouponBean> screenType(List<CouponBean> data, ConfigBean.RunCitysBean.WithinBean car_type) {
        List<CouponBean> couponBeans = new ArrayList<>();
        if (data == null || data.size() == 0) {
            return couponBeans;
        }
        for (CouponBean item : data) {
            if(item.getCard_type()==null){
                continue;
            }
            if (item.getCard_type().getUse_buss().equals("0")) {
                couponBeans.add(item);
                continue;
            }
            if (item.getCard_type().getUse_buss().equals("1")) {
                couponBeans.add(item);
                continue;
            }

            // Reached only for coupons limited to one car type; a car type outside the three cases
            // adds nothing.
            switch (car_type.getCar_type()) {
                case "tuk_tuk":
                    // 限快布车
                    if (item.getCard_type().getUse_buss().equals("2")) {
                        couponBeans.add(item);
                        continue;
                    }
                    break;
                case "omo_cab":
                    // 限舒适车
                    if (item.getCard_type().getUse_buss().equals("3")) {
                        couponBeans.add(item);
                        continue;
                    }
                    break;
                case "omo_lux":
                    // 限豪华车
                    if (item.getCard_type().getUse_buss().equals("4")) {
                        couponBeans.add(item);
                        continue;
                    }
                    break;
            }

        }
        return couponBeans;
    }
    /**
     * @param optional 默认 false
     */
    public void setOptional(boolean optional) {
        isOptional = optional;
    }

    @Override
    public void onInteraction(int type, Object data) {

    }

    /**
     * Left drawable only; the other three sides are cleared to null.
     */
    private void selPayType( int paymentMode) {
        switch (paymentMode) {
            case 0:
                gouxuanid.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),R.drawable.weixuanxhdpi), null, null, null);
                break;
            case 1:
                gouxuanid.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),R.drawable.gouxuanxhdpi), null, null, null);
                break;
        }
    }
}

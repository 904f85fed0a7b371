/*
 * Shows a bottom list of coupons with a field for typing a coupon code, and reports the choice
 * when confirm is pressed. Typing a code clears the list selection, and emptying the field
 * restores the adapter's default selection, so a typed code and a picked coupon do not both stand.
 * On confirm, a non-empty code is reported as action 0 with the code text. Otherwise action 1
 * carries the selected CouponBean. The window then closes.
 */
package com.gt.passenger.ui.view.window;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.common.library.listener.OnAppListener;
import com.common.library.tools.StringTools;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.common.library.ui.view.window.BaseBottomListWindow;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.CouponBean;
import com.gt.passenger.ui.adapter.CouponWindowAdapter;

import java.util.List;

public class CouponWindow extends BaseBottomListWindow<CouponBean>implements OnAppListener.OnInteractionListener ,View.OnClickListener{
    /**
     * Set in buildAdapter; having no initializer, it keeps a value assigned there even if
     * buildAdapter runs inside the superclass constructor.
     */
    CouponWindowAdapter mCouponWindowAdapter;
    /**
     * Field initializers run after super(context) returns, so these lookups happen only once the
     * superclass constructor has finished.
     */
    EditText couponET = (EditText) findViewById(R.id.couponET);
    View confirmButton = findViewById(R.id.confirmButton);
    public CouponWindow(Activity context) {
        super(context);
        confirmButton.setOnClickListener(this);
        couponET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hands selection back to the list; any typed character clears the
                // list's selection.
                if(StringTools.isNull(s.toString())){
                    mCouponWindowAdapter.setSelDeft();
                }else{
                    mCouponWindowAdapter.clearSel();
                }

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void setData(List<CouponBean> data) {
        // More than two coupons get a fixed 200dp height so the list scrolls, for example 400px at
        // density 2. Null or up to two coupons wrap their content.
        if(data != null && data.size() > 2){
            mRecyclerView.getLayoutParams().height = dip2px(200);
        }else{
            mRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        super.setData(data);
    }

    @Override
    protected BaseCompleteRecyclerAdapter buildAdapter() {
        mCouponWindowAdapter = new CouponWindowAdapter(getContext(),this);
        return mCouponWindowAdapter;
    }

    /**
     * Coupon taps are not handled here; the selected coupon is read from the adapter on confirm.
     */
    @Override
    public void onInteraction(int action, Object o) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmButton:
                // A typed code wins over the list: non-blank text is sent as action 0, otherwise
                // the adapter's selected coupon is sent as action 1.
                if(!StringTools.isNull(couponET.getText().toString())){
                    l.OnWindowBack(tag, 0, couponET.getText().toString());
                }else{
                    l.OnWindowBack(tag, 1, mCouponWindowAdapter.getSelCouponBean());
                }
                dismiss();
                break;
        }
    }

    /**
     * close_button dismisses the window; unlike confirm, this class sends nothing to l for it.
     */
    @Override
    public View getClickToDismissView() {
        return findViewById(R.id.close_button);
    }

    @Override
    public View onCreatePopupView() {
        return View.inflate(getContext(), R.layout.view_popu_coupon_window, null);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.content_root);
    }
}

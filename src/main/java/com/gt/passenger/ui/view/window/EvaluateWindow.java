/*
 * Shows a rating popup in which the passenger picks a star count, ticks tags for that count, adds
 * an optional note and submits a comment on the driver for the order given to setData. The
 * constructor wires the views and requests the label sets. When they arrive, onChange fills the
 * two-column tag grid for the current star, and each later star change swaps in that star's
 * labels. Both requests share RequestListener, which toggles the spinner and branches on what: 1
 * stores the labels, 0 closes the window and reports action 0. Errors do not close the window.
 */
package com.gt.passenger.ui.view.window;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import com.common.library.AppManager;
import com.common.library.listener.OnAppListener;
import com.common.library.manage.UserInfoManage;
import com.common.library.net.HttpJsonObjectListener;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.tools.JSONTools;
import com.common.library.tools.Logger;
import com.common.library.tools.StringTools;
import com.common.library.tools.ToastUtils;
import com.common.library.ui.activity.BaseActivity;
import com.common.library.ui.view.GridSpacingItemDecoration;
import com.common.library.ui.view.LoadingScaleView;
import com.common.library.ui.view.window.CenterPopuWindow;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.gt.passenger.R;
import com.gt.passenger.app.RequestTask;
import com.gt.passenger.app.bean.LabelBean;
import com.gt.passenger.app.bean.OrderReprotBean;
import com.gt.passenger.ui.adapter.EvaluateAdapter;
import com.gt.passenger.ui.view.RatingView;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 评价
 */
public class EvaluateWindow extends BasePopupWindow implements View.OnClickListener, OnAppListener.OnInteractionListener,RatingView.OnChangeStar {

    EvaluateAdapter mEvaluateAdapter;
    EditText mEditText;
    View cancelButton;
    LoadingScaleView loading;
    RecyclerView recyclerView;
    RatingView ratingView;


    /**
     * Told only of a successful submit, with action 0 and the tag; other ways of closing report
     * nothing from this class.
     */
    CenterPopuWindow.OnBackListener onBackListener;
    Object extra;
    int tag;

    public void setOnBackListener(CenterPopuWindow.OnBackListener onBackListener, int tag) {
        setOnBackListener(onBackListener, tag, null);
    }

    public void setOnBackListener(CenterPopuWindow.OnBackListener onBackListener, int tag, Object extra) {
        this.tag = tag;
        this.onBackListener = onBackListener;
        this.extra = extra;
    }

    public EvaluateWindow(Activity context) {
        super(context);
        initViews();
        initData();
    }

    /**
     * Runs in the constructor, so labels are requested as soon as the window exists; onSuccess
     * handles the reply in case 1.
     */
    private void initData() {
        RequestTask.requestGetOrdCommentLabel(1, 1, new RequestListener(), null, null);
    }

    private void initViews() {
        mEditText = (EditText) findViewById(R.id.editText);
        cancelButton = findViewById(R.id.cancelButton);
        loading = (LoadingScaleView) findViewById(R.id.loading);
        ratingView = (RatingView) findViewById(R.id.ratingView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        // Two columns with 15dp spacing; the decoration's span count matches the layout manager.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dip2px(15), false));//添加分割线
        recyclerView.setAdapter(mEvaluateAdapter = new EvaluateAdapter(getContext(), this));

        showLoading(false);
        setOnClick(cancelButton);
        // Star changes go to onChange, which swaps the tag grid.
        ratingView.setOnChangeStar(this);
    }

    /**
     * Order being rated, set through setData; its id is read on submit, so it must be set before
     * the button is pressed.
     */
    OrderReprotBean bean;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelButton:
                // Sends the order id, the adapter's chosen tag names, the note (null when blank)
                // and the star count as text, so 4 stars become "4". It is tagged with this class
                // name and what 0.
                RequestTask.requestUserCommentDriver(getClass().getName(), 0, new RequestListener(), bean.get_id()
                        , mEvaluateAdapter.getTagNames(),
                        StringTools.isNull(mEditText.getText().toString()) ? null : mEditText.getText().toString(),
                        ratingView.getStar() + "");
                break;
        }
    }

    public void setOnClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Converts dp to pixels, rounding to nearest: 15dp at density 1.5 is 22.5 + 0.5 = 23px.
     */
    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void showLoading(boolean isshow) {
        if (isshow) {
            loading.setVisibility(View.VISIBLE);
        } else {
            loading.setVisibility(View.GONE);
        }
    }

    public void setData(OrderReprotBean data) {
        bean = data;
    }

    /**
     * Null until the label reply arrives; until then onChange does nothing.
     */
    LabelBean labelBean;
    @Override
    public void onInteraction(int action, Object o) {

    }

    /***  星级改变***/
    @Override
    public void onChange(int star) {
        // Stars 1 to 5 each pick that star's label list and convert it through JSON into the
        // common List<LabelBean._$1Bean> type; any other star leaves lists null. Old tags are
        // cleared before the new list is set, so the grid shows only the current star's labels.
        if(labelBean != null) {
            List<LabelBean._$1Bean> lists = null;
            switch (star){
                case 1:
                    lists =  JSONTools.fromJson(JSONTools.toJSON(labelBean.get_$1()), new TypeToken<List<LabelBean._$1Bean>>(){});
                    break;
                case 2:
                    lists =  JSONTools.fromJson(JSONTools.toJSON(labelBean.get_$2()), new TypeToken<List<LabelBean._$1Bean>>(){});
                    break;
                case 3:
                    lists =  JSONTools.fromJson(JSONTools.toJSON(labelBean.get_$3()), new TypeToken<List<LabelBean._$1Bean>>(){});
                    break;
                case 4:
                    lists =  JSONTools.fromJson(JSONTools.toJSON(labelBean.get_$4()), new TypeToken<List<LabelBean._$1Bean>>(){});
                    break;
                case 5:
                    lists =  JSONTools.fromJson(JSONTools.toJSON(labelBean.get_$5()), new TypeToken<List<LabelBean._$1Bean>>(){});
                    break;
            }
            mEvaluateAdapter.getDatas().clear();
            mEvaluateAdapter.setDatas(lists);
            mEvaluateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * close_button dismisses the window without telling onBackListener.
     */
    @Override
    public View getClickToDismissView() {
        return findViewById(R.id.close_button);
    }

    @Override
    public View onCreatePopupView() {
        return View.inflate(getContext(), R.layout.window_evaluate, null);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.content);
    }

    /**
     * Returns null, so no show animation is supplied for the content view.
     */
    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    protected class RequestListener extends HttpJsonObjectListener {

        public RequestListener() {
            super();
            showLoading(true);
        }

        /**
         * Lets a caller skip the spinner; onFinish hides it either way.
         */
        public RequestListener(boolean showLoading) {
            super();
            if (showLoading) {
                showLoading(true);
            }
        }

        @Override
        public void onFinish(int what) {
            showLoading(false);
        }

        @Override
        public void onSuccess(int what, JsonElement data, ResponseStatusBean message) {
            switch (what) {
                case 0:
                    // Submit succeeded: the window closes first, then the listener gets action 0.
                    dismiss();
                    onBackListener.OnWindowBack(tag, 0, null);
                    break;
                case 1:
                    // Stores the labels and applies them at once to the star already shown, since
                    // star changes before this point were ignored.
                    labelBean = JSONTools.fromJson(data, LabelBean.class);
                    onChange(ratingView.getStar());
                    Logger.i("评价标签：  "+JSONTools.toJSON(labelBean));
                    break;
            }
        }

        @Override
        public void onError(int what, int ex_code, String message, ResponseStatusBean status_bean) {
            if (ex_code < 0) {// 这应该是本地异常，不是服务器的错误代码
                // Only code -4 shows the network message; other local codes show nothing.
                if (ex_code == -4) {
                    ToastUtils.show(getContext().getString(R.string.net_text2));
                }
            } else {
                if (ex_code == 401) {// 用户信息过期
                    // Session expiry: every activity is closed and the stored user is cleared.
                    // MainActivity is restarted by explicit component name, and the host is
                    // finished if it is a BaseActivity.
                    AppManager.getInstance().finishAllActivity();
                    ToastUtils.show(getContext().getString(R.string.toast12));
                    UserInfoManage.getInstance().cleanUserInfo();
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.gt.passenger", "com.gt.passenger.ui.activity.MainActivity"));
                    getContext().startActivity(intent);
                    UserInfoManage.getInstance().cleanUserInfo();// 清空用户信息
                    if (getContext() instanceof BaseActivity) {
                        ((BaseActivity) getContext()).finish();
                    }
                } else {
                    // Any other server code shows the server's message; the window stays open.
                    ToastUtils.show(message);
                }
            }
        }
    }

}

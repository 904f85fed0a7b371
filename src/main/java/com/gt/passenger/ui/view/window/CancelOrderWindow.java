/*
 * Shows a popup for cancelling an order: a three-column grid of cancel reasons with the first one
 * pre-selected, an optional note, and a submit button that sends the cancel request for the order
 * given to setReleaseResultBean. Callers set the listener, the order and the reasons before the
 * user submits. While the request runs, RequestListener shows a spinner. It closes the window on
 * success and on error. onDismiss then reports the outcome to the listener and cancels requests
 * queued under this class name.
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
import com.common.library.net.HttpQueue;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.tools.JSONTools;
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
import com.gt.passenger.app.bean.CancelReasonBean;
import com.gt.passenger.app.bean.ReleaseResultBean;
import com.gt.passenger.ui.adapter.CancelOrderAdapter;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 取消理由
 */
public class CancelOrderWindow extends BasePopupWindow implements View.OnClickListener,OnAppListener.OnInteractionListener{

    RecyclerView mRecyclerView;
    CancelOrderAdapter mAdapter;
    EditText mEditText;
    View cancelButton;
    LoadingScaleView loading;

    /**
     * Told the outcome from onDismiss; tag is passed back with it so one listener can tell several
     * windows apart.
     */
    CenterPopuWindow.OnBackListener onBackListener;
    Object extra;
    int tag;
    /**
     * Registers the listener with no extra value.
     */
    public void setOnBackListener(CenterPopuWindow.OnBackListener onBackListener,int tag){
        setOnBackListener(onBackListener,tag,null);
    }
    public void setOnBackListener(CenterPopuWindow.OnBackListener onBackListener,int tag,Object extra) {
        this.tag = tag;
        this.onBackListener = onBackListener;
        this.extra = extra;
    }
    public CancelOrderWindow(Activity context) {
        super(context);
        initViews();
    }
    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        mEditText = (EditText) findViewById(R.id.editText);
        cancelButton = findViewById(R.id.cancelButton);
        loading = (LoadingScaleView) findViewById(R.id.loading);
        // The spinner starts hidden; RequestListener shows it only while a request is in flight.
        showLoading(false);
        setOnClick(cancelButton);
        // Three columns with 15dp spacing, turned into pixels by dip2px; the span count matches
        // the GridLayoutManager on the next line.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dip2px(15), false));//添加分割线
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        mRecyclerView.setAdapter(mAdapter = new CancelOrderAdapter(getContext(),this));
    }


    /**
     * Order being cancelled; its id is read on submit, so it must be set before the button is
     * pressed.
     */
    ReleaseResultBean releaseResultBean;
    public void setReleaseResultBean(ReleaseResultBean bean){
        this.releaseResultBean = bean;
    }
    /**
     * Null or empty input leaves the adapter's reasons as they were. Otherwise the list is rebuilt
     * by serializing it to JSON and parsing it back as List<CancelReasonBean>. The first reason is
     * then checked so a reason is selected by default.
     */
    public void setDatas(List<CancelReasonBean> list){
        if(list == null){return;}
        if(list.size() == 0){return;}
        List<CancelReasonBean> cancelReasonBeanList =  JSONTools.fromJson(JSONTools.toJSON(list), new TypeToken<List<CancelReasonBean>>(){});
        cancelReasonBeanList.get(0).setCheck(true);
        mAdapter.setDatas(cancelReasonBeanList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reason taps are not handled here; the chosen reason is read from the adapter with
     * getSelCancelReasonBean on submit.
     */
    @Override
    public void onInteraction(int action, Object o) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancelButton:
                // A blank note is sent as null rather than as empty text. The request uses this
                // class name as its tag and what 0, the same name onDismiss cancels by.
                if(StringTools.isNull(mEditText.getText().toString())){
                    RequestTask.requestOrderCancel(getClass().getName(),0,new RequestListener(),releaseResultBean.get_id(),mAdapter.getSelCancelReasonBean().getId(),null);
                }else {
                    RequestTask.requestOrderCancel(getClass().getName(),0,new RequestListener(),releaseResultBean.get_id(),mAdapter.getSelCancelReasonBean().getId(),mEditText.getText().toString());
                }
                break;
        }
    }
    public void setOnClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /** Set by a successful cancel, so that closing the window reports action 0 instead of 1. */
    boolean isCancelled;

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Cancels requests queued under this class name, which is the tag used when submitting.
        HttpQueue.newHttpQueue().cancelRequest(getClass().getName());
        // Closing the window reports action 1 to the listener, or 0 after a successful cancel.
        onBackListener.OnWindowBack(tag,isCancelled ? 0 : 1,null);
        // Reset so that the next close reports 1 unless another cancel succeeds first.
        isCancelled = false;
    }

    /**
     * Converts dp to pixels, adding 0.5 to round to nearest: 15dp at density 1.5 gives 22.5 + 0.5
     * = 23px, and at density 2 gives 30.5, truncated to 30px.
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

    /**
     * Tapping close_button dismisses the window, and onDismiss then reports action 1.
     */
    @Override
    public View getClickToDismissView() {
        return findViewById(R.id.close_button);
    }

    @Override
    public View onCreatePopupView() {
        return View.inflate(getContext(), R.layout.window_cancel_order, null);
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

        /**
         * Each submit builds a new listener, so the spinner appears as the request starts;
         * onFinish hides it again.
         */
        public RequestListener() {
            super();
            showLoading(true);
        }

        @Override
        public void onFinish(int what) {
            showLoading(false);
        }

        @Override
        public void onSuccess(int what, JsonElement data, ResponseStatusBean message) {
            // On success the window closes, and its closing reports action 0.
            isCancelled = true;
            dismiss();
        }

        @Override
        public void onError(int what, int ex_code, String message, ResponseStatusBean status_bean) {
            if (ex_code < 0) {// 这应该是本地异常，不是服务器的错误代码
                // Of the local failures, only code -4 shows a message, the network text; other
                // negative codes close the window without one.
                if (ex_code == -4) {
                    ToastUtils.show(getContext().getString(R.string.net_text2));
                }
            } else {
                if (ex_code == 401) {// 用户信息过期
                    // Session expiry: every activity is closed through AppManager and the stored
                    // user is cleared. MainActivity is then started by explicit component name,
                    // and the host is finished if it is a BaseActivity.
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
                    // Any other server code shows the server's own message.
                    ToastUtils.show(message);
                }
            }
            // Any error closes the window, and its closing reports action 1.
            dismiss();
        }
    }
}

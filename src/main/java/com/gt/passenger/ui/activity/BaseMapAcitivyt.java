/*
 * Base activity for map screens: it inflates the main layout, finds the CarMapView and forwards
 * every lifecycle callback (start, resume, pause, stop, destroy, low memory, saved state) to it so
 * the map follows the activity. It registers on the default EventBus in onCreate and unregisters
 * in onDestroy. A second back press within two seconds exits the app through AppManager.
 * Subclasses swap fragments with showFragment and pass MapRequestListener to requests, whose
 * results reach httpOnSuccess and httpOnError.
 */
package com.gt.passenger.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.common.library.AppManager;
import com.common.library.listener.OnAppListener;
import com.common.library.net.HttpException;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.tools.Logger;
import com.common.library.tools.ToastUtils;
import com.common.library.ui.activity.BaseActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.JsonParser;
import com.gt.passenger.R;
import com.gt.passenger.ui.view.CarMapView;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 基类activity,有地图的基类
 */

public abstract class BaseMapAcitivyt extends BaseActivity implements OnMapReadyCallback, OnAppListener.OnViewListener {
    /**
     * Set in onCreate from the layout; every lifecycle override below assumes it is non-null.
     */
    protected CarMapView mCarMapView;

    public static final int request_start_pos = 1001;        //选择起始点地图移动请求
    public static final int request_end_pos = 1002;        //结束点地图移动请求
    public static final int request_pos_city = 1003;        //根据地理坐标获取城市请求
    public static final int request_gps = 1004;        //刷新gps信息

    /**
     * Time of the last back press that showed the exit hint; it starts at zero, so the first press
     * always shows the hint.
     */
    private long lastBackPressed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_main);
        mCarMapView = getViewById(R.id.CarMapView);
        mCarMapView.initMapView(savedInstanceState, this);
    }

    /**
     * Example: a press at t shows the toast and stores t; a second press at t+1500 exits, while
     * one at t+2500 shows the toast again and restarts the two-second window.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressed > 2000) {
            ToastUtils.show(getResources().getString(R.string.toast5));
            lastBackPressed = System.currentTimeMillis();
        } else {
            AppManager.getInstance().AppExit(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCarMapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mCarMapView.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCarMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCarMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mCarMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mCarMapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mCarMapView.onStop();
    }

    FragmentTransaction mFragmentTransaction;
    FragmentManager mManager;

    /**
     * Hides every attached fragment, then adds showFragment under tag if no fragment with that tag
     * is attached, otherwise shows the instance passed in; all steps share one transaction
     * committed at the end, so hiding and showing take effect together.
     */
    protected void showFragment(Fragment showFragment, String tag) {
        mManager = getSupportFragmentManager();
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        //先隐藏全部，再判断是否已经加载过
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            mFragmentTransaction.hide(fragment);
        if (mManager.findFragmentByTag(tag) == null) {
            mFragmentTransaction.add(R.id.mainFrameLayout, showFragment, tag);
        } else {
            mFragmentTransaction.show(showFragment);
        }
        mFragmentTransaction.commit();
    }


    /**
     * 地图请求回调类
     */
    protected class MapRequestListener implements OnResponseListener<JSONObject> {
        /**
         * Shows the loading view as soon as the listener is built; onFinish hides it.
         */
        public MapRequestListener() {
            showLoadingView();
        }

        /**
         * Pass false for requests that should run without a loading view; onFinish still calls
         * hideLoadingView.
         */
        public MapRequestListener(boolean isShow) {
            if (isShow)
                showLoadingView();
        }

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // The body is logged, then the JSONObject is turned into text and re-parsed with Gson
            // so httpOnSuccess receives a JsonElement; no status bean is passed.
            Logger.i(TAG, "--->UN 请求结果数据:");
            Logger.i(TAG, response.get().toString());
            httpOnSuccess(what, new JsonParser().parse(response.get().toString()), null);
        }

        @Override
        public void onFailed(int what, Response<JSONObject> error) {
            // Maps the exception class to an HttpException code: timeout to OVERTIME, network
            // failure to NO_NETWORK, anything else to DEFAULT with the NONE_RESULT message; each
            // gets an empty ResponseStatusBean.
            error.getException().printStackTrace();
            if (error.getException() instanceof TimeoutError) {
                httpOnError(what, HttpException.OVERTIME.getCode(), HttpException.OVERTIME.getMessage(), new ResponseStatusBean());
            } else if (error.getException() instanceof NetworkError) {
                httpOnError(what, HttpException.NO_NETWORK.getCode(), HttpException.NO_NETWORK.getMessage(), new ResponseStatusBean());
            } else
                httpOnError(what, HttpException.DEFAULT.getCode(), HttpException.NONE_RESULT.getMessage(), new ResponseStatusBean());

        }

        @Override
        public void onFinish(int what) {
            hideLoadingView();
        }
    }

}

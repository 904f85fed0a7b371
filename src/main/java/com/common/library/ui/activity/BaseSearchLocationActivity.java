/*
 * Provides a search screen whose result list refreshes as the user types. onCreate inflates the
 * shared layout, then finds views, attaches listeners and finally calls the subclass's init. Each
 * text change shows the loading view and passes the whole current text to requestSearch. The
 * subclass performs the request, typically with a MapRequestListener, whose callbacks turn the
 * JSON reply into httpOnSuccess or httpOnError calls. The subclass then feeds the parsed results
 * back through refreshDatas.
 */
package com.common.library.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.library.R;
import com.common.library.net.HttpException;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.tools.Logger;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONObject;

/**
 * 描述：搜索框
 */
public abstract class BaseSearchLocationActivity<T> extends BaseActivity implements View.OnClickListener, TextWatcher {

    public static final int REQUEST_CODE_SELECTADDRESS = 0x01;
    public static final int REQUEST_CODE_CAR_CITYLIST = 0x02;
    protected TextView title_TextView;
    protected View loadingView;
    protected ImageView delete_ImageView;
    protected EditText search_EditText;
    protected RecyclerView search_result_RecyclerView;
    /**
     * Created by buildRecyclerAdapter during initViews, so that subclass hook runs before init and
     * cannot rely on anything init sets up.
     */
    protected BaseCompleteRecyclerAdapter mAdapter;
    protected LinearLayoutManager mManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_search_location);

        // Views must be found before initListener attaches to them, or delete_ImageView and
        // search_EditText would still be null.
        initViews();
        initListener();
        init();
    }

    /**
     * 初始化监听器
     *
     */
    protected void initListener() {
        getViewById(R.id.simple_titlebar_back).setOnClickListener(this);
        delete_ImageView.setOnClickListener(this);
        search_EditText.addTextChangedListener(this);
    }

    /**
     * 初始化View
     *
     */
    protected void initViews() {
        search_EditText = getViewById(R.id.search_EditText);
        delete_ImageView = getViewById(R.id.delete_ImageView);
        search_result_RecyclerView = getViewById(R.id.search_result_RecyclerView);
        loadingView = getViewById(R.id.loading);
        search_result_RecyclerView.setLayoutManager(mManager = new LinearLayoutManager(this));
        search_result_RecyclerView.setAdapter(mAdapter = buildRecyclerAdapter());
    }

    /**
     * 刷新数据
     */
    protected void refreshDatas(List<T> datas) {
        // INVISIBLE rather than GONE keeps the loading view's space in the layout.
        loadingView.setVisibility(View.INVISIBLE);
        // The list is replaced, not appended, so each search shows only its own results.
        mAdapter.setDatas(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.simple_titlebar_back) {
            finish();
        } else if (view.getId() == R.id.delete_ImageView) {
            // Clearing the text fires onTextChanged, so this also starts a search with an empty
            // string.
            search_EditText.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, single characters and deletions included, with no delay, so each
        // keystroke issues its own requestSearch call.
        loadingView.setVisibility(View.VISIBLE);
        requestSearch(search_EditText.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Reports a request's outcome to the enclosing activity. The loading view is shown on
     * construction and hidden in onFinish, so each request needs its own listener.
     */
    public class MapRequestListener implements OnResponseListener<JSONObject> {

        public MapRequestListener() {
            showLoadingView();
        }

        /**
         * Pass false to run the request without showing the loading view; onFinish still hides it.
         */
        public MapRequestListener(boolean isShow) {
            if (isShow) {
                showLoadingView();
            }
        }

        /**
         * 开始请求
         */
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Logger.i(TAG, "--->UN 请求结果数据:");
            Logger.i(TAG, response.get().toString());
            // The JSONObject is turned back into text and re-parsed with Gson so httpOnSuccess
            // receives a JsonElement; the third argument is always null here.
            String strDecode = response.get().toString();
            JsonElement element = new JsonParser().parse(strDecode);
            httpOnSuccess(what, element, null);
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            response.getException().printStackTrace();
            // Timeout and network exceptions map to their own HttpException code and message, and
            // any other exception falls through to the last branch; every case passes a fresh
            // empty ResponseStatusBean.
            if (response.getException() instanceof TimeoutError) {
                httpOnError(what, HttpException.OVERTIME.getCode(), HttpException.OVERTIME.getMessage(), new ResponseStatusBean());
            } else if (response.getException() instanceof NetworkError) {
                httpOnError(what, HttpException.NO_NETWORK.getCode(), HttpException.NO_NETWORK.getMessage(), new ResponseStatusBean());
            } else {
                httpOnError(what, HttpException.DEFAULT.getCode(), HttpException.NONE_RESULT.getMessage(), new ResponseStatusBean());
            }
        }

        @Override
        public void onFinish(int what) {
            hideLoadingView();
        }
    }

    protected abstract void init();

    abstract protected BaseCompleteRecyclerAdapter buildRecyclerAdapter();

    abstract protected void requestSearch(String input);
}

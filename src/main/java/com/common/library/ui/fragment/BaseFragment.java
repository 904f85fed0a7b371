/*
 * Fragment twin of BaseActivity: the subclass supplies its root view through buildContentView,
 * and init runs once that view exists. showLoadingView uses the host activity's loading overlay,
 * and httpOnError turns error codes into toasts or a logout, as BaseActivity does.
 */
package com.common.library.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.library.AppManager;
import com.common.library.R;
import com.common.library.manage.UserInfoManage;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.tools.StringTools;
import com.common.library.tools.ToastUtils;
import com.common.library.ui.activity.BaseActivity;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Requests of this fragment are queued and cancelled under this tag.
     */
    protected String TAG = getClass().getName();
    private View mContentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = buildContentView();
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * 内容层
     */
    protected abstract View buildContentView();

    /**
     * 逻辑处理
     */
    protected abstract void init();

    /**
     * 获取view
     */
    public <E extends View> E getViewById(@IdRes int id) {
        return (E) mContentView.findViewById(id);
    }

    /**
     * Default target for click listeners set to this fragment; does nothing until overridden.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * The loading overlay is the host BaseActivity's.
     */
    public void showLoadingView() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingView();
        }
    }

    /**
     * 对应的Http请求开始
     */
    public void httpOnCreate() {
    }

    /**
     * 请求出错:-4 网络错误,401 登录失效,其他负数不提示
     */
    public void httpOnError(int what, int error, String message, ResponseStatusBean error_type) {
        if (StringTools.isNull(message)) return;
        if (error < 0) {
            if (error == -4) {
                ToastUtils.show(getString(R.string.net_text2));
            }
            return;
        }
        if (error == 401) {
            // Every activity is closed, the user info is wiped and the app's main screen opens.
            AppManager.getInstance().finishAllActivity();
            ToastUtils.show(getString(R.string.toast12));
            UserInfoManage.getInstance().cleanUserInfo();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.gt.passenger", "com.gt.passenger.ui.activity.MainActivity"));
            startActivity(intent);
        } else {
            ToastUtils.show(message);
        }
    }
}

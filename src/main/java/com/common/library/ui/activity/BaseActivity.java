/*
 * Base activity that wraps every layout passed to setContentView in a shared frame with a loading
 * overlay on top, and registers itself with AppManager from onCreate until onDestroy. Popup
 * windows are built on first use for an integer tag, cached in a map and all dismissed on stop.
 * Network callbacks go through the inner RequestListener: it shows the overlay when constructed
 * and forwards finish, success and error to the overridable httpOn* methods. httpOnFinish hides
 * the overlay, and httpOnError turns error codes into toasts or a logout. setContentView must run
 * before showLoadingView or hideLoadingView, because the overlay is created there.
 */
package com.common.library.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.common.library.AppManager;
import com.common.library.R;
import com.common.library.manage.UserInfoManage;
import com.common.library.net.HttpJsonObjectListener;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.tools.LanguageUtils;
import com.common.library.tools.StringTools;
import com.common.library.tools.ToastUtils;
import com.common.library.ui.view.BaseLoadingView;
import com.common.library.ui.view.LoadingView;
import com.common.library.ui.view.window.CenterPopuWindow;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, CenterPopuWindow.OnBackListener {
    //没有网络
    public static final int TAG_WINDOW_NETWORK_ERROR = 101;
    //服务器异常
    public static final int TAG_WINDOW_SERVER_ERROR = 100;
    //自定义弹窗
    public static final int TAG_WINDOW_CENTER = 102;

    /**
     * Created by buildLoadingView inside setContentView and null until then.
     */
    private BaseLoadingView mBaseLoadingView;
    /**
     * getClass().getName() gives the fully qualified name of the runtime subclass.
     * BaseRecyclerActivity cancels its queued HTTP requests by this tag.
     */
    protected String TAG = getClass().getName();
    /**
     * True from onStart or onResume until onSaveInstanceState or onStop, and exposed through
     * isStateEnable.
     */
    private boolean mStateEnable;
    /**
     * Set in onStart and onResume, cleared in onPause and onStop.
     */
    public boolean isForegroud = false;
    /**
     * Popup cache keyed by the TAG_WINDOW_* values. It is created in onCreate, which is why
     * hideAllWindow checks it for null.
     */
    private Map<Integer, BasePopupWindow> mWindows;
    /**
     * First child of android.R.id.content, looked up lazily by setFitSystemWindow. After
     * setContentView this is the inflated base layout.
     */
    protected View contentViewGroup;
    FragmentManager mManager;
    FragmentTransaction mFragmentTransaction;

    /**
     * 隐藏导航栏
     */
    protected void hideNavigationBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // IMMERSIVE_STICKY lets a swipe reveal the bars only briefly before they hide again.
            // Without it, HIDE_NAVIGATION is cleared on the first touch.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 沉浸状态栏
     */
    protected void setHalfTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the status bar while
            // insets stay constant, and the translucent flag makes the bar see-through. API 19–20
            // only have the translucent flags, so that branch also makes the navigation bar
            // translucent.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); //透明导航栏
        }
    }


    /**
     * @param fitSystemWindow 状态栏是否显示
     */
    protected void setFitSystemWindow(boolean fitSystemWindow) {
        // Only the first call does the lookup; later calls reuse the cached view.
        if (contentViewGroup == null) {
            contentViewGroup = ((ViewGroup) getViewById(android.R.id.content)).getChildAt(0);
        }
        contentViewGroup.setFitsSystemWindows(fitSystemWindow);
    }

    /**
     * 显示指定fragment,隐藏所有其他的fragment
     *
     * @param showFragment    需要显示的fragment
     * @param tag             显示的fragment对应的tag
     * @param containerViewId 要操作的容器id
     */
    protected void showFragment(Fragment showFragment, String tag, int containerViewId) {
        // Every fragment the manager holds is hidden, including ones in other containers, which
        // stay added. Then replace() swaps out the fragments in containerViewId and adds
        // showFragment under tag. commitAllowingStateLoss lets this run after onSaveInstanceState,
        // but such a change may be lost if the activity is restored.
        mManager = getSupportFragmentManager();
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        List<Fragment> mFragments = getSupportFragmentManager().getFragments();
        for (Fragment f : mFragments) {
            mFragmentTransaction.hide(f);  //隐藏所有fragment
        }
        mFragmentTransaction.replace(containerViewId, showFragment, tag);  //替换或者新会添加fragment到容器
        mFragmentTransaction.commitAllowingStateLoss();     //确认提交
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map has to exist before any getPopupWindow or showPopupWindow call.
        mWindows = new HashMap<>();
        // Paired with delActivity in onDestroy, so AppManager only holds activities that have not
        // been destroyed.
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().delActivity(this);
    }

    @Override
    @Deprecated
    public View findViewById(@IdRes int id) {
        return super.findViewById(id);
    }

    /**
     * 获取view
     */
    public <E extends View> E getViewById(@IdRes int id) {
        return (E) super.findViewById(id);
    }

    /**
     * Every id must exist in the current layout. This activity becomes the listener, so handling
     * belongs in an onClick override.
     */
    public void setOnClick(int... ids) {
        for (int id : ids) {
            getViewById(id).setOnClickListener(this);
        }
    }

    public void setOnClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // On API 24+ the base context is wrapped by LanguageUtils before attaching, so resources
        // resolve through the wrapped context. Older versions attach it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(LanguageUtils.wrapContext(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The caller's layout and then the loading overlay are both added full-size to the base
        // frame. The overlay is added last, so it draws above the content. Inflating with a null
        // parent drops the child layout's own root layout params.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        FrameLayout base_activity_content = (FrameLayout) view.findViewById(R.id.base_activity_content);
        View childview = LayoutInflater.from(this).inflate(layoutResID, null);
        base_activity_content.addView(childview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        base_activity_content.addView(buildLoadingView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        super.setContentView(view);
        // isHalfTransparent returns true by default. Subclasses that return false keep the normal
        // system bars and fitsSystemWindows setting.
        if (isHalfTransparent()) {
            setHalfTransparent();
            setFitSystemWindow(true);
        }
    }

    public int dip2px(float dipValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest. For example, 10dp at density 2.75
        // gives 27.5 + 0.5, which truncates to 28.
        return (int) (dipValue * scale + 0.5f);
    }


    /**
     * The overlay is configured with InterceptClick(true) and starts hidden. This is overridable,
     * but it must assign mBaseLoadingView, because the show and hide methods use that field.
     */
    protected BaseLoadingView buildLoadingView() {
        mBaseLoadingView = new LoadingView(this);
        InterceptClick(true);
        hideLoadingView();
        return mBaseLoadingView;
    }

    public void InterceptClick(boolean intercept) {
        if (mBaseLoadingView != null) {
            mBaseLoadingView.InterceptClick(intercept);
        }
    }

    public void showLoadingView() {
        // Visibility is checked first, so repeated calls do nothing. Hiding uses INVISIBLE, so the
        // overlay keeps its layout space.
        if (mBaseLoadingView.getVisibility() != View.VISIBLE) {
            mBaseLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        if (mBaseLoadingView.getVisibility() == View.VISIBLE) {
            mBaseLoadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An unknown tag stores the null that buildWindow returns, so every later call for that tag
     * returns null. The caller's type must match the window; all three built-in tags produce a
     * CenterPopuWindow.
     */
    public <E extends BasePopupWindow> E getPopupWindow(int tag) {
        if (mWindows.containsKey(tag)) {
            return (E) mWindows.get(tag);
        } else {
            mWindows.put(tag, buildWindow(tag));
            return (E) mWindows.get(tag);
        }
    }

    public void showPopupWindow(int tag) {
        showPopupWindow(tag, true);
    }

    /**
     * The tag must be one that buildWindow handles, because the cached entry is shown without a
     * null check. With isHideAllWindow false, windows that are already open stay visible alongside
     * it.
     */
    public void showPopupWindow(int tag, boolean isHideAllWindow) {
        if (isHideAllWindow)
            hideAllWindow();
        if (mWindows.get(tag) == null) {
            mWindows.put(tag, buildWindow(tag));
        }
        mWindows.get(tag).showPopupWindow();
    }

    /**
     * Every custom dialog reuses the single TAG_WINDOW_CENTER window. Here tag only identifies the
     * dialog: it goes to the back listener with o, so OnWindowBack can tell which dialog answered.
     * A null left hides the left button.
     */
    public void showPopupWindow(int tag, String left, String right, String content, Object o) {
        hideAllWindow();
        CenterPopuWindow popuWindow = getPopupWindow(TAG_WINDOW_CENTER);
        popuWindow.getPopupWindow().setFocusable(false);
        popuWindow.getPopupWindow().setOutsideTouchable(false);
        popuWindow.setOutsideTouchable();
        popuWindow.setOnBackListener(this, tag, o);
        popuWindow.setContent(content);
        if (left == null) {
            popuWindow.hideLeft();
        } else {
            popuWindow.setLeft(left);
        }
        popuWindow.setRight(right);
        popuWindow.showPopupWindow();
    }

    /**
     * Default target for listeners registered through setOnClick; does nothing until overridden.
     */
    public void onClick(View v) {

    }

    /**
     * Called by CenterPopuWindow with the tag and object passed to showPopupWindow; does nothing
     * by default.
     */
    public void OnWindowBack(int tag, int action, Object o) {

    }

    /**
     * Only windows that are showing are dismissed. Cached instances stay in the map for reuse.
     */
    public void hideAllWindow() {
        if (mWindows != null) {
            for (BasePopupWindow window : mWindows.values()) {
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        }
    }

    /**
     * The network and server error windows get a fixed message with no left button. The custom
     * window stays blank for the caller to fill. Any other tag yields null.
     */
    private BasePopupWindow buildWindow(int tag) {
        switch (tag) {
            case TAG_WINDOW_NETWORK_ERROR:
                CenterPopuWindow centerPopuWindow = new CenterPopuWindow(this);
                centerPopuWindow.hideLeft();
                centerPopuWindow.setContent("请检查你的网络连接...");
                return centerPopuWindow;
            case TAG_WINDOW_SERVER_ERROR:
                centerPopuWindow = new CenterPopuWindow(this);
                centerPopuWindow.hideLeft();
                centerPopuWindow.setContent("服务器异常 请稍后再试");
                return centerPopuWindow;
            case TAG_WINDOW_CENTER:
                centerPopuWindow = new CenterPopuWindow(this);
                return centerPopuWindow;
            default:
                return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForegroud = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onResume sets the same flags again, since onSaveInstanceState can clear mStateEnable
        // while the activity is still started.
        mStateEnable = true;
        isForegroud = true;
    }

    @Override
    protected void onResume() {
        mStateEnable = true;
        isForegroud = true;
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mStateEnable = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Cleared before super saves state.
        mStateEnable = false;
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onStop() {
        mStateEnable = false;
        isForegroud = false;
        // Open popups are dismissed on every stop, so the activity never comes back with one still
        // open.
        hideAllWindow();
        super.onStop();
    }

    public boolean isStateEnable() {
        return mStateEnable;
    }

    /**
     * Default true makes setContentView apply translucent bars and fitsSystemWindows.
     */
    protected boolean isHalfTransparent() {
        return true;
    }

    /**
     * http返回监听
     */
    public class RequestListener extends HttpJsonObjectListener {

        /**
         * Showing the overlay happens on construction, so creating the listener at request time is
         * what displays loading. httpOnCreate runs right after.
         */
        public RequestListener() {
            showLoadingView();
            httpOnCreate();
        }

        /**
         * With false, the overlay is skipped but httpOnCreate still runs.
         */
        public RequestListener(boolean showLoading) {
            if (showLoading) {
                showLoadingView();
            }
            httpOnCreate();
        }

        @Override
        public void onFinish(int what) {
            // The overlay is hidden only through httpOnFinish, so overrides of it need to call
            // super.
            httpOnFinish(what);
        }

        @Override
        public void onSuccess(int what, JsonElement data, ResponseStatusBean message) {
            httpOnSuccess(what, data, message);
        }

        @Override
        public void onError(int what, int error, String message, ResponseStatusBean error_type) {
            httpOnError(what, error, message, error_type);
        }
    }

    /**
     * 对应的Http请求开始
     */
    public void httpOnCreate() {
    }

    public void httpOnFinish(int what) {
        hideLoadingView();
    }

    public void httpOnSuccess(int what, JsonElement data, ResponseStatusBean message) {
    }

    /**
     * 请求出错:-4 网络错误,401 登录失效,其他负数不提示
     */
    public void httpOnError(int what, int error, String message, ResponseStatusBean error_type) {
        // If StringTools.isNull reports the message as empty, handling stops with no toast at all,
        // even for 401.
        if(StringTools.isNull(message)) return;
        // Only -4 shows the network toast; for example, -1 shows nothing.
        if(error<0){
            if(error==-4){
                ToastUtils.show(getString(R.string.net_text2));
            }
            return;
        }
        switch (error) {
            // Finishes every registered activity, clears user info and opens a fixed external
            // component by explicit package and class name. This activity then finishes itself
            // too.
            case 401:
                AppManager.getInstance().finishAllActivity();
                ToastUtils.show(getString(R.string.toast12));
                UserInfoManage.getInstance().cleanUserInfo();
                Intent intent=new Intent();
                intent.setComponent(new ComponentName("com.gt.passenger", "com.gt.passenger.ui.activity.MainActivity"));
                startActivity(intent);
                UserInfoManage.getInstance().cleanUserInfo();
                finish();
                break;
            default:
                // Any other non-negative code shows the server's message text as a toast.
                ToastUtils.show(message);
                break;
        }
    }


}

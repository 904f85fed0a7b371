package com.common.library;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Stack of the activities that are alive (BaseActivity adds itself in onCreate and removes itself
 * in onDestroy). The finish methods work on a copy, because finishing leads to delActivity later.
 */
public class AppManager {

    private static AppManager mAppManager;
    private final Stack<Activity> mActivityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (mAppManager == null) {
            mAppManager = new AppManager();
        }
        return mAppManager;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    /**
     * Only forgets the activity; it is not finished here.
     */
    public void delActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * 结束指定类名的所有Activity
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            if (activity.getClass().equals(cls)) {
                finish(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        finishAllActivity(null);
    }

    /**
     * Finishes every activity except the instances of keep.
     */
    public void finishAllActivity(Class<?> keep) {
        List<Activity> activities = new ArrayList<>(mActivityStack);
        for (Activity activity : activities) {
            if (keep == null || !activity.getClass().equals(keep)) {
                finish(activity);
            }
        }
    }

    private void finish(Activity activity) {
        mActivityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Exits the app: every activity is finished, then the process ends.
     */
    public void AppExit(Context context) {
        finishAllActivity();
        Process.killProcess(Process.myPid());
    }
}

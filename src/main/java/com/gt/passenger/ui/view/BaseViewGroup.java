package com.gt.passenger.ui.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.common.library.listener.OnAppListener;

/**
 * Base of the app's compound views. Every constructor calls onCreate, where a subclass inflates
 * and binds its views. Events go to the listener set with setOnViewListener, or else to the
 * hosting activity when it is an OnViewListener, as the map panels are built without one.
 */
public abstract class BaseViewGroup extends FrameLayout implements View.OnClickListener {

    OnAppListener.OnViewListener mListener;

    public BaseViewGroup(Context context) {
        super(context);
        onCreate(context);
    }

    public BaseViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public BaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        onCreate(context);
    }

    /**
     * 初始化视图
     */
    protected abstract void onCreate(Context context);

    public <E extends View> E getViewById(@IdRes int id) {
        return (E) findViewById(id);
    }

    /**
     * This view becomes the click listener of each view; handling belongs in onClick.
     */
    public void setOnClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void setOnClick(@IdRes int... ids) {
        for (int id : ids) {
            getViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Does nothing here; subclasses forward the clicks they handle.
     */
    @Override
    public void onClick(View v) {
    }

    public void setOnViewListener(OnAppListener.OnViewListener listener) {
        mListener = listener;
    }

    /**
     * The listener set, or else the first OnViewListener up the context chain (the activity).
     */
    public OnAppListener.OnViewListener getListener() {
        if (mListener != null) {
            return mListener;
        }
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof OnAppListener.OnViewListener) {
                return (OnAppListener.OnViewListener) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public int dip2px(float dipValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}

/*
 * Bottom panel shown while a trip is in progress; it only inflates its layout into itself and adds
 * no fields, listeners or data binding, so any behaviour comes from BaseViewGroup and the layout.
 */
package com.gt.passenger.ui.view.control;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.gt.passenger.R;
import com.gt.passenger.ui.view.BaseViewGroup;

public class BottomTripIngView extends BaseViewGroup {

    public BottomTripIngView(Context context) {
        super(context);
    }

    public BottomTripIngView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomTripIngView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BottomTripIngView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onCreate(Context context) {
        View.inflate(context, R.layout.view_buttom_triping, this);
    }
}

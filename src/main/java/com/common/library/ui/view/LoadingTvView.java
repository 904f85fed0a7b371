/*
 * Shows a loading label whose text carries waving spans while the view is visible and plain text
 * otherwise. setVisibility switches between startAnimation and stopAnimation, and detaching from
 * the window also resets the label to plain text.
 */
package com.common.library.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.common.library.R;
import com.common.library.tools.StringTools;

public class LoadingTvView extends BaseLoadingView {
    private TextView view_loading_text_TV;

    public LoadingTvView(Context context) {
        super(context);
        init();
    }

    public LoadingTvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingTvView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading_text_layout, this);
        view_loading_text_TV = (TextView) findViewById(R.id.view_loading_text_TV);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    /**
     * Wraps whatever text the label holds now, normally the string set by stopAnimation, in a
     * fresh SpannableStringBuilder and hands it, with the label, to StringTools.buildWavingSpans.
     */
    public void startAnimation() {
        view_loading_text_TV.setText(buildSpannableStringBuilder(view_loading_text_TV));
    }

    public void stopAnimation() {
        // Setting a plain string also drops any spans an earlier startAnimation applied.
        view_loading_text_TV.setText("加载中....");
    }

    private SpannableStringBuilder buildSpannableStringBuilder(TextView view) {
        SpannableStringBuilder sbb = new SpannableStringBuilder(view.getText());
        StringTools.buildWavingSpans(sbb, view);
        return sbb;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }
}

package com.common.library.ui.view.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.library.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Centred confirm dialog: a message and a left and a right button. A button press closes the
 * dialog and then reports to the back listener with the tag and object it was given: action 0
 * for the left button, 1 for the right (confirm) one. A tap outside the message box closes it
 * without an answer unless setOutsideTouchable was called.
 */
public class CenterPopuWindow extends BasePopupWindow implements View.OnClickListener {

    /**
     * Built in onCreatePopupView, which runs inside the super constructor, so these fields take
     * no initialisers (one would overwrite the views afterwards).
     */
    private LinearLayout mPanel;
    private TextView mContentTV;
    private TextView mLeftTV;
    private View mLeftLine;
    private TextView mRightTV;

    private OnBackListener l;
    private int tag;
    private Object o;

    /**
     * The answer of a popup window: tag names the window or dialog, action what was chosen, o
     * carries the payload.
     */
    public interface OnBackListener {
        void OnWindowBack(int tag, int action, Object o);
    }

    public CenterPopuWindow(Activity context) {
        super(context);
        mLeftTV.setOnClickListener(this);
        mRightTV.setOnClickListener(this);
    }

    public void setOnBackListener(OnBackListener l, int tag, Object o) {
        this.l = l;
        this.tag = tag;
        this.o = o;
    }

    public void setContent(String content) {
        mContentTV.setText(content);
    }

    public void setLeft(String left) {
        mLeftTV.setText(left);
        mLeftTV.setVisibility(View.VISIBLE);
        mLeftLine.setVisibility(View.VISIBLE);
    }

    public void setRight(String right) {
        mRightTV.setText(right);
    }

    /**
     * Leaves the right button alone in the dialog.
     */
    public void hideLeft() {
        mLeftTV.setVisibility(View.GONE);
        mLeftLine.setVisibility(View.GONE);
    }

    /**
     * Taps outside the message box no longer close the dialog, so one of the buttons must answer.
     */
    public void setOutsideTouchable() {
        getPopupWindow().setOutsideTouchable(false);
    }

    @Override
    public void onClick(View v) {
        // Closed first, so a listener may show this same dialog again right away.
        dismiss();
        if (l != null) {
            l.OnWindowBack(tag, v == mRightTV ? 1 : 0, o);
        }
    }

    @Override
    public View onCreatePopupView() {
        float density = getContext().getResources().getDisplayMetrics().density;
        mPanel = new LinearLayout(getContext());
        mPanel.setOrientation(LinearLayout.VERTICAL);
        View root = dimmedRoot(getContext(), mPanel, Gravity.CENTER);

        mContentTV = new TextView(getContext());
        mContentTV.setGravity(Gravity.CENTER);
        mContentTV.setTextSize(16);
        mContentTV.setTextColor(0xff34495e);
        int padding = (int) (24 * density);
        mContentTV.setPadding(padding, padding, padding, padding);
        mPanel.addView(mContentTV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPanel.addView(line(), ViewGroup.LayoutParams.MATCH_PARENT, 1);

        LinearLayout buttons = new LinearLayout(getContext());
        mPanel.addView(buttons, ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
        mLeftTV = button(R.string.window_text3, 0xff92a1b1);
        buttons.addView(mLeftTV, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        buttons.addView(mLeftLine = line(), 1, ViewGroup.LayoutParams.MATCH_PARENT);
        mRightTV = button(R.string.window_text2, 0xffff8a00);
        buttons.addView(mRightTV, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return root;
    }

    /**
     * A dimmed screen holding panel, which gets a white background: in the middle, 280 dp wide
     * with rounded corners, for Gravity.CENTER; else across the width at that gravity.
     */
    static View dimmedRoot(Context context, View panel, int gravity) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x80000000);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xffffffff);
        if (gravity == Gravity.CENTER) {
            background.setCornerRadius(8 * density);
        }
        panel.setBackground(background);
        int width = gravity == Gravity.CENTER ? (int) (280 * density) : ViewGroup.LayoutParams.MATCH_PARENT;
        root.addView(panel, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return root;
    }

    private TextView button(int text, int color) {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setText(text);
        return button;
    }

    private View line() {
        View line = new View(getContext());
        line.setBackgroundColor(0xffe5e5e5);
        return line;
    }

    @Override
    public View initAnimaView() {
        return mPanel;
    }

    /**
     * No close button: outside taps are the base's.
     */
    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }
}

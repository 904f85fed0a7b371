// Stand-in for razerdp BasePopup 1.x BasePopupWindow: a full-screen android.widget.PopupWindow over the activity.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {
    private final Context mContext;
    /** The popup's root view, from onCreatePopupView. */
    private final View mPopupView;
    /** The popup's content; a touch outside it dismisses the popup while outside touches are on. */
    private final View mAnimaView;
    private final PopupWindow mPopupWindow;
    private final Animation mShowAnimation;

    /** Calls the hooks in order, so the views exist when a subclass constructor goes on after super(). */
    public BasePopupWindow(Context context) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOnDismissListener(this);
        // Focusable, so the back key dismisses it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupView.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_DOWN || !mPopupWindow.isOutsideTouchable() || mAnimaView == null) {
                return false;
            }
            int[] location = new int[2];
            mAnimaView.getLocationOnScreen(location);
            float x = event.getRawX() - location[0], y = event.getRawY() - location[1];
            if (x < 0 || y < 0 || x > mAnimaView.getWidth() || y > mAnimaView.getHeight()) {
                dismiss();
                return true;
            }
            return false;
        });
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(v -> dismiss());
        }
        mShowAnimation = initShowAnimation();
    }

    /** The popup's root view; runs inside this constructor, so only getContext() is ready. */
    public abstract View onCreatePopupView();

    /** The view to animate, looked up in the root view. */
    public abstract View initAnimaView();

    /** A click on it dismisses the popup; null for none. */
    public abstract View getClickToDismissView();

    /** Played on the anima view when shown; null for none. */
    protected abstract Animation initShowAnimation();

    protected View findViewById(int id) {
        return mPopupView.findViewById(id);
    }

    public Context getContext() {
        return mContext;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /** Shows over the whole activity; does nothing while it is showing. */
    public void showPopupWindow() {
        if (isShowing()) {
            return;
        }
        mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        if (mShowAnimation != null && mAnimaView != null) {
            mAnimaView.startAnimation(mShowAnimation);
        }
    }

    /** Closes it; onDismiss follows when it was showing. */
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    @Override
    public void onDismiss() {
    }
}

/*
 * Shows a bottom list of text options with dividers, and passes whatever action and object the
 * adapter reports straight to the listener l under the window's tag, then closes.
 */
package com.gt.passenger.ui.view.window;

import android.app.Activity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.common.library.ui.view.window.BaseBottomListWindow;
import com.gt.passenger.app.bean.StringBean;
import com.gt.passenger.ui.adapter.CameraBottomAdapter;

public class CameraBottomWindow extends BaseBottomListWindow<StringBean>implements OnAppListener.OnInteractionListener{

    public CameraBottomWindow(Activity context) {
        super(context);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));//添加分割线
    }

    @Override
    protected BaseCompleteRecyclerAdapter buildAdapter() {
        return new CameraBottomAdapter(getContext(),this);
    }

    @Override
    public void onInteraction(int action, Object o) {
        // The adapter's action code and object are passed on unchanged, so callers see the
        // adapter's own codes.
        l.OnWindowBack(tag, action, o);
        dismiss();
    }
}

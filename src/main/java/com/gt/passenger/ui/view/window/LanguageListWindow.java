/*
 * Shows a centered list of languages with dividers; picking one sends the chosen LanguageBean to
 * the listener l as action 0 under the window's tag, then closes the window.
 */
package com.gt.passenger.ui.view.window;

import android.app.Activity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;

import com.common.library.listener.OnAppListener;
import com.common.library.net.bean.LanguageBean;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.common.library.ui.view.window.BaseCenterListWindow;
import com.gt.passenger.ui.adapter.LanguageListAdapter;

public class LanguageListWindow extends BaseCenterListWindow<LanguageBean> implements OnAppListener.OnInteractionListener{
    public LanguageListWindow(Activity context) {
        super(context);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));//添加分割线
    }

    @Override
    protected BaseCompleteRecyclerAdapter buildAdapter() {
        return new LanguageListAdapter(getContext(),this);
    }

    @Override
    public void onInteraction(int action, Object o) {
        // The adapter's object is cast to LanguageBean, so the adapter must pass that type.
        LanguageBean bean = (LanguageBean) o;
        l.OnWindowBack(tag, 0,bean);
        dismiss();
    }
}

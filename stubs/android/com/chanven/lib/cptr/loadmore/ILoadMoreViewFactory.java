// Stand-in for cptr loadmore.ILoadMoreViewFactory: makes the load-more footer of a PtrFrameLayout.
package com.chanven.lib.cptr.loadmore;

import android.view.View;

public interface ILoadMoreViewFactory {

    ILoadMoreView madeLoadMoreView();

    /** Adds footer views to the list. */
    interface FootViewAdder {

        /** Inflates the layout into the list's footer and returns it. */
        View addFootView(int layoutId);

        View addFootView(View view);
    }

    /** The footer, shown in each load-more state. */
    interface ILoadMoreView {

        /** Adds the footer; a click on it should call onClickLoadMoreListener. */
        void init(FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener);

        void showNormal();

        void showLoading();

        void showFail(Exception e);

        void showNomore();

        void setFooterVisibility(boolean isVisible);
    }
}

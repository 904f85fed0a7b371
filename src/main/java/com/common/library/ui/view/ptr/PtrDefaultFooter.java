/*
 * Supplies the load-more footer for the pull-to-refresh library. Each madeLoadMoreView call
 * returns a fresh helper whose init inflates the footer layout, finds its text and progress bar,
 * keeps the retry click listener and starts in the normal state. The show methods then switch
 * among four states. Only the normal and failed states leave the footer clickable so that a tap
 * retries; the loading and no-more states clear the click listener.
 */
package com.common.library.ui.view.ptr;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.common.library.R;

public class PtrDefaultFooter implements ILoadMoreViewFactory {

    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new LoadMoreHelper();
    }

    private class LoadMoreHelper implements ILoadMoreView {

        /**
         * Passed in by the library through init and reattached whenever the footer becomes
         * tappable again.
         */
        protected View.OnClickListener onClickRefreshListener;
        protected View footerView;
        protected TextView footerTv;
        protected ProgressBar footerBar;

        @Override
        public void init(ILoadMoreViewFactory.FootViewAdder footViewHolder, View.OnClickListener onClickRefreshListener) {
            // init must run before any show method, since they all use the views found here.
            footerView = footViewHolder.addFootView(R.layout.view_ptr_default_footer);
            footerTv = (TextView) footerView.findViewById(R.id.tv_ptr_default_footer);
            footerBar = (ProgressBar) footerView.findViewById(R.id.pb_ptr_default_footer);
            this.onClickRefreshListener = onClickRefreshListener;
            showNormal();
        }

        @Override
        public void showNormal() {
            footerTv.setText("查看更多");
            footerBar.setVisibility(View.GONE);
            footerView.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showLoading() {
            footerTv.setText("正在加载");
            footerBar.setVisibility(View.VISIBLE);
            footerView.setOnClickListener(null);
        }

        @Override
        public void showFail(Exception exception) {
            footerTv.setText("加载失败");
            footerBar.setVisibility(View.GONE);
            footerView.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showNomore() {
            footerTv.setText("加载完毕");
            footerBar.setVisibility(View.GONE);
            footerView.setOnClickListener(null);
        }

        @Override
        public void setFooterVisibility(boolean isVisible) {
            footerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}

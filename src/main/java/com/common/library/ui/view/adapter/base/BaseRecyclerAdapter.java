package com.common.library.ui.view.adapter.base;

import android.support.v7.widget.RecyclerView;

import com.common.library.ui.view.adapter.BaseViewHoder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that owns its data list. The list is never null; setting or adding
 * does not notify, callers notify once they are done.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHoder> {

    private final List<T> mDatas = new ArrayList<>();

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the rows with a copy of datas; null clears them.
     */
    public void setDatas(List<T> datas) {
        mDatas.clear();
        addDatas(datas);
    }

    /**
     * Appends the next page; null adds nothing.
     */
    public void addDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}

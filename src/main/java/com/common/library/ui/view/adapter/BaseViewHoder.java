/*
 * Wraps a RecyclerView item view with helpers that look up children by id and set their text,
 * image, background, visibility or click handling. Every helper goes through getViewById, which
 * searches itemView again on each call. Click helpers route to the interaction listener with the
 * id and an object fixed at registration time.
 */
package com.common.library.ui.view.adapter;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.library.listener.OnAppListener;

/**
 * 功能介绍： RecyclerView的ViewHoder类
 */

public class BaseViewHoder extends RecyclerView.ViewHolder {
    /**
     * Receives the view id and the bound object for clicks registered through setOnClickListener;
     * it stays null when the one-argument constructor is used, and such clicks do nothing.
     */
    OnAppListener.OnInteractionListener listener;

    public BaseViewHoder(View itemView) {
        super(itemView);
    }

    public BaseViewHoder(View itemView, OnAppListener.OnInteractionListener listener) {
        super(itemView);
        this.listener = listener;
    }

    /**
     * Each call replaces that child's click listener; the listener field is read when the click
     * happens, not when it is registered.
     */
    public void setOnClickListener(@IdRes final int id, final Object o) {
        getViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onInteraction(id, o);
            }
        });
    }

    /**
     * Clicks registered this way report the id with a null object.
     */
    public void setOnClickListener(@IdRes final int id) {
        setOnClickListener(id, null);
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView, and
     * NullPointerException if itemView has no child with that id.
     */
    public void setText(@IdRes int id, String text) {
        ((TextView) getViewById(id)).setText(text);
    }

    public void setImageResource(@IdRes int id, @DrawableRes int img) {
        ((ImageView) getViewById(id)).setImageResource(img);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden child takes no space; setVisible below behaves
     * the same.
     */
    public void setVisibility(@IdRes int id, boolean is) {
        if (is) {
            getViewById(id).setVisibility(View.VISIBLE);
        } else {
            getViewById(id).setVisibility(View.GONE);
        }
    }

    public void setBackgroundColor(@IdRes int id, @ColorInt int color) {
        getViewById(id).setBackgroundColor(color);
    }

    public void setBackgroundResource(@IdRes int id, @DrawableRes int resid) {
        getViewById(id).setBackgroundResource(resid);
    }

    /**
     * The cast is unchecked: the caller's target type decides E, and a mismatch only fails where
     * the result is assigned.
     */
    public <E extends View> E getViewById(@IdRes int id) {
        return (E) itemView.findViewById(id);
    }

    public void setVisible(int id, boolean visible) {
        if (visible) {
            getViewById(id).setVisibility(View.VISIBLE);
        } else {
            getViewById(id).setVisibility(View.GONE);
        }
    }
}

/*
 * Lets row binding look up child views by id once per holder and reuse them on each later bind of
 * that row.
 */
package com.evrirex.ui_mvplibrary.ui.adapter.hoder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 缓存 findViewById 结果的 ViewHolder。
 */
public class BaseViewHoder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHoder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getViewById(@IdRes int id) {
        View view = mViews.get(id);
        // On a cache miss, findViewById runs and its result is stored. SparseArray.get also
        // returns null for a stored null, so an id absent from the row is searched again on every
        // call.
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        // The cast is unchecked, so asking for a type the view is not fails with
        // ClassCastException where the caller assigns the result.
        return (V) view;
    }

    public void setText(@IdRes int id, CharSequence text) {
        // The id must belong to a TextView or a subclass of it.
        TextView textView = getViewById(id);
        textView.setText(text);
    }

    /**
     * true 显示，false 为 GONE。
     */
    public void setVisibility(@IdRes int id, boolean visible) {
        getViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

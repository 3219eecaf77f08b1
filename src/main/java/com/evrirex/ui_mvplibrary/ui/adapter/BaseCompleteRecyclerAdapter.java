/*
 * Lets one adapter show several row layouts by mapping each view type to a layout resource. The
 * map is filled lazily by setItemLayout on the first onCreateViewHolder call. After that, each
 * holder is inflated from its mapped layout and bound through the abstract onBindBaseViewHoder
 * with the item at that position. View types come from RecyclerView's getItemViewType, which
 * returns 0 unless a subclass overrides it.
 */
package com.evrirex.ui_mvplibrary.ui.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

/**
 * 多布局适配器：setItemLayout() 里用 addItemLayout(viewType, layoutId) 登记布局，
 * onBindBaseViewHoder 绑定数据。未登记的类型用一个空 View。
 */
public abstract class BaseCompleteRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * Created on the first onCreateViewHolder, so addItemLayout works only from inside
     * setItemLayout or later.
     */
    private SparseIntArray mItemLayouts;

    public BaseCompleteRecyclerAdapter(Context context) {
        super(context);
    }

    public BaseCompleteRecyclerAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    /**
     * 子类先调 super 再 addItemLayout；第一次创建 ViewHolder 前调用一次。
     */
    protected void setItemLayout() {
    }

    protected void addItemLayout(int viewType, @LayoutRes int layoutId) {
        mItemLayouts.put(viewType, layoutId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mItemLayouts == null) {
            mItemLayouts = new SparseIntArray();
            setItemLayout();
        }
        // SparseIntArray returns 0 for an absent key, and 0 is not a valid resource id, so an
        // unregistered type gets an empty View.
        int layoutId = mItemLayouts.get(viewType);
        View view = layoutId != 0
                ? LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false)
                : new View(parent.getContext());
        return new BaseViewHoder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHoder) {
            // Binds getDatas().get(position), so position must lie inside the current data list.
            onBindBaseViewHoder((BaseViewHoder) holder, position, getDatas().get(position));
        }
    }

    protected abstract void onBindBaseViewHoder(BaseViewHoder holder, int position, T item);
}

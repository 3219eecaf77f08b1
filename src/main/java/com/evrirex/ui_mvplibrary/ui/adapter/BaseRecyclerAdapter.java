/*
 * Gives list adapters a shared item list, the Context they were built with and an optional
 * interaction listener. Subclasses supply holder creation and binding, and getItemCount follows
 * the list size.
 */
package com.evrirex.ui_mvplibrary.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据（从不为 null）、Context 和交互回调。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private OnAppListener.OnAdapterListener mListener;
    /**
     * Starts empty. setDatas replaces it with the caller's list, and from then on the adapter and
     * the caller share that list.
     */
    private List<T> mDatas = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this(context, null);
    }

    public BaseRecyclerAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        mContext = context;
        mListener = listener;
    }

    public Context getContext() {
        return mContext;
    }

    protected int dip2px(float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. Example: 10dp at density
        // 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setListener(OnAppListener.OnAdapterListener listener) {
        mListener = listener;
    }

    protected OnAppListener.OnAdapterListener getListener() {
        return mListener;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * 保留传入的列表；null 视为空列表。调用方自己 notify。
     */
    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    @Override
    public int getItemCount() {
        return getDatas().size();
    }
}

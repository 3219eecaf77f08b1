/*
 * Builds a promotion page as a list whose only bound row type, 1, holds two nested lists and five
 * buttons. Binding that row makes both nested lists non-focusable. It fills the second list with a
 * new ExtAdapter holding eight entries of type 5. It also wires each button to send a distinct
 * code, 0 to 4, with no payload, to the listener given at construction. The host that reads those
 * codes decides what each button does.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.ui.adapter.ExtAdapter;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的推广
 */
public class PopularizeAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public PopularizeAdapter(Context context) {
        super(context);
    }

    public PopularizeAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // Only item type 1 is registered, so it is the only kind of row this adapter lays out.
        addItemLayout(1, R.layout.item_popularize_content1);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the row's own CommonItem, so the caller decides which rows use
        // layout 1.
        return getDatas().get(position).getItemType();
    }

    /**
     * @param holder   视图holder
     * @param position 位置
     * @param data     数据
     */
    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem data) {
        // Any type other than 1 is left unbound.
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(holder, position, data);
                break;
        }
    }


    //region item1
    private void bindItem1(BaseViewHoder holder, int position, CommonItem t) {
        RecyclerView recyclerView1 = holder.getViewById(R.id.recyclerView1);
        // Both nested lists are made non-focusable so they don't take focus from the outer list
        // when the row is bound. recyclerView1 gets no setup here beyond this.
        recyclerView1.setFocusable(false);
        recyclerView1.setFocusableInTouchMode(false);
        RecyclerView recyclerView2 = holder.getViewById(R.id.recyclerView2);
        recyclerView2.setFocusable(false);
        recyclerView2.setFocusableInTouchMode(false);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new ExtAdapter replaces the previous one on every bind, so the nested list is rebuilt
        // from scratch each time the row is shown.
        recyclerView2.setAdapter(mExtAdapter2 = new ExtAdapter(getContext()));
        List<CommonItem> tmpList = new ArrayList<>();
        // Each entry carries no data object, only the item type 5 handed to ExtAdapter. The eight
        // identical adds give eight rows.
        tmpList.add(new CommonItem(null, 5));
        tmpList.add(new CommonItem(null, 5));
        tmpList.add(new CommonItem(null, 5));
        tmpList.add(new CommonItem(null, 5));
        tmpList.add(new CommonItem(null, 5));
        tmpList.add(new CommonItem(null, 5));
        tmpList.add(new CommonItem(null, 5));
        tmpList.add(new CommonItem(null, 5));
        mExtAdapter2.setDatas(tmpList);
        mExtAdapter2.notifyDataSetChanged();
        // getListener() is read at click time. Each code is the button number minus one, so
        // button3 sends 2. The null second argument means the listener gets no Bundle.
        holder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(0, null);
            }
        });
        holder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(1, null);
            }
        });
        holder.getViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(2, null);
            }
        });
        holder.getViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(3, null);
            }
        });
        holder.getViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(4, null);
            }
        });
    }

    ExtAdapter mExtAdapter1;
    /**
     * Holds the adapter created by the most recent bindItem1 call.
     */
    ExtAdapter mExtAdapter2;
    //endregion
}

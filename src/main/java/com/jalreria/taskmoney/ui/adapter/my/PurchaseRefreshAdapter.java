/*
 * Shows a refresh-purchase screen as a single row type: the remaining refresh count above a
 * two-column grid of packages built from the bean's config list, each labelled "count次/price元"
 * with the first one pre-checked. getSelItem4 reads the current choice from the nested ExtAdapter,
 * which only exists after a type-1 row has been bound, so it must not be called before that.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.CommonBean;
import com.jalreria.taskmoney.bean.PurchaseRefreshBean;
import com.jalreria.taskmoney.bean.RefreshDataBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.ui.adapter.ExtAdapter;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;

import java.util.ArrayList;
import java.util.List;

public class PurchaseRefreshAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    /**
     * Shared 2-column spacing of 15dp in pixels, removed before being added in bindItem1 so a
     * rebound view keeps only one copy.
     */
    ItemDecorationGrid itemDecoration = new ItemDecorationGrid(2, dip2px(15), true);


    public PurchaseRefreshAdapter(Context context) {
        super(context);
    }

    public PurchaseRefreshAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }


    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // Only type 1 is registered, so items of any other type have no layout here.
        addItemLayout(1, R.layout.item_purchase_refresh_content1);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {
        // Rows of any type other than 1 are left unbound.
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(hoder, position, item);
                break;
        }
    }

    /**
     * Null until bindItem1 runs, then replaced by a new adapter on each bind.
     */
    ExtAdapter mExtAdapter1;

    public CommonItem getSelItem4() {
        return mExtAdapter1.getSelItem4();
    }

    private void bindItem1(BaseViewHoder hoder, int position, CommonItem item) {

        PurchaseRefreshBean data = (PurchaseRefreshBean) item.getData();

        // The count is formatted with %s, so it appears as the bean returns it, e.g. "剩余刷新次数:5".
        hoder.setText(R.id.tv1, String.format("剩余刷新次数:%s", data.getRefush_count()));

        RecyclerView recyclerView = hoder.getViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Built without a listener, so package selection stays inside ExtAdapter and is only read
        // back through getSelItem4.
        mExtAdapter1 = new ExtAdapter(getContext());
        recyclerView.setAdapter(mExtAdapter1);
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);
        List<CommonItem> list = new ArrayList<>();
        // A null or empty config leaves the grid empty with nothing checked, and the first-item
        // check below is skipped.
        if (data.getConfig() != null && data.getConfig().size() != 0) {
            for (RefreshDataBean bean : data.getConfig()) {
                // A config entry with count 10 and price 5 becomes the label "10次/5元", item type
                // 4, keeping the entry's id as the CommonBean id.
                list.add(new CommonItem(new CommonBean(bean.getId(), String.format("%s次/%s元", bean.getCount(), bean.getPrice()), ""), 4));
            }
            // The guard above ensures index 0 exists; the first package starts checked, so a
            // selection is present before the user taps one.
            list.get(0).setCheck(true);
        }
        mExtAdapter1.setDatas(list);
        mExtAdapter1.notifyDataSetChanged();

    }


}

/*
 * A transparent popup that shows category items in a five-column grid, where tapping a cell
 * toggles its checked state. setData converts the supplied list into typed
 * CommonItem<HallTypeBean> entries, keeps them in mDatas and gives them to the adapter. button2
 * reports mDatas to the listener as type 1. button1 first clears every check and then reports the
 * same way. The close button only dismisses.
 */
package com.jalreria.taskmoney.ui.view.window;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.HallTypeBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class HallListWindow extends BaseWindow {
    RecyclerView recyclerView;
    BaseCompleteRecyclerAdapter<CommonItem<HallTypeBean>> mAdapter;
    ArrayList<CommonItem<HallTypeBean>> mDatas;

    public HallListWindow(Context context) {
        super(context);
    }

    public HallListWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void onCreate(Context context) {
        setBackgroundColor(Color.TRANSPARENT);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(mAdapter = new BaseCompleteRecyclerAdapter<CommonItem<HallTypeBean>>(getContext()) {
            @Override
            protected void setItemLayout() {
                super.setItemLayout();
                // Registers the cell layout for view type 1, so only items whose getItemType
                // returns 1 get this layout. The type is read per position by getItemViewType
                // below.
                addItemLayout(1, R.layout.item_halllist_window_content);
            }

            @Override
            public int getItemViewType(int position) {
                return getDatas().get(position).getItemType();
            }

            @Override
            protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {

                HallTypeBean data = (HallTypeBean) item.getData();
                final TextView tv1 = (TextView) holder.getViewById(R.id.tv1);
                final View iconView = holder.getViewById(R.id.iconView);
                tv1.setText(data.getCate_name());
                // Checked items get the highlight text colour and the sc_true icon, and others get
                // the plain pair, so a rebind always reflects the stored flag.
                if (item.isCheck()) {
                    tv1.setTextColor(0xff00a2fe);
                    iconView.setBackgroundResource(R.drawable.icon_hall_true);
                } else {
                    tv1.setTextColor(0xff666666);
                    iconView.setBackgroundResource(R.drawable.icon_hall_false);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the item's flag and recolours the two views directly, without
                        // notifying the adapter, so only this cell changes.
                        item.setCheck(!item.isCheck());
                        if (item.isCheck()) {
                            tv1.setTextColor(0xff00a2fe);
                            iconView.setBackgroundResource(R.drawable.icon_hall_true);
                        } else {
                            tv1.setTextColor(0xff666666);
                            iconView.setBackgroundResource(R.drawable.icon_hall_false);
                        }
                    }
                });
            }
        });

        setOnClick(R.id.button1, R.id.button2, R.id.closeButton);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                // Clears the check on every adapter item and refreshes the grid, then reports
                // mDatas as type 1, just like button2.
                for (CommonItem<HallTypeBean> item : mAdapter.getDatas()) {
                    item.setCheck(false);

                }
                mAdapter.notifyDataSetChanged();
                getListener().onInteractionWindow(1, getTag(), BundleUtils.putSerializable(mDatas));
                dismiss();
                break;
            case R.id.button2:
                // Reports the current mDatas, with their check flags, packed into a Bundle as a
                // serializable value.
                getListener().onInteractionWindow(1, getTag(), BundleUtils.putSerializable(mDatas));
                dismiss();
                break;
            case R.id.closeButton:
                dismiss();
                break;
        }
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.window_hall_list);
    }

    public void setData(List<CommonItem> list) {
        // Round-trips the list through JSON with a TypeToken so that each item's data is parsed as
        // a HallTypeBean, which the bind method casts to. As a result, the window works on its own
        // parsed copies rather than the caller's objects.
        mDatas = JsonTools.fromJson(JsonTools.toJSON(list), new TypeToken<ArrayList<CommonItem<HallTypeBean>>>() {
        });
        mAdapter.setDatas(mDatas);
        mAdapter.notifyDataSetChanged();
    }
}

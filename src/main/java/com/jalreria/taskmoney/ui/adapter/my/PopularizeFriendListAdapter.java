/*
 * Binds a list of partner entries, each a type 1 CommonItem whose data is a PopularizeFriendBean.
 * Each row shows the avatar, nickname, member id, sign-in day count and balance.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.PopularizeFriendBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

/**
 * 我的伙伴列表适配器
 */
public class PopularizeFriendListAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public PopularizeFriendListAdapter(Context context) {
        super(context);
    }

    public PopularizeFriendListAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_popularize_friend_list_content1);
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from the item itself, and only type 1 has a registered layout.
        return getDatas().get(position).getItemType();
    }

    /**
     * @param holder   视图holder
     * @param position 位置
     * @param data     数据
     */
    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem data) {
        switch (getItemViewType(position)) {
            case 1:
                //region
                PopularizeFriendBean details = (PopularizeFriendBean) data.getData();
                // The branch's cast assumes a PopularizeFriendBean. Rows of any other type skip
                // this branch and are left unbound.
                SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
                imgView.setImageURI(details.getHead_img());
                holder.setText(R.id.tv1, details.getNickname());
                // Each number gets a fixed label or unit: member id 42 shows "ID:42", sign_count 7
                // shows "7天", and balance 3.5 shows "3.5元".
                holder.setText(R.id.tv2, String.format("ID:%s", details.getMember_id()));
                holder.setText(R.id.tv3, String.format("%s天", details.getSign_count()));
                holder.setText(R.id.tv4, String.format("%s元", details.getBalance()));
                //endregion
                break;
        }
    }
}

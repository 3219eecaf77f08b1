/*
 * Binds a list of chat members. Each type-1 CommonItem wraps an IMMemberListBean. bindItem1 shows
 * the member's avatar, nickname and id, and opens that member's shop page when the row is tapped.
 * Items of other types are left unbound.
 */
package com.jalreria.taskmoney.ui.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.IMMemberListBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class IMMemberListAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {


    public IMMemberListAdapter(Context context) {
        super(context);
    }

    public IMMemberListAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_im_memberlist_content1);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(holder, position, item);
                break;
        }
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        // The cast assumes every type-1 item wraps an IMMemberListBean.
        final IMMemberListBean bean = ((IMMemberListBean) item.getData());
        ((SimpleDraweeView) holder.getViewById(R.id.imgView)).setImageURI(bean.getHead_img());
        holder.setText(R.id.tv1, bean.getNickname() );
        // String.format turns an id of 1024 into "ID: 1024". The %s conversion accepts the id
        // whatever its type.
        holder.setText(R.id.tv2, String.format("ID: %s",bean.getMember_id()));
        // The listener is replaced on every bind, so the captured bean always matches the member
        // shown in the reused row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.startMyShop(getContext(),bean.getMember_id());
            }
        });
    }


}

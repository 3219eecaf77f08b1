/*
 * Lists blocked users from type 1 items holding a BlackListBean. Each row shows the avatar, the
 * nickname with the member id, the block time converted from seconds to a date string, and the
 * reason and punishment, each behind a fixed label. Rows get no click handling, and other types
 * are left unbound.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.BlackListBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class HeihuListAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public HeihuListAdapter(Context context) {
        super(context);
    }

    public HeihuListAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_heihu_list_content1);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem commonItem) {
        switch (getItemViewType(position)) {
            case 0:
                break;
            case 1:
                BlackListBean bean = commonItem.getData();
                SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
                imgView.setImageURI(bean.getHead_img());

                // Name and id are joined as name(id); nickname abc with id 42 gives abc(42).
                hoder.setText(R.id.tv1, String.format("%s(%s)", bean.getNickname(), bean.getMember_id()));
                // create_time is in seconds and is multiplied by 1000L to get milliseconds, so
                // 1,500 becomes 1,500,000. The long literal keeps the product in long arithmetic,
                // so large second counts cannot overflow int.
                hoder.setText(R.id.tv2, String.format("拉黑时间：%s", DateUtils.formatDate(bean.getCreate_time() * 1000L, "yyyy-MM-dd HH:mm:ss")));

                // String.format writes a null reason or punishment as the text null.
                hoder.setText(R.id.tv3, String.format("拉黑原因：%s", bean.getReason()));

                hoder.setText(R.id.tv4, String.format("拉黑惩罚：%s", bean.getPunishment()));

                break;
        }
    }
}

/*
 * Lists followed users, each a FollowBean in a type 1 CommonItem. bindItem1 shows the avatar and
 * nickname and styles tv2 as a follow label according to the gz flag. It also makes the whole row
 * open that member's shop page through PageJumpManage. tv2 gets no click handler of its own here.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.FollowBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class FollowAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public FollowAdapter(Context context) {
        super(context);
    }

    public FollowAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_follow_content1);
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
                bindItem1(hoder, position, commonItem);
                break;
        }
    }

    private void bindItem1(BaseViewHoder hoder, int position, CommonItem commonItem) {
        // Declared final so the click handler can read the member id.
        final FollowBean bean = commonItem.getData();
        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        imgView.setImageURI(bean.getHead_img());

        hoder.setText(R.id.tv1, bean.getNickname());
        TextView tv2 = hoder.getViewById(R.id.tv2);

        // A gz of 0 gets the first drawable, white text and the not-followed label. Any other
        // value, not only 1, gets the second drawable, dark text and the followed label. Both
        // branches set background, color and text, so a reused row never mixes the two looks.
        if (bean.getGz() == 0) {
            tv2.setBackgroundResource(R.drawable.icon_gradient_3ea5f5_217df1_3);
            tv2.setTextColor(0xFFFFFFFF);
            tv2.setText("加关注");
        } else {
            tv2.setBackgroundResource(R.drawable.icon_rect_d9d9d9_3);
            tv2.setTextColor(0xFF333333);
            tv2.setText("已关注");
        }

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the shop of the member on this row, identified by member id.
                PageJumpManage.startMyShop(getContext(), bean.getMember_id());
            }
        });
    }
}

package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.ShopInfoBean;
import com.jalreria.taskmoney.bean.ShopTaskBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

/**
 * Shop page list. Type 1 is the shop header, bound from ShopInfoBean, and type 2 is a task row,
 * bound from ShopTaskBean. Other types are not bound.
 */
public class MyShopAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public MyShopAdapter(Context context) {
        super(context);
    }

    public MyShopAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }


    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_my_shop_content1);
        addItemLayout(2, R.layout.item_my_shop_content2);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }


    /**
     * Types outside 1 and 2 match no case and leave the holder as it was.
     */
    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {

        switch (getItemViewType(position)) {
            case 1:
                bindItem1(hoder, position, item);
                break;
            case 2:
                bindItem2(hoder, position, item);
                break;
        }

    }

    private void bindItem1(BaseViewHoder hoder, int position, CommonItem item) {
        ShopInfoBean data = (ShopInfoBean) item.getData();
        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        SimpleDraweeView imgViewbg = hoder.getViewById(R.id.imgViewbg);

        // The background image is set 100 ms later through imgView's message queue, after the head
        // image request on the next line.
        imgView.postDelayed(new Runnable() {
            @Override
            public void run() {
                imgViewbg.setImageURI("res:///2131230981");
            }
        }, 100);
        imgView.setImageURI(data.getHead_img());

        hoder.setText(R.id.tv1, data.getNickname());
        hoder.setText(R.id.tv2, String.format("ID:%s    粉丝数：%s",data.getMember_id(),data.getFs_count()));


        TextView tv4 = hoder.getViewById(R.id.tv4);
        // An fs of 0 shows the follow label, and any other value shows the unfollow label.
        if (data.getFs() == 0) {
            tv4.setText("关注");
        } else {
            tv4.setText("取消关注");
        }


        hoder.setText(R.id.tv6, data.getSend_count() + "");

        hoder.setText(R.id.tv7, data.getMake_count() + "");

        hoder.setText(R.id.tv8, data.getJoin_count() + "");

        hoder.setText(R.id.tv9, data.getShensu_count() + "");

        hoder.setText(R.id.tv10, data.getShensu_count() + "");

        // The follow toggle sends code 0 and tv5 sends code 1, each with the whole ShopInfoBean in
        // the bundle.
        hoder.getViewById(R.id.tv4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(0, BundleUtils.putSerializable(data));
            }
        });
        hoder.getViewById(R.id.tv5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(1, BundleUtils.putSerializable(data));
            }
        });

    }

    private void bindItem2(BaseViewHoder hoder, int position, CommonItem item) {


        ShopTaskBean data = (ShopTaskBean) item.getData();
        hoder.setText(R.id.tv1, data.getTask_title());
        hoder.setText(R.id.tv2, String.format("+%s元", data.getReward()));
        hoder.setText(R.id.tv3, data.getCate_name());
        // Remaining places are reward_num minus finish_count, so 10 and 3 give "3人已赚 | 剩余数：7".
        hoder.setText(R.id.tv4, String.format("%s人已赚 | 剩余数：%s", data.getFinish_count(), (data.getReward_num() - data.getFinish_count())));

        // Clicking the row opens task details by task_id.
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.startTaskDetails(getContext(), data.getTask_id());
            }
        });

    }
}

/*
 * Feeds the invitation screen's list with five kinds of rows, each row's kind taken from its
 * CommonItem's item type and mapped to its own layout. onBindBaseViewHoder routes each row to the
 * bind method for its type. Rows 1, 2 and 5 read an InvitationBean and consult the shared
 * UserInfoManage login state, showing fixed placeholder values instead of bean data when
 * checkLoginState returns 0. Taps are forwarded to the host's OnAdapterListener as integer codes 0
 * to 3, which share one code space across all row types.
 */
package com.jalreria.taskmoney.ui.adapter.invitation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.bean.InvitationBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;
import com.zzhoujay.richtext.RichText;

public class InvitationAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public InvitationAdapter(Context context) {
        super(context);
    }

    public InvitationAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    /**
     * Registers one layout per view type; the keys 1 to 5 are the same numbers getItemViewType
     * returns and the bind switch tests.
     */
    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_invitation_content1);
        addItemLayout(2, R.layout.item_invitation_content2);
        addItemLayout(3, R.layout.item_invitation_content3);
        addItemLayout(4, R.layout.item_invitation_content4);
        addItemLayout(5, R.layout.item_invitation_content5);
    }

    /**
     * The view type is the item's own type number, so the data list alone decides which layout
     * each row uses.
     */
    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, final int position, CommonItem item) {
        // A type outside 1 to 5 matches no case, so nothing is bound for that row.
        switch (getItemViewType(position)) {
            case 1://item布局1
                bindItem1(hoder, position, item);
                break;
            case 2://item布局2
                bindItem2(hoder, position, item);
                break;
            case 3://item布局3
                bindItem3(hoder, position, item);
                break;
            case 4://item布局4
                bindItem4(hoder, position, item);
                break;
            case 5://item布局5
                bindItem5(hoder, position, item);
                break;
        }
    }

    /**
     * Row 5 renders the invite rule as rich text; when checkLoginState returns 0 an empty string
     * is loaded instead, which also clears any rule a recycled view still shows.
     */
    private void bindItem5(BaseViewHoder hoder, int position, CommonItem item) {
        InvitationBean bean = (InvitationBean) item.getData();
        TextView ruleTV = hoder.getViewById(R.id.tv1);
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            RichText.from("").into(ruleTV);
        } else {
            RichText.from(bean.getInvite_rule()).into(ruleTV);
        }
    }

    private void bindItem4(BaseViewHoder hoder, int position, CommonItem item) {
    }

    private void bindItem3(BaseViewHoder hoder, int position, CommonItem item) {
    }

    /**
     * Row 2 puts the friend count inside the third button's label, using "0" when checkLoginState
     * returns 0, and wires the three buttons to codes 0, 1 and 2, none of which carries a Bundle.
     */
    private void bindItem2(BaseViewHoder hoder, int position, CommonItem item) {
        InvitationBean bean = (InvitationBean) item.getData();
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            hoder.setText(R.id.button3, String.format("我的好友（%s）", "0"));
        } else {
            hoder.setText(R.id.button3, String.format("我的好友（%s）", bean.getFriend()));
        }
        hoder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(0, null);
            }
        });
        hoder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(1, null);
            }
        });
        hoder.getViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(2, null);
            }
        });
    }

    /**
     * Row 1 fills the profile header with avatar, nickname, balance, a second counter and the
     * invite code line; with checkLoginState at 0 it clears the image with an empty URI and shows
     * placeholder texts, while tv3 shows "0" in both branches.
     */
    private void bindItem1(BaseViewHoder hoder, int position, CommonItem item) {
        final InvitationBean bean = (InvitationBean) item.getData();
        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            imgView.setImageURI("");
            hoder.setText(R.id.tv1, "未登录");
            hoder.setText(R.id.tv2, "0");
            hoder.setText(R.id.tv3, "0");
            hoder.setText(R.id.tv4, String.format("复制邀请码:%s", "0"));
        } else {
            imgView.setImageURI(bean.getHead_img());
            hoder.setText(R.id.tv1, bean.getNickname());
            hoder.setText(R.id.tv2, bean.getBalance());
            hoder.setText(R.id.tv3, "0");
            hoder.setText(R.id.tv4, String.format("复制邀请码:%s", bean.getInvite_code()));
        }
        // The listener captures the bean, so code 3 sends this row's InvitationBean serialized
        // into a Bundle, the only tap in this adapter that carries data.
        hoder.getViewById(R.id.tv5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(3, BundleUtils.putSerializable(bean));
            }
        });
    }
}

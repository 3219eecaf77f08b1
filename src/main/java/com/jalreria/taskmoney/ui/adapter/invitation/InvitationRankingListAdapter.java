/*
 * Fills a ranking list with three row kinds chosen by each CommonItem's item type, every row
 * carrying an InvitationRankingBean with avatar, nickname, count and balance. Types 1 and 2 bind
 * identically: they show the count as given and mark the rank in tv1 with a drawable for the first
 * three adapter positions and a plain number after that. Type 3 shows no rank and appends a unit
 * suffix to the count. The adapter only displays data and sends nothing to its listener.
 */
package com.jalreria.taskmoney.ui.adapter.invitation;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.InvitationRankingBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class InvitationRankingListAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public InvitationRankingListAdapter(Context context) {
        super(context);
    }

    public InvitationRankingListAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_invitation_ranking_content1);
        addItemLayout(2, R.layout.item_invitation_ranking_content2);
        addItemLayout(3, R.layout.item_invitation_ranking_content3);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {
        // A type other than 1, 2 or 3 matches no case and is left unbound.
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
        }
    }

    /**
     * The count gets a unit suffix here, while types 1 and 2 show it bare.
     */
    private void bindItem3(BaseViewHoder hoder, int position, CommonItem item) {
        InvitationRankingBean bean = (InvitationRankingBean) item.getData();
        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        imgView.setImageURI(bean.getHead_img());
        hoder.setText(R.id.tv2, bean.getNickname());
        hoder.setText(R.id.tv3, bean.getCount() + "人");
        hoder.setText(R.id.tv4, bean.getBalance() + "元");
    }

    private void bindItem2(BaseViewHoder hoder, int position, CommonItem item) {
        InvitationRankingBean bean = (InvitationRankingBean) item.getData();
        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        imgView.setImageURI(bean.getHead_img());
        hoder.setText(R.id.tv2, bean.getNickname());
        hoder.setText(R.id.tv3, bean.getCount());
        hoder.setText(R.id.tv4, bean.getBalance() + "元");
        // The rank comes from the adapter position, not from any bean field, so it counts every
        // row above, including rows of other types.
        TextView rankTV = hoder.getViewById(R.id.tv1);
        // Clearing the text first matters because views are recycled: a view that showed a number
        // for a later row must not keep it once it gets a medal drawable.
        rankTV.setText("");
        switch (position) {
            case 0:
                rankTV.setBackgroundResource(R.drawable.icon_invitation_ranking_jp);
                break;
            case 1:
                rankTV.setBackgroundResource(R.drawable.icon_invitation_ranking_yp);
                break;
            case 2:
                rankTV.setBackgroundResource(R.drawable.icon_invitation_ranking_tp);
                break;
            // Positions 3 and up get a transparent background, replacing any drawable a recycled
            // view kept, plus a one-based number, so position 3 shows "4".
            default:
                rankTV.setBackgroundColor(Color.TRANSPARENT);
                rankTV.setText(String.valueOf(position + 1));
                break;
        }
    }

    private void bindItem1(BaseViewHoder hoder, int position, CommonItem item) {
        InvitationRankingBean bean = (InvitationRankingBean) item.getData();
        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        imgView.setImageURI(bean.getHead_img());
        hoder.setText(R.id.tv2, bean.getNickname());
        hoder.setText(R.id.tv3, bean.getCount());
        hoder.setText(R.id.tv4, bean.getBalance() + "元");
        // Same rank logic as bindItem2: positions 0, 1 and 2 each get their own drawable with
        // empty text.
        TextView rankTV = hoder.getViewById(R.id.tv1);
        rankTV.setText("");
        switch (position) {
            case 0:
                rankTV.setBackgroundResource(R.drawable.icon_invitation_ranking_jp);
                break;
            case 1:
                rankTV.setBackgroundResource(R.drawable.icon_invitation_ranking_yp);
                break;
            case 2:
                rankTV.setBackgroundResource(R.drawable.icon_invitation_ranking_tp);
                break;
            default:
                rankTV.setBackgroundColor(Color.TRANSPARENT);
                rankTV.setText(String.valueOf(position + 1));
                break;
        }
    }
}

/*
 * Binds a mixed RecyclerView list of CommonItem rows. Each row's getItemType picks one of fourteen
 * layouts and a bindItem method that casts getData() to the bean that type carries. Types 3, 4, 6,
 * 8, 10 and 11 each form a single-choice group. A field pair holds the selected item and the view
 * showing it; it is filled while a checked row binds and swapped when another row is tapped, and
 * callers read the choice through getSelItem getters. Types 7 and 9 report taps to the adapter
 * listener, while types 1 and 102 open pages through PageJumpManage.
 */
package com.jalreria.taskmoney.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.CommonBean;
import com.jalreria.taskmoney.bean.HomeTaskBean;
import com.jalreria.taskmoney.bean.RedDetailsListBean;
import com.jalreria.taskmoney.bean.SelectBean;
import com.jalreria.taskmoney.bean.TaskRedDetailsBean;
import com.jalreria.taskmoney.bean.VipTypeBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class ExtAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {


    public ExtAdapter(Context context) {
        super(context);
    }

    public ExtAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();

        addItemLayout(1, R.layout.item_ext_cotnent1);
        addItemLayout(2, R.layout.item_ext_cotnent2);
        addItemLayout(3, R.layout.item_ext_cotnent3);
        addItemLayout(4, R.layout.item_ext_cotnent4);
        addItemLayout(5, R.layout.item_ext_cotnent5);
        addItemLayout(6, R.layout.item_ext_cotnent6);
        addItemLayout(7, R.layout.item_ext_cotnent7);
        addItemLayout(8, R.layout.item_ext_cotnent8);
        addItemLayout(9, R.layout.item_ext_cotnent9);
        addItemLayout(10, R.layout.item_ext_cotnent10);
        addItemLayout(11, R.layout.item_ext_cotnent11);
        // View-type keys 100, 101 and 102 map to layouts 12 to 14 and are dispatched to bindItem12
        // to bindItem14. Every key here must equal a value that getItemType can return.
        addItemLayout(100, R.layout.item_ext_cotnent12);
        addItemLayout(101, R.layout.item_ext_cotnent13);
        addItemLayout(102, R.layout.item_ext_cotnent14);
    }

    @Override
    public int getItemViewType(int position) {
        // The position is used as a direct list index, with no wrapping or bounds guard.
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {
        // A view type not listed in this switch leaves the holder exactly as inflated, with no
        // data bound.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 1:
                bindItem1(hoder, position, item);
                break;
            case 2:
                bindItem2(hoder, position, item);
                break;
            case 3:
                bindItem3(hoder, position, item);
                break;
            case 4:
                bindItem4(hoder, position, item);
                break;
            case 5:
                bindItem5(hoder, position, item);
                break;
            case 6:
                bindItem6(hoder, position, item);
                break;
            case 7:
                bindItem7(hoder, position, item);
                break;
            case 8:
                bindItem8(hoder, position, item);
                break;
            case 9:
                bindItem9(hoder, position, item);
                break;
            case 10:
                bindItem10(hoder, position, item);
                break;
            case 11:
                bindItem11(hoder, position, item);
                break;
            case 100:
                bindItem12(hoder, position, item);
                break;
            case 101:
                bindItem13(hoder, position, item);
                break;
            case 102:
                bindItem14(hoder, position, item);
                break;
        }
    }

    private void bindItem14(BaseViewHoder hoder, int position, CommonItem item) {
        // Type 102 rows carry a plain image URI string rather than a bean.
        String img = (String) item.getData();

        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        imgView.setImageURI(img);

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap passes the tapped URI together with every type 102 URI in list order.
                // getImgs builds that list at click time, so it reflects the data as it is then.
                PageJumpManage.startImg(getContext(), img, getImgs(102));
            }
        });

    }

    /**
     * Collects the data of each row whose type equals the argument, in list order, casting each
     * one to String. It therefore only suits types whose data is a String, such as 102. For
     * example, rows of types 1, 102 and 102 give a two-element list, and empty data returns the
     * empty list at once.
     */
    private List<String> getImgs(int type) {
        List<String> temps = new ArrayList<>();
        if (getDatas().size() == 0) return temps;
        for (CommonItem item : getDatas()) {
            if (item.getItemType() == type) {
                temps.add((String) item.getData());
            }
        }
        return temps;
    }

    private void bindItem13(BaseViewHoder hoder, int position, CommonItem item) {
        // Type 101 rows carry a TaskRedDetailsBean.
        TaskRedDetailsBean bean = (TaskRedDetailsBean) item.getData();

        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        TextView tv1 = hoder.getViewById(R.id.tv1);
        TextView tv2 = hoder.getViewById(R.id.tv2);
        TextView tv3 = hoder.getViewById(R.id.tv3);
        TextView tv4 = hoder.getViewById(R.id.tv4);
        View rqLayout = hoder.getViewById(R.id.rqLayout);

        imgView.setImageURI(bean.getHead_img());
        tv1.setText(bean.getNickname());
        tv2.setText(bean.getRed_money());
        // Shows claimed count over total count. For example, use_count 3 and total_count 10 give
        // "已领取3/10个".
        tv3.setText(String.format("已领取%s/%s个", bean.getUse_count(), bean.getTotal_count()));

        // The rqLayout block with hot_money appears only once at least one has been claimed;
        // otherwise it is GONE and takes no space. Both branches set visibility, because a
        // recycled holder may still carry the other state.
        if (bean.getUse_count() > 0) {
            rqLayout.setVisibility(View.VISIBLE);
            tv4.setText(bean.getHot_money() + "元");
        } else {
            rqLayout.setVisibility(View.GONE);
        }

    }

    private void bindItem12(BaseViewHoder hoder, int position, CommonItem item) {
        // Type 100 rows carry a RedDetailsListBean.
        RedDetailsListBean bean = (RedDetailsListBean) item.getData();
        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        imgView.setImageURI(bean.getHead_img());

        // A hot value of exactly 1 shows iconView, and any other value hides it. Setting
        // visibility in both cases keeps recycled rows from showing a stale mark.
        if (bean.getHot() == 1) {
            hoder.setVisibility(R.id.iconView, true);
        } else {
            hoder.setVisibility(R.id.iconView, false);
        }

        hoder.setText(R.id.tv1, bean.getNickname());
        // Money gets a "元" suffix and the member id an "ID:" prefix, so 5 and 42 read "5元" and
        // "ID:42".
        hoder.setText(R.id.tv2, bean.getMoney() + "元");
        hoder.setText(R.id.tv3, "ID:" + bean.getMember_id());
        hoder.setText(R.id.tv4, bean.getGet_time());
    }


    /**
     * Selection state for types 11 and 10. Each pair holds the selected item and the contentLayout
     * showing it, so a tap can restyle the old choice directly without rebinding the list.
     */
    CommonItem selItem11, selItem10;
    View selView11, selView10;

    /**
     * Returns the type 11 item that was last bound as checked or last tapped. It is null while
     * neither has happened.
     */
    public CommonItem getSelItem11() {
        return selItem11;
    }

    private void bindItem11(BaseViewHoder hoder, int position, CommonItem item) {
        // Type 11 rows carry a VipTypeBean. Its icon, title, price and shortX fill the icon and
        // three text views.
        VipTypeBean bean = (VipTypeBean) item.getData();
        SimpleDraweeView iconView = hoder.getViewById(R.id.iconView);
        iconView.setImageURI(bean.getIcon());

        hoder.setText(R.id.tv1, bean.getTitle());
        hoder.setText(R.id.tv2, bean.getPrice());
        hoder.setText(R.id.tv3, bean.getShortX());

        View contentLayout = hoder.getViewById(R.id.contentLayout);
        // A row that is already checked when it binds becomes the current selection, so the choice
        // survives rebinding. The checked row gets the ffe6a3 background and all others get the
        // f5f5f5 one, and both branches set it so recycled views are restyled.
        if (item.isCheck()) {
            selItem11 = item;
            selView11 = contentLayout;
            contentLayout.setBackgroundResource(R.drawable.icon_rect_ffe6a3_10);
        } else {
            contentLayout.setBackgroundResource(R.drawable.icon_rect_f5f5f5_10);
        }

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected row does nothing. Otherwise the previous item is unchecked
                // and its stored view restyled before the tapped row takes over, so at most one
                // type 11 item stays checked through taps.
                if (item.isCheck()) return;
                if (selItem11 != null) {
                    selItem11.setCheck(false);
                    selView11.setBackgroundResource(R.drawable.icon_rect_f5f5f5_10);
                }
                selItem11 = item;
                selItem11.setCheck(true);

                selView11 = contentLayout;
                selView11.setBackgroundResource(R.drawable.icon_rect_ffe6a3_10);

            }
        });
    }

    /**
     * Returns the type 10 choice, or null while no type 10 row has been bound checked or tapped.
     */
    public CommonItem getSelItem10() {
        return selItem10;
    }

    /**
     * Same single-select rule as type 11, but on its own selItem10/selView10 pair.
     */
    private void bindItem10(BaseViewHoder hoder, int position, CommonItem item) {
        VipTypeBean bean = (VipTypeBean) item.getData();
        SimpleDraweeView iconView = hoder.getViewById(R.id.iconView);
        iconView.setImageURI(bean.getIcon());

        hoder.setText(R.id.tv1, bean.getTitle());
        hoder.setText(R.id.tv2, bean.getPrice());
        hoder.setText(R.id.tv3, bean.getShortX());

        View contentLayout = hoder.getViewById(R.id.contentLayout);
        if (item.isCheck()) {
            selItem10 = item;
            selView10 = contentLayout;
            contentLayout.setBackgroundResource(R.drawable.icon_rect_ffe6a3_10);
        } else {
            contentLayout.setBackgroundResource(R.drawable.icon_rect_f5f5f5_10);
        }

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isCheck()) return;
                if (selItem10 != null) {
                    selItem10.setCheck(false);
                    selView10.setBackgroundResource(R.drawable.icon_rect_f5f5f5_10);
                }
                selItem10 = item;
                selItem10.setCheck(true);

                selView10 = contentLayout;
                selView10.setBackgroundResource(R.drawable.icon_rect_ffe6a3_10);

            }
        });
    }


    private void bindItem9(BaseViewHoder hoder, int position, CommonItem item) {
        // Type 9 rows carry a CommonBean, whose text and drawable fill tv1.
        CommonBean bean = (CommonBean) item.getData();
        TextView tv1 = hoder.getViewById(R.id.tv1);
        // The arguments are left, top, right and bottom, so resId is drawn above the text and 0
        // leaves the other sides without a drawable.
        tv1.setCompoundDrawablesWithIntrinsicBounds(0, bean.getResId(), 0, 0);
        hoder.setText(R.id.tv1, bean.getText());
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap sends code 0 to the adapter listener, with the bean wrapped into a
                // Bundle by BundleUtils.putSerializable.
                getListener().onInteractionAdapter(0, BundleUtils.putSerializable(bean));
            }
        });
    }

    /**
     * Type 8 rows share the selItem8/selIconView pair, read through getSelItem8. The mark shows
     * only on the checked row.
     */
    private void bindItem8(BaseViewHoder hoder, int position, CommonItem item) {
        // Type 8 rows carry a SelectBean, whose key and select values fill the two text views.
        SelectBean bean = (SelectBean) item.getData();

        TextView tv1 = hoder.getViewById(R.id.tv1);
        TextView tv2 = hoder.getViewById(R.id.tv2);
        View iconView = hoder.getViewById(R.id.iconView);
        tv1.setText(bean.getKey());
        tv2.setText(bean.getSelect());

        // The stored view here is the iconView mark rather than the whole row, so changing a
        // selection only toggles that mark.
        if (item.isCheck()) {
            selIconView = iconView;
            selItem8 = item;
            selIconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the checked row does nothing. Otherwise the previous item is unchecked
                // and its mark hidden, then the tapped item is checked and its mark shown.
                if (item.isCheck()) return;
                if (selItem8 != null) {
                    selItem8.setCheck(false);
                    selIconView.setVisibility(View.GONE);
                }
                selItem8 = item;
                selItem8.setCheck(true);

                selIconView = iconView;
                selIconView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void bindItem7(BaseViewHoder hoder, int position, CommonItem item) {
        // Type 7 rows show CommonBean text, and a tap reports code 7 with the bean in a Bundle.
        CommonBean bean = (CommonBean) item.getData();
        TextView tv1 = hoder.getViewById(R.id.tv1);
        tv1.setText(bean.getText());
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onInteractionAdapter(7, BundleUtils.putSerializable(bean));
            }
        });
    }

    /**
     * Selection state for type 6: the text view styled as chosen and its item.
     */
    TextView selTV6;
    CommonItem selItem6;

    public CommonItem getSelItem6() {
        return selItem6;
    }

    /**
     * Type 6 uses the selItem6/selTV6 pair, read through getSelItem6. Checked rows use 0xFFff3552
     * text on icon_rect_ff3552, and the rest use 0xFF333333 on icon_radius_eeeeee.
     */
    private void bindItem6(BaseViewHoder hoder, int position, CommonItem item) {
        CommonBean bean = (CommonBean) item.getData();

        TextView tv1 = hoder.getViewById(R.id.tv1);
        tv1.setText(bean.getText());

        // Binding a checked row records it and its view, so a later tap on another type 6 row can
        // restyle it.
        if (item.isCheck()) {
            selTV6 = tv1;
            selItem6 = item;
            tv1.setTextColor(0xFFff3552);
            tv1.setBackgroundResource(R.drawable.icon_rect_ff3552);
        } else {
            tv1.setBackgroundResource(R.drawable.icon_radius_eeeeee);
            tv1.setTextColor(0xFF333333);
        }

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the checked row does nothing. Otherwise the old item is unchecked and
                // restyled, then the tapped row is checked, which keeps a single type 6 choice.
                if (item.isCheck()) return;
                if (selItem6 != null) {
                    selItem6.setCheck(false);
                    selTV6.setBackgroundResource(R.drawable.icon_radius_eeeeee);
                    selTV6.setTextColor(0xFF333333);
                }

                selItem6 = item;
                selItem6.setCheck(true);

                selTV6 = tv1;
                selTV6.setTextColor(0xFFff3552);
                selTV6.setBackgroundResource(R.drawable.icon_rect_ff3552);


            }
        });
    }

    private void bindItem5(BaseViewHoder hoder, int position, CommonItem item) {
        // Type 5 styles rows by adapter position and ignores the item data. Positions 0, 1 and 2
        // show the images icon_popularize_1 to icon_popularize_3. Any later position shows its
        // number starting from one, so position 3 reads "4". Each branch sets both views, so a
        // recycled holder never shows both.
        ImageView iconView1 = hoder.getViewById(R.id.iconView1);
        TextView iconView2 = hoder.getViewById(R.id.iconView2);
        switch (position) {
            case 0:
                iconView1.setVisibility(View.VISIBLE);
                iconView1.setImageResource(R.drawable.icon_popularize_1);
                iconView2.setVisibility(View.GONE);
                break;
            case 1:
                iconView1.setVisibility(View.VISIBLE);
                iconView1.setImageResource(R.drawable.icon_popularize_2);
                iconView2.setVisibility(View.GONE);
                break;
            case 2:
                iconView1.setVisibility(View.VISIBLE);
                iconView1.setImageResource(R.drawable.icon_popularize_3);
                iconView2.setVisibility(View.GONE);
                break;
            default:
                iconView1.setVisibility(View.GONE);
                iconView2.setVisibility(View.VISIBLE);
                iconView2.setText(String.valueOf(position + 1));
                break;
        }
    }

    /**
     * Selection state for type 4: the chosen text view and its item.
     */
    TextView selTV4;
    CommonItem selItem4;

    /**
     * Returns the type 4 choice, or null while no type 4 row has been bound checked or tapped.
     */
    public CommonItem getSelItem4() {
        return selItem4;
    }

    /**
     * Returns the type 8 choice, or null while no type 8 row has been bound checked or tapped.
     */
    public CommonItem getSelItem8() {
        return selItem8;
    }

    /**
     * Selection state for type 8: the chosen item and the mark view that is visible for it.
     */
    CommonItem selItem8;
    View selIconView;

    /**
     * Type 4 uses the selItem4/selTV4 pair, read through getSelItem4, with the same styles and tap
     * rule as type 6.
     */
    private void bindItem4(BaseViewHoder hoder, int position, CommonItem item) {
        CommonBean bean = (CommonBean) item.getData();

        TextView tv1 = hoder.getViewById(R.id.tv1);
        tv1.setText(bean.getText());

        // A checked row becomes the recorded type 4 selection while it binds, so the choice
        // survives rebinding.
        if (item.isCheck()) {
            selTV4 = tv1;
            selItem4 = item;
            tv1.setTextColor(0xFFff3552);
            tv1.setBackgroundResource(R.drawable.icon_rect_ff3552);
        } else {
            tv1.setBackgroundResource(R.drawable.icon_radius_eeeeee);
            tv1.setTextColor(0xFF333333);
        }

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the checked row does nothing. Otherwise the old item is unchecked and
                // restyled, then the tapped row is checked.
                if (item.isCheck()) return;
                if (selItem4 != null) {
                    selItem4.setCheck(false);
                    selTV4.setBackgroundResource(R.drawable.icon_radius_eeeeee);
                    selTV4.setTextColor(0xFF333333);
                }
                selItem4 = item;
                selItem4.setCheck(true);

                selTV4 = tv1;
                selTV4.setTextColor(0xFFff3552);
                selTV4.setBackgroundResource(R.drawable.icon_rect_ff3552);
            }
        });
    }


    /**
     * Selection state for type 3: the chosen text view and its item.
     */
    TextView selTV3;
    CommonItem selItem3;

    /**
     * Type 3 uses the selItem3/selTV3 pair, with the same styles and tap rule as types 4 and 6.
     */
    private void bindItem3(BaseViewHoder hoder, int position, CommonItem item) {
        CommonBean bean = (CommonBean) item.getData();

        TextView tv1 = hoder.getViewById(R.id.tv1);
        tv1.setText(bean.getText());

        // A checked row becomes the recorded type 3 selection while it binds.
        if (item.isCheck()) {
            selTV3 = tv1;
            selItem3 = item;
            tv1.setTextColor(0xFFff3552);
            tv1.setBackgroundResource(R.drawable.icon_rect_ff3552);
        } else {
            tv1.setBackgroundResource(R.drawable.icon_radius_eeeeee);
            tv1.setTextColor(0xFF333333);
        }

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the checked row does nothing. Otherwise the previous item is unchecked
                // and restyled before the tapped one takes over.
                if (item.isCheck()) return;
                if (selItem3 != null) {
                    selItem3.setCheck(false);
                    selTV3.setBackgroundResource(R.drawable.icon_radius_eeeeee);
                    selTV3.setTextColor(0xFF333333);
                }
                selItem3 = item;
                selItem3.setCheck(true);

                selTV3 = tv1;
                selTV3.setTextColor(0xFFff3552);
                selTV3.setBackgroundResource(R.drawable.icon_rect_ff3552);

            }
        });
    }

    private void bindItem2(BaseViewHoder hoder, int position, CommonItem item) {
        // Type 2 rows only show a CommonBean's title, subText and text, with no click handling.
        CommonBean bean = (CommonBean) item.getData();
        hoder.setText(R.id.tv1, bean.getTitle());
        hoder.setText(R.id.tv2, bean.getSubText());
        hoder.setText(R.id.tv3, bean.getText());
    }


    private void bindItem1(BaseViewHoder hoder, int position, CommonItem item) {
        // Type 1 rows carry a HomeTaskBean.
        HomeTaskBean bean = (HomeTaskBean) item.getData();

        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        View iconView = hoder.getViewById(R.id.iconView);
        View iconView1 = hoder.getViewById(R.id.iconView1);
        View iconView2 = hoder.getViewById(R.id.iconView2);
        View iconView3 = hoder.getViewById(R.id.iconView3);

        imgView.setImageURI(bean.getHead_img());
        hoder.setText(R.id.titleTV, bean.getTask_title());
        hoder.setText(R.id.tv1, bean.getCate_name() + " | " + bean.getTask_name());
        // The remainder is total_count minus finish_count. For example, 50 total with 12 finished
        // gives "12人已赚，剩余数：38".
        hoder.setText(R.id.tv2, bean.getFinish_count() + "人已赚，剩余数：" + (bean.getTotal_count() - bean.getFinish_count()));
        // The reward shows with a leading "+" and a trailing "元", so 1.5 reads "+1.5元".
        hoder.setText(R.id.tv3, "+" + bean.getReward() + "元");

        // With no status object, all three badges are INVISIBLE, which keeps their space. With a
        // status, each badge shows only when its flag (cash, stick or recommend) equals 1 and is
        // otherwise GONE.
        if (bean.getStatus() == null) {
            iconView1.setVisibility(View.INVISIBLE);
            iconView2.setVisibility(View.INVISIBLE);
            iconView3.setVisibility(View.INVISIBLE);
        } else {

            if (bean.getStatus().getCash() == 1) {
                iconView1.setVisibility(View.VISIBLE);
            } else {
                iconView1.setVisibility(View.GONE);
            }

            if (bean.getStatus().getStick() == 1) {
                iconView2.setVisibility(View.VISIBLE);
            } else {
                iconView2.setVisibility(View.GONE);
            }

            if (bean.getStatus().getRecommend() == 1) {
                iconView3.setVisibility(View.VISIBLE);
            } else {
                iconView3.setVisibility(View.GONE);
            }
        }

        // The extra iconView is hidden on every type 1 row.
        iconView.setVisibility(View.GONE);
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap opens the task details page for this bean's task_id.
                PageJumpManage.startTaskDetails(getContext(), bean.getTask_id());
            }
        });
    }

}

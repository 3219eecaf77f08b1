/*
 * Shows a red-envelope record page. View types 1 and 2 map to the header and record layouts, and
 * getItemViewType reads each item's own type. onBindBaseViewHoder casts the payload to the bean
 * for that type and writes its fields into tv1 to tv4. Each type needs its matching bean; a
 * mismatch throws ClassCastException at the cast.
 */
package com.jalreria.taskmoney.ui.adapter.home;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.RedRecordListBean;
import com.jalreria.taskmoney.bean.TaskRedRecordBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

/**
 * 红包记录. Type 1 is the summary header (TaskRedRecordBean), type 2 one record
 * (RedRecordListBean).
 */
public class TaskRedRecordAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public TaskRedRecordAdapter(Context context) {
        super(context);
    }

    public TaskRedRecordAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_task_red_record_content1);
        addItemLayout(2, R.layout.item_task_red_record_content2);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {
        switch (getItemViewType(position)) {
            case 1:
                TaskRedRecordBean bean = (TaskRedRecordBean) item.getData();
                SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
                imgView.setImageURI(bean.getHead_img());
                hoder.setText(R.id.tv1, bean.getNickname());
                // %.2f always shows two decimals, so 12.3 becomes "12.30"; String.format without a
                // locale uses the default one, so the decimal separator can vary.
                hoder.setText(R.id.tv2, String.format("%.2f", bean.getTotal_money()));
                // %s prints the count and the best-luck count by their string form, with no number
                // formatting.
                hoder.setText(R.id.tv3, String.format("共领取%s个红包", bean.getCount()));
                hoder.setText(R.id.tv4, String.format("手气最佳%s次", bean.getHot()));
                break;
            case 2:
                RedRecordListBean record = (RedRecordListBean) item.getData();
                hoder.setText(R.id.tv1, record.getTask_title());
                // get_time is in seconds.
                hoder.setText(R.id.tv2, DateUtils.formatDate(record.getGet_time() * 1000L, "MM月dd日 HH:mm"));
                // The money value is printed as given, with no rounding, followed by 元.
                hoder.setText(R.id.tv3, String.format("%s元", record.getMoney()));
                break;
        }
    }
}

package com.jalreria.taskmoney.ui.adapter.home;

import android.content.Context;
import android.view.View;

import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.IMMesgBean;
import com.jalreria.taskmoney.bean.MyAppealBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

/**
 * 我的申诉 / 我的投诉 / 任务咨询: types 1, 2 and 3, one MyAppealBean each, with the group's
 * latest message. A tap opens an appeal room for type 1, the complaint page for type 2 and a
 * consult room for type 3.
 */
public class MyAppealAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public MyAppealAdapter(Context context) {
        super(context);
    }

    public MyAppealAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_my_appeal_content1);
        addItemLayout(2, R.layout.item_my_appeal_content1);
        addItemLayout(3, R.layout.item_my_appeal_content1);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {
        final MyAppealBean bean = (MyAppealBean) item.getData();
        final int type = getItemViewType(position);
        hoder.setText(R.id.tv1, bean.getGroup_name());
        hoder.setText(R.id.tv2, bean.getTime() == 0 ? "" : DateUtils.formatDate(bean.getTime(), "yyyy-MM-dd HH:mm"));
        hoder.setText(R.id.tv3, bean.getReason());

        // Latest message: type 2 text, type 3 an image.
        IMMesgBean imMesgBean = bean.getImContent();
        String content = "";
        if (imMesgBean != null) {
            if (imMesgBean.getType() == 2 && imMesgBean.getData() != null) {
                content = imMesgBean.getData().getContent();
            } else if (imMesgBean.getType() == 3) {
                content = "[图片消息]";
            }
        }
        hoder.setText(R.id.tv4, content);

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case 1:
                        PageJumpManage.startIMRoom(getContext(), bean.getOrder_id(), bean.getGroup_id(), bean.getGroup_name(), bean.getIs_appeal(), 2);
                        break;
                    case 2:
                        PageJumpManage.startTaskComplaint(getContext(), bean.getOrder_id(), bean.getGroup_id(), bean.getGroup_name(), bean.getIs_complaint());
                        break;
                    case 3:
                        PageJumpManage.startIMRoom(getContext(), bean.getOrder_id(), bean.getGroup_id(), bean.getGroup_name(), -1, 1);
                        break;
                }
                // The list reloads when the screen resumes.
                setResume(1);
            }
        });
    }

    /**
     * Puts a group text message into the row whose group_id is its target id and moves that row
     * to the top, as MessageListAdapter does. A message for no row changes nothing.
     */
    public void notifyMessage(Message message) {
        if (message == null || !(message.getContent() instanceof TextMessage)) {
            return;
        }
        List<CommonItem> datas = getDatas();
        for (int i = 0; i < datas.size(); i++) {
            MyAppealBean bean = (MyAppealBean) datas.get(i).getData();
            if (message.getTargetId().equals(bean.getGroup_id())) {
                bean.setTime(message.getSentTime());
                bean.setImContent(JsonTools.fromJson(((TextMessage) message.getContent()).getContent(), IMMesgBean.class));
                datas.add(0, datas.remove(i));
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Set to 1 when a row is opened; MyAppealActivity reads and clears it in onResume.
     */
    int resume;

    public void setResume(int resume) {
        this.resume = resume;
    }

    public int getResume() {
        return resume;
    }
}

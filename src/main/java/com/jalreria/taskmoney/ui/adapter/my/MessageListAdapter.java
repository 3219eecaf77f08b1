/*
 * Lists private chat conversations, one Rong IM Message per CommonItem, keyed by the message's
 * target id. Binding fills the name, avatar, last text and date from the message and asks
 * RongIMClient for that conversation's unread count, which setUnreadCount writes to tv4 on the UI
 * thread. notifyMessage moves an incoming message's conversation to the top. The row button opens
 * the chat and sets the resume flag, which the host reads with getResume.
 */
package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.bean.IMMesgBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;

public class MessageListAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public MessageListAdapter(Context context) {
        super(context);
    }

    public MessageListAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_messagelist_content1);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem commonItem) {
        // Every item's data must be a Message whatever its type, since the view type is not
        // checked here. Declared final so the click handler can read its target id.
        final Message message = commonItem.getData();
        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        TextView tv4 = hoder.getViewById(R.id.tv4);

        // Only a text message has a body to show; any other message still gets its row's name,
        // time, badge and click, with no text.
        TextMessage textMessage = message.getContent() instanceof TextMessage ? (TextMessage) message.getContent() : null;
        // The text body is parsed as JSON into IMMesgBean; type 2 shows its text, type 3 an image
        // placeholder, and anything else an empty tv3.
        IMMesgBean imMesgBean = textMessage == null ? null : JsonTools.fromJson(textMessage.getContent(), IMMesgBean.class);

        // The user info comes from the message content. Without it, the avatar and name are
        // cleared so a reused row does not show the previous user.
        final UserInfo userInfo = message.getContent().getUserInfo();
        if (userInfo != null) {
            imgView.setImageURI(userInfo.getPortraitUri());

            hoder.setText(R.id.tv1, userInfo.getName());
        } else {
            imgView.setImageURI((String) null);
            hoder.setText(R.id.tv1, "");
        }

        // The unread count is fetched asynchronously on every bind; a result that arrives after
        // this view has been rebound to another row is dropped.
        setUnreadCount(tv4, message.getTargetId());

        // A null bean, from non-text content or a failed parse, maps to case 0 and empties tv3;
        // the check keeps getType from being called on null.
        switch (imMesgBean == null ? 0 : imMesgBean.getType()) {
            case 2:
                hoder.setText(R.id.tv3, imMesgBean.getData().getContent());
                break;
            case 3:
                hoder.setText(R.id.tv3, "[图片消息]");
                break;
            default:
                hoder.setText(R.id.tv3, "");
                break;
        }

        // The sent time is passed to DateUtils without scaling, and only the date part is shown.
        hoder.setText(R.id.tv2, DateUtils.formatDate(message.getSentTime(), "yyyy-MM-dd"));

        hoder.getViewById(R.id.confirmButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PageJumpManage.startIM(getContext(), message.getTargetId(), userInfo == null ? null : userInfo.getName());
                        // Nothing in this adapter sets the flag back to 0.
                        setResume(1);
                    }
                });
    }

    private void setUnreadCount(final TextView unreadCountTV, final String targetId) {
        // The tag marks which conversation this view was last asked to show. Both callbacks
        // compare it with != against this targetId before touching the view.
        unreadCountTV.setTag(targetId);
        RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (unreadCountTV.getTag() != targetId) return;
                Logger.i("未读消息数量: " + integer);
                if (integer > 0) {
                    // post runs the update on the UI thread, whatever thread delivered the
                    // callback.
                    unreadCountTV.post(new Runnable() {
                        @Override
                        public void run() {
                            unreadCountTV.setVisibility(View.VISIBLE);
                            String unreadCount;
                            // Counts 1 to 99 show as digits and 100 or more as 99+; 7 shows 7 and
                            // 250 shows 99+.
                            if (integer < 100) {
                                unreadCount = String.valueOf(integer);
                            } else {
                                unreadCount = "99+";
                            }
                            unreadCountTV.setText(unreadCount);
                        }
                    });

                } else {
                    unreadCountTV.post(new Runnable() {
                        @Override
                        public void run() {
                            // A count of zero hides the badge but keeps its space, because it uses
                            // INVISIBLE rather than GONE, and resets the text to 0.
                            unreadCountTV.setVisibility(View.INVISIBLE);
                            unreadCountTV.setText("0");
                        }
                    });
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (unreadCountTV.getTag() != targetId) return;
                unreadCountTV.post(new Runnable() {
                    @Override
                    public void run() {
                        unreadCountTV.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Finds the first item whose message has the same target id, replaces its data with the new
     * message and moves it to index 0. A null message, a null or empty list, or a target id with
     * no existing row changes nothing.
     */
    public void notifyMessage(Message message) {
        if (message == null) {
            return;
        }

        List<CommonItem> datas = getDatas();
        if (datas == null || datas.size() == 0) {
            return;
        }

        CommonItem dataItem = null;
        for (int i = 0; i < datas.size(); i++) {
            CommonItem item = datas.get(i);
            if (((Message) item.getData()).getTargetId().equals(message.getTargetId())) {
                item.setData(message);
                dataItem = datas.remove(i);
                break;
            }
        }

        if (dataItem != null) {
            datas.add(0, dataItem);
            // Refreshes every row, which rebinds each one and fetches its unread count again.
            notifyDataSetChanged();
        }
    }

    /**
     * Starts at 0 and becomes 1 once any row's chat is opened.
     */
    int resume;

    public void setResume(int resume) {
        this.resume = resume;
    }

    public int getResume() {
        return resume;
    }
}

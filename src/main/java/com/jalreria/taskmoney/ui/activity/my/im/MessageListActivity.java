/*
 * Shows the user's private IM conversations as a list, with one row for each conversation whose
 * latest message is text and whose profile lookup returned a JSON object. A load asks RongIMClient
 * for private conversations and then sends one ApiRequestTask per conversation to get the peer's
 * name and portrait. Each reply, success or error, increments count, and the callback that brings
 * count up to the conversation total passes the collected Message list to refreshData. While the
 * screen is open, incoming private text messages reach the adapter through a Handler that holds
 * the activity weakly. The adapter's resume value can ask for a full reload when the screen comes
 * back.
 */
package com.jalreria.taskmoney.ui.activity.my.im;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.IMManage;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.net.api.ApiRequestTask;
import com.jalreria.taskmoney.net.listener.HttpRongJsonListener;
import com.jalreria.taskmoney.ui.adapter.my.MessageListAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    DefaultTitleBar mDefaultTitleBar;

    MessageListAdapter mMessageListAdapter;

    /**
     * Rows built during the current load, as bare Message objects. Each load replaces this list,
     * and the profile callbacks append to it in the order their responses arrive.
     */
    List<Message> datas;

    /**
     * Counts the profile lookups that have finished in the current load, whether they succeeded or
     * failed. The list is shown when this equals the number of conversations.
     */
    int count;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));

        // Paired with the removal in onDestroy. The listener is a field initialised at
        // construction, so it already exists when it is registered here.
        IMManage.getInstance().addOnReceiveMessageListener(mMessageListener);

    }

    /**
     * Page and page size are ignored, because every load fetches all private conversations in one
     * call.
     */
    @Override
    protected void request(int page, int pageSize) {

        requestConversationList();
    }

    private void requestConversationList() {

        datas = new ArrayList<>();

        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(final List<Conversation> conversations) {

                Logger.i("获取到的会话列表:  " + JsonTools.toJSON(conversations));

                // Reset for each load so the completion check compares against this load's
                // conversations only.
                count = 0;

                // With no conversations no lookup callback would ever fire, so the empty list is
                // shown here directly.
                if (conversations == null || conversations.size() == 0) {
                    refreshData(newItems(datas));//会话为空
                    return;
                }

                for (int i = 0; i < conversations.size(); i++) {

                    final Conversation conversation = conversations.get(i);

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("userId", conversation.getTargetId());
                    // One lookup per conversation, keyed by the conversation's target id.
                    ApiRequestTask.request(65, 1024, params, new HttpRongJsonListener() {
                        @Override
                        public void onSuccess(int requestCode, JsonElement data, String message) {

                            // Counted before the data check so a reply without a JSON object still
                            // moves the load toward completion. For example, with 3 conversations
                            // where one reply has null data, count still reaches 3, and the last
                            // callback refreshes with 2 rows at most.
                            count++;

                            if (data == null || !data.isJsonObject()) {
                                if (count == conversations.size()) {
                                    refreshData(newItems(datas));//拉取完成
                                }
                                return;
                            }

                            // Only text messages are shown. Other message types are counted but
                            // add no row. The name and portrait come from the response fields
                            // "userName" and "userPortrait"; a missing or null one stays empty.
                            if (conversation.getLatestMessage() instanceof TextMessage) {

                                TextMessage textMessage = (TextMessage) conversation.getLatestMessage();
                                Map<String, String> user = JsonTools.fromJson(data, new TypeToken<Map<String, String>>() {});
                                String portrait = user == null ? null : user.get("userPortrait");
                                textMessage.setUserInfo(new UserInfo(conversation.getTargetId(), user == null ? null : user.get("userName"), portrait == null ? null : Uri.parse(portrait)));

                                // A Conversation is not a Message, so a new Message is filled with
                                // just the text content, target id, sent time and latest message
                                // id that the adapter row needs.
                                Message latest = new Message();
                                latest.setContent(textMessage);
                                latest.setTargetId(conversation.getTargetId());
                                latest.setSentTime(conversation.getSentTime());
                                latest.setMessageId(conversation.getLatestMessageId());
                                datas.add(latest);
                            }

                            if (count == conversations.size()) {
                                refreshData(newItems(datas));//拉取完成
                            }
                        }

                        @Override
                        public void onError(int requestCode, int returnCode, String message) {

                            // A failed lookup also counts, so one error does not hold back the
                            // whole list. That conversation simply gets no row.
                            count++;
                            if (count == conversations.size()) {
                                refreshData(newItems(datas));//拉取完成
                            }
                        }
                    });


                }

            }

            // On an IM failure the toast is shown and the list is refreshed with datas, which is
            // still the empty list created at the start of this load.
            @Override
            public void onError(RongIMClient.ErrorCode e) {
                ToastUtils.show("获取回话失败");

                refreshData(newItems(datas));
            }
        }, Conversation.ConversationType.PRIVATE);
    }


    /**
     * Wraps each Message in a CommonItem of type 1. Null or empty input gives an empty list, never
     * null.
     */
    private List<CommonItem> newItems(List<Message> messages) {

        List<CommonItem> items = new ArrayList<>();

        if (messages == null || messages.size() == 0) {
            return items;
        }

        for (Message item : messages) {

            items.add(new CommonItem(item, 1));
        }

        return items;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reloads only when the adapter reports 1, then resets it to 0 so later resumes do not
        // reload again.
        if (mMessageListAdapter.getResume() == 1) {
            requestConversationList();
            mMessageListAdapter.setResume(0);
        }
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }


    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        // Kept in a field because onResume and notifyMessage call it directly.
        mMessageListAdapter = new MessageListAdapter(getContext());
        return mMessageListAdapter;
    }

    @Override
    protected ITitleBar buildTitleBar() {
        mDefaultTitleBar = new DefaultTitleBar(getContext());
        mDefaultTitleBar.setTitleText(getString(R.string.我的消息));
        mDefaultTitleBar.setFitsSystemWindows(true);
        return mDefaultTitleBar;
    }


    /**
     * Ignores null and non-private messages and posts the rest to mMyHander with what 0. It
     * returns false in every case.
     */
    RongIMClient.OnReceiveMessageListener mMessageListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {

            if (message == null) return false;
            if (message.getConversationType() != Conversation.ConversationType.PRIVATE) {

                return false;
            }

            android.os.Message msg = new android.os.Message();
            msg.what = 0;
            msg.obj = message;
            mMyHander.sendMessage(msg);
            return false;
        }
    };
    /**
     * Built with the default Handler constructor during activity construction, so handleMessage
     * runs on the main thread's Looper.
     */
    MyHander mMyHander = new MyHander(this);

    /**
     * Static, holding the activity only weakly, so queued messages do not keep a destroyed
     * activity alive. A message that arrives after the activity is collected is dropped.
     */
    static class MyHander extends Handler {

        WeakReference<MessageListActivity> mWeakReference;

        MyHander(MessageListActivity messageListActivity) {
            mWeakReference = new WeakReference<>(messageListActivity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                Message message = (Message) msg.obj;
                if (mWeakReference.get() != null) {
                    mWeakReference.get().notifyMessage(message);
                }
            }
        }
    }

    @Override
    public void onDestroy() {

        IMManage.getInstance().removeOnReceiveMessageListener(mMessageListener);
        super.onDestroy();
    }

    /**
     * Only text messages are forwarded, matching the list, which holds text rows only.
     */
    private void notifyMessage(Message content) {

        if (content.getContent() instanceof TextMessage) {
            mMessageListAdapter.notifyMessage(content);
        }
    }


    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String message) {

    }

    @Override
    public void httpOnError(int requestCode, int returnCode, String message) {

    }
}

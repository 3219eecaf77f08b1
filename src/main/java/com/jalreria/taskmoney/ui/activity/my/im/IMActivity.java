/*
 * Shows one Rong IM conversation as a paged message list and lets the user send text and pick
 * images; the type extra picks consult, appeal, single or group chat. History pages come from
 * RongIMClient.getHistoryMessages, using a message-id cursor kept in pageIndex, and live messages
 * arrive through a listener registered with IMManage. Both paths wrap each Message in a CommonItem
 * (1 for the signed-in member's own messages, 2 for others) and post it to MyHander, which calls
 * refreshData or appendData on the activity. initData must set mConversationType before the
 * listener and the unread-status call use it. The two action buttons send presenter requests, and
 * httpOnSuccess answers their replies by opening task pages or closing the screen.
 */
package com.jalreria.taskmoney.ui.activity.my.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.IMManage;
import com.jalreria.taskmoney.app.IMUtils;
import com.jalreria.taskmoney.app.PageJumpManage;
import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.bean.TaskReasonBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.IMAdapter;
import com.jalreria.taskmoney.ui.view.IMNavigationBar;
import com.evrirex.other_toolslibrary.tools.FileUtils;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.InputMethodUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpMesgListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IMActivity extends BaseMvpMesgListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    String mName;

    DefaultTitleBar mCommonTitleBar;
    IMNavigationBar mIMNavigationBar;
    IMAdapter mAdapter;

    TextView button1;
    TextView button2;

    //intent
    String mOrder_id;
    /**
     * Conversation target id: the peer in single chat, otherwise sent as group_id to the revoke
     * request and passed to the member list.
     */
    String mTargetId;
    /**
     * Set by initConversationType; the receive listener, the history loader and unread clearing
     * all use it, so it must be set before any of them runs.
     */
    Conversation.ConversationType mConversationType;
    int type;
    int is_appeal;
    //0通过1撤销

    // type=1咨询 2申诉 3单聊 其他群聊
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;


    /**
     * Packs the extras that onCreate reads back: type selects buttons, title and conversation
     * type, and is_appeal picks the first button's label and request.
     */
    public static Intent getIntent(Context context, String order_id, String targetId, String name, int is_appeal, int type) {
        Intent intent = new Intent(context, IMActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("targetId", targetId);
        intent.putExtra("name", name);
        intent.putExtra("is_appeal", is_appeal);
        intent.putExtra("type", type);
        return intent;
    }

    //单聊
    public static Intent getIntent(Context context, String targetId, String name) {
        // Single chat has no order and is_appeal 0, so only the TYPE_3 branches apply.
        return getIntent(context, "", targetId, name, 0, TYPE_3);
    }


    /**
     * Runs for incoming messages from every conversation, so it drops anything whose conversation
     * type or target id differs from this screen's.
     */
    RongIMClient.OnReceiveMessageListener mMessageListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            //收到消息
            if (message == null) {
                return false;
            }
            if (message.getConversationType() != mConversationType) {
                return false;
            }
            if (!message.getTargetId().equals(mTargetId)) {
                return false;
            }

            CommonItem item;
            // Rows are split by sender: the signed-in member's id gives item type 1 (own side),
            // and any other sender gives 2; history uses the same rule.
            if (message.getSenderUserId().equals(UserInfoManage.getInstance().getUserInfo().getUserInfoBean().getMember_id())) {
                item = new CommonItem(message, 1);
            } else {
                item = new CommonItem(message, 2);
            }


            // The list is not touched here; the item is posted to MyHander so appendData runs on
            // the handler's thread.
            android.os.Message msg = new android.os.Message();
            msg.what = 0;
            msg.obj = item;
            mMyHander.sendMessage(msg);
            return false;
        }
    };
    /**
     * Created during activity construction, so the no-argument Handler binds to the looper of the
     * thread that builds the activity.
     */
    MyHander mMyHander = new MyHander(this);

    /**
     * Routes IM callbacks back to the activity: what 0 appends one CommonItem, and what 1 passes a
     * List of CommonItem to refreshData. The activity is held through a WeakReference, so a
     * message that arrives after the activity has been collected is dropped.
     */
    static class MyHander extends Handler {

        WeakReference<IMActivity> mWeakReference;

        MyHander(IMActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    //刷新RecycleView
                    CommonItem item = (CommonItem) msg.obj;

                    if (mWeakReference.get() != null)
                        mWeakReference.get().appendData(item);

                    break;

                case 1:
                    //刷新RecycleView
                    List<CommonItem> items = (List<CommonItem>) msg.obj;

                    if (mWeakReference.get() != null)
                        mWeakReference.get().refreshData(items);
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_room;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the conversation read each time the screen is left, so messages that arrived while
        // it was open are not counted as unread.
        clearMessagesUnreadStatus();//全部已读
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Missing extras fall back to type TYPE_1 and is_appeal 1.
        mOrder_id = getIntent().getStringExtra("order_id");
        mTargetId = getIntent().getStringExtra("targetId");
        mName = getIntent().getStringExtra("name");
        type = getIntent().getIntExtra("type", TYPE_1);
        is_appeal = getIntent().getIntExtra("is_appeal", 1);

        // An empty target id cannot address a conversation, so the screen shows a toast and
        // closes.
        if (StringTools.isNull(mTargetId)) {
            ToastUtils.show("目标Id为空");
            finish();
        }


        // The presenter must be attached before any button or history request calls
        // getPresenter().
        setContract(this, new CommonPresenter(getContext()));

        mRefreshLayout.setBackgroundColor(0xfff5f5f5);
        // On every keyboard show or hide, the list scrolls back to its head.
        InputMethodUtils.observerKeyboardVisibleChange(
                this, new InputMethodUtils.OnKeyboardStateChangeListener() {
                    @Override
                    public void onKeyboardChange(int keyboardHeight, boolean isKeyboardShowing) {
                        mRecyclerView.scrollToHead();

                    }
                });

        // initView needs mCommonTitleBar and initData needs mAdapter; these are assigned only in
        // buildTitleBar and buildAdapter, so those builders must have run by now.
        initView();
        initData();
    }

    private void initView() {

        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);


        // Button layout per type: consult shows only button2, appeal shows both, and single chat
        // hides both; other types keep the layout's visibility.
        switch (type) {
            case TYPE_1:
                button1.setVisibility(View.GONE);
                button2.setVisibility(View.VISIBLE);
                break;
            case TYPE_2:
                button1.setVisibility(View.VISIBLE);
                button2.setVisibility(View.VISIBLE);

                // Labels button1 by the appeal state: 0 gives 通过 and 1 gives 撤销; any other value
                // keeps the layout text.
                switch (is_appeal) {
                    case 0:
                        button1.setText("通过");
                        break;
                    case 1:
                        button1.setText("撤销");
                        break;
                }

                break;
            case TYPE_3:
                button1.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                break;
        }


        if (type != TYPE_3) {//单聊没有查看
            // Every type except single chat gets a right-side icon that opens the member list for
            // mTargetId.
            mCommonTitleBar.getRightTV().setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_im_qcy, 0, 0, 0);
            mCommonTitleBar.getRightTV().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageJumpManage.startIMMemberList(getContext(), mTargetId);
                }
            });
        }


        // An empty name falls back to a title chosen by type, and any unknown type is titled as a
        // group chat.
        if (StringTools.isNull(mName)) {
            switch (type) {
                case TYPE_1:
                    mCommonTitleBar.setTitleText(getText(R.string.咨询任务));
                    break;
                case TYPE_2:
                    mCommonTitleBar.setTitleText(getText(R.string.申诉));
                    break;
                case TYPE_3:
                    mCommonTitleBar.setTitleText(getText(R.string.单聊));
                    break;
                default:
                    mCommonTitleBar.setTitleText(getText(R.string.群聊));
                    break;
            }
        } else {
            mCommonTitleBar.setTitleText(mName);
        }

        setOnClick(R.id.button1, R.id.button2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:

                // Button1 branches only on is_appeal, not on type, and it is visible only for
                // TYPE_2. With 1 it sends request 66 with the group id, whose success shows the
                // server message and closes; otherwise it sends request 55 with an extra 0
                // argument and the order id.
                if (is_appeal == 1) {//撤销

                    HashMap<String, Object> map = new HashMap<>();

                    map.put("group_id", mTargetId);

                    getPresenter().getData(66, map);
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("id", mOrder_id);

                    getPresenter().getData(55, 0, map);
                }
                break;
            case R.id.button2:
                // TYPE_1 sends request 55 by order id, and its reply opens the task details;
                // TYPE_2 opens the reason page directly; other types do nothing.
                switch (type) {
                    case TYPE_1:
                        //获取详情

                        HashMap<String, Object> map = new HashMap<>();
                        map.put("id", mOrder_id);

                        getPresenter().getData(55, map);

                        break;
                    case TYPE_2:
                        PageJumpManage.startTaskViewReason(getContext(), mOrder_id);
                        break;
                }
                break;
        }
    }

    //初始化数据
    private void initData() {
        mAdapter.setType(type);
        // mConversationType must be set before the unread clear and the listener below, which both
        // pass it or compare against it.
        initConversationType();




        clearMessagesUnreadStatus();//全部已读

        // Registered last so that incoming messages are matched only once the conversation type is
        // known; onDestroy removes it.
        IMManage.getInstance().addOnReceiveMessageListener(mMessageListener);
    }

    private void initConversationType() {
        // Only single chat is PRIVATE; consult, appeal and any unknown type use GROUP, so an
        // unknown type still opens mTargetId as a group.
        switch (type) {
            case TYPE_1:
                mConversationType = Conversation.ConversationType.GROUP;
                break;
            case TYPE_2:
                mConversationType = Conversation.ConversationType.GROUP;
                break;
            case TYPE_3:
                mConversationType = Conversation.ConversationType.PRIVATE;
                break;
            default:
                mConversationType = Conversation.ConversationType.GROUP;
                break;
        }

    }




    //聊天窗的相关回调（例如点击了消息气泡,头像，表情等
    @Override
    public void onInteractionView(int type, Bundle bundle) {
        super.onInteractionView(type, bundle);
        // Codes come from the chat view. 23 sends typed text, which is echoed into the list only
        // once the send succeeds. 33 sends a ready-made TextMessage with no echo, and 32 opens the
        // image picker. Other codes are ignored.
        switch (type) {
            case 23:
                String content = BundleUtils.getString(bundle);

                Message message = IMUtils.createTextMessage(mConversationType, mTargetId, content, 2);
                sendRongMessage(message,true);

                break;

            case 33:

                TextMessage textMessage = (TextMessage) BundleUtils.getParcelable(bundle);
                Message message2 = Message.obtain(mTargetId, mConversationType, textMessage);
                sendRongMessage(message2,false);

                break;

            case 32://选取图片

                openImg();
                break;
        }
    }

    @Override
    public void refreshData(List<CommonItem> datas) {

        // pageIndex -1 marks the first load, so the type-3 note row, which has null data, is added
        // once at the end of the first page; a null page still gets it.
        if (type == TYPE_1 && pageIndex == -1) {//添加说明
            CommonItem item = new CommonItem(null, 3);
            if (datas == null) {
                datas = new ArrayList<>();
            }
            datas.add(item);
        }

        super.refreshData(datas);


        // pageIndex is reused as the message-id cursor (beforeOf) for the next history request. On
        // the first page it is read from the oldest message, skipping the consult note. Any
        // exception, such as a null or too-short list, resets it to -1.
        if (mAdapter.getDatas() == null || mAdapter.getDatas().size() == 0 || pageIndex == -1) {
            try {
                // Example: if a consult first load leaves 6 rows (5 messages plus the note), index
                // 6 - 2 = 4 is read, the last message before the note; other types read index size
                // - 1.
                Message message = (Message) ((CommonItem) mAdapter.getDatas().get(mAdapter.getDatas().size() - (type == TYPE_1 ? 2 : 1))).getData();
                pageIndex = message.getMessageId();
            } catch (Exception e) {
                pageIndex = -1;
            }
        } else if (datas != null && datas.size() > 0) { // no earlier page: the cursor stays (the last row may be the note)
            Message message = (Message) ((CommonItem) mAdapter.getDatas().get(mAdapter.getDatas().size() - 1)).getData();
            pageIndex = message.getMessageId();
        }

    }

    //获取历史消息并刷新列表
    @Override
    protected void request(int pageIndex, int pageSize) {
        // pageIndex here is the message-id cursor kept by refreshData and is passed on as
        // beforeOf; the result comes back through MyHander as what 1.
        getHistoryMessages(pageIndex, pageSize);
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement result, String message) {
        switch (requestCode) {
            // Reads task_id from the reply and sends request 52 with it and the order id; a reply
            // that parses to null stops with a toast and sends nothing.
            case 0://详情
                TaskReasonBean taskReasonBean = JsonTools.fromJson(result, TaskReasonBean.class);
                if (taskReasonBean == null) {
                    ToastUtils.show("服务器数据异常，请稍候再试");
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();

                map.put("task_id", taskReasonBean.getTask_id());
                map.put("id", mOrder_id);

                getPresenter().getData(52, map);


                break;
            // Requests 52 and 66 both show the server message and close the chat.
            case 52://通过
                ToastUtils.show(message);
                finish();
                break;
            case 55://查看详情
                // Opens the task details page by the task_id in the reply; a null parse result
                // stops with a toast instead.
                TaskReasonBean taskReasonBean1 = JsonTools.fromJson(result, TaskReasonBean.class);
                if (taskReasonBean1 == null) {
                    ToastUtils.show("服务器数据异常，请稍候再试");
                    return;
                }
                PageJumpManage.startTaskDetails(getContext(), taskReasonBean1.getTask_id());
                break;
            case 66://撤销申请
                ToastUtils.show(message);
                finish();
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int httpCode, String message) {
    }


    @Override
    protected void onDestroy() {
        // The listener is an inner object tied to this activity, so it is removed before teardown;
        // otherwise IMManage would keep holding it and passing it messages for a destroyed screen.
        IMManage.getInstance().removeOnReceiveMessageListener(mMessageListener);
        super.onDestroy();
    }


    @Override
    protected ITitleBar buildTitleBar() {
        // Kept in a field because initView later sets its title and right-side icon.
        mCommonTitleBar = new DefaultTitleBar(getContext());
        mCommonTitleBar.setFitsSystemWindows(true);
        return mCommonTitleBar;
    }

    @Override
    protected INavigationBar buildNavigationBar() {
        mIMNavigationBar = new IMNavigationBar(getContext());

        return mIMNavigationBar;
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {

        // Kept in a field because initData sets its type and refreshData reads its rows for the
        // history cursor.
        mAdapter = new IMAdapter(getContext());
        return mAdapter;
    }

    private void openImg() {
        // Asks a gallery app for an image from external storage; the result returns to
        // onActivityResult under request code 0x01.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 0x01);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does not return RESULT_OK and is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 0x01) {
            String path;
            Uri uri = data.getData();
            // The picker returns a content Uri, which is converted to a file path; a path that
            // cannot be resolved ends with a toast.
            path = FileUtils.getRealPathFromUri(this, uri);

            if (StringTools.isNull(path)) {
                ToastUtils.show("选取图片失败");
                return;
            }
            // The path is wrapped as message kind 3 and added as an own-side row (type 1) carrying
            // the local path; it is appended directly rather than posted through MyHander.
            Message message = IMUtils.createTextMessage(mConversationType, mTargetId, path, 3);


            CommonItem item = new CommonItem(message, 1);
            item.setType(1);
            item.setPath(path);


            appendData(item);
        }


    }



    /**
     * 获取会话中的历史消息
     */
    private void getHistoryMessages(int beforeOf, int count) {

        Logger.i("目标id: " + mTargetId);

        Logger.i("mConversationType: " + JsonTools.toJSON(mConversationType));
        // beforeOf is the message-id cursor from refreshData, -1 on the first load, and count is
        // the page size.
        RongIMClient.getInstance().getHistoryMessages(
                mConversationType,
                mTargetId,
                beforeOf,//消息Id
                count,//消息数目

                new RongIMClient.ResultCallback<List<Message>>() {

                    @Override
                    public void onSuccess(List<Message> messages) {

                        // A null or empty result still produces an empty list, so refreshData runs
                        // in every case and the refresh completes.
                        List<CommonItem> items = new ArrayList<>();
                        if (messages != null && messages.size() != 0) {
                            for (Message message : messages
                            ) {
                                CommonItem item;
                                if (message.getSenderUserId().equals(UserInfoManage.getInstance().getUserInfo().getUserInfoBean().getMember_id())) {
                                    item = new CommonItem(message, 1);
                                    //发送

                                } else {
                                    item = new CommonItem(message, 2);
                                }
                                items.add(item);

                            }
                        }

                        // Posted as what 1 so that refreshData runs on the handler's thread
                        // instead of the callback's.
                        android.os.Message msg = new android.os.Message();
                        msg.what = 1;
                        msg.obj = items;
                        mMyHander.sendMessage(msg);

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        // A failed request still completes the refresh, with no messages.
                        ToastUtils.show("获取历史消息失败");
                        mMyHander.obtainMessage(1, new ArrayList<CommonItem>()).sendToTarget();
                    }

                });
    }

    public void sendRongMessage(Message message,boolean isShowUI) {

        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

                // A message sent with isShowUI false is not echoed into the list; otherwise the
                // sent message is appended as an own row through MyHander.
                if (!isShowUI) {
                    return;
                }

                CommonItem item = new CommonItem(message, 1);

                android.os.Message msg = new android.os.Message();
                msg.what = 0;
                msg.obj = item;
                mMyHander.sendMessage(msg);

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                // The error code, when present, is shown as JSON; the failed message is then
                // deleted by its id so it does not stay in local history.
                if (errorCode != null) {
                    ToastUtils.show(String.format("发送消息失败%s", JsonTools.toJSON(errorCode)));
                } else {
                    ToastUtils.show("发送消息失败");
                }
                IMUtils.deleteMessages(message.getMessageId());

            }
        });
    }




    /**
     * Marks this conversation read, ignoring both success and failure. It is called from initData
     * and onPause, so mConversationType must already be set.
     */
    private void clearMessagesUnreadStatus() {
        RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}

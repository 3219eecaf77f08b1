/*
 * Lists the user's appeals, complaints or task consultations, chosen by the integer type extra
 * that getIntent puts in. request maps the type to request code 59, 60 or 61. A successful reply
 * is parsed into MyAppealBean objects and given, in addMesg, the time and latest text of the
 * matching IM group conversation. The entries are then sorted newest first, except complaints, and
 * wrapped as CommonItem rows for the adapter. For types 0 and 2 an IM receive listener passes
 * incoming group messages through a weakly referenced Handler to the adapter, and onDestroy
 * unregisters it.
 */
package com.jalreria.taskmoney.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.IMManage;
import com.jalreria.taskmoney.bean.IMMesgBean;
import com.jalreria.taskmoney.bean.MyAppealBean;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.mvp.presenter.CommonPresenter;
import com.jalreria.taskmoney.ui.adapter.home.MyAppealAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.AppUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyAppealActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View{

    /**
     * Assigned in buildTitleBar; the switch in onCreate reads it after super.onCreate has run.
     */
    DefaultTitleBar titleBar;//标题

    int type;//0 我的申述 1 我的投诉 2 任务咨询

    /**
     * Holds the last parsed reply; addMesg rewrites the time and IM content of its entries in
     * place before they are sorted and shown.
     */
    List<MyAppealBean> datas;
    /**
     * Assigned in buildAdapter and read by onResume and notifyMessage.
     */
    MyAppealAdapter mMyAppealAdapter;

    /**
     * Created with the field initialisers, so it exists before the IM listener can post to it.
     */
    MyHander mMyHander = new MyHander(this);

    public static Intent getIntent(Context context, int type) {
        Intent intent = new Intent(context, MyAppealActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.AppSystemUI(this);
        setContract(this, new CommonPresenter(getContext()));
        // A missing extra defaults to 0, the appeal list. A type outside 0 to 2 sets no title,
        // sends no request and yields no rows. Only types 0 and 2 listen for live IM messages;
        // complaints never do.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0:
                titleBar.setTitleText(getString(R.string.我的申诉));
                IMManage.getInstance().addOnReceiveMessageListener(mMessageListener);
                break;
            case 1:
                titleBar.setTitleText(getString(R.string.我的投诉));
                break;
            case 2:
                titleBar.setTitleText(getString(R.string.任务咨询));
                IMManage.getInstance().addOnReceiveMessageListener(mMessageListener);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter raises this flag; clearing it before reloading gives one reload per raise
        // rather than one on every resume.
        if (mMyAppealAdapter.getResume()==1){
            mMyAppealAdapter.setResume(0);
            pageIndex = 1;
            request(pageIndex, pageSize);
        }
    }

    /**
     * Ignores page and pageSize: each request fetches the whole list for the type, and the reply
     * replaces all rows.
     */
    @Override
    protected void request(int page, int pageSize) {
        switch (type) {
            case 0:
                getPresenter().getData(59);
                break;
            case 1:
                getPresenter().getData(60);
                break;
            case 2:
                getPresenter().getData(61);
                break;
        }
    }

    private List<CommonItem> newItems(List<MyAppealBean> datas) {
        List<CommonItem> items = new ArrayList<>();
        if (datas == null || datas.size() == 0) return items;
        // Complaints keep server order. The other lists sort by time descending, so times 100,
        // 300, 200 become 300, 200, 100; equal times return 0 and keep their order because
        // Collections.sort is stable.
        if (type !=1) Collections.sort(datas, new Comparator<MyAppealBean>() {
            @Override
            public int compare(MyAppealBean o1, MyAppealBean o2) {
                if (o1.getTime() > o2.getTime()) {
                    return -1;
                }
                if (o1.getTime() < o2.getTime()) {
                    return 1;
                }
                return 0;
            }
        });
        // Tags each row 1, 2 or 3 for types 0, 1 and 2 respectively.
        switch (type) {
            case 0:
                for(MyAppealBean data:datas){
                    items.add(new CommonItem(data,1));
                }
                break;
            case 1:
                for(MyAppealBean data:datas){
                    items.add(new CommonItem(data,2));
                }
                break;
            case 2:
                for(MyAppealBean data:datas){
                    items.add(new CommonItem(data,3));
                }
                break;
        }
        return items;
    }

    @Override
    public void httpOnSuccess(int code, JsonElement data, String msg) {
        switch (code) {
            case 59:
            case 60:
            case 61:
                // Replaces the previous list entirely; a null or empty parse skips the IM lookup
                // in addMesg.
                datas = JsonTools.fromJson(data, new TypeToken<List<MyAppealBean>>() {
                });
                addMesg();
                break;
        }
    }

    private void addMesg(){
        if (datas==null||datas.size()==0) {
            refreshData(newItems(datas));
        } else {
            // Only GROUP conversations are fetched; every branch, including an error or no
            // conversations, ends in refreshData with the current data.
            RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                @Override
                public void onSuccess(List<Conversation> conversations) {
                    if (conversations == null || conversations.size() == 0) {
                        refreshData(newItems(datas));
                    } else {
                        for (Conversation conversation : conversations) {
                            for (MyAppealBean appealBean:datas) {
                                // Matches by group id. A matching entry takes the conversation's
                                // sent time, which then drives the sort, and, when the latest
                                // message is text, that content parsed as IMMesgBean JSON.
                                if (conversation.getTargetId().equals(appealBean.getGroup_id())) {
                                    appealBean.setTime(conversation.getSentTime());
                                    if (conversation.getLatestMessage() instanceof TextMessage) {
                                        appealBean.setImContent(JsonTools.fromJson(((TextMessage) conversation.getLatestMessage()).getContent(), IMMesgBean.class));
                                    }
                                }
                            }
                        }
                        refreshData(newItems(datas));
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // On failure the server-given times stay, so rows are sorted by them alone.
                    refreshData(newItems(datas));
                }
            }, Conversation.ConversationType.GROUP);
        }
    }

    @Override
    public void httpOnError(int httpCode, int errorCode, String msg) {
        switch (httpCode) {
            case 59:
            case 60:
            case 61:
                // A failed load shows an empty list instead of the old rows; codes other than 59
                // to 61 are ignored.
                refreshData(newItems(null));
                break;
        }
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return mMyAppealAdapter = new MyAppealAdapter(getContext());
    }

    @Override
    protected ITitleBar buildTitleBar() {
        titleBar = new DefaultTitleBar(getContext());
        titleBar.setFitsSystemWindows(true);
        return titleBar;
    }

    RongIMClient.OnReceiveMessageListener mMessageListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            // Returns false in every case; only GROUP messages are posted to the handler, as what
            // 0.
            if (message == null) return false;
            if (message.getConversationType()!= Conversation.ConversationType.GROUP)return false;
            // The IM message travels as obj of an Android message, so the handler rather than this
            // callback passes it on to the adapter.
            android.os.Message msg = new android.os.Message();
            msg.what = 0;
            msg.obj = message;
            mMyHander.sendMessage(msg);
            return false;
        }
    };


    @Override
    public void onDestroy() {
        // Removal runs for every type, including 1, which never added the listener.
        if (mMessageListener != null) {
            IMManage.getInstance().removeOnReceiveMessageListener(mMessageListener);
        }
        super.onDestroy();
    }

    static class MyHander extends Handler {
        /**
         * Weak so a queued message does not keep a destroyed activity reachable; once it has been
         * collected, the message is dropped.
         */
        WeakReference<MyAppealActivity> mWeakReference;

        MyHander(MyAppealActivity mActivity) {
            mWeakReference = new WeakReference<MyAppealActivity>(mActivity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Message mesg = (Message) msg.obj;
                if (mWeakReference.get() != null) {
                    mWeakReference.get().notifyMessage(mesg);
                }
            }
        }
    }

    private void notifyMessage(Message mesg) {
        // Only text content reaches the adapter; any other message is dropped here.
        if (mesg.getContent() instanceof TextMessage) {
            mMyAppealAdapter.notifyMessage(mesg);
        }
    }

}

package com.jalreria.taskmoney.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.app.UserInfoManage;
import com.jalreria.taskmoney.bean.UserInfoBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * Adapter for the personal page list. Each CommonItem's item type, 1 to 4, picks both the layout
 * and the bind method. Clicks reach the listener as integer codes 0 to 20 with a null payload, and
 * no two buttons across the four rows share a code.
 */
public class MyAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public MyAdapter(Context context) {
        super(context);
    }

    public MyAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }


    /**
     * The types registered here must match the values getItemType returns. A type with no layout
     * and no case in onBindBaseViewHoder gets nothing bound.
     */
    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_my_content1);
        addItemLayout(2, R.layout.item_my_content2);
        addItemLayout(3, R.layout.item_my_content3);
        addItemLayout(4, R.layout.item_my_content4);
    }

    /**
     * The view type is read straight from the item, so position must be inside getDatas().
     */
    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }


    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {


        // Types outside 1 to 4 match no case and leave the holder as it was.
        switch (getItemViewType(position)) {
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
        }

    }

    /**
     * Referrer row, where button1 to button10 send codes 11 to 20 in order. A null data skips the
     * text fields, but the buttons are still wired.
     */
    private void bindItem4(BaseViewHoder hoder, int position, CommonItem item) {

        UserInfoBean data = (UserInfoBean) item.getData();
        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        if (data != null) {
            hoder.setText(R.id.refresh_countTV, data.getRefresh_count());
            // With no parent nickname the avatar is hidden and the invite text is cleared.
            // Otherwise the text reads nickname(invite), e.g. "abc(1001)".
            if (StringTools.isNull(data.getParent_nickname())) {
                imgView.setVisibility(View.GONE);
                hoder.setText(R.id.yqTV, "");
            } else {
                imgView.setVisibility(View.VISIBLE);
                imgView.setImageURI(data.getParent_head_img());
                hoder.setText(R.id.yqTV, String.format("%s(%s)", data.getParent_nickname(),data.getParent_invite()));
            }

        }
        hoder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(11, null);
            }
        });

        hoder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(12, null);
            }
        });

        hoder.getViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(13, null);
            }
        });

        hoder.getViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(14, null);
            }
        });

        hoder.getViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(15, null);
            }
        });

        hoder.getViewById(R.id.button6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(16, null);
            }
        });

        hoder.getViewById(R.id.button7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(17, null);
            }
        });

        hoder.getViewById(R.id.button8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(18, null);
            }
        });

        hoder.getViewById(R.id.button9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(19, null);
            }
        });

        hoder.getViewById(R.id.button10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(20, null);
            }
        });
    }

    /**
     * Balance row, where buttons send codes 6 to 10. A null data shows "0" in all three balances,
     * so a recycled holder never keeps old amounts.
     */
    private void bindItem3(BaseViewHoder hoder, int position, CommonItem item) {
        if (item.getData() != null){
            UserInfoBean data = (UserInfoBean) item.getData();
            hoder.setText(R.id.tv1, data.getCommission_balance());
            hoder.setText(R.id.tv2, data.getTg_balance());
            hoder.setText(R.id.tv3, data.getBalance());
        }else {
            hoder.setText(R.id.tv1, "0");
            hoder.setText(R.id.tv2, "0");
            hoder.setText(R.id.tv3, "0");
        }

        hoder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(6, null);
            }
        });

        hoder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(7, null);
            }
        });

        hoder.getViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(8, null);
            }
        });

        hoder.getViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(9, null);
            }
        });

        hoder.getViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(10, null);
            }
        });
    }

    /**
     * Message row, where buttons send codes 3 to 5. The unread badge is refreshed on every bind,
     * so each rebind queries RongIMClient again.
     */
    private void bindItem2(BaseViewHoder hoder, int position, CommonItem item) {
        setUnreadCount(hoder.getViewById(R.id.countMsgTV));
        hoder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(3, null);
            }
        });
        hoder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(4, null);
            }
        });
        hoder.getViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(5, null);
            }
        });
    }

    /**
     * Counts unread messages in private conversations only. Updates are posted to the TextView so
     * they run on its UI thread, whichever thread the callback uses.
     */
    private void setUnreadCount(final TextView unreadCountTV) {

        RongIMClient.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(final Integer integer) {
                Logger.i("未读消息数量: "+integer);
                // A count of zero or less hides the badge and resets its text to "0".
                if (integer > 0){
                    unreadCountTV.post(new Runnable() {
                        @Override
                        public void run() {
                            unreadCountTV.setVisibility(View.VISIBLE);
                            // The badge is capped at two digits: 42 shows "42", while 100 or 150
                            // show "99+".
                            String unreadCount = integer <100?String.valueOf(integer):"99+";
                            unreadCountTV.setText(unreadCount);
                        }
                    });
                }else {
                    unreadCountTV.post(new Runnable() {
                        @Override
                        public void run() {
                            unreadCountTV.setVisibility(View.GONE);
                            unreadCountTV.setText("0");
                        }
                    });
                }
            }

            // On error the badge goes INVISIBLE and keeps its space, whereas a zero count uses
            // GONE.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                unreadCountTV.post(new Runnable() {
                    @Override
                    public void run() {
                        unreadCountTV.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }, Conversation.ConversationType.PRIVATE);
    }

    /**
     * Header row, where settings sends 0, button1 sends 1 and the vip button sends 2. A login
     * state of 1 takes the logged-in branch. Any other value shows "去登录" with the default image
     * and tv2 hidden.
     */
    private void bindItem1(BaseViewHoder hoder, int position, CommonItem item) {


        UserInfoBean data = (UserInfoBean) item.getData();
        TextView vipTV = hoder.getViewById(R.id.vipTV);
        int loginState = UserInfoManage.getInstance().checkLoginState();
        // When logged in but without data, no text or image is set; the click listeners still are.
        if (loginState == 1 && data != null) {
            // Either member flag equal to 1 counts as an opened membership.
            if (data.getMember_status().getReceive() ==1 || data.getMember_status().getRelease()==1) {
                vipTV.setText("已开通会员");
            } else {
                vipTV.setText("开通会员");
            }
            SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
            // An empty head image falls back to the same bundled resource used when logged out.
            if (StringTools.isNull(data.getHead_img())) {
                imgView.setImageURI("res:///2131230888");
            } else {
                imgView.setImageURI(data.getHead_img());
            }
            hoder.setText(R.id.tv1, data.getNickname());
            hoder.setText(R.id.tv2, "ID: " + data.getMember_id());
            hoder.setVisibility(R.id.tv2, true);

        } else if (loginState != 1) {
            SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
            imgView.setImageURI("res:///2131230888");
            hoder.setText(R.id.tv1, "去登录");
            hoder.setVisibility(R.id.tv2, false);
        }


        hoder.getViewById(R.id.settingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(0, null);
            }
        });
        hoder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(1, null);
            }
        });
        hoder.getViewById(R.id.vipButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(2, null);
            }
        });
    }
}

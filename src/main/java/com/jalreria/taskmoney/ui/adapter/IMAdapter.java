/*
 * Binds chat message rows from RongCloud Message objects wrapped in CommonItem. Types 1 and 2 make
 * the name label visible and share bindData. bindData reads a TextMessage, parses its body as JSON
 * into IMMesgBean, and shows the sender's avatar and name. It then shows either text or an image
 * view, depending on the bean's type. Type 3 has a layout but nothing is bound for it. The type
 * field, set through setType, turns on masking of chat text that mentions QQ or 微信.
 */
package com.jalreria.taskmoney.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.bean.IMMesgBean;
import com.jalreria.taskmoney.mvp.model.CommonItem;
import com.jalreria.taskmoney.ui.view.UpDataImgView;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class IMAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {


    /**
     * Only the value 1 changes behavior, by turning on masking in bindData. The default of 0 shows
     * text as sent.
     */
    int type;

    public IMAdapter(Context context) {
        super(context);
    }

    public IMAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_im_person_content1);
        addItemLayout(2, R.layout.item_im_person_content2);
        addItemLayout(3, R.layout.item_im_person_content3);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        // Types 1 and 2 differ only in the layout registered above; both go through the same
        // bindData.
        switch (getItemViewType(position)) {
            case 1:
                // nameTV is made visible before binding, because bindData only sets its text.
                holder.setVisibility(R.id.nameTV, true);
                bindItem1(holder, position, item);
                break;
            case 2:
                holder.setVisibility(R.id.nameTV, true);
                bindItem2(holder, position, item);
                break;
            case 3:

                break;
        }
    }

    private void bindItem2(BaseViewHoder holder, int position, CommonItem item) {
        bindData(holder, position, item);

    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        bindData(holder, position, item);
    }

    private void bindData(BaseViewHoder holder, int position, CommonItem item) {
        // The cast assumes every type-1 and type-2 item wraps a Message.
        Message mMessage = ((Message) item.getData());
        UpDataImgView upDataImgView = holder.getViewById(R.id.imgContent);
        TextView textView = holder.getViewById(R.id.contentTV);
        // Only TextMessage content is understood. Any other content falls through to the
        // unsupported-version notice below.
        if (mMessage.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) mMessage.getContent();
            // The shown text or image is described by JSON inside the TextMessage body, not by the
            // message's own fields.
            IMMesgBean bean = JsonTools.fromJson(textMessage.getContent(), IMMesgBean.class);
            UserInfo userInfo = textMessage.getUserInfo();
            // Without user info, the avatar and name are cleared on this bind.
            if (userInfo != null) {
                ((SimpleDraweeView) holder.getViewById(R.id.imgView)).setImageURI(userInfo.getPortraitUri());
                holder.setText(R.id.nameTV, userInfo.getName());
            } else {
                ((SimpleDraweeView) holder.getViewById(R.id.imgView)).setImageURI((String) null);
                holder.setText(R.id.nameTV, "");
            }

            // A body that is not IMMesgBean JSON (null bean) takes the text branch, whose null check skips it.
            switch (bean == null ? 2 : bean.getType()) {
                // Type 2 is text: the image view is set to GONE and the text view is shown.
                case 2:
                    upDataImgView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);

                    if (bean != null && bean.getData() != null) {
                        // type 为 1 时，含 QQ 或微信字样的内容以 ** 代替
                        if (type != 1) {
                            holder.setText(R.id.contentTV, bean.getData().getContent());
                        } else {
                            // With masking on, any content containing the exact substrings qq, QQ
                            // or 微信 is replaced whole. For example, "加我QQ" shows "**" and "hello"
                            // is shown unchanged. The break leaves the switch right after masking.
                            String content = bean.getData().getContent();
                            if (content.contains("qq") || content.contains("QQ") || content.contains("微信")) {
                                holder.setText(R.id.contentTV, "**");
                                break;
                            }
                            holder.setText(R.id.contentTV, bean.getData().getContent());
                        }
                    }
                    break;
                case 3:
                    // Type 3 is an image. The whole CommonItem, not just the parsed bean, is
                    // passed to UpDataImgView.
                    upDataImgView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    upDataImgView.setData(item);
                    break;

            }

        } else {
            // Non-text messages hide the image view and reuse the text view for the notice, so a
            // recycled holder does not keep showing an old image.
            upDataImgView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText("当前版本不支持该消息");
        }


    }


    /**
     * The value is read only while rows bind, so set it before the list binds, or notify the
     * adapter afterwards.
     */
    public void setType(int type) {
        this.type = type;
    }
}

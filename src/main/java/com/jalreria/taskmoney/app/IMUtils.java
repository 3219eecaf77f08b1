/*
 * Builds outgoing Rong messages whose text body is IMMesgBean JSON tagged with the stored user's
 * id, nickname and avatar, and deletes a message by its id.
 */
package com.jalreria.taskmoney.app;

import android.net.Uri;

import com.jalreria.taskmoney.bean.IMMesgBean;
import com.jalreria.taskmoney.bean.IMMesgDataBean;
import com.jalreria.taskmoney.bean.UserInfoBean;
import com.evrirex.other_toolslibrary.tools.JsonTools;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class IMUtils {

    /**
     * A message whose text is IMMesgBean JSON {type, data:{content}} (type 2 text, 3 image), sent
     * as the current user.
     */
    public static Message createTextMessage(Conversation.ConversationType conversationType, String targetId, String content, int type) {
        IMMesgDataBean data = new IMMesgDataBean();
        data.setContent(content);
        IMMesgBean bean = new IMMesgBean();
        bean.setType(type);
        bean.setData(data);
        TextMessage textMessage = TextMessage.obtain(JsonTools.toJSON(bean));
        // Needs a logged-in user: getUserInfo() is null after logout, and this chain then throws
        // NullPointerException.
        UserInfoBean user = UserInfoManage.getInstance().getUserInfo().getUserInfoBean();
        textMessage.setUserInfo(new UserInfo(user.getMember_id(), user.getNickname(), Uri.parse(user.getHead_img())));
        return Message.obtain(targetId, conversationType, textMessage);
    }

    public static void deleteMessages(int messageId) {
        // Wraps the one id in an array and passes no callback, so the outcome is not reported.
        RongIMClient.getInstance().deleteMessages(new int[]{messageId}, null);
    }
}

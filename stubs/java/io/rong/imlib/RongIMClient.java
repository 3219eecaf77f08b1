// Stand-in for RongCloud IM (io.rong.imlib.RongIMClient): a working in-process IM store, one per
// process, with no server. connect() takes the token as the user's id; a sent message is stored
// under (type, target) and reported to its send callback; messages from other users enter through
// receiveMessage(), are stored as unread and go to the receive listener. Callbacks run on the main
// thread.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIMClient {

    /**
     * Only three codes, with no number for any of them. RongCloud's ErrorCode has many more, and
     * each one returns its numeric code from getValue().
     */
    public enum ErrorCode {
        RC_NET_CHANNEL_INVALID, RC_CONN_TOKEN_INCORRECT, RC_CLIENT_NOT_INIT
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        /**
         * Only four of RongCloud's connection states are here, with the same numbers. Others, such
         * as KICKED_OFFLINE_BY_OTHER_CLIENT, do not exist here, so no listener ever sees them.
         */
        enum ConnectionStatus {
            CONNECTED(0), CONNECTING(1), DISCONNECTED(2), TOKEN_INCORRECT(4);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener statusListener;

    private String appKey;
    private String userId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private int lastMessageId;
    /** Messages per conversation ("TYPE|targetId"), oldest first. */
    private final Map<String, List<Message>> conversations = new LinkedHashMap<>();
    private final Set<Integer> unreadIds = new HashSet<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        INSTANCE.appKey = appKey;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void connect(final String token, final ConnectCallback callback) {
        if (INSTANCE.appKey == null) {
            post(() -> {
                if (callback != null) callback.onError(ErrorCode.RC_CLIENT_NOT_INIT);
            });
            return;
        }
        INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        post(() -> {
            // Any non-empty token connects here. RongCloud checks the token with its server and
            // gives TOKEN_INCORRECT for one it does not accept. The id passed to onSuccess there
            // is the one the server resolves, not the token itself.
            if (token == null || token.isEmpty()) {
                INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                if (callback != null) callback.onError(ErrorCode.RC_CONN_TOKEN_INCORRECT);
                return;
            }
            synchronized (INSTANCE) {
                INSTANCE.userId = token;
            }
            INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            if (callback != null) callback.onSuccess(token);
        });
    }

    public void disconnect() {
        synchronized (this) {
            userId = null;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /**
     * Stores the message (new id, time now, sender = the user of its UserInfo, else the connected
     * user) and reports it sent, or failed when not connected. Own messages do not go to the
     * receive listener.
     */
    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored here. RongCloud uses them for the push notification
        // sent to a receiver who is offline.
        final boolean connected;
        synchronized (this) {
            MessageContent content = message.getContent();
            UserInfo info = content == null ? null : content.getUserInfo();
            message.setSenderUserId(info != null && info.getUserId() != null ? info.getUserId() : userId);
            store(message);
            connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
        }
        post(() -> {
            if (callback == null) return;
            callback.onAttached(message);
            if (connected) {
                callback.onSuccess(message);
            } else {
                callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
            }
        });
    }

    /**
     * A message from another user arrives: it is stored as unread and handed to the receive
     * listener. For a private conversation the target is the other user.
     */
    public Message receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        final Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        synchronized (this) {
            store(message);
            unreadIds.add(message.getMessageId());
        }
        post(() -> {
            OnReceiveMessageListener listener = receiveListener;
            // left is always 0 here, because each message arrives on its own. RongCloud passes the
            // number of messages still to come in the same batch.
            if (listener != null) listener.onReceived(message, 0);
        });
        return message;
    }

    /** Up to count messages older than oldestMessageId (all when it is -1 or 0), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        List<Message> page = new ArrayList<>();
        synchronized (this) {
            List<Message> list = conversations.get(key(type, targetId));
            for (int i = list == null ? -1 : list.size() - 1; i >= 0 && page.size() < count; i--) {
                if (oldestMessageId <= 0 || list.get(i).getMessageId() < oldestMessageId) {
                    page.add(list.get(i));
                }
            }
        }
        success(callback, page);
    }

    /** The conversations of the given types that hold messages, latest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        synchronized (this) {
            for (List<Message> list : conversations.values()) {
                Message latest = list.get(list.size() - 1);
                if (Arrays.asList(types).contains(latest.getConversationType())) {
                    result.add(new Conversation(latest.getConversationType(), latest.getTargetId(), latest));
                }
            }
        }
        result.sort((a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        success(callback, result);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        int count = 0;
        synchronized (this) {
            List<Message> list = conversations.get(key(type, targetId));
            if (list != null) {
                for (Message m : list) {
                    if (unreadIds.contains(m.getMessageId())) count++;
                }
            }
        }
        success(callback, count);
    }

    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        int count = 0;
        synchronized (this) {
            for (List<Message> list : conversations.values()) {
                for (Message m : list) {
                    if (unreadIds.contains(m.getMessageId()) && Arrays.asList(types).contains(m.getConversationType())) count++;
                }
            }
        }
        success(callback, count);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            List<Message> list = conversations.get(key(type, targetId));
            if (list != null) {
                for (Message m : list) unreadIds.remove(m.getMessageId());
            }
        }
        success(callback, true);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (int id : messageIds) {
                unreadIds.remove(id);
                for (List<Message> list : conversations.values()) {
                    list.removeIf(m -> m.getMessageId() == id);
                }
            }
            conversations.values().removeIf(List::isEmpty);
        }
        success(callback, true);
    }

    private void store(Message message) {
        message.setMessageId(++lastMessageId);
        message.setSentTime(System.currentTimeMillis());
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> list = conversations.get(key);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(key, list);
        }
        list.add(message);
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        synchronized (this) {
            status = newStatus;
        }
        post(() -> {
            ConnectionStatusListener listener = statusListener;
            if (listener != null) listener.onChanged(newStatus);
        });
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "|" + targetId;
    }

    private static <T> void success(final ResultCallback<T> callback, final T value) {
        post(() -> {
            if (callback != null) callback.onSuccess(value);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

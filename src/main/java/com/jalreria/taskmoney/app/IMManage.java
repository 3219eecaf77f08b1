/*
 * Keeps one status relay and one receive relay registered with the Rong client and fans each event
 * out to the screens' listeners held in two lists. Screens add and remove their own listeners;
 * setMesgListener must be called for received messages to reach the list at all, while adding a
 * status listener registers the status relay by itself.
 */
package com.jalreria.taskmoney.app;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Holds the single Rong status and receive listeners and hands each event to every listener the
 * screens registered.
 */
public class IMManage {
    private static IMManage instance;

    private final List<RongIMClient.ConnectionStatusListener> statusListeners = new ArrayList<>();
    private final List<RongIMClient.OnReceiveMessageListener> messageListeners = new ArrayList<>();

    private final RongIMClient.ConnectionStatusListener statusListener = new RongIMClient.ConnectionStatusListener() {
        @Override
        public void onChanged(ConnectionStatus connectionStatus) {
            // Iterates over a copy so a listener may add or remove listeners during its callback
            // without a ConcurrentModificationException.
            for (RongIMClient.ConnectionStatusListener listener : new ArrayList<>(statusListeners)) {
                listener.onChanged(connectionStatus);
            }
        }
    };

    private final RongIMClient.OnReceiveMessageListener messageListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            for (RongIMClient.OnReceiveMessageListener listener : new ArrayList<>(messageListeners)) {
                listener.onReceived(message, left);
            }
            // The relay's own answer; the values the screens' listeners return are ignored.
            return false;
        }
    };

    public static synchronized IMManage getInstance() {
        if (instance == null) {
            instance = new IMManage();
        }
        return instance;
    }

    public void addStatusOnListener(RongIMClient.ConnectionStatusListener listener) {
        // No duplicate check here, unlike the receive list: a listener added twice is called twice
        // per change.
        statusListeners.add(listener);
        setStateListener();
    }

    /**
     * Clears every status listener, whichever screen added it.
     */
    public void disStatusListener() {
        statusListeners.clear();
    }

    public void setStateListener() {
        RongIMClient.setConnectionStatusListener(statusListener);
    }

    public void setMesgListener() {
        RongIMClient.setOnReceiveMessageListener(messageListener);
    }

    public void addOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Logout or the main screen's end: the status listeners go and the client disconnects. The
     * screens' receive listeners stay until the screens remove them.
     */
    public void onDestroy() {
        statusListeners.clear();
        RongIMClient.getInstance().disconnect();
    }
}

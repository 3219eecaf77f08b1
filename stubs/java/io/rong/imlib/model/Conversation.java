// Stand-in for RongCloud IM (io.rong.imlib.model.Conversation): a conversation as the store lists
// it, with its latest message.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP
    }

    private ConversationType conversationType;
    private String targetId;
    private MessageContent latestMessage;
    private int latestMessageId;
    private long sentTime;

    public Conversation(ConversationType conversationType, String targetId, Message latest) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latestMessage = latest.getContent();
        this.latestMessageId = latest.getMessageId();
        this.sentTime = latest.getSentTime();
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public long getSentTime() {
        return sentTime;
    }
}

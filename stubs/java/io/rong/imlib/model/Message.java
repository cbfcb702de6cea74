// Stand-in for RongCloud IM's Message: a message body addressed to a conversation, with the ids,
// times and send status the local store gives it.
package io.rong.imlib.model;

public class Message {
    public enum SentStatus { SENDING, FAILED, SENT, RECEIVED, READ, DESTROYED, CANCELED }

    private int messageId;
    private String targetId;
    private Conversation.ConversationType conversationType;
    private MessageContent content;
    private String senderUserId;
    private long sentTime;
    private long receivedTime;
    private SentStatus sentStatus = SentStatus.SENDING;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.content = content;
        return m;
    }

    public int getMessageId() { return messageId; }
    public void setMessageId(int messageId) { this.messageId = messageId; }
    public String getTargetId() { return targetId; }
    public Conversation.ConversationType getConversationType() { return conversationType; }
    public MessageContent getContent() { return content; }
    public String getSenderUserId() { return senderUserId; }
    public void setSenderUserId(String senderUserId) { this.senderUserId = senderUserId; }
    public long getSentTime() { return sentTime; }
    public void setSentTime(long sentTime) { this.sentTime = sentTime; }
    public long getReceivedTime() { return receivedTime; }
    public void setReceivedTime(long receivedTime) { this.receivedTime = receivedTime; }
    public SentStatus getSentStatus() { return sentStatus; }
    public void setSentStatus(SentStatus sentStatus) { this.sentStatus = sentStatus; }
}

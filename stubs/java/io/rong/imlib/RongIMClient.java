// Stand-in for RongCloud IM's RongIMClient (chat SDK and its server). There is no chat server:
// connecting always succeeds, and conversations and messages are held in memory on this device.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
    private static ConnectionStatusListener connectionStatusListener;
    private static TypingStatusListener typingStatusListener;

    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> messages = new LinkedHashMap<>();
    private final List<Runnable> changeListeners = new ArrayList<>();
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private String currentUserId;
    private int nextMessageId = 1;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        messageTypes.addAll(types);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    /**
     * This never opens a connection and never checks the token. The status goes straight to
     * CONNECTED, and onSuccess gets the id set through setCurrentUserId, or else the token itself.
     * RongCloud's client instead connects to its server, reports the user id bound to the token,
     * and can call onError.
     */
    public static void connect(final String token, final ConnectCallback callback) {
        INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            MAIN.post(() -> {
                callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                callback.onSuccess(INSTANCE.currentUserId != null ? INSTANCE.currentUserId : token);
            });
        }
    }

    public void logout() {
        setStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void setCurrentUserId(String userId) {
        currentUserId = userId;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        final ConnectionStatusListener l = connectionStatusListener;
        if (l != null) {
            MAIN.post(() -> l.onChanged(newStatus));
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    public void getConversationList(final ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        final List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (wanted.isEmpty() || wanted.contains(c.getConversationType())) {
                list.add(0, c);
            }
        }
        MAIN.post(() -> callback.onSuccess(list));
    }

    /** Messages older than oldestMessageId (-1: the newest), newest first, at most count. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   final ResultCallback<List<Message>> callback) {
        List<Message> stored = messages.get(key(type, targetId));
        final List<Message> result = new ArrayList<>();
        if (stored != null) {
            for (int i = stored.size() - 1; i >= 0 && result.size() < count; i--) {
                Message m = stored.get(i);
                if (oldestMessageId < 0 || m.getMessageId() < oldestMessageId) {
                    result.add(m);
                }
            }
        }
        MAIN.post(() -> callback.onSuccess(result));
    }

    /** All messages of a conversation, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> stored = messages.get(key(type, targetId));
        return stored == null ? new ArrayList<>() : new ArrayList<>(stored);
    }

    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        long now = System.currentTimeMillis();
        message.setMessageId(nextMessageId++);
        message.setSenderUserId(currentUserId);
        message.setSentTime(now);
        message.setReceivedTime(now);
        String k = key(message.getConversationType(), message.getTargetId());
        List<Message> list = messages.get(k);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(k, list);
        }
        list.add(message);
        Conversation conversation = conversations.remove(k);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
        }
        conversation.setLatestMessage(message);
        conversations.put(k, conversation);
        if (callback != null) {
            callback.onAttached(message);
        }
        // The message is marked SENT at once and onError is never called, since it only joins this
        // device's store. RongCloud's client sends it to its server and reports failures through
        // onError.
        message.setSentStatus(Message.SentStatus.SENT);
        MAIN.post(() -> {
            if (callback != null) {
                callback.onSuccess(message);
            }
            notifyChanged();
        });
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
        Conversation c = conversations.get(key(type, targetId));
        if (c != null) {
            c.setUnreadMessageCount(0);
        }
        MAIN.post(() -> {
            if (callback != null) {
                callback.onSuccess(true);
            }
            notifyChanged();
        });
    }

    public int getUnreadCount(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        int count = 0;
        for (Conversation c : conversations.values()) {
            if (wanted.isEmpty() || wanted.contains(c.getConversationType())) {
                count += c.getUnreadMessageCount();
            }
        }
        return count;
    }

    /** Called whenever a message is stored or unread counts change. */
    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private void notifyChanged() {
        for (Runnable r : new ArrayList<>(changeListeners)) {
            r.run();
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, UNCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT, CONN_USER_BLOCKED, SIGN_OUT, SUSPEND, TIMEOUT
        }

        void onChanged(ConnectionStatus status);
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT, RC_CONN_USER_BLOCKED, RC_CONNECTION_EXIST, RC_NET_UNAVAILABLE, UNKNOWN
    }

    public enum ErrorCode {
        RC_NET_UNAVAILABLE, RC_MSG_SEND_FAIL, PARAMETER_ERROR, UNKNOWN
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T result);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> statuses);
    }
}

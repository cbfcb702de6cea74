// Stand-in for RongCloud IM's UIConversation (2.x line): a conversation row as shown in a list.
package io.rong.imkit.model;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class UIConversation {
    private final Conversation conversation;
    private String draft;

    public UIConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public String getUIConversationTitle() {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        return info != null && info.getName() != null ? info.getName() : conversation.getTargetId();
    }

    public long getUIConversationTime() {
        Message m = conversation.getLatestMessage();
        return m == null ? 0 : m.getSentTime();
    }

    public Uri getIconUrl() {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        return info == null ? null : info.getPortraitUri();
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public MessageContent getMessageContent() {
        Message m = conversation.getLatestMessage();
        return m == null ? null : m.getContent();
    }

    public Spannable getConversationContent() {
        MessageContent c = getMessageContent();
        String text;
        if (c instanceof TextMessage) text = ((TextMessage) c).getContent();
        else if (c instanceof ImageMessage) text = "[图片]";
        else if (c instanceof VoiceMessage) text = "[语音]";
        else text = c == null ? "" : "[消息]";
        return new SpannableString(text == null ? "" : text);
    }

    public Message.SentStatus getSentStatus() {
        Message m = conversation.getLatestMessage();
        return m == null ? null : m.getSentStatus();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }
}

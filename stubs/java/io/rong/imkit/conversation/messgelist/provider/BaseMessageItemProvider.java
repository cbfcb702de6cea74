// Stand-in for RongCloud IM's BaseMessageItemProvider: draws one message type in the conversation
// screen. Subclasses make and fill the content view; the public methods are how the screen uses them.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.ViewGroup;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public abstract class BaseMessageItemProvider<T extends MessageContent> {
    protected MessageItemProviderConfig mConfig = new MessageItemProviderConfig();

    protected abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, T content,
                                                         UiMessage uiMessage, int position, List<UiMessage> list,
                                                         IViewProviderListener<UiMessage> listener);

    protected abstract boolean onItemClick(ViewHolder holder, T content, UiMessage uiMessage, int position,
                                           List<UiMessage> list, IViewProviderListener<UiMessage> listener);

    protected boolean onItemLongClick(ViewHolder holder, T content, UiMessage uiMessage, int position,
                                      List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return false;
    }

    protected abstract boolean isMessageViewType(MessageContent messageContent);

    public abstract Spannable getSummarySpannable(Context context, T content);

    public boolean isItemViewType(UiMessage message) {
        return isMessageViewType(message.getContent());
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The content view is returned alone. RongCloud's provider wraps it in a full message row
        // (portrait, name, bubble, read state) that mConfig governs; this class never reads
        // mConfig.
        return onCreateMessageContentViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(ViewHolder holder, UiMessage uiMessage, int position, List<UiMessage> list,
                               IViewProviderListener<UiMessage> listener) {
        // The content holder is also passed as parentHolder, since there is no outer row here.
        bindMessageContentViewHolder(holder, holder, (T) uiMessage.getContent(), uiMessage, position, list, listener);
    }

    @SuppressWarnings("unchecked")
    public boolean onItemClick(ViewHolder holder, UiMessage uiMessage, int position, List<UiMessage> list,
                               IViewProviderListener<UiMessage> listener) {
        return onItemClick(holder, (T) uiMessage.getContent(), uiMessage, position, list, listener);
    }

    @SuppressWarnings("unchecked")
    public boolean onItemLongClick(ViewHolder holder, UiMessage uiMessage, int position, List<UiMessage> list,
                                   IViewProviderListener<UiMessage> listener) {
        return onItemLongClick(holder, (T) uiMessage.getContent(), uiMessage, position, list, listener);
    }
}

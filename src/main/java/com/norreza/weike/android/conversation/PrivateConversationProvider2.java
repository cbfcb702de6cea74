/*
 * Claims private and system conversations for the conversation list, so this one provider renders
 * both kinds; view creation and binding pass straight through to the base provider unchanged.
 */
package com.norreza.weike.android.conversation;

import android.view.ViewGroup;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.BaseConversationProvider;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class PrivateConversationProvider2 extends BaseConversationProvider {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return super.onCreateViewHolder(group, i);
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, BaseUiConversation baseUiConversation, int i, List<BaseUiConversation> list, IViewProviderListener<BaseUiConversation> iViewProviderListener) {
        super.bindViewHolder(viewHolder, baseUiConversation, i, list, iViewProviderListener);
    }

    @Override
    public boolean isItemViewType(BaseUiConversation baseUiConversation) {
        // Both types are read from mCore, which must be non-null; any other conversation type
        // returns false, so this provider does not render it.
        return baseUiConversation.mCore.getConversationType().equals(Conversation.ConversationType.PRIVATE) || baseUiConversation.mCore.getConversationType().equals(Conversation.ConversationType.SYSTEM);
    }
}

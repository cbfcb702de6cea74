// Stand-in for RongCloud IM's PrivateConversationProvider: the default row of private chats.
package io.rong.imkit.conversationlist.provider;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imlib.model.Conversation;

public class PrivateConversationProvider extends BaseConversationProvider {
    @Override
    public boolean isItemViewType(BaseUiConversation conversation) {
        return conversation.mCore.getConversationType() == Conversation.ConversationType.PRIVATE;
    }
}

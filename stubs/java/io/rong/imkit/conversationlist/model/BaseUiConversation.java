// Stand-in for RongCloud IM's BaseUiConversation: a conversation as shown in the list.
package io.rong.imkit.conversationlist.model;

import io.rong.imlib.model.Conversation;

public class BaseUiConversation {
    public Conversation mCore;

    public BaseUiConversation(Conversation conversation) {
        this.mCore = conversation;
    }
}

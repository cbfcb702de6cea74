// Stand-in for WuKongIM's ISyncConversationChat listener.
package com.xinbida.wukongim.interfaces;

public interface ISyncConversationChat {
    void syncConversationChat(String lastSsgSeqs, int msgCount, long version, ISyncConversationChatBack back);
}

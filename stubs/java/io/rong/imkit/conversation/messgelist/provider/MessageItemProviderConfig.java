// Stand-in for RongCloud IM's MessageItemProviderConfig: display switches of a message provider.
package io.rong.imkit.conversation.messgelist.provider;

public class MessageItemProviderConfig {
    public boolean showReadState = true;
    public boolean showContentBubble = true;
    public boolean showPortrait = true;
}

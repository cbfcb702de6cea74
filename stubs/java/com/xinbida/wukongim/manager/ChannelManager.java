// Stand-in for WuKongIM's ChannelManager: channel info known on this device (names are given by
// the app's own server, so none is known here until saved).
package com.xinbida.wukongim.manager;

import com.xinbida.wukongim.entity.WKChannel;

import java.util.HashMap;
import java.util.Map;

public class ChannelManager {
    private final Map<String, WKChannel> channels = new HashMap<>();

    public WKChannel getChannel(String channelID, byte channelType) {
        return channels.get(channelType + ":" + channelID);
    }

    public void saveOrUpdateChannel(WKChannel channel) {
        channels.put(channel.channelType + ":" + channel.channelID, channel);
    }
}

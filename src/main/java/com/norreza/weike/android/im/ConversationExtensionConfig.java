/*
 * Decides which plugins appear in the conversation input panel. Every conversation gets the custom
 * image plugin. Private conversations also get the business-card plugin when the stored open-card
 * flag is 0.
 */
package com.norreza.weike.android.im;

import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ConversationExtensionConfig extends DefaultExtensionConfig {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType, targetId);

        // Clearing the SDK defaults means only the plugins added below are shown.
        pluginModules.clear();

        CustomImagePlugin imagePlugin = new CustomImagePlugin();

        BusCardPlugin busCardPlugin = new BusCardPlugin();

        if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            pluginModules.add(imagePlugin);
            //标志为0时显示电子名片
            int busCardFlag = OtherManager.getInstance(BaseApplication.getContext()).getOpenBusCardFlag();
            if (busCardFlag == 0) {
                pluginModules.add(busCardPlugin);
            }
        } else {
            pluginModules.add(imagePlugin);
        }
        return pluginModules;
    }
}

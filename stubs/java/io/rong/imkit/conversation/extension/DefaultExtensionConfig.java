// Stand-in for RongCloud IM's DefaultExtensionConfig: the default plugins (an image picker).
package io.rong.imkit.conversation.extension;

import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.extension.component.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionConfig implements IExtensionConfig {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType type, String targetId) {
        List<IPluginModule> list = new ArrayList<>();
        // Only the image plugin is offered, whatever the type or target; the kit's default list
        // also includes other plugins, such as file sending.
        list.add(new ImagePlugin());
        return list;
    }
}

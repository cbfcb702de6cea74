// Stand-in for RongCloud IM's RongExtensionManager: holds the input bar's plugin configuration.
package io.rong.imkit.conversation.extension;

public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private IExtensionConfig config = new DefaultExtensionConfig();

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public void setExtensionConfig(IExtensionConfig config) {
        this.config = config;
    }

    public IExtensionConfig getExtensionConfig() {
        return config;
    }
}

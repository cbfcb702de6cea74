// Stand-in for RongCloud IM's RongConfigCenter: holds the app's settings for notifications, the
// conversation screen and the conversation list.
package io.rong.imkit.config;

import android.app.PendingIntent;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversationlist.provider.BaseConversationProvider;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class RongConfigCenter {
    private static final NotificationConfig NOTIFICATION = new NotificationConfig();
    private static final ConversationConfig CONVERSATION = new ConversationConfig();
    private static final ConversationListConfig CONVERSATION_LIST = new ConversationListConfig();

    public static NotificationConfig notificationConfig() {
        return NOTIFICATION;
    }

    public static ConversationConfig conversationConfig() {
        return CONVERSATION;
    }

    public static ConversationListConfig conversationListConfig() {
        return CONVERSATION_LIST;
    }

    public static class NotificationConfig {
        private PendingIntent pendingIntent;

        public void setPendingIntent(PendingIntent pendingIntent) {
            this.pendingIntent = pendingIntent;
        }

        public PendingIntent getPendingIntent() {
            return pendingIntent;
        }
    }

    public static class ConversationConfig {
        private ConversationClickListener clickListener;
        private final List<BaseMessageItemProvider<?>> providers = new ArrayList<>();

        public void setConversationClickListener(ConversationClickListener listener) {
            this.clickListener = listener;
        }

        public ConversationClickListener getConversationClickListener() {
            return clickListener;
        }

        public void addMessageProvider(BaseMessageItemProvider<?> provider) {
            providers.add(provider);
        }

        public List<BaseMessageItemProvider<?>> getMessageProviders() {
            return providers;
        }
    }

    public static class ConversationListConfig {
        private final ProviderManager providerManager = new ProviderManager();
        /**
         * This stays null until the app sets it, whereas the kit's list config starts with a
         * default processor.
         */
        private DataProcessor<Conversation> dataProcessor;
        private ConversationListBehaviorListener behaviorListener;

        public ProviderManager getProviderManager() {
            return providerManager;
        }

        public void setDataProcessor(DataProcessor<Conversation> processor) {
            this.dataProcessor = processor;
        }

        public DataProcessor<Conversation> getDataProcessor() {
            return dataProcessor;
        }

        public void setBehaviorListener(ConversationListBehaviorListener listener) {
            this.behaviorListener = listener;
        }

        public ConversationListBehaviorListener getBehaviorListener() {
            return behaviorListener;
        }
    }

    public static class ProviderManager {
        private final List<BaseConversationProvider> providers = new ArrayList<>();

        ProviderManager() {
            providers.add(new PrivateConversationProvider());
        }

        public void replaceProvider(Class<? extends BaseConversationProvider> oldClass, BaseConversationProvider provider) {
            for (int i = 0; i < providers.size(); i++) {
                if (oldClass.isInstance(providers.get(i))) {
                    providers.set(i, provider);
                    return;
                }
            }
            providers.add(provider);
        }

        public List<BaseConversationProvider> getProviders() {
            return providers;
        }
    }
}

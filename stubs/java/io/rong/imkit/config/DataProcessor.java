// Stand-in for RongCloud IM's DataProcessor: filters what a list shows.
package io.rong.imkit.config;

import io.rong.imlib.model.Conversation;

import java.util.List;

public interface DataProcessor<T> {
    List<T> filtered(List<T> data);

    Conversation.ConversationType[] supportedTypes();

    boolean isGathered(Conversation.ConversationType type);
}

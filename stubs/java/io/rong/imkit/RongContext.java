// Stand-in for RongCloud IM's RongContext (the kit's context of the 2.x line).
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.imkit.model.ProviderTag;
import io.rong.imlib.model.MessageContent;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        Context app = context.getApplicationContext();
        instance = new RongContext(app != null ? app : context);
    }

    public static RongContext getInstance() {
        return instance;
    }

    /** The ProviderTag declared on the message type, if any. */
    public ProviderTag getMessageProviderTag(Class<? extends MessageContent> type) {
        return type.getAnnotation(ProviderTag.class);
    }
}

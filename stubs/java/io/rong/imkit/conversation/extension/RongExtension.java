// Stand-in for RongCloud IM's RongExtension: the conversation screen's input bar, a text box with
// a send button and a row of the configured plugins.
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout {
    private String targetId;
    private Conversation.ConversationType conversationType;
    private List<IPluginModule> plugins = new ArrayList<>();

    public RongExtension(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void bind(final Fragment fragment, Conversation.ConversationType type, String target) {
        this.conversationType = type;
        this.targetId = target;
        removeAllViews();
        // The bar has only a text box and a send button, with no voice or emoji input as in the
        // kit. Text is sent with no push content and no callback, so a failed send is not reported
        // here.
        LinearLayout inputRow = new LinearLayout(getContext());
        final EditText input = new EditText(getContext());
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!TextUtils.isEmpty(text.trim())) {
                RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null, null);
                input.setText("");
            }
        });
        inputRow.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(send);
        addView(inputRow);
        LinearLayout pluginRow = new LinearLayout(getContext());
        plugins = RongExtensionManager.getInstance().getExtensionConfig().getPluginModules(type, target);
        for (int i = 0; i < plugins.size(); i++) {
            final IPluginModule plugin = plugins.get(i);
            final int index = i;
            Button b = new Button(getContext());
            b.setText(plugin.obtainTitle(getContext()));
            b.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
            b.setOnClickListener(v -> plugin.onClick(fragment, this, index));
            pluginRow.addView(b);
        }
        addView(pluginRow);
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to every plugin, whatever its request code, whereas the kit's
        // RongExtension passes a result only to the plugin that started the request.
        for (IPluginModule plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}

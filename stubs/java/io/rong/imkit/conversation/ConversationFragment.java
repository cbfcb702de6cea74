// Stand-in for RongCloud IM's ConversationFragment: the chat screen of one conversation. It lists
// the conversation's messages from the local store (through the app's message providers where one
// claims the message) and sends what is typed through RongIM.
package io.rong.imkit.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment {
    /**
     * This listener ignores every view event a provider reports, so provider actions routed
     * through it do nothing here, unlike the kit's message list.
     */
    private final IViewProviderListener<UiMessage> noListener = (type, data) -> { };
    private final Runnable refresher = this::refresh;
    private LinearLayout list;
    private ScrollView scroll;
    private RongExtension extension;
    private Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
    private String targetId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = requireActivity().getIntent();
        targetId = intent.getStringExtra("targetId");
        String t = intent.getStringExtra("ConversationType");
        if (t != null) {
            type = Conversation.ConversationType.valueOf(t.toUpperCase(Locale.US));
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        scroll = new ScrollView(getContext());
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(getContext());
        extension.bind(this, type, targetId);
        root.addView(extension);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RongIMClient.getInstance().addChangeListener(refresher);
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeChangeListener(refresher);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        extension.onActivityResult(requestCode, resultCode, data);
    }

    private void refresh() {
        if (list == null || getContext() == null) {
            return;
        }
        // Every change in the store rebuilds all rows from scratch; the kit's fragment uses a
        // paged RecyclerView instead.
        list.removeAllViews();
        final List<UiMessage> messages = new ArrayList<>();
        for (Message m : RongIMClient.getInstance().getMessages(type, targetId)) {
            messages.add(new UiMessage(m));
        }
        for (int i = 0; i < messages.size(); i++) {
            list.addView(row(messages.get(i), i, messages));
        }
        scroll.post(() -> scroll.fullScroll(View.FOCUS_DOWN));
    }

    private View row(final UiMessage ui, final int position, final List<UiMessage> all) {
        final ConversationClickListener click = RongConfigCenter.conversationConfig().getConversationClickListener();
        for (final BaseMessageItemProvider<?> provider : RongConfigCenter.conversationConfig().getMessageProviders()) {
            if (provider.isItemViewType(ui)) {
                // Providers get the plain LinearLayout as parent and view type 0, not a
                // RecyclerView as in the kit.
                final ViewHolder holder = provider.onCreateViewHolder(list, 0);
                provider.bindViewHolder(holder, ui, position, all, noListener);
                holder.itemView.setOnClickListener(v -> {
                    if (click == null || !click.onMessageClick(getContext(), v, ui.getMessage())) {
                        provider.onItemClick(holder, ui, position, all, noListener);
                    }
                });
                holder.itemView.setOnLongClickListener(v -> (click != null && click.onMessageLongClick(getContext(), v, ui.getMessage()))
                        || provider.onItemLongClick(holder, ui, position, all, noListener));
                return holder.itemView;
            }
        }
        // This stub has no built-in providers, so a message no app provider claims shows only a
        // right-aligned bracketed summary, with no portrait or time, unlike the kit's default
        // text, image and voice items.
        TextView text = new TextView(getContext());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.END);
        text.setText(summary(ui.getContent()));
        text.setOnLongClickListener(v -> click != null && click.onMessageLongClick(getContext(), v, ui.getMessage()));
        return text;
    }

    private static CharSequence summary(MessageContent content) {
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        if (content instanceof ImageMessage) return "[图片]";
        if (content instanceof VoiceMessage) return "[语音]";
        return "[消息]";
    }
}

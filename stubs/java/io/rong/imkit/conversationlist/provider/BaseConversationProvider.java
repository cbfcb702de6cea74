// Stand-in for RongCloud IM's BaseConversationProvider: draws one conversation row (target name and
// last message) for the conversations it claims.
package io.rong.imkit.conversationlist.provider;

import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;

import java.util.List;

public class BaseConversationProvider {
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is a bare TextView of title and last message. RongCloud's provider inflates a row
        // with portrait, time and unread badge.
        TextView row = new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        return new ViewHolder(parent.getContext(), row);
    }

    public void bindViewHolder(ViewHolder holder, BaseUiConversation conversation, int position,
                               List<BaseUiConversation> list, IViewProviderListener<BaseUiConversation> listener) {
        UIConversation ui = new UIConversation(conversation.mCore);
        ((TextView) holder.itemView).setText(ui.getUIConversationTitle() + "\n" + ui.getConversationContent());
    }

    public boolean isItemViewType(BaseUiConversation conversation) {
        return true;
    }
}

/*
 * Renders task and service card IM messages with no bubble or read state, choosing between the two
 * by whether getType() equals "1". That same test picks the title colour when binding, the screen
 * a tap opens, and the summary text in the conversation list. Any other type value, including
 * null, is treated as a service card.
 */
package com.norreza.weike.android.im.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;

import com.norreza.weike.android.ServiceDetailActivity;
import com.norreza.weike.android.TaskDetailActivity;
import com.norreza.weike.android.rongim.messagemodel.TaskCardMessage;

import com.norreza.weike.android.R;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.MessageItemProviderConfig;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class TaskCardMessageProvider extends BaseMessageItemProvider<TaskCardMessage> {

    /**
     * Disables read state and the bubble on the inherited config, so only the card layout shows.
     */
    public TaskCardMessageProvider() {
        MessageItemProviderConfig mConfig = this.mConfig;
        mConfig.showReadState = false;
        mConfig.showContentBubble = false;
    }
    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentholder, TaskCardMessage taskCardMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        holder.setText(R.id.tv_content, taskCardMessage.getTaskServiceTitle());
        // The comparison is written constant-first, so a null type takes the else branch instead
        // of throwing.
        if("1".equals(taskCardMessage.getType())){
            holder.setTextColor(R.id.tv_title, Color.parseColor("#ABABAB"));
        }else {
            holder.setTextColor(R.id.tv_title, Color.parseColor("#F74D4D"));
        }
        holder.setText(R.id.tv_title, taskCardMessage.getTaskServiceDetail());

    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder view = ViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.item_task_card);
        return view;
    }

    @Override
    protected boolean onItemClick(ViewHolder viewHolder, TaskCardMessage taskCardMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Type "1" opens TaskDetailActivity with the id under the "taskid" extra; any other type
        // calls ServiceDetailActivity.start with an empty second argument and the same id.
        if("1".equals(taskCardMessage.getType())) {
            Intent intent = new Intent(viewHolder.getContext(), TaskDetailActivity.class);
            intent.putExtra("taskid", taskCardMessage.getTaskServiceId());
            viewHolder.getContext().startActivity(intent);
        }else {
            ServiceDetailActivity.start(viewHolder.getContext(), "",taskCardMessage.getTaskServiceId());
        }
        // The tap is reported as handled in both branches.
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        if (messageContent instanceof TaskCardMessage) {
            return true;
        }
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, TaskCardMessage message) {
        // The summary uses the same type test as binding, so a card's list label always agrees
        // with its colour and its tap target.
        if ("1".equals(message.getType())) {
            return new SpannableString("任务消息");
        }else {
            return new SpannableString("服务消息");
        }
    }
}

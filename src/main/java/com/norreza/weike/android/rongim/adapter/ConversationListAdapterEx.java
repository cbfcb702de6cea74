/*
 * Replaces the RongIM conversation list's row layout with the app's own item layout and fills it
 * from each UIConversation. newView inflates a row once and caches its child views in a ViewHolder
 * stored as the view's tag; bindView reads that holder back on every bind, so recycled rows need
 * no repeated lookups. Each bind sets title, time, avatar, a draft or last-message preview, the
 * preview's compound drawables and a three-way unread badge.
 */
package com.norreza.weike.android.rongim.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.weike.android.R;
import com.norreza.weike.android.rongim.utils.TimeFormatter;

import io.rong.imkit.RongContext;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class ConversationListAdapterEx extends ConversationListAdapter {
    Context context;
        LayoutInflater inflater;

    public ConversationListAdapterEx(Context context) {
            super(context);
            this.context = context;
            // The inflater is created once from the constructor's context and reused by every
            // newView call.
            inflater=LayoutInflater.from(this.context);

        }

        /**
         * 一条会话的对应控件的封装
         */
        class ViewHolder{
            //会话标题
            TextView nameText;
            //会话内容
            TextView contentText;
            //会话时间
            TextView timeText;
            //会话头像
            AsyncImageView avatarView;
            //会话未读消息数量
            TextView unreadCountText1;
            /**
             * Three separate badge views exist for one-digit, two-digit and 100-or-more counts;
             * bindView shows at most one of them.
             */
            TextView unreadCountText2;
            TextView unreadCountText3;

        }

        /**
         * Inflating with a null parent means the row root's layout attributes from XML are not
         * applied against the list; the holder set as the tag is bindView's only link to the child
         * views.
         */
        @Override
        protected View newView(Context context, int position, ViewGroup group) {
            View view = inflater.inflate(R.layout.conversation_list_item,null);
            ViewHolder holder = new ViewHolder();
            holder.nameText = (TextView)view.findViewById(R.id.text_username);
            holder.timeText = (TextView)view.findViewById(R.id.text_time);
            holder.contentText = (TextView)view.findViewById(R.id.text_last_content);

            holder.avatarView = (AsyncImageView)view.findViewById(R.id.img_user_head);
            holder.unreadCountText1 = (TextView)view.findViewById(R.id.text_unread_message_count1);
            holder.unreadCountText2 = (TextView)view.findViewById(R.id.text_unread_message_count2);
            holder.unreadCountText3 = (TextView)view.findViewById(R.id.text_unread_message_count3);
            view.setTag(holder);
            return view;
        }

        @Override
        protected void bindView(View view, int position, UIConversation uiConversation) {

            // Depends on the view having come from newView, since only those views carry a
            // ViewHolder tag.
            ViewHolder holder = (ViewHolder)view.getTag();
            // A null conversation clears only the title, time and preview texts.
            if (uiConversation == null) {
                holder.nameText.setText(null);
                holder.timeText.setText(null);

                holder.contentText.setText(null);
            } else {
                //设置会话昵称
                holder.nameText.setText(uiConversation.getUIConversationTitle());
                //设置会话时间
                holder.timeText.setText(TimeFormatter.format(uiConversation.getUIConversationTime(), "HH时mm分", "yyyy.MM.dd"));
                //设置会话头像
                holder.avatarView.setAvatar(uiConversation.getIconUrl());
                Drawable drawable = null;
                // A non-empty draft takes priority over the last message: the preview becomes a
                // red 草稿 label, then " : ", then the draft text, for example 草稿 : hello.
                if (!TextUtil.isEmpty(uiConversation.getDraft())) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    SpannableString spannableString = new SpannableString("草稿");
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#cb120f")),
                            0, spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(spannableString).append(" : ").append(uiConversation.getDraft());
                    AndroidEmoji.ensure(spannableStringBuilder);
                    holder.contentText.setText(spannableStringBuilder);
                } else {
                    holder.contentText.setText(uiConversation.getConversationContent());
                }

                // The provider tag is looked up by the last message's content class and stays null
                // when there is no RongContext or no message content, which turns off the warning
                // branch below.
                ProviderTag tag = null;
                if (RongContext.getInstance() != null && uiConversation.getMessageContent() != null) {
                    tag = RongContext.getInstance().getMessageProviderTag(uiConversation.getMessageContent().getClass());
                }
                // The warning branch needs all three: a send status of FAILED or SENDING, a found
                // tag, and that tag's showWarning flag.
                if (uiConversation.getSentStatus() != null && (uiConversation.getSentStatus() == Message.SentStatus.FAILED || uiConversation.getSentStatus() == Message.SentStatus.SENDING) && tag != null && tag.showWarning()) {
                    int imgSize = (int) view.getContext().getResources().getDimension(R.dimen.de_message_send_status_image_size);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, imgSize, imgSize);

                        holder.contentText.setCompoundDrawablePadding(10);
                        holder.contentText.setCompoundDrawables(drawable, null, null, null);
                    }
                } else {
                    // Any other status clears the preview's compound drawables, so a recycled row
                    // starts without a left-hand icon.
                    holder.contentText.setCompoundDrawables(null, null, null, null);
                }


                // Badge choice by count: 1 to 9 goes to the first view with the number, 10 to 99
                // to the second, 100 or more to the third with the fixed text 99+; for example 7
                // shows "7", 42 shows "42", 150 shows "99+". A count of 0 or less hides all three.
                int unReadMessageCount = uiConversation.getUnReadMessageCount();
                if (unReadMessageCount > 0) {
                    holder.unreadCountText1.setVisibility( View.VISIBLE );
                    holder.unreadCountText1.setText( String.valueOf( uiConversation.getUnReadMessageCount() ) );

                    if (unReadMessageCount > 0 && unReadMessageCount < 10){
                        holder.unreadCountText1.setVisibility(View.VISIBLE);
                        holder.unreadCountText1.setText(""+unReadMessageCount);

                        holder.unreadCountText2.setVisibility(View.GONE);
                        holder.unreadCountText3.setVisibility(View.GONE);
                    }else if(unReadMessageCount >= 10 && unReadMessageCount <100){
                        holder.unreadCountText1.setVisibility(View.GONE);
                        holder.unreadCountText2.setVisibility(View.VISIBLE);
                        holder.unreadCountText2.setText(""+unReadMessageCount);

                        holder.unreadCountText3.setVisibility(View.GONE);
                    }else if(unReadMessageCount >= 100 ){
                        holder.unreadCountText1.setVisibility(View.GONE);
                        holder.unreadCountText2.setVisibility(View.GONE);

                        holder.unreadCountText3.setVisibility(View.VISIBLE);
                        holder.unreadCountText3.setText("99+");
                    }


                } else {
                    holder.unreadCountText1.setVisibility( View.GONE );
                    holder.unreadCountText2.setVisibility( View.GONE );
                    holder.unreadCountText3.setVisibility( View.GONE );
                }

                MessageContent messageContent = uiConversation.getMessageContent();
                if (messageContent instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) messageContent;
                } else if (messageContent instanceof ImageMessage) {
                    ImageMessage imageMessage = (ImageMessage) messageContent;
                } else if (messageContent instanceof VoiceMessage) {
                    VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                } else if (messageContent instanceof RichContentMessage) {
                    RichContentMessage richContentMessage = (RichContentMessage) messageContent;
                }
            }
        }
    }

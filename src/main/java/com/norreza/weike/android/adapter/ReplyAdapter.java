/*
 * Shows replies as one coloured line each, plus the reply time. The line has the shortened user
 * name and a fixed separator in one colour, followed by the reply text in another. The adapter
 * owns its list and fills it only through replaceComments.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.weike.android.model.CommentsData;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends BaseAdapter {

    private Context context;

    private final LayoutInflater inflater;

    List<CommentsData> comments;


    public ReplyAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        comments = new ArrayList<>();
    }

    @Override
    public int getCount() {
        if (comments == null) return 0;
        return comments.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id argument of item callbacks carries no information
        // about the row.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReplyViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.reply_item, null);
            holder = new ReplyViewHolder(convertView);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }
        CommentsData reply = getItem(position);
        String userName = reply.getUserName();
        // Names longer than six characters are cut to six and given an ellipsis; for example,
        // "abcdefgh" becomes "abcdef...". The span offsets below are computed from this shortened
        // name.
        if (userName.length() > 6) {
            userName = userName.substring(0, 6) + "...";
        }
        SpannableString string = new SpannableString(userName + "回复：" + reply.getContent());
        // The first span covers the name plus the three-character separator, and the second covers
        // everything after it. With the name "Tom", the split point is 3 + 3 = 6.
        string.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_5197c8)), 0, (userName + "回复：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray_464646)), (userName + "回复：").length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.contentView.setText(string);
        holder.timeView.setText(reply.getTime());
        return convertView;
    }

    @Override
    public CommentsData getItem(int position) {
        return comments.get(position);
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * do not affect the rows.
     */
    public void replaceComments(List<CommentsData> comments) {
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    class ReplyViewHolder {
        private TextView contentView, timeView;

        public ReplyViewHolder(View convertView) {
            contentView = (TextView) convertView.findViewById(R.id.tv_content);
            timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(this);
        }
    }
}

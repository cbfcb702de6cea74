/*
 * Lists comments, with each row showing an avatar, name, time, content and a nested list of
 * replies. The adapter keeps its own comment list, changed through set, add, insert and remove
 * methods that each call notifyDataSetChanged. getView binds a comment, and bindReplies then gives
 * its reply list a fresh ReplyAdapter. Taps on a comment's action view or on a reply go to a
 * CommentListener, and the callback is chosen by comparing the item's user id with the current
 * user id read from SharedManager.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.ExpandListView;
import com.norreza.weike.android.R;
import com.norreza.weike.android.model.CommentsData;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CommentsData> comments;
    // CommentListener是一个回调接口
    private CommentListener listener;
    /**
     * Source of the logged-in user's id, compared against each comment's and reply's user id at
     * click time.
     */
    private final SharedManager sharedManager;


    public CommentsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        comments = new ArrayList<>();
        sharedManager = SharedManager.getInstance(context);
    }

    @Override
    public int getCount() {
        if (comments == null) return 0;
        return comments.size();
    }

    @Override
    public CommentsData getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final CommentsData comment = comments.get(position);
        CommentHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comments, null);
            holder = new CommentHolder(convertView);
        }
        // The holder is always read back from the tag, which the CommentHolder constructor sets
        // when a new row is inflated.
        holder = (CommentHolder) convertView.getTag();
        GlideImageLoad.loadInRound(context, comment.getIconUrl(), holder.avatarView, 5,66);
        // Name and employer are joined with no separator.
        holder.nameView.setText(comment.getUserName() + comment.getEmployer());
        holder.timeView.setText(comment.getTime());
        // An empty parent user name means the content is shown as is. Otherwise the content is
        // prefixed with the comments_send_hint string, formatted with that name plus a colon.
        // getPusername must not return null, since equals is called on it.
        if (comment.getPusername().equals("")) {
            holder.contentView.setText(comment.getContent());
        } else {
            holder.contentView.setText(context.getString(R.string.comments_send_hint, comment.getPusername() + ":") + comment.getContent());
        }
        holder.actionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // A comment by the current user goes to onCommentClick; anyone else's goes to
                // onReplyClick, with the comment position passed as both the comment index and the
                // reply index.
                if (listener != null) {
                    // 判断是否为当前评论人
                    if (comment.getUserID().equals(sharedManager.getUser_Id()))
                        listener.onCommentClick(position, comment);
                    else listener.onReplyClick(position, position, comment);
                }
			}
		});
        bindReplies(holder.replyList, position);
        return convertView;
    }

    public void clearComments() {
        comments.clear();
        notifyDataSetChanged();
    }

    public void setComments(ArrayList<CommentsData> comments){
        // Clears in place and copies the given items in through addComments, so the caller's list
        // object is not kept.
        this.comments.clear();;
        addComments(comments);
    }
    public void addComments(ArrayList<CommentsData> addComments){
        comments.addAll(addComments);
        notifyDataSetChanged();
    }

    public CommentsData getComment(int position) {
        return comments.get(position);
    }

    public void insertComment(CommentsData comment) {
        comments.add(0, comment);
        notifyDataSetChanged();
    }

    public void removeComment(int position) {
        comments.remove(position);
        notifyDataSetChanged();
    }
    
    public void addReply(int position, CommentsData reply) {
    	// Inserts the reply at the head of that comment's nested list, which must be non-null. The
    	// nested ReplyAdapter is rebuilt on the next bind, so the change shows after
    	// notifyDataSetChanged.
    	comments.get(position).getCommentsDataList().add(0,reply);
    	notifyDataSetChanged();
    }
    
    public void removeReply(int pPosition, int position) {
    	// pPosition picks the comment and position picks the reply within its nested list.
    	comments.get(pPosition).getCommentsDataList().remove(position);
    	notifyDataSetChanged();
    }

    public class CommentHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView contentView;
        private ExpandListView replyList;
        private View actionView;


        public CommentHolder(View convertView) {
            avatarView = (ImageView) convertView.findViewById(R.id.comment_avatar);
            nameView = (TextView) convertView.findViewById(R.id.comment_name);
            timeView = (TextView) convertView.findViewById(R.id.comment_time);
            contentView = (TextView) convertView.findViewById(R.id.comment_content);
            replyList = (ExpandListView) convertView.findViewById(R.id.reply_listview);
            actionView = convertView.findViewById(R.id.action);
            convertView.setTag(this);
        }

    }

    //如果我们传递进来的评论数据，其中也包含评论列表数据
    //这时，给评论列表填充数据
    private void bindReplies(ExpandListView replyList, final int position) {
        // A new ReplyAdapter is built on every bind, so reply rows always reflect the current
        // nested list; a null or empty list hides the reply view.
        final List<CommentsData> addReplies = getItem(position).getCommentsDataList();
        replyList.setVisibility(View.VISIBLE);
        if (addReplies != null && addReplies.size() > 0) {
            final ReplyAdapter adapter = new ReplyAdapter(context);
            adapter.replaceComments(addReplies);
            replyList.setAdapter(adapter);

            replyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                	final CommentsData res = adapter.getItem(i);
                    // A reply by the current user goes to onReplyLongClick and anyone else's goes
                    // to onReplyClick; both receive the parent comment position and the reply
                    // index i.
                    if (listener != null) {
                        // 判断是否为当前评论人
                        if (res.getUserID().equals(sharedManager.getUser_Id()))
                            listener.onReplyLongClick(position, i, res);
                        else listener.onReplyClick(position, i, res);
                    }
                }
            });
        } else replyList.setVisibility(View.GONE);
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * Registered through setListener; while none is set, taps on comments and replies do nothing.
     */
    public interface CommentListener {
        void onCommentClick(int position, CommentsData comment);

        void onReplyClick(int position, int replyPosition, CommentsData reply);
        void onReplyLongClick(int position, int replyPosition, CommentsData reply);
    }
}

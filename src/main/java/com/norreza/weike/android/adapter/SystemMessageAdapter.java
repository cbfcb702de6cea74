/*
 * List adapter for message items with three display modes picked by type, read-state tracking and
 * a multi-select mode. Callers load data with setDatas or addData, turn checkboxes on or off with
 * changeCheckShow and changeCheckOnShow, and read the choice back with getSelect or isAllSelect.
 * setRead and hideImage mark messages read by id. These methods change flags on the MessageItem
 * objects in messageList and then notify, and getView redraws only from those flags. Row, checkbox
 * and delete taps go to the listener set through setOnItemClickListener, which must be set before
 * any tap.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.weike.android.R;
import com.norreza.weike.android.widget.SwipeMenuLayout.SwipeMenuLayout;
import com.milanix.networklib.bean.MessageItem;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {
    OnItemClickListener listener;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MessageItem> messageList;
    /**
     * A value of 1 enables swipe and checkboxes, -1 shows a type label, and any other value shows
     * neither.
     */
    private int type;

    /**
     * Starts with an empty list, so getCount is 0 until setDatas or addData runs.
     */
    public SystemMessageAdapter(Context context, int type) {
        super();
        this.context = context;
        this.type = type;
        inflater = LayoutInflater.from(context);
        messageList = new ArrayList<>();
    }

    /**
     * Clears before addData so the replacement triggers a single notifyDataSetChanged.
     */
    public void setDatas(List<MessageItem> data) {
        messageList.clear();
        addData(data);
    }


    /**
     * Appends without checking for duplicates. data must be non-null because addAll is called on
     * it directly.
     */
    public void addData(List<MessageItem> data) {
        messageList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Compares every id against every message, so the cost is ids times messages. Each match gets
     * view_status "1", which hides its unread dot in getView. Each message's getMsg_id must be
     * non-null because equals is called on it.
     */
    public void setRead(List<String> ids) {
        for (int i = 0; i < ids.size(); i++) {
            for (int j = 0; j < messageList.size(); j++) {
                if (messageList.get(j).getMsg_id().equals(ids.get(i))) {
                    messageList.get(j).setView_status("1");
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Enters select mode, where every row shows its checkbox and starts unchecked.
     */
    public void changeCheckShow() {
        for (int i = 0; i < messageList.size(); i++) {
            messageList.get(i).setCheckShow(true);
            messageList.get(i).setCheck(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Leaves select mode and also clears every check, so getSelect returns an empty list
     * afterwards.
     */
    public void changeCheckOnShow() {
        for (int i = 0; i < messageList.size(); i++) {
            messageList.get(i).setCheckShow(false);
            messageList.get(i).setCheck(false);
        }
        notifyDataSetChanged();
    }

    /**
     * pos is a list index and must be in range.
     */
    public void changeCheckTrue(int pos) {
        messageList.get(pos).setCheck(true);
        notifyDataSetChanged();
    }

    public void allSelectOrCancel(boolean isCheck) {
        for (int i = 0; i < messageList.size(); i++) {
            messageList.get(i).setCheck(isCheck);
        }
        notifyDataSetChanged();
    }

    public void changeCheckFalse(int pos) {
        messageList.get(pos).setCheck(false);
        notifyDataSetChanged();
    }

    public MessageItem itemData(int pos) {
        return messageList.get(pos);
    }

    /**
     * Removes by list index, so later items shift down by one.
     */
    public void delDatas(int position) {
        messageList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Removes messages whose id matches any id in mid. TextUtils.equals treats two nulls as equal.
     */
    public void delListDatas(List<String> mid) {
        for (int i = 0; i < mid.size(); i++) {
            for (int j = 0; j < messageList.size(); j++) {
                if (TextUtils.equals(mid.get(i), messageList.get(j).getMsg_id())) {
                    messageList.remove(j);
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Collects the ids of checked items in list order, e.g. rows 0 and 2 checked give [id of row
     * 0, id of row 2].
     */
    public ArrayList<String> getSelect() {
        ArrayList<String> array = new ArrayList<>();
        for (int i = 0; i < messageList.size(); i++) {
            MessageItem bean = messageList.get(i);
            if (bean.isCheck()) {
                array.add(bean.getMsg_id());
            }
        }
        return array;
    }

    /**
     * Returns true for an empty list, because no unchecked item is found.
     */
    public boolean isAllSelect() {
        for (int i = 0; i < messageList.size(); i++) {
            MessageItem bean = messageList.get(i);
            if (!bean.isCheck()) {
                return false;
            }
        }
        return true;
    }

    // 将指定id的消息标为已读，隐藏未读标记
    public void hideImage(List<String> ids) {
        // Uses the same matching as setRead but calls equals on the given ids. Any exception is
        // printed and not rethrown, so a failure part-way leaves earlier matches marked and skips
        // the notify.
        try {
            for (int i = 0; i < ids.size(); i++) {
                for (int j = 0; j < messageList.size(); j++) {
                    if (ids.get(i).equals(messageList.get(j).getMsg_id())) {
                        messageList.get(j).setView_status("1");
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the live list rather than a copy. Changes made through it show only after the
     * adapter is notified.
     */
    public ArrayList<MessageItem> getAllData() {
        return messageList;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHold viewHold;
        // The ViewHold constructor tags itself onto the view, so the else branch can fetch it with
        // getTag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.recycler_sys_msg, parent, false);
            viewHold = new ViewHold(view);
        } else {
            view = convertView;
            viewHold = (ViewHold) view.getTag();
        }
        final MessageItem messageListData = messageList.get(position);
        // Type 1 is the only mode where swiping is enabled and checkboxes appear. While checkboxes
        // show, any open swipe menu is closed with animation and swiping is turned off.
        if (type == 1) {
            if (messageListData.isCheckShow()) {
                viewHold.swipeMenuLayout.closeMenuAnim();
                viewHold.swipeMenuLayout.setEnableSwipe(false);
                viewHold.message_check.setVisibility(View.VISIBLE);
                if (messageListData.isCheck()) {
                    viewHold.message_check.setImageResource(R.mipmap.ic_msg_xz);
                } else {
                    viewHold.message_check.setImageResource(R.mipmap.ic_msg_wxz);
                }
            } else {
                viewHold.message_check.setVisibility(View.GONE);
                viewHold.swipeMenuLayout.setEnableSwipe(true);
            }
            viewHold.tv_type.setVisibility(View.GONE);
        } else {
            // In type -1 each row is labelled by top_type: "1" shows 公告 and any other value shows
            // 活动. getTop_type must be non-null.
            if (type == -1) {
                viewHold.tv_type.setVisibility(View.VISIBLE);
                if (messageListData.getTop_type().equals("1")) {
                    viewHold.tv_type.setText("公告");
                } else {
                    viewHold.tv_type.setText("活动");
                }
                viewHold.swipeMenuLayout.setEnableSwipe(false);
            } else {
                viewHold.tv_type.setVisibility(View.GONE);
                viewHold.swipeMenuLayout.setEnableSwipe(false);
            }
        }

        // A view_status of "0" shows the unread dot and any other value hides it.
        if (messageListData.getView_status().equals("0")) {
            viewHold.message_ishas_mess.setVisibility(View.VISIBLE);
        } else {
            viewHold.message_ishas_mess.setVisibility(View.GONE);
        }
        viewHold.message_content.setText(messageListData.getContent());
        viewHold.message_title.setText(messageListData.getTitle());
        viewHold.message_time.setText(messageListData.getOn_time_format());
        // At bind time messageListData and messageList.get(position) are the same object, so both
        // setCheck calls set one flag. The listener gets true when a check was removed and false
        // when one was added.
        viewHold.message_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageListData.isCheck()) {
                    messageListData.setCheck(false);
                    messageList.get(position).setCheck(false);
                    viewHold.message_check.setImageResource(R.mipmap.ic_msg_wxz);
                    listener.onCancle(true);
                } else {
                    messageListData.setCheck(true);
                    messageList.get(position).setCheck(true);
                    viewHold.message_check.setImageResource(R.mipmap.ic_msg_xz);
                    listener.onCancle(false);
                }
            }
        });
        viewHold.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.delete(messageListData);
            }
        });

        // Clicking the row marks an unread message read locally and hides its dot directly,
        // without a notifyDataSetChanged, before the listener runs.
        viewHold.swipeMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageListData.getView_status().equals("0")) {
                    messageListData.setView_status("1");
                    viewHold.message_ishas_mess.setVisibility(View.GONE);
                }
                listener.onItemClick(messageListData);
            }
        });

        return view;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * onCancle receives true after a checkbox is cleared and false after one is set.
     */
    public interface OnItemClickListener {
        void onItemClick(MessageItem item);

        void onCancle(boolean isOk);

        void delete(MessageItem item);
    }

    /**
     * Finds each child once and attaches itself as the view's tag for reuse.
     */
    class ViewHold {

        private SwipeMenuLayout swipeMenuLayout;
        private TextView message_title;
        private ImageView message_check;
        private ImageView message_ishas_mess;
        private TextView message_content;
        private TextView message_time;
        private TextView tv_type;
        private TextView tv_delete;

        public ViewHold(View view) {
            swipeMenuLayout = (SwipeMenuLayout) view.findViewById(R.id.SwipeMenuLayout);
            message_title = (TextView) view.findViewById(R.id.tv_title);
            message_ishas_mess = (ImageView) view.findViewById(R.id.iv_status);
            message_content = (TextView) view.findViewById(R.id.message_content);
            message_time = (TextView) view.findViewById(R.id.message_time);
            message_check = (ImageView) view.findViewById(R.id.message_check);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            view.setTag(this);
        }
    }

}

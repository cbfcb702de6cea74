/*
 * Feeds an expandable list of TaskMenu groups, each expanding into the child menus from its
 * getLists(), and paints every row from the entry's bSelect flag, where 1 means highlighted. Group
 * 0 is special: its checkbox is hidden, its label is cut at the first comma, and tapping it clears
 * every flag before toggling its own. Tapping any other group only reports its position through
 * GroupOnClickListener, while tapping a child clears flags via checkStates and toggles that child.
 * Each flag change redraws the list with notifyDataSetChanged and then calls firstLevelSelectOrNo.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.norreza.epwk_lib.model.TaskMenu;
import com.norreza.weike.android.R;

import java.util.ArrayList;

public class TaskChoiceFistAdapter extends BaseExpandableListAdapter {

    /**
     * Kept for resource lookups: every colour below is read through context.getResources() on each
     * bind.
     */
    private Context context;
    /**
     * The adapter's own list of groups; each group's getLists() must be non-null, because
     * getChildrenCount and checkGroupStates read it without a check, while getGroupView tolerates
     * null.
     */
    private ArrayList<TaskMenu> arrayList;
    private LayoutInflater inflater;
    private ChildOnClickListener childOnClickListener;
    private GroupOnClickListener groupOnClickListener;
    private String fistIndex;

    public TaskChoiceFistAdapter(Context context, String TaskID) {
        this.context = context;
        this.fistIndex = TaskID;
        inflater = LayoutInflater.from(context);
        arrayList = new ArrayList<>();
    }

    public void SetChildOnClickListener(ChildOnClickListener childOnClickListener) {
        this.childOnClickListener = childOnClickListener;
    }

    public void SetGroupOnClickListener(GroupOnClickListener groupOnClickListener) {
        this.groupOnClickListener = groupOnClickListener;
    }

    /**
     * Clears before adding so the adapter keeps its own list; addAll copies references, so bSelect
     * changes made by taps land on the same TaskMenu objects the caller passed in.
     */
    public void setDatas(ArrayList<TaskMenu> list) {
        arrayList.clear();
        addDatas(list);
    }

    public void addDatas(ArrayList<TaskMenu> list) {
        arrayList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Lets a caller that changed bSelect flags directly redraw the list.
     */
    public void Notify() {
        notifyDataSetChanged();
    }

    /**
     * Reads straight from the group's child list, so a position outside it throws
     * IndexOutOfBoundsException; getChildTask does the same for the id.
     */
    public String getChildText(int groupPosition, int childPosition) {
        return arrayList.get(groupPosition).getLists().get(childPosition).getName();
    }

    public String getChildTask(int groupPosition, int childPosition) {
        return arrayList.get(groupPosition).getLists().get(childPosition).getId();
    }

    public interface ChildOnClickListener {
        public void childOnClickListener(String groupID,String index);
    }

    /**
     * groupOnClickListener gets the position of a tapped group other than group 0;
     * firstLevelSelectOrNo fires after every tap that changes a bSelect flag.
     */
    public interface GroupOnClickListener {
        public void groupOnClickListener(int groupId);
        public void firstLevelSelectOrNo();
    }

    @Override
    public int getGroupCount() {
        return arrayList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return arrayList.get(groupPosition).getLists().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ViewHoldGroup viewHold = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.task_choicefist_item_group, null);
            viewHold = new ViewHoldGroup(convertView);
        } else {
            viewHold = (ViewHoldGroup) convertView.getTag();
        }
        // Reset first because convertView is recycled: a view that last showed group 0 would
        // otherwise keep its checkbox hidden.
        viewHold.checkB.setVisibility(View.VISIBLE);
        if (groupPosition == 0) {
            viewHold.checkB.setVisibility(View.INVISIBLE);
        }

        final TaskMenu gMenu = arrayList.get(groupPosition);

        if (groupPosition == 0) {
            // Group 0 shows only the text before the first comma, e.g. "A,B" gives "A"; a name
            // without a comma is shown whole.
            viewHold.textV.setText(gMenu.getName().split(",")[0]);
            if (gMenu.getbSelect() == 1) {
                viewHold.textV.setTextColor(context.getResources().getColor(R.color.title_color));
            } else {
                viewHold.textV.setTextColor(context.getResources().getColor(R.color.album_list_text_color));
            }
        } else {
            viewHold.textV.setText(gMenu.getName());
            // Highlight the group when any of its children is selected
            mLoop:
            if (gMenu.getLists() != null && gMenu.getLists().size() > 0) {
                for (TaskMenu menu : gMenu.getLists()) {
                    if (menu != null && menu.getbSelect() == 1) {
                        viewHold.textV.setTextColor(context.getResources().getColor(R.color.title_color));
                        break mLoop;
                    }
                }
                // Reached only when no child is selected, because break mLoop leaves the labelled
                // block before this line.
                viewHold.textV.setTextColor(context.getResources().getColor(R.color.album_list_text_color));
            } else {
                viewHold.textV.setTextColor(context.getResources().getColor(R.color.album_list_text_color));
            }
        }
        // The position is stored on the button and read back at the groupOnClickListener call
        // below.
        viewHold.textV.setTag(groupPosition);
        viewHold.textV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Button btn = (Button) v;
                if (groupPosition == 0) {
                    // The old flag is read before checkGroupStates clears every flag in both
                    // levels, so the tap toggles group 0 (1 becomes 0, 0 becomes 1) while leaving
                    // every other entry unselected.
                    int i = gMenu.getbSelect();
                    checkGroupStates();
                    if (i == 1) {
                        gMenu.setbSelect(0);
                    } else {
                        gMenu.setbSelect(1);
                    }

                    notifyDataSetChanged();
                    // groupOnClickListener is called without a null check, so
                    // SetGroupOnClickListener must run before the list takes taps.
                    groupOnClickListener.firstLevelSelectOrNo();
                } else {
                    groupOnClickListener.groupOnClickListener((Integer) btn.getTag());
                }


            }
        });
        // The checkbox mirrors the expanded state rather than a selection.
        if (isExpanded) {
            viewHold.checkB.setChecked(true);
        } else {
            viewHold.checkB.setChecked(false);
        }
        return convertView;
    }

    class ViewHoldGroup {
        private Button textV;
        private CheckBox checkB;

        public ViewHoldGroup(View convertView) {
            textV = (Button) convertView.findViewById(R.id.choice1_item_group_textV);
            checkB = (CheckBox) convertView.findViewById(R.id.choice1_item_group_check);
            convertView.setTag(this);
        }
    }



    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHoldChlid viewHold = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.task_choicefist_item_child, null);
            viewHold = new ViewHoldChlid(convertView);
        } else {
            viewHold = (ViewHoldChlid) convertView.getTag();
        }

        final TaskMenu cMenu = arrayList.get(groupPosition).getLists().get(childPosition);
        final String key = fistIndex + groupPosition + childPosition;
        /**
         * 当此条目被选中时：显示打勾
         */
        if (cMenu.getbSelect() == 1) {
            viewHold.textV.setTextColor(context.getResources().getColor(R.color.title_color));
            viewHold.line_v.setBackgroundColor(context.getResources().getColor(R.color.title_color));
            viewHold.check_iv.setVisibility(View.VISIBLE);
        } else {
            viewHold.textV.setTextColor(context.getResources().getColor(R.color.gray));
            viewHold.line_v.setBackgroundColor(context.getResources().getColor(R.color.uc_line));
            viewHold.check_iv.setVisibility(View.INVISIBLE);
        }


        viewHold.textV.setText(cMenu.getName());
        viewHold.textV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the group handler, the flag is read before checkStates, which clears this
                // very child when it is child 0, so the toggle starts from the value shown on
                // screen.
                int i = cMenu.getbSelect();
                checkStates(groupPosition, childPosition);
                if (i == 1) {
                    cMenu.setbSelect(0);
                } else {
                    cMenu.setbSelect(1);
                }
                notifyDataSetChanged();
                groupOnClickListener.firstLevelSelectOrNo();
            }
        });

        // The divider is hidden only under the last child of the last group.
        if (!(groupPosition == arrayList.size() - 1 && childPosition == arrayList.get(groupPosition).getLists().size() - 1))
            viewHold.line_v.setVisibility(View.VISIBLE);
        else viewHold.line_v.setVisibility(View.GONE);

        return convertView;
    }


    /**
     * 将里面的变量都归零,只留下被选择的那一个
     * 此时记录的是第一层的
     */
    private void checkGroupStates() {
        // Clears group and child flags across all groups, leaving nothing selected; the caller
        // then sets the tapped entry.
        for (TaskMenu menu : arrayList) {
            menu.setbSelect(0);
            for (TaskMenu villiageMenu : menu.getLists()) {
                villiageMenu.setbSelect(0);
            }
        }
    }

    /**
     * 将二级内容归零
     * 此时记录的是第二层的
     */
    private void checkStates(int groupPosition, int childPosition) {
        // Any child tap deselects group 0. Child 0 clears its whole group; any other child clears
        // only child 0, so several later children can stay selected. Example: children A, B, C
        // with C selected; tapping B clears A, then B turns on, leaving B and C selected.
        arrayList.get(0).setbSelect(0);
        ArrayList<TaskMenu> oldMenu = arrayList.get(groupPosition).getLists();
        if (childPosition == 0) {
            for (int i = 0; i < oldMenu.size(); i++) {
                oldMenu.get(i).setbSelect(0);
            }

        } else {
            oldMenu.get(0).setbSelect(0);
        }
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHoldChlid {
        private Button textV;
        private ImageView check_iv;
        private View line_v;

        public ViewHoldChlid(View convertView) {
            textV = (Button) convertView.findViewById(R.id.choice1_item_group_textV);
            check_iv = (ImageView) convertView.findViewById(R.id.check_iv);
            line_v = convertView.findViewById(R.id.line_v);
            convertView.setTag(this);
        }
    }
}

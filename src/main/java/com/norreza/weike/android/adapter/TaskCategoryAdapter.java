/*
 * Drives a two-level category picker whose entries are marked selected by a bSelect flag of 1.
 * Group 0 acts as a toggle of its own: tapping it clears every flag in the tree and flips its own
 * flag. Tapping a later group changes no flags and only reports its position to the listener.
 * Tapping a child clears group 0's flag and some sibling flags before flipping the child. Group
 * titles take the highlight color when group 0 is selected or when a group has a selected child.
 * Every flag change redraws and calls onSelectionChanged, so the listener must be set before any
 * tap.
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

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.TaskMenu;

import java.util.ArrayList;

public class TaskCategoryAdapter extends BaseExpandableListAdapter {
    private ArrayList<TaskMenu> menus;
    private LayoutInflater inflater;
    private OnSubCategoryListener listener;
    private String keyPrefix;
    private Context context;

    public TaskCategoryAdapter(Context c, String prefix) {
        this.context = c;
        this.keyPrefix = prefix;
        inflater = LayoutInflater.from(c);
        menus = new ArrayList<>();
    }

    public void setChoiceListener(OnCategoryClickListener listener) {
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean
            isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.task_choicefist_item_child, null);
            holder = new ChildHolder(convertView);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // Children come from the group's own list, so this lookup and getChildrenCount both need
        // every group's getLists to be non-null.
        final TaskMenu menu = menus.get(groupPosition).getLists().get(childPosition);
        final String key = keyPrefix + groupPosition + childPosition;
        // Selected children get the highlight color on their text and divider plus a visible check
        // mark. INVISIBLE rather than GONE keeps the check mark's space when the child is not
        // selected.
        if (menu.getbSelect() == 1) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.money_color));
            holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.money_color));
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_3_color));
            holder.lineView.setBackgroundColor(context.getResources().getColor(R.color
                    .category_line));
            holder.checkView.setVisibility(View.INVISIBLE);
        }

        holder.nameView.setText(menu.getName());
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old flag is read before updateSelection, because that call may already zero
                // this child. Example: tapping a selected child 0 reads 1, updateSelection zeros
                // all children, and the flag is then set to 0, so no child is left selected.
                int bSelect = menu.getbSelect();
                updateSelection(groupPosition, childPosition);
                if (bSelect == 1) {
                    menu.setbSelect(0);
                } else {
                    menu.setbSelect(1);
                }
                notifyDataSetChanged();
                listener.onSelectionChanged();
            }
        });
        // Only the last child of the last group hides its divider. Visibility is set on both
        // branches because views are recycled.
        if (groupPosition == menus.size() - 1 && childPosition == menus.get(groupPosition).getLists().size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return menus.get(groupPosition).getLists().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return menus.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.task_choicefist_item_group, null);
            holder = new GroupHolder(convertView);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // Reset to visible first, because a recycled view may come from group 0, where it was
        // hidden.
        holder.checkBox.setVisibility(View.VISIBLE);

        if (groupPosition == 0) {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        final TaskMenu menu = menus.get(groupPosition);
        if (groupPosition == 0) {
            // Group 0 shows only the text before the first comma, e.g. a name "A,B" shows "A". A
            // name without a comma is shown whole.
            holder.nameView.setText(menu.getName().split(",")[0]);
            if (menu.getbSelect() == 1) {
                holder.nameView.setTextColor(context.getResources().getColor(R
                        .color.money_color));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R
                        .color.eptitle_2_color));
            }
        } else {
            holder.nameView.setText(menu.getName());
            // Later groups are highlighted when any non-null child has bSelect 1. A group with
            // null or empty children always shows the plain color.
            if (menu.getLists() == null || menu.getLists().size() <= 0) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color
                        .eptitle_2_color));
            } else {
                boolean b = false;
                for (TaskMenu taskMenu : menu.getLists()) {
                    if (taskMenu != null && taskMenu.getbSelect() == 1) {
                        b = true;
                        break;
                    }
                }
                if (b) {
                    holder.nameView.setTextColor(context.getResources().getColor(R
                            .color.money_color));
                } else {
                    holder.nameView.setTextColor(context.getResources().getColor(R
                            .color.eptitle_2_color));
                }
            }
        }
        // The position stored as the button's tag is the value onGroupClicked receives.
        holder.nameView.setTag(groupPosition);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button vButton = (Button) v;
                if (groupPosition == 0) {
                    // Same read-before-clear order as for children. clearSelection zeros this
                    // group's flag too, so a selected group 0 ends unselected, and an unselected
                    // one ends as the only selected entry.
                    int bSelect = menu.getbSelect();
                    clearSelection();
                    if (bSelect == 1) {
                        menu.setbSelect(0);
                    } else {
                        menu.setbSelect(1);
                    }

                    notifyDataSetChanged();
                    listener.onSelectionChanged();
                } else {
                    // No flags change here. The listener is only told the tapped position.
                    listener.onGroupClicked((Integer) vButton.getTag());
                }
            }
        });
        // The checkbox follows the expanded state that the list passes in.
        if (isExpanded) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void replaceMenus(ArrayList<TaskMenu> menus) {
        this.menus.clear();
        addMenus(menus);
    }

    public void setListener(OnSubCategoryListener listener) {
        this.listener = listener;
    }

    /**
     * Zeros every group flag and every child flag. Each group's child list must be non-null here.
     */
    private void clearSelection() {
        TaskMenu child;
        for (TaskMenu menu : menus) {
            menu.setbSelect(0);
            for (int i = 0, len = menu.getLists().size(); i < len; i++) {
                child = menu.getLists().get(i);
                child.setbSelect(0);
            }
        }
    }

    /**
     * Adds the caller's TaskMenu objects themselves, so flag changes made by this adapter also
     * show up in the caller's references.
     */
    public void addMenus(ArrayList<TaskMenu> menus) {
        this.menus.addAll(menus);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Runs before a child is toggled. It always clears group 0, then clears every child of the
     * tapped group when child 0 is tapped, or only child 0 otherwise. Example: with children 0 to
     * 3 where 1 and 2 are selected, tapping child 0 clears 1 and 2, while tapping child 3 keeps
     * them, so several non-zero children can be selected together.
     */
    private void updateSelection(int groupP, int childP) {
        menus.get(0).setbSelect(0);
        TaskMenu menu = menus.get(groupP);
        ArrayList<TaskMenu> menubs = menu.getLists();
        if (childP == 0) {
            for (int i = 0, len = menubs.size(); i < len; i++) {
                menubs.get(i).setbSelect(0);
            }
        } else {
            menubs.get(0).setbSelect(0);
        }
    }

    public interface OnCategoryClickListener {
    }

    /**
     * onSelectionChanged follows every flag change. onGroupClicked receives the position of a
     * tapped group other than group 0.
     */
    public interface OnSubCategoryListener {
        void onSelectionChanged();

        void onGroupClicked(int position);
    }

    class GroupHolder {
        private Button nameView;
        private CheckBox checkBox;

        public GroupHolder(View rootView) {
            nameView = (Button) rootView.findViewById(R.id.choice1_item_group_textV);
            checkBox = (CheckBox) rootView.findViewById(R.id.choice1_item_group_check);
            rootView.setTag(this);
        }
    }

    class ChildHolder {
        private Button nameView;
        private ImageView checkView;
        private View lineView;

        public ChildHolder(View view) {
            nameView = (Button) view.findViewById(R.id.choice1_item_group_textV);
            checkView = (ImageView) view.findViewById(R.id.check_iv);
            lineView = view.findViewById(R.id.line_v);
            view.setTag(this);
        }
    }
}

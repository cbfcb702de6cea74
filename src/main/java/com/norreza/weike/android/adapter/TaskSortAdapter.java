/*
 * Feeds an expandable list of industry categories. Each group is an IndusData.Two, and its
 * children come from that group's getThreeList. replaceGroups copies new groups into the adapter's
 * own list and redraws. findGroupIndex and findChildIndex turn industry ids into positions,
 * returning 999 when nothing matches. selectChild uses those positions to flag a child, which
 * getChildView then draws in the theme colour.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.IndusData;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业分类列表（二级分类为组，三级分类为子项）
 *
 */
public class TaskSortAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<IndusData.Two> groups;
    private Context context;

    public TaskSortAdapter(Context context) {
        this.context = context;
        // The list starts empty, so the group count is 0 until replaceGroups is called.
        this.groups = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    public void replaceGroups(List<IndusData.Two> groups) {
        // Clear and addAll copy the elements, so later changes to the caller's list do not reach
        // the adapter.
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getThreeList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row is reused, but the text view is looked up again on every bind because
        // there is no holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_task_sort_three, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.txt_task_indus);
        textView.setText(groups.get(groupPosition).getThreeList().get(childPosition).getIndus_name());
        // An isSelect value of 1 means selected and gets the theme colour; any other value gets
        // grey.
        if (groups.get(groupPosition).getThreeList().get(childPosition).getIsSelect() == 1) {
            textView.setTextColor(context.getResources().getColor(R.color.theme_color));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.text_grey));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getThreeList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_task_sort_two, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.txt_task_indus_name);
        textView.setText(this.groups.get(groupPosition).getIndus_name());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public int findGroupIndex(String indId) {
        // This is a linear search that calls equals on each group's id, so a group with a null id
        // throws. It returns 999 when no group matches, and passing that value to selectChild
        // would throw.
        for (int i = 0; i < this.groups.size(); i++) {
            if (this.groups.get(i).getIndus_id().equals(indId)) {
                return i;
            }
        }
        return 999;
    }

    public int findChildIndex(String indId, String indChildId) {
        // The child is searched only within groups whose id equals indId, and the returned index
        // is relative to that group. When ids repeat, the first match wins.
        for (int i = 0; i < this.groups.size(); i++) {
            if (this.groups.get(i).getIndus_id().equals(indId)) {
                for (int m = 0; m < this.groups.get(i).getThreeList().size(); m++) {
                    if (this.groups.get(i).getThreeList().get(m).getIndus_id().equals(indChildId)) {
                        return m;
                    }
                }
            }
        }
        return 999;
    }

    public void selectChild(int pIndex, int cIndex) {
        // Only sets this child's flag to 1. Flags on other children are not cleared here.
        this.groups.get(pIndex).getThreeList().get(cIndex).setIsSelect(1);
        notifyDataSetChanged();
    }

}

/*
 * Shows one row per skill tag, with the tag's name and a count of its skills whose isShow flag is
 * 1. Tags only accumulate through addTags. getSkills lets the caller read a row's skill list by
 * the same position the list reports.
 */
package com.norreza.weike.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.epwk_lib.model.SkillData;
import com.norreza.epwk_lib.model.TagManagerData;
import com.norreza.epwk_lib.R;

import java.util.ArrayList;

public class SkillTagAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<TagManagerData> tags;

    public SkillTagAdapter(Activity activity) {
        this.activity = activity;
        tags = new ArrayList<>();
    }

    /**
     * Appends without removing earlier tags, so passing the same list twice shows each tag twice.
     */
    public void addTags(ArrayList<TagManagerData> t) {
        tags.addAll(t);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.skill_tag_item, null);
            // The holder's constructor stores itself in the view's tag, so no variable is needed
            // here, and the getTag call below works for both new and recycled views.
            new TagHolder(convertView);
        }
        TagHolder holder = (TagHolder) convertView.getTag();
        TagManagerData tmd = tags.get(position);
        holder.nameView.setText(tmd.getIndus_fName());
        ArrayList<SkillData> datas = tmd.getArrays();
        int size = countShownSkills(datas);
        // With no shown skills the count text is set to empty, so a recycled row loses its old
        // count. Otherwise the skill_count string is formatted with the number, e.g. 3 shown out
        // of 5 skills formats 3.
        if (size <= 0) {
            holder.countView.setText("");
        } else {
            holder.countView.setText(activity.getResources().getString(R.string.skill_count, size));
        }
        return convertView;
    }

    /**
     * Counts only skills whose flag is exactly 1. An empty list gives 0.
     */
    private int countShownSkills(ArrayList<SkillData> datas) {
        int count = 0;
        for (SkillData s : datas) {
            if (s.getIsShow() == 1) {
                count++;
            }
        }
        return count;
    }

    public ArrayList<SkillData> getSkills(int position) {
        return tags.get(position).getArrays();
    }

    public class TagHolder {
        private TextView nameView, countView;

        public TagHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.skill_tag_textV);
            countView = (TextView) view.findViewById(R.id.skill_tag_count);
            view.setTag(this);
        }
    }
}

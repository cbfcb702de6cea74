/*
 * Renders TaskDetailAdData entries as title and description text pairs in a LinearGrid. Each text
 * is a string-resource prefix, chosen by flag, joined with the entry's own text and parsed with
 * Html.fromHtml. When where is 0, the title is clamped to one line and the description to two. The
 * last row hides its dashed divider.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.TaskDetailAdData;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;

public class TaskDetailAdListAdapter implements LinearGrid.GridAdapter {

    private LinearGrid linearGrid;
    private LayoutInflater inflater;
    private ArrayList<TaskDetailAdData> list;
    private Context context;
    /**
     * Must be set before any row is built, since getView calls flag.equals; "1" selects the
     * ad_title and ad_desc prefixes, and any other value selects name_title and name_desc.
     */
    private String flag;
    /**
     * Defaults to 0; any other value skips the line limits in getView and leaves the layout's own
     * settings.
     */
    private int where = 0;

    public TaskDetailAdListAdapter(Context context,LinearGrid liearGrid) {
        this.linearGrid = liearGrid;
        this.context = context;
        list = new ArrayList<TaskDetailAdData>();
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setDatas(ArrayList<TaskDetailAdData> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setFromWhere(int where) {
        this.where = where;
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(int i, View view) {
        ViewHold viewHold;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_taskdetailadlist_item, null);
            viewHold = new ViewHold(view);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        if (where == 0){
            viewHold.text_ad.setMaxLines(1);
            viewHold.text_ad.setSingleLine(true);
            viewHold.text_desc.setMaxLines(2);
        }
        // The resource prefix is joined with getAd before parsing, so markup in either one is
        // rendered as HTML.
        viewHold.text_ad.setText(Html.fromHtml(context.getString((flag.equals("1") ? R.string.ad_title : R.string.name_title)) + list.get(i).getAd()));
        // getDesc must not be null; an empty description hides the description view, though its
        // text is still set below.
        if (list.get(i).getDesc().equals("")) {
            viewHold.text_desc.setVisibility(View.GONE);
        } else {
            viewHold.text_desc.setVisibility(View.VISIBLE);
        }
        viewHold.text_desc.setText(Html.fromHtml(context.getString((flag.equals("1") ? R.string.ad_desc : R.string.name_desc)) + list.get(i).getDesc()));
        if (i == (getCount() - 1)) {
            viewHold.dashedline.setVisibility(View.GONE);
        } else {
            viewHold.dashedline.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void notifyDataSetChanged() {
        linearGrid.notifyDataSetChanged(0);
    }

    public class ViewHold {
        TextView text_ad;
        TextView text_desc;
        View dashedline;

        public ViewHold(View view) {
            text_ad = (TextView) view.findViewById(R.id.text_ad);
            text_desc = (TextView) view.findViewById(R.id.text_desc);
            dashedline = view.findViewById(R.id.dashedline);
        }


    }
}

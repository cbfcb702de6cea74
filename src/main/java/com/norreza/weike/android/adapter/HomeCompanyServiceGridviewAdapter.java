/*
 * Shows a grid of service titles, one text cell per HomePageData entry in the list given to the
 * constructor. getCount, getItem and getView all read that list by position. Each cell keeps its
 * text view in a holder stored as the view's tag, so a recycled cell skips the lookup, and long
 * titles are shortened before they are shown.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.weike.android.R;
import com.norreza.weike.android.model.HomePageData;

import java.util.List;

public class HomeCompanyServiceGridviewAdapter extends BaseAdapter {
    private Context context;
    private Fragment fragment;
    private List<HomePageData> list;

    static class ViewHolder {
        public TextView name_tv;
    }

    public HomeCompanyServiceGridviewAdapter(Context context, Fragment fragment, List<HomePageData> list) {
        this.context = context;
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The constructor keeps the list reference as given, so it must be non-null and its size
        // must match what the grid was last told.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HomePageData data = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // No parent is passed to inflate, so the item root's layout attributes are not
            // resolved against the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_company_service_griditem, null);
            holder.name_tv = convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (data != null) {
            String result = data.getTitle();
            // Titles longer than six characters keep their first five and get "..." appended:
            // "ABCDEFG" (7) becomes "ABCDE...", while a six-character title is shown whole.
            if (!TextUtil.isEmpty(result) && result.length() > 6) {
                result = result.substring(0, 5) + "...";
            }
            holder.name_tv.setText(result);
            holder.name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
        return convertView;

    }
}

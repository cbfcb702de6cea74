/*
 * Shows home-page entries as text-only rows using the same 6-character truncation as the image
 * adapter. A tap on the title text passes the entry to HomePageFragment.onEnterpriseClick. That
 * call casts the stored fragment, so the constructor must receive a HomePageFragment.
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
import com.norreza.weike.android.fragment.HomePageFragment;
import com.norreza.weike.android.model.HomePageData;

import java.util.List;

public class HomeTitleAdapter extends BaseAdapter {
    private Context context;
    private List<HomePageData> items;
    private Fragment fragment;

    public HomeTitleAdapter(Context context, Fragment fragment, List<HomePageData> items) {
        this.context = context;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The items list must not be null, because size() is called on it directly.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final HomePageData item = items.get(i);
        TitleHolder holder;
        if (view == null) {
            holder = new TitleHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_home_title, null);
            holder.titleText = (TextView) view.findViewById(R.id.name_tv);
            view.setTag(holder);
        } else {
            holder = (TitleHolder) view.getTag();
        }
        if (item != null) {
            String title = item.getTitle();
            // A title over 6 characters keeps its first 5 and gains "...", so "ABCDEFG" shows as
            // "ABCDE...".
            if (!TextUtil.isEmpty(title) && title.length() > 6) {
                title = title.substring(0, 5) + "...";
            }
            holder.titleText.setText(title);
            // The click is attached to the text view, not the whole row, so taps elsewhere in the
            // row are not handled here.
            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((HomePageFragment)fragment).onEnterpriseClick(item);
                }
            });
        }
        return view;
    }

    /**
     * Caches the row's title view through the view tag.
     */
    static class TitleHolder {
        public TextView titleText;
    }
}

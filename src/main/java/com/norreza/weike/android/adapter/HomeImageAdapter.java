/*
 * Renders home-page entries in an AdapterView, each as an image with a caption of at most 5
 * characters plus an ellipsis. Tapping a row casts the stored fragment to HomePageFragment and
 * passes the entry to onEnterpriseClick. The fragment handed to the constructor must therefore be
 * a HomePageFragment, or the cast fails on the first tap.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.weike.android.R;
import com.norreza.weike.android.fragment.HomePageFragment;
import com.norreza.weike.android.model.HomePageData;

import java.util.List;

public class HomeImageAdapter extends BaseAdapter {
    private List<HomePageData> items;
    private Context context;
    private Fragment fragment;

    public HomeImageAdapter(Context context, Fragment fragment, List<HomePageData> items) {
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
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        final HomePageData item = items.get(position);
        if (convertView == null) {
            holder = new ImageHolder();
            // Rows are inflated with no parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_image, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_iv);
            holder.titleText = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        if (item != null) {
            GlideImageLoad.loadRoundImageWithPlaceHolder(context, item.getImg(), holder.imageView, R.mipmap.recommend_icon);
            String title = item.getTitle();
            // Titles longer than 6 characters are cut to 5 characters plus "...". "ABCDEFG" (7)
            // becomes "ABCDE...", while a 6-character title is shown whole.
            if (!TextUtil.isEmpty(title) && title.length() > 6) {
                title = title.substring(0, 5) + "...";
            }
            holder.titleText.setText(title);
            // The listener is set again on each bind, so a recycled row always reports its current
            // entry and not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((HomePageFragment)fragment).onEnterpriseClick(item);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the row's two views through the view tag, so a recycled row skips the findViewById
     * calls.
     */
    static class ImageHolder {

        public TextView titleText;
        public ImageView imageView;
    }
}

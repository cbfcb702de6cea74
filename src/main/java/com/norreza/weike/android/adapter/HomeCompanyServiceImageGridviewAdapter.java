/*
 * Shows a grid of service cells, each with a rounded image and a shortened title taken from one
 * HomePageData entry in the list given to the constructor. The count, the item and each cell are
 * all read from that list by position. A holder stored as the view's tag carries the image and
 * text views, so recycled cells skip the lookups. The list must be non-null because it is read
 * with no guard.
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
import com.norreza.weike.android.model.HomePageData;

import java.util.List;

public class HomeCompanyServiceImageGridviewAdapter extends BaseAdapter {
    private Context context;
    private Fragment fragment;
    private List<HomePageData> list;

    static class ViewHolder {
        public TextView name_tv;
        public ImageView image_iv;
    }

    public HomeCompanyServiceImageGridviewAdapter(Context context, Fragment fragment, List<HomePageData> list) {
        this.context = context;
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.home_company_service_image_griditem, null);
            holder.image_iv = convertView.findViewById(R.id.image_iv);
            holder.name_tv = convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (data != null) {
            // The image URL from getImg goes through the shared Glide helper, with recommend_icon
            // as the placeholder while the image loads.
            GlideImageLoad.loadRoundImageWithPlaceHolder(
                    context, data.getImg(),
                    holder.image_iv, R.mipmap.recommend_icon);
            String result = data.getTitle();
            // This uses the same shortening rule as the text-only grid: an eight-character title
            // shows its first five characters followed by "...", and six or fewer are left intact.
            if (!TextUtil.isEmpty(result) && result.length() > 6) {
                result = result.substring(0, 5) + "...";
            }
            holder.name_tv.setText(result);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        return convertView;
    }
}

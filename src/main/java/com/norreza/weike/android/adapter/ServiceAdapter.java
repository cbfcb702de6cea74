/*
 * Shows services in rows that take one of two shapes depending on type. Type 1 shows an icon
 * loaded by URL with the title beside it, while any other type hides the icon area and shows the
 * title as subtitle text. Titles longer than five characters are shortened, and the list is
 * replaced through replaceServices.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.R;
import com.norreza.weike.android.model.ServiceData;

import java.util.ArrayList;

public class ServiceAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private ArrayList<ServiceData> services;

    public ServiceAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        services = new ArrayList<>();
    }

    @Override
    public int getCount() {
        if(services == null) {
            return 0;
        }
        return services.size();
    }

    @Override
    public ServiceData getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the service's own id, so an item-click callback receives that id rather
        // than the position.
        return services.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.service_item, parent, false);
            holder = new ServiceViewHolder(convertView);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }
        ServiceData data = getItem(position);
        // Both views are made visible first, so a recycled row starts from the same state before
        // the type decides what to hide.
        holder.iconContainer.setVisibility(View.VISIBLE);
        holder.subtitleView.setVisibility(View.VISIBLE);
        if(data.getType() == 1) {
            holder.subtitleView.setVisibility(View.GONE);
            GlideImageLoad.loadDefault(context, data.getImgUrl(), holder.iconView, R.drawable.no_avatar_bg, R.drawable.no_avatar_bg);
            // A title longer than five characters keeps its first five plus an ellipsis; for
            // example, "ABCDEFG" shows as "ABCDE...".
            holder.titleView.setText(data.getTitle().length() > 5 ? data.getTitle().substring(0,5) + "..." : data.getTitle());
        } else {
            holder.iconContainer.setVisibility(View.GONE);
            holder.subtitleView.setText(data.getTitle().length() > 5 ? data.getTitle().substring(0, 5) + "..." : data.getTitle());
        }
        return convertView;
    }

    public void replaceServices(ArrayList<ServiceData> services) {
        this.services.clear();
        this.services.addAll(services);
        notifyDataSetChanged();
    }

    /**
     * Requires at least one service. On an empty list, get(0) throws IndexOutOfBoundsException.
     */
    public int getFirstId() {
        return services.get(0).getId();
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ServiceViewHolder {
        ImageView iconView;
        TextView titleView, subtitleView;
        View iconContainer;

        ServiceViewHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.iv_service_icon);
            titleView = (TextView) view.findViewById(R.id.tv_service_title);
            subtitleView = (TextView) view.findViewById(R.id.tv_service_subtitle);
            iconContainer = view.findViewById(R.id.fl_icon_container);
            view.setTag(this);
        }
    }
}

/*
 * Lists purchasable tools, each row showing a Glide-loaded image, a title, a description, optional
 * standard tags and an action label. Items accumulate through addItems or are swapped through
 * replaceItems. The tool type and the user's VIP flag from SharedManager decide whether the label
 * shows and what it says. The label and the row's content area both launch the same screen:
 * OpenHonestyActivity for type 4, ToolManagerBuyWithListActivity for types 5 and 6, and
 * ToolManagerBuyActivity for every other type. The context must be an Activity, because the click
 * handlers cast it to one to start screens.
 */
package com.norreza.weike.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.widget.TaskServiceView;
import com.norreza.weike.android.OpenHonestyActivity;
import com.norreza.weike.android.ToolManagerBuyActivity;
import com.norreza.weike.android.ToolManagerBuyWithListActivity;
import com.norreza.weike.android.model.ToolManagerData;

import java.util.ArrayList;
import java.util.List;

public class ToolManagerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ToolManagerData> items;

    public ToolManagerAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        LayoutInflater.from(context);
    }

    public void addItems(ArrayList<ToolManagerData> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void replaceItems(ArrayList<ToolManagerData> items) {
        this.items.clear();
        addItems(items);
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the ToolManagerData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The item is read first and held in a final variable so the click listeners below can
        // capture this row's data.
        final ToolManagerData data = this.items.get(position);
        ToolManagerViewHolder holder;
        // A new row gets a holder filled with its child views and tagged on it, and a recycled row
        // reads that holder back.
        if (convertView == null) {
            holder = new ToolManagerViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_tool_manager_item, null);
            holder.picView = (ImageView) convertView.findViewById(R.id.img_tool_manager_item);
            holder.titleView = (TextView) convertView.findViewById(R.id.tool_manager_item_title);
            holder.buyButton = (TextView) convertView.findViewById(R.id.tool_manager_buy);
            holder.contentView = (TextView) convertView.findViewById(R.id.tool_manager_date);
            holder.tagView = (TextView) convertView.findViewById(R.id.tool_manager_content);
            holder.lineView = convertView.findViewById(R.id.line_v);
            holder.serviceView = (TaskServiceView) convertView.findViewById(R.id.service_view);
            holder.clickArea = convertView.findViewById(R.id.content_area);
            convertView.setTag(holder);
        } else {
            holder = (ToolManagerViewHolder) convertView.getTag();
        }

        if (data != null) {
            GlideImageLoad.loadFitCenterImage(context, data.getPic(), holder.picView);
            holder.titleView.setText(data.getTitle());
            holder.tagView.setText(data.getContent());

            // The buy button is always hidden, and contentView acts as the action label instead.
            holder.buyButton.setVisibility(View.GONE);

            // VIP users (is_vip 1) get an INVISIBLE label on types 1, 3, 5 and 6, so it still
            // takes up space. For example, a VIP user sees no label on type 5, while a non-VIP
            // user sees 购买工具 there. Type 4 always shows 立即开通.
            if (SharedManager.getInstance(context).getIs_Vip() == 1 && (
                    data.getType() == 1
                            || data.getType() == 3
                            || data.getType() == 5
                            || data.getType() == 6)) {
                holder.contentView.setVisibility(View.INVISIBLE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                if (data.getType() == 4) {
                    holder.contentView.setText("立即开通");
                } else {
                    holder.contentView.setText("购买工具");
                }
            }

            List<String> list = data.getItem_standard();
            // Tags are shown only for a non-empty standard list; a null or empty list hides the
            // service view.
            if (list != null && list.size() > 0) {
                holder.serviceView.setVisibility(View.VISIBLE);
                holder.serviceView.setDataTool(list);
            } else {
                holder.serviceView.setVisibility(View.GONE);
            }

            // Listeners are set on every bind, so a recycled row always opens the item it is
            // currently showing.
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getType() == 4) {
                        // Type 4 opens OpenHonestyActivity with the extra "from" set to 1, and the
                        // return skips the purchase routing.
                        Intent intent = new Intent(context, OpenHonestyActivity.class);
                        intent.putExtra("from", 1);
                        UIHelperUtil.startActivity((Activity) context, intent);
                        return;
                    }

                    if (data.getType() == 5 ||
                            data.getType() == 6) {
                        // The ToolManagerData is passed under the key "toolManagerDataBo";
                        // putExtra accepting it means the class is Serializable or Parcelable.
                        Intent intent = new Intent(context, ToolManagerBuyWithListActivity.class);
                        intent.putExtra("toolManagerDataBo", data);
                        UIHelperUtil.startActivity((Activity) context, intent);
                    } else {
                        Intent intent = new Intent(context, ToolManagerBuyActivity.class);
                        intent.putExtra("toolManagerDataBo", data);
                        UIHelperUtil.startActivity((Activity) context, intent);
                    }
                }
            });

            // Uses the same routing as the label, so tapping the content area still works when the
            // label is invisible for VIP users.
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getType() == 4) {
                        Intent intent = new Intent(context, OpenHonestyActivity.class);
                        intent.putExtra("from", 1);
                        UIHelperUtil.startActivity((Activity) context, intent);
                        return;
                    }

                    if (data.getType() == 5 ||
                            data.getType() == 6) {
                        Intent intent = new Intent(context, ToolManagerBuyWithListActivity.class);
                        intent.putExtra("toolManagerDataBo", data);
                        UIHelperUtil.startActivity((Activity) context, intent);
                    } else {
                        Intent intent = new Intent(context, ToolManagerBuyActivity.class);
                        intent.putExtra("toolManagerDataBo", data);
                        UIHelperUtil.startActivity((Activity) context, intent);
                    }
                }
            });

            // The last row hides its divider, and every other row shows it.
            if (position == items.size() - 1) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    static class ToolManagerViewHolder {
        public ImageView picView;
        public TextView titleView;
        public TextView contentView;
        public TextView tagView;
        public TextView buyButton;
        public TaskServiceView serviceView;
        public View lineView;
        public View clickArea;
    }

}

/*
 * Renders a shop's service list in which each entry is either a service row or a full-width
 * placeholder. The entry's type picks the state: type 1 shows the no-data layout, type 2 the
 * no-network layout, and any other value shows the service content with picture, category, title,
 * sale count, price, badge icons and city. When built with highlight set to true, each service
 * title is also recolored by whether ServiceReadTable finds its service id. Data comes only
 * through replaceData, and rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.database.ServiceReadTable;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.weike.android.R;
import com.norreza.weike.android.model.MyServiceListData;

import java.util.ArrayList;

public class ShopSaleServiceListAdapter extends BaseAdapter {

    private ArrayList<MyServiceListData> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Fixed at construction. The one-argument constructor passes false, and getView then leaves
     * title colors untouched.
     */
    private boolean highlightRead = false;

    public ShopSaleServiceListAdapter(Context context) {
        this(context, false);
    }

    public ShopSaleServiceListAdapter(Context context, boolean highlight){
        this.context = context;
        this.highlightRead = highlight;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Shows these rows (services, or a type 1 or 2 placeholder) in place of the current ones.
     */
    public void replaceData(ArrayList<MyServiceListData> list) {
        // Clears before adding so the list holds only the new entries. addAll copies references
        // out of the passed list, and a null list throws NullPointerException.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the MyServiceListData entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null root, so the root params of the item layout are not applied
            // from the list.
            convertView = inflater.inflate(R.layout.layout_shopsaleservice_item, null);
            holder = new ViewHolder(convertView);
        }
        // Read back from the tag on both paths. The ViewHolder constructor stores itself with
        // setTag, so a fresh row yields the holder just built.
        holder = (ViewHolder) convertView.getTag();

        MyServiceListData serviceListData = items.get(position);
        // Every branch sets all three layout visibilities, so a recycled row that showed another
        // state is switched over fully. In the placeholder branches the content views keep stale
        // values but stay hidden.
        if (serviceListData.getType() == 1) {

            holder.contentLayout.setVisibility(View.GONE);
            holder.noNetLayout.setVisibility(View.GONE);
            holder.noDataLayout.setVisibility(View.VISIBLE);

        } else if (serviceListData.getType() == 2) {

            holder.contentLayout.setVisibility(View.GONE);
            holder.noNetLayout.setVisibility(View.VISIBLE);
            holder.noDataLayout.setVisibility(View.GONE);

        } else {

            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.noNetLayout.setVisibility(View.GONE);
            holder.noDataLayout.setVisibility(View.GONE);

            GlideImageLoad.loadInRound(context, serviceListData.getPic(), holder.headImage, 5, 66);
            // Each path sets the classify view's visibility, so a recycled row does not keep a
            // category from an earlier entry.
            if(!TextUtil.isEmpty(serviceListData.getIndus_name())){
                holder.classifyText.setVisibility(View.VISIBLE);
                holder.classifyText.setText(serviceListData.getIndus_name());
            }else {
                holder.classifyText.setVisibility(View.GONE);
            }

            holder.titleText.setText(serviceListData.getTitle());
            // The sale count is wrapped in a font tag with color #323232, substituted into the
            // sale_num string resource and parsed by Html.fromHtml, so only that number takes the
            // color.
            holder.serviceNumText.setText(Html.fromHtml(context.getString(R.string.sale_num, "<font color=\"#323232\">" + serviceListData.getSale_num() + "</font>")));
            // When is_phone_price is 1, the price shows in the mobile text inside serviceFrame and
            // the plain price view hides; any other value does the reverse. Both views are toggled
            // each time because rows are recycled.
            if (serviceListData.getIs_phone_price() == 1) {
                holder.priceText.setVisibility(View.GONE);
                holder.serviceFrame.setVisibility(View.VISIBLE);
                holder.mobilePriceText.setText(serviceListData.getPrice());
            } else {
                holder.serviceFrame.setVisibility(View.GONE);
                holder.priceText.setVisibility(View.VISIBLE);
                holder.priceText.setText(serviceListData.getPrice());
            }

            // A badge shows only when its field is exactly the string "1". Calling equals on the
            // literal tolerates a null field, which hides the badge.
            holder.originalIcon.setVisibility("1".equals(serviceListData.getOriginal()) ? View.VISIBLE : View.GONE);
            holder.completeIcon.setVisibility("1".equals(serviceListData.getCarry_out()) ? View.VISIBLE : View.GONE);
            holder.afterSaleIcon.setVisibility("1".equals(serviceListData.getAftermarket()) ? View.VISIBLE : View.GONE);
            holder.shijiaIcon.setVisibility("1".equals(serviceListData.getShijia()) ? View.VISIBLE : View.GONE);
            holder.shouxiIcon.setVisibility("1".equals(serviceListData.getChief_designer()) ? View.VISIBLE : View.GONE);

            // isEmpty is called on the city directly, so a null service city throws
            // NullPointerException. An empty string hides both the location icon and the text.
            if (serviceListData.getService_city().isEmpty()) {
                holder.locationIcon.setVisibility(View.GONE);
                holder.locationText.setVisibility(View.GONE);
            } else {
                holder.locationIcon.setVisibility(View.VISIBLE);
                holder.locationText.setVisibility(View.VISIBLE);
                holder.locationText.setText(serviceListData.getService_city());
            }
            // Without highlighting, the title color is never set here, so every title keeps the
            // color it was inflated with.
            if (highlightRead) {
                // If selectService returns true for this service id, the title turns gray;
                // otherwise it gets album_list_text_color.
                if (ServiceReadTable.getInstance(context).selectService(serviceListData.getService_id())) {
                    holder.titleText.setTextColor(context.getResources().getColorStateList(R.color.gray));
                } else {
                    holder.titleText.setTextColor(context.getResources().getColorStateList(R.color.album_list_text_color));
                }
            }
        }

        return convertView;
    }

    class ViewHolder {

        private TextView titleText, priceText, mobilePriceText, serviceNumText, locationText, classifyText;
        private ImageView headImage, originalIcon, completeIcon, afterSaleIcon, locationIcon, shijiaIcon, shouxiIcon;
        private LinearLayout contentLayout, noDataLayout, noNetLayout;
        private FrameLayout serviceFrame;

        public ViewHolder(View convertView) {

            contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            locationText = (TextView)convertView.findViewById(R.id.location);
            titleText = (TextView) convertView.findViewById(R.id.tv_service_title);
            priceText = (TextView) convertView.findViewById(R.id.tv_price);
            mobilePriceText = (TextView) convertView.findViewById(R.id.tv_price_mobile);
            serviceNumText = (TextView) convertView.findViewById(R.id.tv_service_num);
            headImage = (ImageView) convertView.findViewById(R.id.head);
            originalIcon = (ImageView) convertView.findViewById(R.id.yuanchuang);
            completeIcon = (ImageView) convertView.findViewById(R.id.wancheng);
            afterSaleIcon = (ImageView) convertView.findViewById(R.id.shouhou);
            locationIcon = (ImageView)convertView.findViewById(R.id.img_loca);
            serviceFrame = (FrameLayout) convertView.findViewById(R.id.fl_service);
            classifyText = (TextView) convertView.findViewById(R.id.service_classify_tv);
            shijiaIcon = (ImageView) convertView.findViewById(R.id.shijia_iv);
            shouxiIcon = (ImageView) convertView.findViewById(R.id.shouxi_iv);

            noDataLayout = (LinearLayout) convertView.findViewById(R.id.nodata_layout);
            noNetLayout = (LinearLayout) convertView.findViewById(R.id.nonet_layout);

            convertView.setTag(this);
        }
    }
}

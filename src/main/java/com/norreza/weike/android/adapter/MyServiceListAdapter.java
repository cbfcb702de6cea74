/*
 * Binds a list of the user's own services to rows that show industry, title, price, sale and
 * follower counts, with a collapsible list of sale records nested inside each row. Rows are
 * recycled through a holder stored as the view's tag, and each bind resets every visual state it
 * uses. Whether a row's records are expanded is kept on the data item, not on the view, so
 * toggleRecord flips that flag and notifyDataSetChanged rebinds the rows. When highlightRead is
 * on, each bind also queries MyServiceReadTable to colour the title and industry of services
 * already recorded there.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.database.MyServiceReadTable;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.R;
import com.norreza.weike.android.model.MyServiceListData;

import java.util.ArrayList;

public class MyServiceListAdapter extends BaseAdapter {

    /**
     * Backing list, created empty in the constructor. Only appendData, removeItem and replaceData
     * change it, and each of them calls notifyDataSetChanged.
     */
    private ArrayList<MyServiceListData> data;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Set once at construction. When false, getView never touches the title and industry colours
     * and never queries the read table.
     */
    private boolean highlightRead = false;

    public MyServiceListAdapter(Context context) {
        // Defaults to no read-state colouring.
        this(context, false);
    }

    public MyServiceListAdapter(Context context, boolean highlightRead) {
        this.context = context;
        this.highlightRead = highlightRead;
        data = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Adds to the end without clearing, so earlier rows stay in place. The list must be non-null,
     * because ArrayList.addAll throws NullPointerException on null.
     */
    public void appendData(ArrayList<MyServiceListData> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public MyServiceListData getDataItem(int position) {
        return data.get(position);
    }

    /**
     * Later rows shift down by one. The positions captured by toggle listeners line up again only
     * after the rebind triggered here.
     */
    public void removeItem(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Clearing first and then reusing appendData means one notifyDataSetChanged covers the whole
     * swap.
     */
    public void replaceData(ArrayList<MyServiceListData> list) {
        data.clear();
        appendData(list);
    }

    @Override
    public int getCount() {
        if(data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyServiceViewHolder holder;
        // A new row builds its holder, which stores itself as the view's tag. A recycled row reads
        // that tag back instead of looking its views up again.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.manage_list_item, null);
            holder = new MyServiceViewHolder(convertView);
        } else {
            holder = (MyServiceViewHolder) convertView.getTag();
        }
        MyServiceListData dataItem = data.get(position);
        // The industry line is hidden when the name is null or empty. Otherwise it is made visible
        // again, since a recycled row may have hidden it.
        if(dataItem.getIndus_name() != null && !dataItem.getIndus_name().equals("")) {
            holder.industryView.setVisibility(View.VISIBLE);
            holder.industryView.setText(context.getString(R.string.industry_name_scheme, dataItem.getIndus_name()));
        } else {
            holder.industryView.setVisibility(View.GONE);
        }
        holder.priceView.setText(dataItem.getPrice());
        holder.titleView.setText(dataItem.getTitle());
        // Sale and focus counts go through Html.fromHtml, so any HTML markup in them is rendered
        // rather than shown as raw text.
        holder.saleNumView.setText(Html.fromHtml(dataItem.getSale_num()));
        holder.focusNumView.setText(Html.fromHtml(dataItem.getFocus_num()));
        holder.saleListView.setLoadEnable(false);
        if(dataItem.getIs_phone_price() == 1) {
            holder.phonePriceView.setVisibility(View.VISIBLE);
        } else {
            holder.phonePriceView.setVisibility(View.GONE);
        }
        // The records toggle appears only for items with at least one sale record.
        if(dataItem.getSale_list() != null && dataItem.getSale_list().size() > 0) {
            holder.saleToggleView.setVisibility(View.VISIBLE);
        } else {
            holder.saleToggleView.setVisibility(View.GONE);
        }
        Drawable drawable;
        // The expansion state comes from the item, so a row scrolled away and back keeps it. The
        // toggle label and arrow image are picked together with the record layout's visibility.
        if(dataItem.isShowRecord()) {
            holder.saleRecordLayout.setVisibility(View.VISIBLE);
            holder.saleToggleView.setText("收起");
            drawable = context.getResources().getDrawable(R.drawable.task_detail_top_b);
        } else {
            holder.saleRecordLayout.setVisibility(View.GONE);
            holder.saleToggleView.setText("出售记录");
            drawable = context.getResources().getDrawable(R.drawable.task_detail_top);
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.saleToggleView.setCompoundDrawables(null, null, drawable, null);
        // A fresh inner adapter is built on every bind. This way the inner list always shows this
        // position's records, even when the row view is recycled.
        SaleItemAdapter adapter = new SaleItemAdapter(context);
        adapter.replaceItems(dataItem.getSale_list());
        holder.saleListView.setAdapter(adapter);
        // Height is measured once this item's sale records are the inner list's adapter.
        WkListView.setListViewHeightBasedOnChildren(holder.saleListView);
        // The listener is replaced on each bind, so a recycled view toggles the position it now
        // shows, not the one it was created for.
        holder.saleToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRecord(position);
            }
        });
        // Grey out services the user has already viewed
        if(highlightRead) {
            // Both branches set a colour because a recycled row keeps whatever colour its previous
            // item left on it.
            if(MyServiceReadTable.getInstance(context).selectService(dataItem.getService_id())) {
                holder.titleView.setTextColor(context.getResources().getColorStateList(R.color.gray_aaaaaa));
                holder.industryView.setTextColor(context.getResources().getColorStateList(R.color.gray_aaaaaa));
            } else {
                holder.titleView.setTextColor(context.getResources().getColorStateList(R.color.gray_404040));
                holder.industryView.setTextColor(context.getResources().getColorStateList(R.color.gray_404040));
            }
        }
        return convertView;
    }

    /**
     * Flips the item's flag and rebinds. getView then shows or hides the record layout and swaps
     * the toggle label and arrow.
     */
    private void toggleRecord(int position) {
        data.get(position).setShowRecord(!data.get(position).isShowRecord());
        notifyDataSetChanged();
    }

    /**
     * Inner list adapter for one service's sale records. Item storage and getItem come from
     * WKBaseAdapter.
     */
    class SaleItemAdapter extends WKBaseAdapter<MyServiceListData.SalItem> {

        public SaleItemAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyServiceListData.SalItem item = getItem(position);
            SaleItemViewHolder holder;
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.sale_record_item, parent, false);
                holder = new SaleItemViewHolder(convertView);
            } else {
                holder = (SaleItemViewHolder) convertView.getTag();
            }
            holder.userNameView.setText(item.getUsername());
            // The purchase count is formatted with %d into a fixed sentence; for example, a num of
            // 3 puts 3 into that sentence.
            holder.purchaseCountView.setText(String.format("购买了您的服务%d次", item.getNum()));
            holder.pubTimeView.setText(item.getPub_time());
            return convertView;
        }

        class SaleItemViewHolder extends SimpleViewHolder {
            TextView userNameView, purchaseCountView, pubTimeView;

            public SaleItemViewHolder(View convertView) {
                super(convertView);
                userNameView = (TextView) findView(R.id.my_service_record_user_name);
                purchaseCountView = (TextView) findView(R.id.my_service_purchase_count);
                pubTimeView = (TextView) findView(R.id.my_service_record_pub_time);
            }
        }
    }

    /**
     * Holds the looked-up views of one service row. The constructor ends by storing itself as the
     * row's tag, which getView relies on for recycled rows.
     */
    class MyServiceViewHolder {
        private TextView industryView, titleView, priceView, focusNumView, saleNumView, saleToggleView;
        private ImageView phonePriceView;
        private WkListView saleListView;
        private LinearLayout saleRecordLayout;

        public MyServiceViewHolder(View convertView) {
            industryView = (TextView) convertView.findViewById(R.id.tv_manage_list_item_technology);
            titleView = (TextView) convertView.findViewById(R.id.tv_manage_list_item_title);
            priceView = (TextView) convertView.findViewById(R.id.tv_manage_list_item_price);
            focusNumView = (TextView) convertView.findViewById(R.id.tv_manage_list_item_focus_num);
            saleNumView = (TextView) convertView.findViewById(R.id.tv_manage_list_item_sale_num);
            phonePriceView = (ImageView) convertView.findViewById(R.id.iv_price_by_phone);
            saleListView = (WkListView) convertView.findViewById(R.id.lv_sale_record);
            saleRecordLayout = (LinearLayout) convertView.findViewById(R.id.ll_sale_record);
            saleToggleView = (TextView) convertView.findViewById(R.id.tv_sale_record);
            convertView.setTag(this);
        }
    }
}

/*
 * Binds a list of Finance records to the rows of a sticky-header list, with one header per month
 * section. setFinances swaps in the whole list and triggers a redraw. getView fills each row with
 * the type, an amount coloured by its direction, a day-precision date and a title taken from
 * either the task or the pay-item fields. getHeaderId returns each record's month timestamp, so
 * neighbouring rows that share it fall under one header. getHeaderView renders that header with
 * the month's income and spending totals, and a row's divider shows when the next record belongs
 * to a different month.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.widget.headerlsitview.listheaders.StickyListHeadersAdapter;
import com.norreza.weike.android.model.Finance;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StickyListAdapter extends BaseAdapter implements
        StickyListHeadersAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Finance> finances;

    /**
     * The context is kept for colours and strings, and the inflater is built once here and reused
     * for every new row.
     */
    public StickyListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);

    }

    /**
     * Keeps the caller's list reference rather than a copy. A null argument is accepted and makes
     * getCount return 0.
     */
    public void setFinances(ArrayList<Finance> finances) {
        this.finances = finances;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // finances stays null until setFinances is called, so the list shows nothing before data
        // arrives.
        if (finances == null) {
            return 0;
        }
        return finances.size();
    }

    @Override
    public Object getItem(int position) {
        if (finances == null) {
            return null;
        }
        return finances.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StickyListViewHolder holder = null;
        View view = null;
        // A freshly inflated row looks up its child views once and stores them in a holder tagged
        // on the row. A recycled row gets the same holder back from its tag.
        if (convertView == null) {
            holder = new StickyListViewHolder();
            view = inflater.inflate(R.layout.list_item_text_layout, parent, false);
            holder.typeView = (TextView) view.findViewById(R.id.type);
            holder.amountView = (TextView) view.findViewById(R.id.account);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.taskIdView = (TextView) view.findViewById(R.id.task_id);
            holder.timeView = (TextView) view.findViewById(R.id.time);
            holder.dividerView = view.findViewById(R.id.divide_bar);
            view.setTag(holder);
        } else {
            holder = (StickyListViewHolder) convertView.getTag();
            view = convertView;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        holder.typeView.setText(finances.get(position).getType());
        // An empty "in" field marks an outgoing entry, so the "out" amount is shown in the
        // text_out colour; otherwise the "in" amount is shown in green. getIn() must not return
        // null here.
        if(finances.get(position).getIn().equals("")){
            holder.amountView.setText(finances.get(position).getOut());
            holder.amountView.setTextColor(context.getResources().getColor(R.color.text_out));
        }else{
            holder.amountView.setText(finances.get(position).getIn());
            holder.amountView.setTextColor(context.getResources().getColor(R.color.green));
        }
        // fina_time is treated as seconds and multiplied by 1000 to give Date its milliseconds, so
        // 1500000000 becomes 1500000000000 and is then formatted as a yyyy-MM-dd day.
        holder.timeView.setText(format.format(new Date(finances.get(position).getFina_time() * 1000)));
        holder.titleView.setText(finances.get(position).getTask_title());
        // A task id other than "0" shows the id and overwrites the task title set just above with
        // the new-user reward string. For "0", the title shows the pay item name only when
        // show_payitem is 1 and is hidden otherwise.
        if(!"0".equals(finances.get(position).getTask_id())) {
            holder.taskIdView.setText(finances.get(position).getTask_id());
            holder.titleView.setText(context.getString(R.string.text_new_user_reward));
            holder.titleView.setVisibility(View.VISIBLE);
            holder.taskIdView.setVisibility(View.VISIBLE);
        }else{
            if(finances.get(position).getShow_payitem() == 1) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(finances.get(position).getPayitem_name());
            }else{
                holder.titleView.setVisibility(View.GONE);
            }
            holder.taskIdView.setVisibility(View.GONE);
        }
        // For every row but the last, the divider is shown when the next record has a different
        // fina_time_fomat, meaning this row closes its month section.
        if(position != finances.size()-1) {
            if (!finances.get(position).getFina_time_fomat().equals(finances.get(position + 1).getFina_time_fomat())) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.listview_list_item_section_header, null);
        TextView monthView = (TextView) view.findViewById(R.id.tv_month);
        TextView monthInView = (TextView) view.findViewById(R.id.tv_month_in);
        TextView monthOutView = (TextView) view.findViewById(R.id.tv_month_out);
        // A null or empty monthly total is written back into the record itself as "0", so the
        // header reads the label followed by 0 and the model is changed.
        if(finances.get(position).getIn_month() == null || finances.get(position).getIn_month().isEmpty())finances.get(position).setIn_month("0");
        if(finances.get(position).getOut_month() == null || finances.get(position).getOut_month().isEmpty())finances.get(position).setOut_month("0");
        monthInView.setText(context.getString(R.string.text_month_in)+finances.get(position).getIn_month());
        monthOutView.setText(context.getString(R.string.text_month_out)+finances.get(position).getOut_month());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        // Uses the same seconds-to-milliseconds conversion. When the yyyy-MM result equals the
        // current month, the now_month string is shown in place of the date.
        String time = format.format(new Date(finances.get(position).getFina_time_fomat() * 1000));
        if (time.equals(format.format(new Date(System.currentTimeMillis())))) {
            monthView.setText(context.getString(R.string.now_month));
        } else {
            monthView.setText(time);
        }
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // The month timestamp serves as the section id, so adjacent records with the same value
        // share one header.
        return finances.get(position).getFina_time_fomat();
    }

    class StickyListViewHolder {
        TextView typeView;
        TextView amountView;
        TextView titleView;
        TextView taskIdView;
        TextView timeView;
        View dividerView;

    }
}

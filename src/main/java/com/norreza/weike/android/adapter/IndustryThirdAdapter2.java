/*
 * Holds the industry items shown in a LinearGrid and marks one of them as selected with a flag
 * string. "1" means selected, and selectItem sets every other item to "2". Each change to the list
 * (add, replace, select, remove) ends in refresh, which asks the grid to redraw. Taps on a row's
 * icon or background are passed to the listener with the row position, so the owning screen
 * decides whether to call removeItem or selectItem.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.epwk_lib.R;
import com.milanix.networklib.bean.IndustryThirdData;

import java.util.ArrayList;

public class IndustryThirdAdapter2 implements LinearGrid.GridAdapter {

    private ArrayList<IndustryThirdData> items;//总数据
    private LayoutInflater inflater;
    private LinearGrid grid;
    private Context context;

    public IndustryThirdAdapter2(Context context,LinearGrid grid){
        this.context=context;
        this.grid=grid;
        inflater=LayoutInflater.from(context);
        items=new ArrayList<IndustryThirdData>();
    }

    /**
     * Clears and then appends, so the grid is refreshed once, inside addItems.
     */
    public void replaceItems(ArrayList<IndustryThirdData> items){
        this.items.clear();
        addItems(items);
    }
    public void refresh() {
        grid.notifyDataSetChanged(0);
    }

    @Override
    public int getCount() {
        return items==null?0:items.size();
    }

    @Override
    public View getView(final int position, View convertView) {
        IndustryThirdViewHolder holder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_industry_third,null);
            holder=new IndustryThirdViewHolder(convertView);
        }else{
            holder=(IndustryThirdViewHolder)convertView.getTag();
        }
        final IndustryThirdData itd=items.get(position);
        holder.nameView.setText(itd.getName());
        // Flag "1" gets the selected look and any other flag gets the plain look. Both branches
        // set all four views, so a reused row keeps no earlier state.
        if(itd.getFlag().equals("1")){
            holder.checkView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.mipmap.skill_del_red);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_0132));
            holder.background.setBackgroundResource(R.drawable.background_drawable_00a9);
        }else{
            holder.checkView.setVisibility(View.GONE);
            holder.iconView.setImageResource(R.mipmap.skill_del_gray);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_0133));
            holder.background.setBackgroundResource(R.drawable.background_drawable_00a8);
        }
        // Listeners are set again on each bind, so a reused view reports the position it now
        // shows.
        holder.iconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemRemoved(position);
                }
            }
        });
        holder.background.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
        return convertView;
    }

    class IndustryThirdViewHolder{
        ImageView iconView;
        ImageView  checkView;
        TextView nameView;
        LinearLayout background;

        public IndustryThirdViewHolder(View item){
            iconView=(ImageView)item.findViewById(R.id.item_industry_third_add);
            checkView=(ImageView)item.findViewById(R.id.item_industry_third_check);
            nameView=(TextView)item.findViewById(R.id.item_industry_third_name);
            background=(LinearLayout) item.findViewById(R.id.item_industry_third_background);
            item.setTag(this);
        }
    }

    //添加选择数据
    public void addItems(ArrayList<IndustryThirdData> items){
        this.items.addAll(items);
        refresh();
    }
    //设置当前选的,flas为1
    public void selectItem(int posi){
        // Clears every flag first so that only one item is marked "1". posi must be a valid index.
        // Example: with A, B, C and B marked, selectItem(2) leaves A and B at "2" and C at "1".
        for(IndustryThirdData data:items){
            data.setFlag("2");
        }
        items.get(posi).setFlag("1");
        refresh();
    }

    public void removeItem(int position){
        items.remove(position);
        refresh();
    }
    /**
     * Builds a new list without any item whose g_id equals id, then copies it back. All duplicates
     * are removed. An unknown id leaves the list unchanged but still refreshes.
     */
    public void removeItemById(String id){
        ArrayList<IndustryThirdData> tIndustryThirdDatas = new ArrayList<IndustryThirdData>();
        for (IndustryThirdData itd : items) {
            if (itd.getG_id().equals(id)) {
                continue;
            } else {
                tIndustryThirdDatas.add(itd);
            }
        }
        items.clear();
        items.addAll(tIndustryThirdDatas);
        refresh();
    }
    /**
     * Returns the adapter's own list, not a copy. Changes made through it show only after the next
     * refresh.
     */
    public ArrayList<IndustryThirdData> getItems(){
        return this.items;
    }

    /**
     * Returns the first item flagged "1". If none is flagged, it returns a new empty
     * IndustryThirdData rather than null.
     */
    public IndustryThirdData getSelectedItem() {
        for (IndustryThirdData data : items) {
            if (data.getFlag().equals("1")) {
                return data;
            }
        }
        return new IndustryThirdData();
    }

    private OnIndustryItemListener listener;

    public void setItemListener(OnIndustryItemListener listener) {
        this.listener = listener;
    }

    public interface OnIndustryItemListener {

        void onItemSelected(int position);

        void onItemRemoved(int position);

    }

}

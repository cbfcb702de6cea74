/*
 * Grid adapter over a list of StoreDecorationData that draws one icon per entry, chosen by its
 * index 1 to 4, and a move button whose image differs for the first position. Tapping the move
 * button calls moveItem on the hosting StoreDecorationActivity with the row's position. The
 * context must therefore be that activity, or the cast throws a ClassCastException. The list is
 * kept by reference, so changes the activity makes show up once this adapter is notified.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norreza.weike.android.R;
import com.norreza.weike.android.StoreDecorationActivity;
import com.norreza.weike.android.model.StoreDecorationData;

import java.util.List;

public class StoreDecorationGridviewAdapter extends BaseAdapter{
    private Context context;
    private List<StoreDecorationData> list;

    public StoreDecorationGridviewAdapter(Context context, List<StoreDecorationData> data){
        super();
        this.context = context;
        this.list = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView index the list directly.
        return list == null ? 0 : list.size();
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
        View view;
        ViewHolder holder;
        StoreDecorationData data = list.get(position);
        // The two ImageViews are looked up and cached in a holder tagged on the view only when no
        // recycled view is given. Otherwise the holder stored by an earlier call is reused.
        if(convertView == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.store_decoration_griditem, null);
            holder.image_iv = (ImageView) view.findViewById(R.id.image_iv);
            holder.operator_iv = (ImageView) view.findViewById(R.id.operator_iv);
            view.setTag(holder);
        }else {
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }
        if(data != null){
            int index = data.getIndex();
            // Index values outside 1 to 4 leave image_iv untouched, so a recycled view keeps the
            // icon of the entry it last showed.
            switch (index){
                case 1:
                    holder.image_iv.setImageResource(R.mipmap.store_infodesc_icon);
                    break;
                case 2:
                    holder.image_iv.setImageResource(R.mipmap.store_service_icon);
                    break;
                case 3:
                    holder.image_iv.setImageResource(R.mipmap.store_case_icon);
                    break;
                case 4:
                    holder.image_iv.setImageResource(R.mipmap.store_appraise_icon);
                    break;
                default:
                    break;
            }
            // Position 0 gets go_back_btn and every later position gets go_front_btn, e.g. a
            // three-entry grid shows back, front, front.
            if(position == 0){
                holder.operator_iv.setImageResource(R.mipmap.go_back_btn);
            }else {
                holder.operator_iv.setImageResource(R.mipmap.go_front_btn);
            }
            // The listener is replaced on every bind so it captures this call's position rather
            // than the one the recycled view was first built for.
            holder.operator_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((StoreDecorationActivity)context).moveItem(position);
                }
            });
        }
        return view;
    }


    /**
     * Caches the looked-up child views so findViewById runs once per inflated view.
     */
    static class ViewHolder{
        public ImageView image_iv;
        public ImageView operator_iv;    //上移或下移
    }

}

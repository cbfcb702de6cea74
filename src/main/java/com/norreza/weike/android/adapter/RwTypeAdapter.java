/*
 * Fills a BaseAdapter with industry categories, each row holding an image loaded through
 * GlideImageLoad and a name. The adapter keeps its own copy of the list: the constructor copies
 * the given list, setData replaces the contents and addData appends. Both setData and addData end
 * in notifyDataSetChanged. Rows are recycled through a ViewHold stored as the view's tag.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.model.IndusData;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.weike.android.R;

import java.util.ArrayList;
import java.util.List;

public class RwTypeAdapter extends BaseAdapter {

    private Context context;
    private List<IndusData> datas;
    private LayoutInflater inflater;
    private int mShowType = 0;

    public RwTypeAdapter(Context context, List<IndusData> nlist) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        datas = new ArrayList<>();
        // Because the list is copied, later changes to nlist are not seen until setData or addData
        // is called.
        datas.addAll(nlist);
    }

    /**
     * Stores the show type and refreshes the list.
     */
    public void setmShowType(int mShowType) {
        this.mShowType = mShowType;
        notifyDataSetChanged();
    }

    public void setData(List<IndusData> nlist) {
        // Clears before addData appends, so the result holds only nlist, and the list is refreshed
        // once.
        datas.clear();
        addData(nlist);
    }

    public void addData(List<IndusData> nlist) {
        datas.addAll(nlist);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        IndusData data = datas.get(position);
        ViewHold hold;
        // A new row is inflated and its ViewHold attaches itself as the tag. A recycled row gets
        // its holder back from that tag, so both paths fill the same image and text views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recycler_item_task_kind, null);
            hold = new ViewHold(convertView);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        GlideImageLoad.loadDefault(context, data.getIndus_pic(), hold.sdv);
        hold.tv.setText(data.getG_name());

        return convertView;
    }


    static class ViewHold {
        public ViewHold(View view) {
            sdv = (ImageView) view.findViewById(R.id.image);
            tv = (TextView) view.findViewById(R.id.text);
            view.setTag(this);
        }

        private ImageView sdv;
        private TextView tv;
    }

}

/*
 * Feeds a LinearGrid with third-level skill labels and holds the selection and removal logic for
 * them. The adapter owns its list, and every mutator ends in notifyDataSetChanged, which asks the
 * LinearGrid given to the constructor to redraw. The selected label carries flag "1" and all
 * others carry "2". Clicks on a row go to an OnThirdDeleteClickListener set after construction,
 * and the first row is styled differently from the rest.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.weike.android.R;
import com.norreza.weike.android.model.IndustryFirstData;
import com.milanix.networklib.bean.IndustryThirdData;

import java.util.ArrayList;

public class SkillLabelThirdAdapter implements LinearGrid.GridAdapter {
    private Context context;
    private ArrayList<IndustryThirdData> list;
    private LayoutInflater inflater;
    private LinearGrid linearGrid;

    /**
     * The internal list is cleared before the copy, so passing the list returned by getList leaves
     * the adapter empty.
     */
    public void setData(ArrayList<IndustryThirdData> list) {
        this.list.clear();
        addData(list);
    }

    public void addData(ArrayList<IndustryThirdData> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void removeData(int i) {
        list.remove(i);
        notifyDataSetChanged();
    }

    /**
     * Keeps every label whose group id differs from delGid. For example, ids [a, b, a] with delGid
     * a leave [b].
     */
    public void removeDelGidData(String delGid) {
        ArrayList<IndustryThirdData> tempList = new ArrayList<>();
        for (IndustryThirdData data :list) {
            if (!data.getG_id().equals(delGid)) {
                tempList.add(data);
            }
        }
        this.list.clear();
        this.list.addAll(tempList);
        notifyDataSetChanged();
    }

    /**
     * Keeps only the labels whose group id equals the id of some checked first-level item. A label
     * is added once for each match, so a checked id listed twice duplicates its labels, and an
     * empty checkedList empties the list.
     */
    public void removeAllDelGidData(ArrayList<IndustryFirstData> checkedList) {
        ArrayList<IndustryThirdData> tempList = new ArrayList<>();
        for (IndustryThirdData data :list) {
            for (IndustryFirstData firstData : checkedList) {
                if (data.getG_id().equals(firstData.getId())) {
                    tempList.add(data);
                }
            }
        }
        list.clear();
        list.addAll(tempList);
        notifyDataSetChanged();
    }

    /**
     * Makes position i the only label flagged "1". If i is outside the list the call throws, but
     * only after every flag has already been set to "2".
     */
    public void setDataChoose(int i) {
        for (IndustryThirdData data : list) {
            data.setFlag("2");
        }
        list.get(i).setFlag("1");
        notifyDataSetChanged();
    }

    public ArrayList<IndustryThirdData> getList() {
        return list;
    }

    /**
     * Returns the first label flagged "1", or a new empty IndustryThirdData when none is, so
     * callers never receive null.
     */
    public IndustryThirdData getChooseData() {
        for (IndustryThirdData data : list) {
            if (data.getFlag().equals("1")) {
                return data;
            }
        }
        return new IndustryThirdData();
    }

    public SkillLabelThirdAdapter(Context context, LinearGrid linearGrid) {
        this.context = context;
        this.linearGrid = linearGrid;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
    }

    /**
     * Every list change ends here, so the grid redraws after each mutation.
     */
    public void notifyDataSetChanged() {
        linearGrid.notifyDataSetChanged(0);
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public View getView(final int position, View convertView) {
        ViewHold viewHold;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.skilllablethird_item, null);
            viewHold = new ViewHold(convertView);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        IndustryThirdData data = list.get(position);
        viewHold.third_item_name.setText(data.getName());
        // Row 0 gets the add icon with red text and border, and every other row gets the delete
        // icon in grey. Both branches set all three views because rows are recycled.
        if (position == 0) {
            viewHold.third_item_del.setImageResource(R.mipmap.ic_jn_add);
            viewHold.third_item_name.setTextColor(context.getResources().getColor(R.color.tv_F74D4D));
            viewHold.third_item_bg.setBackgroundResource(R.drawable.share_f34d4d_3dp);
        } else {
            viewHold.third_item_del.setImageResource(R.mipmap.ic_jn_sc);
            viewHold.third_item_name.setTextColor(context.getResources().getColor(R.color.bg_AEAEAE));
            viewHold.third_item_bg.setBackgroundResource(R.drawable.share_e2e2e2_3dp);
        }
        // Clicks on the icon and on the background both report thirdDelete with the position
        // captured when the row was bound. The listener is null-checked because it may not be set
        // yet.
        viewHold.third_item_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onThirdDeleteClickListener != null) {
                    onThirdDeleteClickListener.thirdDelete(position);
                }

            }
        });
        viewHold.third_item_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onThirdDeleteClickListener != null) {
                    onThirdDeleteClickListener.thirdDelete(position);
                }
            }
        });
        return convertView;
    }

    class ViewHold {
        ImageView third_item_del;
        ImageView third_item_main;
        TextView third_item_name;
        LinearLayout third_item_bg;

        public ViewHold(View view) {
            third_item_del = (ImageView) view.findViewById(R.id.third_item_del);
            third_item_main = (ImageView) view.findViewById(R.id.img_main);
            third_item_name = (TextView) view.findViewById(R.id.third_item_name);
            third_item_bg = (LinearLayout) view.findViewById(R.id.third_item_bg);
            view.setTag(this);
        }
    }

    public interface OnThirdDeleteClickListener {
        void thirdDelete(int position);

        void thirdItemClick(int position);
    }

    private OnThirdDeleteClickListener onThirdDeleteClickListener;

    public void setOnThirdDeleteClickListener(OnThirdDeleteClickListener onThirdDeleteClickListener) {
        this.onThirdDeleteClickListener = onThirdDeleteClickListener;

    }
}

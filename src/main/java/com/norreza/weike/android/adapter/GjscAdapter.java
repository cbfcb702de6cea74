/*
 * Shows a list of type chips whose selection is grouped by item standard: tapping an unselected
 * chip selects every entry with the same standard and clears the rest, and tapping a selected chip
 * clears its group. Selection lives in each entry's select flag, so after notifyDataSetChanged
 * every chip redraws from its data, and the listener then gets the new state and the tapped
 * position.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.weike.android.R;
import com.milanix.networklib.bean.witkey_tool_recommend;

import java.util.ArrayList;

public class GjscAdapter extends BaseQuickAdapter<witkey_tool_recommend.SkusDTO.TypeInfoDTO, BaseViewHolder> {

        /**
         * The list given to the constructor; the click handler scans and updates this list, so it
         * has to hold the same entries the adapter displays.
         */
        ArrayList<witkey_tool_recommend.SkusDTO.TypeInfoDTO> data=new ArrayList<>();
    Intent intent;
    public GjscAdapter(int layoutResId, ArrayList<witkey_tool_recommend.SkusDTO.TypeInfoDTO> datas, GjscAdapter.OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
        this.data = datas;

    }

    @Override
    protected void convert(BaseViewHolder helper, witkey_tool_recommend.SkusDTO.TypeInfoDTO item) {
        TextView tv=helper.getView(R.id.tv);
        helper.setText(R.id.tv,item.getTypeName());
        // The selected state always comes from the item's flag, so a recycled view never keeps
        // another chip's state.
        if (item.isSelect()){
            tv.setSelected(true);
        }else{
            tv.setSelected(false);
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting clears the whole group and leaves other groups' selections
                // untouched.
                if (tv.isSelected()){
                    for (int i = 0; i < data.size(); i++) {
                        if (item.getItemStandard()==data.get(i).getItemStandard()){
                            data.get(i).setSelect(false);
                        }
                    }
                    tv.setSelected(false);
                    notifyDataSetChanged();
                    listener.onItemClick(false,helper.getPosition());
                }else{
                    for (int i = 0; i < data.size(); i++) {
                        if (item.getItemStandard()==data.get(i).getItemStandard()){
                            data.get(i).setSelect(true);
                        }else{
                            data.get(i).setSelect(false);
                        }
                    }
                    notifyDataSetChanged();
                    listener.onItemClick(true,helper.getPosition());
                }

            }
        });

    }


    private OnItemClickListener listener;

    public interface OnItemClickListener {

        void onItemClick(boolean select,int position);

    }
}

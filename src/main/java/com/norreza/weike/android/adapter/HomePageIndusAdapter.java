/*
 * Binds category entries into grid items, each with an icon, a name and a tap that is passed to an
 * optional listener. The entries live in the base adapter's mDatas list. setDatas replaces that
 * list wholesale and then requests a redraw, and convert fills each bound row from one entry.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norreza.epwk_lib.model.HomePageIndusData;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.weike.android.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HomePageIndusAdapter extends WKBaseComAdapter<HomePageIndusData> {

    private Context context;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * This is null until setOnItemClickListener is called, and taps made before then are ignored.
     */
    private OnItemClickListener onItemClickListener;


    public HomePageIndusAdapter(Context context) {
        super(context, R.layout.layout_gridview_item);
        this.context = context;
    }

    public void setDatas(List<HomePageIndusData> mDatas) {
        // Clearing first makes this a full replacement rather than an append, and the argument
        // must be non-null for addAll.
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
        notifyDataSetChanged();
    }


    @Override
    protected void convert(ViewHolder holder, final HomePageIndusData homePageIndusData, final int position) {

        ImageView imageView = (ImageView) holder.getView(R.id.image);
        // The entry whose name equals the "更多分类" literal gets the bundled ic_mk_gdfl icon, and
        // every other entry loads getC_pic fit-centered. getC_name must be non-null because equals
        // is called on it.
        if (!homePageIndusData.getC_name().equals("更多分类")) {
            GlideImageLoad.loadFitCenterImage(context, homePageIndusData.getC_pic(),
                    imageView);
        } else {
            imageView.setImageResource(R.mipmap.ic_mk_gdfl);
        }
        holder.setText(R.id.text, homePageIndusData.getC_name());

        holder.setOnClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // This reports the position captured when the row was bound, together with
                    // that row's data item.
                    onItemClickListener.onClickItem(position, homePageIndusData);
                }
            }
        });


    }

    public interface OnItemClickListener {
        void onClickItem(int position, HomePageIndusData homePageIndusData);
    }
}

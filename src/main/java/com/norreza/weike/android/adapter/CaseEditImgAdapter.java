/*
 * Backs an AdapterView of case images for CaseEditActivity, where each entry is either an image
 * path or an empty string. Non-empty entries show the image with a cover tag, and empty entries
 * show an add-image button. The public coverPosition marks which index is the cover; tapping a tag
 * moves it and redraws every row. Image taps and the add button call back into the hosting
 * activity.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.weike.android.CaseEditActivity;
import com.norreza.weike.android.R;

import java.util.List;

public class CaseEditImgAdapter extends BaseAdapter {

    private List<String> list;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Index of the cover image. Code outside the class can read and write it, and it is kept as a
     * plain index into list.
     */
    public int coverPosition = 0;

    public CaseEditImgAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string stored there.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String data = list.get(position);
        ViewHolder vh = null;
        // A recycled row is reused through the ViewHolder kept in its tag, which the ViewHolder
        // constructor sets.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_case_edit_img_item, parent, false);
            vh = new ViewHolder(convertView);
        } else
            vh = (ViewHolder) convertView.getTag();

        if (!TextUtil.isEmpty(data)) {
            vh.iv_add_img.setVisibility(View.GONE);
            vh.card_view_iamge.setVisibility(View.VISIBLE);
            if (position == coverPosition) {
                vh.tv_cover.setBackgroundResource(R.drawable.shape_f84e4e_7radius_bg);
                vh.tv_cover.setText("封面");
            } else {
                vh.tv_cover.setBackgroundResource(R.drawable.shape_a5a5a5_7radius_bg);
                vh.tv_cover.setText("设为封面");
            }
            vh.tv_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final parameter captured at bind time, so the tapped row
                    // becomes the cover and all rows redraw to move the highlight.
                    coverPosition = position;
                    notifyDataSetChanged();
                }
            });
            GlideImageLoad.loadDefault(mContext, data, vh.iv_image);
            // Casts the context, so this adapter must be created with a CaseEditActivity.
            vh.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CaseEditActivity) mContext).showPhotoWall(position);
                }
            });
        } else {
            vh.iv_add_img.setVisibility(View.VISIBLE);
            vh.card_view_iamge.setVisibility(View.GONE);
            vh.iv_add_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CaseEditActivity) mContext).addImage();
                }
            });
        }
        return convertView;
    }

    /**
     * Looks up the four child views once and saves itself as the row's tag.
     */
    public class ViewHolder{
        private ImageView iv_add_img;
        private CardView card_view_iamge;
        private ImageView iv_image;
        private TextView tv_cover;
        public ViewHolder(View v) {
            iv_add_img = v.findViewById(R.id.iv_add_img);
            card_view_iamge = v.findViewById(R.id.card_view_iamge);
            iv_image = v.findViewById(R.id.iv_image);
            tv_cover = v.findViewById(R.id.tv_cover);
            v.setTag(this);
        }
    }
}

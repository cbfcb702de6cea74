/*
 * Fills a grid of feedback image slots from a list of image paths: a non-empty entry shows its
 * picture in a card, and an empty entry shows an add button. Tapping a picture asks the hosting
 * FeedbackNewActivity to show the photo wall at that index, and tapping the add button asks it to
 * add an image, so the context passed in must be that activity for the click cast to succeed.
 */
package com.norreza.weike.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.weike.android.FeedbackNewActivity;
import com.norreza.weike.android.R;

import java.util.List;

public class FeedbackNewImgAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;
    private LayoutInflater inflater;

    public FeedbackNewImgAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns the position itself, not the path, so code that needs the path must read the list
     * directly.
     */
    @Override
    public Object getItem(int positon) {
        return positon;
    }

    @Override
    public long getItemId(int positon) {
        return positon;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        String bean = list.get(i);
        View mView = view;
        ViewHolder viewHolder;
        // The ViewHolder constructor stores itself as the view's tag, and the else branch reads
        // that tag back for recycled views.
        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_feedback_new_img_item, viewGroup, false);
            viewHolder = new ViewHolder(mView);
        } else {
            viewHolder = (ViewHolder) mView.getTag();
        }


        // Both visibilities are set in each branch so a recycled slot can switch between picture
        // and add button; for example, two paths followed by one empty entry render two pictures
        // and then an add button.
        if (!TextUtil.isEmpty(bean)) {
            viewHolder.iv_add_img.setVisibility(View.GONE);
            viewHolder.card_view_iamge.setVisibility(View.VISIBLE);
            GlideImageLoad.loadDefault(mContext, bean, viewHolder.iv_image);
            // The listener captures the index i, so the activity opens the photo wall at the image
            // that was tapped.
            viewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FeedbackNewActivity) mContext).showPhotoWall(i);
                }
            });
        } else {
            viewHolder.iv_add_img.setVisibility(View.VISIBLE);
            viewHolder.card_view_iamge.setVisibility(View.GONE);
            viewHolder.iv_add_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FeedbackNewActivity) mContext).addImage();
                }
            });
        }
        return mView;
    }

    public class ViewHolder {
        private ImageView iv_add_img;
        private CardView card_view_iamge;
        private ImageView iv_image;

        public ViewHolder(View mView) {
            iv_add_img = mView.findViewById(R.id.iv_add_img);
            card_view_iamge = mView.findViewById(R.id.card_view_iamge);
            iv_image = mView.findViewById(R.id.iv_image);
            mView.setTag(this);
        }
    }


}

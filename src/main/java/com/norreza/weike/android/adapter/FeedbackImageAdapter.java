/*
 * Backs the image grid on the new-feedback screen, where each entry is an image path. An empty or
 * null entry is shown as an "add image" slot instead of a photo. Tapping a photo asks the host to
 * show the photo wall at that position, and tapping the add slot asks it to add an image. The
 * hosting context must be a FeedbackNewActivity, since both click handlers cast it.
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

public class FeedbackImageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> imagePaths;

    public FeedbackImageAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (imagePaths == null)
            return 0;
        return imagePaths.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the path, so getItem cannot be used to read the image list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String path = imagePaths.get(position);
        FeedbackImageHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_feedback_image, parent, false);
            holder = new FeedbackImageHolder(convertView);
        } else {
            holder = (FeedbackImageHolder) convertView.getTag();
        }
        // Each branch sets the visibility of both the add slot and the card, so a recycled view
        // that switches between photo and add slot shows only one of them.
        if (!TextUtil.isEmpty(path)) {
            holder.addImageView.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.VISIBLE);
            GlideImageLoad.loadDefault(context, path, holder.photoView);
            // A new listener is set on every bind, so a recycled view opens the photo wall for its
            // current position rather than the position it was first created for.
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FeedbackNewActivity)context).showPhotoWall(position);
                }
            });
        } else {
            holder.addImageView.setVisibility(View.VISIBLE);
            holder.cardView.setVisibility(View.GONE);
            holder.addImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((FeedbackNewActivity)context).addImage();
                }
            });
        }
        return convertView;
    }

    public class FeedbackImageHolder {

        private ImageView addImageView;
        private CardView cardView;
        private ImageView photoView;

        public FeedbackImageHolder(View view) {
            addImageView = (ImageView) view.findViewById(R.id.add_image);
            cardView = (CardView) view.findViewById(R.id.card_image);
            photoView = (ImageView) view.findViewById(R.id.iv_photo);
            view.setTag(this);
        }
    }
}

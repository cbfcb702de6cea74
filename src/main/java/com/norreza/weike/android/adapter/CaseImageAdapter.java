/*
 * Backs a grid of case images where each list entry is an image path and an empty or null entry
 * stands for an "add image" slot. A filled slot loads the image through GlideImageLoad, lets the
 * user mark it as the cover, and opens the photo wall when tapped. The add slot asks the hosting
 * activity to add an image. The cover choice lives in the shared coverPosition field, and the
 * hosting context must be a CaseEditActivity because the click handlers cast it.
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

public class CaseImageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> imagePaths;
    /**
     * Index of the path used as the cover. It is public so the host can read or set it, and
     * nothing here moves it when the path list changes.
     */
    public int coverPosition = 0;

    public CaseImageAdapter(Context context, List<String> imagePaths) {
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
    public Object getItem(int position) {
        // Returns the position itself rather than the path, so the path has to be read from the
        // list passed to the constructor.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String path = imagePaths.get(position);
        ImageHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_case_image, parent, false);
            holder = new ImageHolder(convertView);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        if (!TextUtil.isEmpty(path)) {
            holder.addImageView.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.VISIBLE);
            // Only the row whose position equals coverPosition gets the selected background and
            // cover label. Every other filled row gets the "set as cover" style, which also resets
            // recycled views.
            if (position == coverPosition) {
                holder.coverLabel.setBackgroundResource(R.drawable.check_mask_icon);
                holder.coverLabel.setText("封面");
            } else {
                holder.coverLabel.setBackgroundResource(R.drawable.cover_photo);
                holder.coverLabel.setText("设为封面");
            }
            holder.coverLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting coverPosition alone would leave the old cover row styled as
                    // selected. notifyDataSetChanged rebinds every row, so exactly one filled row
                    // shows the cover style.
                    coverPosition = position;
                    notifyDataSetChanged();
                }
            });
            GlideImageLoad.loadDefault(context, path, holder.photoView);
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CaseEditActivity)context).showPhotoWall(position);
                }
            });

        } else {
            holder.addImageView.setVisibility(View.VISIBLE);
            holder.cardView.setVisibility(View.GONE);
            holder.addImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((CaseEditActivity)context).addImage();
                }
            });
        }
        return convertView;
    }
    public class ImageHolder{

        private ImageView addImageView;
        private CardView cardView;
        private ImageView photoView;
        private TextView coverLabel;

        public ImageHolder(View view) {
            addImageView = (ImageView) view.findViewById(R.id.add_image);
            cardView = (CardView) view.findViewById(R.id.card_image);
            photoView = (ImageView) view.findViewById(R.id.iv_photo);
            coverLabel = (TextView) view.findViewById(R.id.tv_cover);
            view.setTag(this);
        }
    }
}

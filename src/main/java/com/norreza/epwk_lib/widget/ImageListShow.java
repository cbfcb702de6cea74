/*
 * Rebuilds its children on every setDatas from a copy of the list, one ImageView per photo loaded
 * through GlideImageLoad.loadDefault, FIT_XY stretching the picture into the computed box. The
 * divider must be set before setDatas, because it is read only while the views are built.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;

/**
 * Shows photos one under another at full width (less the left/right divider), each as tall as its
 * width/height ratio asks; a tap reports the image and its position.
 */
public class ImageListShow extends LinearLayout {

    public interface OnImageListListener {
        void onImageClick(ImageView imageView, int position);
    }

    private int leftRightDivider;
    private OnImageListListener onImageListListener;
    private final ArrayList<PhotoWallModel> datas = new ArrayList<>();

    public ImageListShow(Context context) {
        this(context, null);
    }

    public ImageListShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Space left and right of each image, in dp. */
    public void setLeftRightDivider(int leftRightDivider) {
        this.leftRightDivider = leftRightDivider;
    }

    public void setOnImageListListener(OnImageListListener onImageListListener) {
        this.onImageListListener = onImageListListener;
    }

    public void setDatas(ArrayList<PhotoWallModel> photos) {
        datas.clear();
        if (photos != null) {
            datas.addAll(photos);
        }
        removeAllViews();
        // The divider is in dp: 10 dp at density 3 gives a 30 px margin.
        int pad = (int) (leftRightDivider * getResources().getDisplayMetrics().density);
        // The screen width, not this view's, less both side margins: 1080 - 60 = 1020 px.
        int width = getResources().getDisplayMetrics().widthPixels - 2 * pad;
        for (int i = 0; i < datas.size(); i++) {
            final PhotoWallModel photo = datas.get(i);
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Keeps the photo's ratio: 800 x 600 at width 1020 gives 1020 * 600 / 800 = 765 px;
            // the long product keeps large sizes from overflowing int, and a zero or negative size
            // falls back to wrap content.
            int height = photo.getWidth() > 0 && photo.getHeight() > 0
                    ? (int) ((long) width * photo.getHeight() / photo.getWidth()) : LayoutParams.WRAP_CONTENT;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            // Half the margin above and below each image gives a full margin between neighbours.
            params.setMargins(pad, pad / 2, pad, pad / 2);
            // A final copy, because the click listener runs after the loop variable has moved on.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageListListener != null) {
                        onImageListListener.onImageClick(imageView, position);
                    }
                }
            });
            addView(imageView, params);
            GlideImageLoad.loadDefault(getContext(), photo.getPhotoUrl(), imageView);
        }
    }
}

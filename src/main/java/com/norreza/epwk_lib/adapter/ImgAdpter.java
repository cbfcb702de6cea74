/*
 * Feeds a LinearGrid with square image cells built from PhotoWallModel entries. In getView, an
 * entry of type 1 loads a thumbnail from its photo URL through GlideImageLoad. Any other type
 * shows a fixed mipmap icon, and its view is remembered in redioImage so setRedioImageResource can
 * later swap that icon. setDatas replaces the list and asks the grid to rebuild through
 * notifyDataSetChanged.
 */
package com.norreza.epwk_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.epwk_lib.widget.SquareWidthImageView;

import java.util.ArrayList;

public class ImgAdpter implements LinearGrid.GridAdapter {


    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PhotoWallModel> imgUrls;
    private LinearGrid linG;
    /**
     * Holds the last non-type-1 image view built by getView; when several such entries exist, only
     * the one built last is kept, and until one is built setRedioImageResource does nothing.
     */
    private SquareWidthImageView redioImage;

    public ImgAdpter(Context context, LinearGrid linG) {
        this.context = context;
        this.linG = linG;
        imgUrls = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return imgUrls == null ? 0 : imgUrls.size();
    }

    public PhotoWallModel getData(int position) {
        return imgUrls.get(position);
    }

    public ArrayList<PhotoWallModel> getDatas() {
        return imgUrls;
    }

    @Override
    public View getView(int position, View convertView) {
        SquareWidthImageView imageView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.taskdetail_img_item, null);
            imageView = (SquareWidthImageView) convertView.findViewById(R.id.square_img);
        } else {
            imageView = (SquareWidthImageView) convertView.findViewById(R.id.square_img);
        }

        if (imgUrls.get(position).getType() == 1) {
            GlideImageLoad.loadThumbnailImage(context, imgUrls.get(position).getPhotoUrl(), imageView);
        } else {
            imageView.setImageResource(R.mipmap.taskdetail_yuyin);
            redioImage = imageView;
        }
        return convertView;
    }

    public void setRedioImageResource(int resId) {
        if (redioImage != null) {
            redioImage.setImageResource(resId);
        }
    }

    public void notifyDataSetChanged() {
        linG.notifyDataSetChanged(0);
    }

    /**
     * Copies the given entries into the adapter's own list after clearing it, so later changes to
     * the caller's list do not reach the grid until setDatas is called again.
     */
    public void setDatas(ArrayList<PhotoWallModel> list) {
        imgUrls.clear();
        imgUrls.addAll(list);
        notifyDataSetChanged();
    }

}

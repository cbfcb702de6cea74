/*
 * Binds a list of PhotoWallModel items into rows. Position 0 is drawn as a fixed row: the drawee
 * and the delete icon are hidden, and a fixed mipmap goes into the show image. Every other
 * position is drawn by the item's type. Both click handlers forward to the listener given to the
 * constructor, which is called without a null check, so it must be non-null.
 */
package com.norreza.weike.android.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.weike.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class Mp3ImageAdapter extends BaseQuickAdapter<PhotoWallModel, BaseViewHolder> {
    private OnItemClickListener listener;
    private List<PhotoWallModel> data=new ArrayList<>();
    public Mp3ImageAdapter(int layoutResId, ArrayList<PhotoWallModel> data, OnItemClickListener listener) {
        super(layoutResId, data);
        this.listener=listener;
        // The passed list is given to the superclass, which supplies the rows, and is also kept
        // in a field.
        this.data=data;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder,final PhotoWallModel photo){
        SimpleDraweeView sdv = baseViewHolder.getView(R.id.sdv);
        ImageView ivDelete = baseViewHolder.getView(R.id.iv_delete);
        ImageView ivShow = baseViewHolder.getView(R.id.iv_show);
        // The position comes from the holder, not from the item, so whichever item sits first is
        // always shown as the fixed row.
        if (baseViewHolder.getPosition() == 0) {
            sdv.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
            ivShow.setImageResource(R.mipmap.ic_new_up_tp);
        } else {
            // Only types 1 to 3 are handled: a URL image for 1 and a fixed mipmap for 2 and 3. Any
            // other type sets nothing, so a recycled row keeps the visibility and image it had
            // before.
            if (photo.getType() == 1) {
                sdv.setVisibility(View.VISIBLE);
                sdv.setImageURI(photo.getPhotoUrl());
                ivDelete.setVisibility(View.VISIBLE);
            } else if (photo.getType() == 2) {
                sdv.setVisibility(View.VISIBLE);
                sdv.setImageResource(R.mipmap.ic_yy_stop);
                ivDelete.setVisibility(View.VISIBLE);
            } else if (photo.getType() == 3) {
                sdv.setVisibility(View.VISIBLE);
                sdv.setImageResource(R.mipmap.ic_new_yy);
                ivDelete.setVisibility(View.VISIBLE);
            }
        }
        // Listeners are set again on each bind, replacing those from the row this holder showed
        // before. The position is read at click time, so it matches the row's current place.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.delete(baseViewHolder.getPosition());
            }
        });
        ConstraintLayout tvShow = baseViewHolder.getView(R.id.cl);
        tvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(photo,baseViewHolder.getPosition());
            }
        });
    }

    /**
     * onItemClick gets the bound item with its position, and delete gets only the position.
     */
    public interface OnItemClickListener{
        void onItemClick(PhotoWallModel s,int position);
        void delete(int p);
    }






    private ToolManagerBuyGridviewAdapter card_adapter;
    Intent intent;
    Drawable drawable1, drawable2;
}

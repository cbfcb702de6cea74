/*
 * Supplies image cells to a LinearGrid from a list of PhotoWallModel items. setDatas replaces the
 * list contents and asks the grid to redraw, and the grid reads items through getCount and
 * getView. An item of type 1 is shown as a square photo loaded from its URL. Any other type shows
 * a fixed voice icon, and that view is kept so setRedioImageResource can swap its image later.
 * Taps pass the tapped view and its position to the listener set through
 * setonLinearGridClickListener.
 */
package com.norreza.epwk_lib.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;

public class CaseDetailImgAdpter implements LinearGrid.GridAdapter {

	/**
	 * Created once in the constructor and never replaced. getDatas returns this same list, so a
	 * caller's edits to it appear in the grid after the next notifyDataSetChanged.
	 */
	private ArrayList<PhotoWallModel> imgUrls;

    private Context context;
    private LayoutInflater inflater;

    private LinearGrid.OnLinearGridItemClickListener_L listener;
    private LinearGrid linearGrid;
    /**
     * The last non-photo item view that getView built. It is null until one is built, and if
     * several exist only the last one is kept.
     */
    private ImageView redioImage;



    /**
     * The context must be an Activity, because getView casts it to read the window width.
     */
    public CaseDetailImgAdpter(Context context, LinearGrid linearGrid) {
        this.context=context;
        this.linearGrid = linearGrid;
		imgUrls= new ArrayList<PhotoWallModel>();

        inflater = LayoutInflater.from(context);
    }

	/**
	 * The adapter keeps its own list and copies the given elements into it. A null argument makes
	 * addAll throw after the old items are already cleared.
	 */
	public void setDatas(ArrayList<PhotoWallModel> imgUrls) {
		this.imgUrls.clear();
		this.imgUrls.addAll(imgUrls);
		notifyDataSetChanged();
	}

	public ArrayList<PhotoWallModel> getDatas() {
		return imgUrls;
	}

	/**
	 * The position must be from 0 to getCount()-1, or ArrayList throws IndexOutOfBoundsException.
	 */
	public PhotoWallModel getData(int position) {
		return imgUrls.get(position);
	}

	public void notifyDataSetChanged() {
        linearGrid.notifyDataSetChanged(0);
	}

	@Override
	public int getCount() {
		return imgUrls == null ? 0 : imgUrls.size();
	}

    /**
     * Does nothing until getView has built at least one non-photo item.
     */
    public void setRedioImageResource(int id){
        if(redioImage!=null){
            redioImage.setImageResource(id);
        }
    }

	@Override
	public View getView(final int position, View convertView) {
        ImageView imageView;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.casedetail_img_item, null);
            imageView =  (ImageView)convertView.findViewById(R.id.casedetail_img);
        } else {

            imageView = (ImageView)convertView.findViewById(R.id.casedetail_img);
        }

        // Each call resets size, scale type and background on the reused ImageView for photos, so
        // a recycled cell shows the current item's state.
        if(imgUrls.get(position).getType()==1){
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // Makes a square whose side is the window width less 32dp. For example, at 1080px and
            // density 3.0, dp2px(32) is 96, so each side is 984px.
            int width  = DeviceUtil.getWindowWidth((Activity) context);
            lp.width = width-dp2px(32);
            lp.height = width - dp2px(32);
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setBackgroundResource(R.drawable.casedietail_kk);
            GlideImageLoad.loadDefault(context, imgUrls.get(position).getPhotoUrl(), imageView);
        }else{
            // Every type other than 1 gets the voice icon, and this view becomes the target of
            // setRedioImageResource.
            imageView.setImageResource(R.mipmap.taskdetail_yuyin);
            redioImage = imageView;
        }


        // Each call sets a fresh listener that captures this call's position. The adapter's
        // listener field is read at tap time, so a listener set after the views are built still
        // receives taps.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onLinearGridClickListener(view, position);
                }

			}
		});
		return convertView;
	}

    public void setonLinearGridClickListener(LinearGrid.OnLinearGridItemClickListener_L listener) {
        this.listener = listener;
    }


    /**
     * Truncates toward zero. For example, 32dp at density 2.75 gives 88.0, so 88px, and 1dp at
     * density 1.5 gives 1.5, so 1px.
     */
    private int dp2px(float dp){
		float scale = context.getResources().getDisplayMetrics().density;
		float value = dp * scale;
		return (int)value;
	}
}

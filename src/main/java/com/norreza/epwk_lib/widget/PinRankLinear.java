/*
 * Builds a horizontal badge row: a pink-backed strip holding the rank text, followed by up to
 * three 15dp icons for the tiara, tiara star and diamond levels of a Pin_Rank. setData stores the
 * text and the model, then calls notifyDataSetChanged. That clears the row and runs setView, which
 * rebuilds it from scratch. With no Pin_Rank, only the text is shown.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.Pin_Rank;
import com.norreza.epwk_lib.util.DensityUtil;

public class PinRankLinear extends LinearLayout{
	private Context context;
	private String rankstr;
	private Pin_Rank pin;

	public PinRankLinear(Context context) {
		this(context, null);
	}

	public PinRankLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public PinRankLinear(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context){
		this.context = context;
		this.setOrientation(HORIZONTAL);
	}

	private void setView(){
		// Clears the previous strip so repeated setData calls do not stack strips.
		removeAllViews();
		LinearLayout view = new LinearLayout(context);
		view.setBackgroundResource(R.drawable.text_pink);
		view.setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams params = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView rankview = new TextView(context);
		rankview.setText(rankstr);
		rankview.setTextColor(context.getResources().getColor(R.color.kuang_red));
		// getDimension already returns pixels, so the size is applied as PX to avoid scaling it
		// twice.
		rankview.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.text_size_xs));
		view.addView(rankview);
		// All three icons share this one params object: 15dp square, 2dp left and right margins,
		// vertically centered.
		LinearLayout.LayoutParams rankImgparams = new LayoutParams(
				DensityUtil.dp2px(context, 15),
				DensityUtil.dp2px(context, 15));
		rankImgparams.setMargins(DensityUtil.dp2px(context, 2), 0, DensityUtil.dp2px(context, 2), 0);
		rankImgparams.gravity = Gravity.CENTER_VERTICAL;
		// A null pin shows the text alone; a level of 0 or less adds no icon.
		if(pin != null){
			if(pin.getTiara() > 0){
				ImageView img = new ImageView(context);
				// Levels 1 to 5 pick an image; a higher level still adds the ImageView with no
				// image, leaving an empty 15dp slot.
				switch (pin.getTiara()) {
					case 1:
						img.setImageResource(R.mipmap.guan_one);
						break;
					case 2:
						img.setImageResource(R.mipmap.guan_two);
						break;
					case 3:
						img.setImageResource(R.mipmap.guan_three);
						break;
					case 4:
						img.setImageResource(R.mipmap.guan_four);
						break;
					case 5:
						img.setImageResource(R.mipmap.guan_five);
						break;
				}
				view.addView(img,rankImgparams);
			}
			//数字等级图标
			if(pin.getTiara_star()>0){
				ImageView img = new ImageView(context);
				// Set before the switch, so a star level above 5 shows this image instead of an
				// empty slot.
				img.setImageResource(R.mipmap.tiara_three);
				switch (pin.getTiara_star()) {
					case 1:
						img.setImageResource(R.mipmap.tiara_one);
						break;
					case 2:
						img.setImageResource(R.mipmap.tiara_two);
						break;
					case 3:
						img.setImageResource(R.mipmap.tiara_three);
						break;
					case 4:
						img.setImageResource(R.mipmap.tiara_four);
						break;
					case 5:
						img.setImageResource(R.mipmap.tiara_five);
						break;
				}
				view.addView(img,rankImgparams);
			}
			if(pin.getDiamond() > 0){
				ImageView img = new ImageView(context);
				switch (pin.getDiamond()) {
					case 1:
						img.setImageResource(R.mipmap.diamond_one);
						break;
					case 2:
						img.setImageResource(R.mipmap.diamond_two);
						break;
					case 3:
						img.setImageResource(R.mipmap.diamond_three);
						break;
					case 4:
						img.setImageResource(R.mipmap.diamond_four);
						break;
					case 5:
						img.setImageResource(R.mipmap.diamond_five);
						break;
				}
				view.addView(img,rankImgparams);
			}
		}
		// The strip's order is always text, tiara, star, diamond.
		addView(view,params);


	}
	
	public void notifyDataSetChanged(){
		removeAllViews();
		setView();
	}

	/**
	 * rank is shown as given, and the row is rebuilt at once.
	 */
	public void setData(Pin_Rank mPin_Rank,String rank) {
		this.rankstr = rank;
		this.pin = mPin_Rank;
		notifyDataSetChanged();
	}


}

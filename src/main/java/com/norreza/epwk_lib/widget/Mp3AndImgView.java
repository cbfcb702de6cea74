/*
 * Shows a list of attachment URLs as a grid of tappable thumbnails, five per row, each with an
 * optional name caption. setData stores any names and passes the URLs to notifyDataSetChanged,
 * which clears the view and has setView rebuild the rows. setView builds each cell with
 * getImageView, which picks an icon or loads a picture by the URL's suffix. Each thumbnail carries
 * two tags, a kind and its index, which onClick and onLongClick hand to the registered
 * OnImageViewClick. The context must be an Activity, because setView casts it to read the window
 * width.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.WKStringUtil;

import java.util.ArrayList;

public class Mp3AndImgView extends LinearLayout implements View.OnClickListener,View.OnLongClickListener{
	public static final int ADD = 100;
	public static final int MP3 = 101;
	
	/**
	 * clean acts only when olds is zero or more; init resets both to -1.
	 */
	private int olds = -1,news = -1;
	private void init(Context context){
		olds =-1;
		news = -1;
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		lnLayout = null;
		otherTopMargin = DensityUtil.dp2px(context, 15);
		otherRightMargin = DensityUtil.dp2px(context, 10);
		layoutItem = null;
	}
	private LinearLayout lnLayout = null;
	private int otherTopMargin = 0;
	private int otherRightMargin = 0;
	private ArrayList<String> filename;
	private LinearLayout layoutItem = null;
	private void setView(ArrayList<String> data){
		removeAllViews();
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int nums = data.size();
		// Splits the window width, less six 15dp gaps, into five columns; for example, a 1080px
		// window where dp2px(15) is 45 gives (1080 - 270) / 5 = 162, so each thumbnail is 174px
		// square.
		int width = (DeviceUtil.getWindowWidth((Activity)context) - DensityUtil.dp2px(context, 15) * 6)/5;
		LayoutParams img = new LayoutParams(width + 12, width + 12);
		img.topMargin = otherRightMargin + DensityUtil.dp2px(context, 5);
		img.rightMargin = otherRightMargin - DensityUtil.dp2px(context, 2);
		img.leftMargin = DensityUtil.dp2px(context, 3);
		img.gravity = Gravity.CENTER_HORIZONTAL;
		img.bottomMargin = otherTopMargin + DensityUtil.dp2px(context, 5);
		LayoutParams textlp = new LayoutParams(width - 5, LayoutParams.WRAP_CONTENT);
		textlp.gravity = Gravity.CENTER_HORIZONTAL;
		textlp.rightMargin = otherRightMargin - DensityUtil.dp2px(context, 2);
		// The negative top margin pulls the caption up by 10dp toward its thumbnail.
		textlp.topMargin = -otherRightMargin;
		textlp.leftMargin = DensityUtil.dp2px(context, 2);
		textlp.bottomMargin = 30;
		for(int i = 0; i < nums; i++){
			// From index 4 on, img's side margins drop to 2dp; img is one object shared by every
			// thumbnail.
			if(i > 3){
				img.rightMargin = DensityUtil.dp2px(context, 2);
				img.leftMargin = DensityUtil.dp2px(context, 2);
			}
			// start a new row every five items
			if(i%5==0){
				lnLayout = new LinearLayout(context);
				lnLayout.setOrientation(LinearLayout.HORIZONTAL);
				layoutItem = new LinearLayout(context);
				layoutItem.setOrientation(LinearLayout.VERTICAL);
				layoutItem.addView(getImageView(data.get(i), i),img);
				// When names are set, items beyond the end of filename are shown without a name.
				if(filename != null && i < filename.size()){
					layoutItem.addView(getTextView(filename.get(i), width),textlp);
				}
				
				lnLayout.addView(layoutItem, lp);
				this.addView(lnLayout, lp);
			}else{
				// Index 0 always takes the branch above, so lnLayout already holds the current row
				// when an item lands here.
				layoutItem = new LinearLayout(context);
				layoutItem.setOrientation(LinearLayout.VERTICAL);
				layoutItem.addView(getImageView(data.get(i), i),img);
				if(filename != null && i < filename.size()){
					layoutItem.addView(getTextView(filename.get(i), width),textlp);
				}
				lnLayout.addView(layoutItem, lp);
			}
		}
		
	}
	
	private TextView getTextView(String filename,int width){
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setText(filename);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setMaxWidth(width);
		tv.setPadding(9, 0, 0, 0);
		return tv;
	}
	
	private ImageView getImageView(final String url,int position){
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setOnClickListener(this);
		// The suffix tests run in order and the first match wins; only mp3 gets kind MP3 and an
		// image resource, while the other branches pass kind 0 and set a background.
		if(url.endsWith("mp3")){
			iv.setTag(R.id.tag_first, MP3);
			iv.setTag(R.id.tag_second, position);// position
			iv.setImageResource(R.mipmap.playing );
			iv.setOnLongClickListener(this);
		}else if(url.endsWith(".doc")||url.endsWith(".docx")||url.endsWith(".xls")||
				url.endsWith(".ppt")||url.endsWith(".wps")||url.endsWith(".txt")||url.endsWith(".xlsx")||
				url.endsWith(".pptx")||url.endsWith(".pdf")){
			iv.setOnLongClickListener(this);
			iv.setTag(R.id.tag_first, 0);// img 
			iv.setTag(R.id.tag_second, position);// position
			iv.setBackgroundResource(R.mipmap.doc);
		}else if(url.endsWith(".rar")||url.endsWith(".7z")||url.endsWith(".zip")){
			iv.setTag(R.id.tag_first, 0);// img 
			iv.setTag(R.id.tag_second, position);// position
			iv.setBackgroundResource(R.mipmap.rar);
			iv.setOnLongClickListener(this);
		}else if(WKStringUtil.isPic(url)){
			iv.setTag(R.id.tag_first, 0);// img 
			iv.setTag(R.id.tag_second, position);// position
			GlideImageLoad.loadDefault(context, url, iv);
		}else{
			iv.setTag(R.id.tag_first, 0);// img 
			iv.setTag(R.id.tag_second, position);// position
			iv.setBackgroundResource(R.mipmap.other);
			iv.setOnLongClickListener(this);
		}
		
		return iv;
	}
	
	
	
	
	public void clean(){
		if(olds > -1){
			// Looks up the view whose plain tag equals olds; the cast assumes that view is a
			// TextView.
			TextView tv = (TextView)this.findViewWithTag(olds);
			tv.setTextColor(context.getResources().getColor(R.color.album_list_text_color));
		}
	}
	
	public void notifyDataSetChanged(ArrayList<String> data) {
		removeAllViews();
		// With null data the grid is just left empty.
		if(data != null)
			setView(data);
	}

	private Context context;
	private OnImageViewClick linstener;
	private int width;
	private int show;
	
	public Mp3AndImgView(Context c) {
		super(c);
		init(c);
	}
	public Mp3AndImgView(Context c,AttributeSet attrs) {
		super(c, attrs);
		init(c);
	}
	
	@SuppressLint("NewApi")
	public Mp3AndImgView(Context c,AttributeSet attrs,int defStyleAttr) {
		super(c, attrs, defStyleAttr);
		init(c);
	}
	/**
	 * Keeps whatever names an earlier two-argument setData stored.
	 */
	public void setData(ArrayList<String> data){
		notifyDataSetChanged(data);
	}
	
	/**
	 * The width given here goes to the width field, apart from the column width setView computes.
	 */
	public void setLinstener(OnImageViewClick linstener,int width) {
		this.linstener = linstener;
		this.width = width;
	}
	
	public void show(int type){
		this.show = type;
	}
	
	/**
	 * img is the kind tag (MP3 or 0), and position is the item's index in the list given to
	 * setData.
	 */
	public interface OnImageViewClick {
		public void onImageViewClick(View v,int img,int position);
		public void onImageViewLongClick(View v,int img,int position);
	}
	@Override
	public void onClick(View v) {
		if(linstener != null){
			// Both tags are set on every thumbnail getImageView builds, so the Integer casts find
			// values.
			linstener.onImageViewClick(v, (Integer)v.getTag(R.id.tag_first), (Integer)v.getTag(R.id.tag_second));
		}
	}
	public void setData(ArrayList<String> data, ArrayList<String> name){
		filename = name;
		notifyDataSetChanged(data);
	}
	@Override
	public boolean onLongClick(View v) {
		if(linstener != null){
			linstener.onImageViewLongClick(v, (Integer)v.getTag(R.id.tag_first), (Integer)v.getTag(R.id.tag_second));
			// Returning true consumes the long press, so no click follows it.
			return true;
		}else{
			return false;
		}
	}
}

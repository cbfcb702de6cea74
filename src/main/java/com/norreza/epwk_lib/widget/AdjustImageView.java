/*
 * An ImageView stretched with FIT_XY whose box is fitted to an image's aspect ratio. The caller
 * gives the image's pixel size through imgW_H and picks a mode with setType. In WIDTH mode the
 * height is derived from the available width, in HEIGHT mode the width is derived from the
 * available height, and NONE leaves sizing to ImageView. onMeasure records the available size from
 * the first spec with usable values, then setH or setW write the fitted size into the layout
 * params.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

 /** 根据图片的W_H 自动调整大小，scaleType为fitXY拉伸铺满设置区域。
	 */
public class AdjustImageView extends ImageView
{
	/**
	 * Bounds taken from the measure spec and the image's pixel size; 0 means not known yet, which
	 * makes setH and setW do nothing.
	 */
	private int
			maxWidth = 0, 
			maxHeight = 0, 
			imgWidth = 0, 
			imgHeight = 0;

	private AdjustImageViewType measureWith;

	public enum AdjustImageViewType {HEIGHT, NONE, WIDTH } ;

	public AdjustImageView (Context context)
	{
		this(context, null); 
	}

	public AdjustImageView (Context context, AttributeSet attrs)
	{
		this(context, attrs, 0); 
	}

	public AdjustImageView (Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		setScaleType(ScaleType.FIT_XY);
		measureWith = AdjustImageViewType.NONE;
	}
	
	// 根据maxWidth和 图片的W_H 计算出imageView高度，并修改布局参数，返回高度值
	private  int setH()
	{
		// Returns 0 and leaves the layout params alone when any input is still 0.
		if(imgWidth > 0 && imgHeight > 0 && maxWidth > 0)
		{
			// Scales the image height by the width ratio, e.g. maxWidth 1080 and a 600x400 image
			// give 1080/600*400 = 720.
			int h =  (int) (((float)maxWidth / (float)imgWidth) * imgHeight);
			ViewGroup.LayoutParams para = getLayoutParams();
			para.width = maxWidth;
			para.height = h;
			setLayoutParams(para);
			return h;
		}else {
			return 0;
		}
	}
	// 根据maxHeight和图片的W_H 计算Imageview宽度，并修改布局参数，返回宽度值
	private  int setW()
	{
		if(imgWidth > 0 && imgHeight > 0 && maxHeight > 0)
		{
			// Scales the image width by the height ratio, e.g. maxHeight 300 and a 600x400 image
			// give 300/400*600 = 450.
			int w = (int) (((float)maxHeight / (float)imgHeight) * imgWidth);
			ViewGroup.LayoutParams para = getLayoutParams();
			para.width = w;
			para.height = maxHeight;
			setLayoutParams(para);
			return w;
		}else {
			return 0;
		}
	}
	
	// 设置图片的宽、高。
	public void imgW_H(int width , int height)
	{
		this.imgWidth = width;
		this.imgHeight = height;
		// In WIDTH or HEIGHT mode the layout params are rewritten at once, so the view must
		// already have them.
		if(measureWith == AdjustImageViewType.WIDTH)
		{
			setH();
		}else if (measureWith == AdjustImageViewType.HEIGHT) {
			setW();
		}
	}
	
	// 设置测量屏幕宽/高
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The bounds are read only while either one is still unset; once both are positive, later
		// passes go straight to super.onMeasure, which then works from the layout params written
		// by setH or setW.
		if (maxWidth <= 0 || maxHeight <= 0) 
		{
			maxWidth = MeasureSpec.getSize(widthMeasureSpec);
			maxHeight = MeasureSpec.getSize(heightMeasureSpec);
			if(maxWidth > 0)
			{
				if(measureWith == AdjustImageViewType.WIDTH)
				{
					int h =  setH();
					setMeasuredDimension(maxWidth, h);
				}else if (measureWith == AdjustImageViewType.HEIGHT) {
					int w = setW();
					setMeasuredDimension(w, maxHeight);
				}else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}else {
				// A zero width spec gives no base to scale from, so default measuring is kept and
				// the bounds are read again next pass.
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	} 
	
	
	/**
	 * @param type：AdjustImageViewType
	 * AdjustImageViewType.HEIGHT 表示已设置最大高度限制，则Imageview会以这个值为基准计算出一个最佳imageview View。否则反之。
	 * AdjustImageViewType.WIDTH 表示已设置了宽度限制，则Imageview会以这个值为基准计算出一个最佳imageview View。否则反之。
	 * AdjustImageViewType.NONE 固定的宽、高，设置XML固定的值即可。
	 */
	public void setType(AdjustImageViewType type)
	{
		this.measureWith = type;
	}
	
	
	
	
 }

package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;

/**
 * Shows photos one under another at full width, each as tall as its width and height say; a tap
 * on a photo is reported with its position.
 */
public class ImageListShow extends LinearLayout {

	public interface OnImageListListener {
		void onImageClick(ImageView imageView, int position);
	}

	private int divider;
	private OnImageListListener listener;

	public ImageListShow(Context context) {
		this(context, null);
	}

	public ImageListShow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** space (px) left and right of the photos and between them */
	public void setLeftRightDivider(int divider) {
		this.divider = divider;
		setPadding(divider, getPaddingTop(), divider, getPaddingBottom());
	}

	public void setOnImageListListener(OnImageListListener listener) {
		this.listener = listener;
	}

	public void setDatas(ArrayList<PhotoWallModel> datas) {
		removeAllViews();
		if (datas == null) {
			return;
		}
		for (int i = 0; i < datas.size(); i++) {
			PhotoWallModel model = datas.get(i);
			final RatioImageView imageView = new RatioImageView(getContext(), model.getWidth(), model.getHeight());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			final int position = i;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onImageClick(imageView, position);
					}
				}
			});
			LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (i > 0) {
				lp.topMargin = divider;
			}
			addView(imageView, lp);
			GlideImageLoad.loadDefault(getContext(), model.getPhotoUrl(), imageView);
		}
	}

	/** an ImageView whose height follows the photo's proportions; unknown sizes give a square */
	private static class RatioImageView extends ImageView {
		private final int ratioWidth;
		private final int ratioHeight;

		RatioImageView(Context context, int ratioWidth, int ratioHeight) {
			super(context);
			this.ratioWidth = ratioWidth;
			this.ratioHeight = ratioHeight;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = ratioWidth > 0 && ratioHeight > 0 ? (int) ((long) width * ratioHeight / ratioWidth) : width;
			setMeasuredDimension(width, height);
		}
	}
}

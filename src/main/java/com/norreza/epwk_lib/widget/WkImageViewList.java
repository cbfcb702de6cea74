/*
 * Keeps a list of image URLs and rebuilds all its views from it on every change. refresh lays out
 * one tile per URL, plus an add tile while fewer than MAX_IMAGES are shown, in rows of COLUMNS.
 * Each image tile reports taps and delete taps with its index. The list changes only through
 * setImgUrls, addImgUrl and removePic, and each of these rebuilds the tiles, so every tile's index
 * matches imgUrls; a delete tap removes nothing until the screen calls removePic.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;

/**
 * Grid of picked images (four to a row), each with a delete button, followed by an "add" tile
 * while fewer than the maximum are shown. Taps are reported to the listener; the screen decides
 * what adding and deleting do.
 */
public class WkImageViewList extends LinearLayout {

	public interface OnWkImageViewListListener {
		void delImageClick(View v, String imgUrl, int pos);

		void addImage();

		void imageClick(SquareWidthImageView v, int index);
	}

	private static final int COLUMNS = 4;
	private static final int MAX_IMAGES = 8;

	/**
	 * Owned copy: setImgUrls copies into it, so later edits to the caller's list don't show.
	 */
	private final ArrayList<String> imgUrls = new ArrayList<>();
	private OnWkImageViewListListener listener;

	public WkImageViewList(Context context) {
		this(context, null);
	}

	public WkImageViewList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refresh();
	}

	public void setOnWkImageViewListListener(OnWkImageViewListListener listener) {
		this.listener = listener;
	}

	/** shows these images in place of the current ones */
	/** The number of pictures shown (the add tile not counted). */
	public int getCount() {
		return imgUrls.size();
	}

	public void setImgUrls(ArrayList<String> urls) {
		imgUrls.clear();
		if (urls != null) {
			imgUrls.addAll(urls);
		}
		refresh();
	}

	public void addImgUrl(String url) {
		imgUrls.add(url);
		refresh();
	}

	public void removePic(int index) {
		if (index >= 0 && index < imgUrls.size()) {
			imgUrls.remove(index);
			refresh();
		}
	}

	private void refresh() {
		removeAllViews();
		int gap = DensityUtil.dp2px(getContext(), 5);
		// The add tile is added while under MAX_IMAGES: 5 URLs give 6 tiles, 8 give 8 with no add
		// tile, and none gives just the add tile.
		int tiles = imgUrls.size() < MAX_IMAGES ? imgUrls.size() + 1 : imgUrls.size();
		LinearLayout row = null;
		for (int i = 0; i < tiles; i++) {
			// A new row starts every COLUMNS tiles; rows after the first get a gap above.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				LayoutParams rowLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				rowLp.topMargin = i == 0 ? 0 : gap;
				addView(row, rowLp);
			}
			View tile = i < imgUrls.size() ? imageTile(i) : addTile();
			// Equal weights give each tile an equal share of the row's width.
			LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			lp.rightMargin = gap;
			row.addView(tile, lp);
		}
		// empty cells keep the tiles of the last row as wide as the others
		for (int i = tiles % COLUMNS; i != 0 && i < COLUMNS; i++) {
			// Six tiles leave 2 in the last row, so fillers at 2 and 3 complete it; a full last
			// row (remainder 0) gets none.
			LayoutParams lp = new LayoutParams(0, 1, 1);
			lp.rightMargin = gap;
			row.addView(new View(getContext()), lp);
		}
	}

	private View imageTile(final int index) {
		// The URL and index are fixed when the tile is built; refresh replaces the tile on any
		// change.
		final String url = imgUrls.get(index);
		FrameLayout frame = new FrameLayout(getContext());
		final SquareWidthImageView image = new SquareWidthImageView(getContext());
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.imageClick(image, index);
				}
			}
		});
		frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		GlideImageLoad.loadCenterCrop(getContext(), url, image);

		TextView del = new TextView(getContext());
		del.setText("×");
		del.setTextColor(Color.WHITE);
		del.setGravity(Gravity.CENTER);
		del.setBackgroundColor(0x88000000);
		int size = DensityUtil.dp2px(getContext(), 20);
		// The delete button is a 20 dp square in the top end corner, drawn over the image.
		FrameLayout.LayoutParams delLp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
		del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The delete tap only reports; the picture stays until removePic is called.
					listener.delImageClick(v, url, index);
				}
			}
		});
		frame.addView(del, delLp);
		return frame;
	}

	private View addTile() {
		FrameLayout frame = new FrameLayout(getContext());
		SquareWidthImageView square = new SquareWidthImageView(getContext());
		GradientDrawable border = new GradientDrawable();
		border.setStroke(DensityUtil.dp2px(getContext(), 1), Color.LTGRAY);
		square.setBackground(border);
		frame.addView(square, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView plus = new TextView(getContext());
		plus.setText("+");
		plus.setTextSize(30);
		plus.setTextColor(Color.LTGRAY);
		plus.setGravity(Gravity.CENTER);
		frame.addView(plus, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The whole frame takes the tap, so both the + text and the bordered square count.
		frame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.addImage();
				}
			}
		});
		return frame;
	}
}

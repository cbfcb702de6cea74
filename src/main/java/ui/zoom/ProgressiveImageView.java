/*
 * Shows an image that arrives through a Handler message, or else a placeholder or error image, and
 * draws a loaded bitmap through the image matrix with optional rounded-corner clipping.
 * handleMessage stores the accepted bitmap in loadedBitmap, and onDraw checks that field to choose
 * between the bitmap path and an ImageView-style drawable path.
 */
package ui.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.out.proxy.yjyz.ProxyLogger;

import java.lang.ref.WeakReference;
import java.util.Random;

public class ProgressiveImageView extends ImageView implements Handler.Callback, ImageLoader.ImageLoadListener {

	private int placeholderResId = 0;
	private Bitmap errorBitmap;
	private int errorResId;
	private String imageUrl;
	private Bitmap loadedBitmap;
	private Bitmap placeholderBitmap = null;
	private WeakReference<ProgressiveImageView> viewRef = null;
	private float[] cornerRadii;
	private Path clipPath;

	static {
		new Random();
	}

	public ProgressiveImageView(Context context) {
		super(context);
		init(context);
	}
	
	public ProgressiveImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ProgressiveImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * In layout-editor preview the view only paints black and returns before ImageLoader.init, so
	 * the loader is initialized only at runtime.
	 */
	private void init(Context context) {
		viewRef = new WeakReference<ProgressiveImageView>(this);
		if (isInEditMode()) {
			setBackgroundColor(0xFF000000);
			return;
		}
		ImageLoader.init(context);
	}
	
	/**
	 * Expects message.obj to be an Object[] of {url, image}. The bitmap is accepted only if both
	 * are non-null and the url equals imageUrl. Otherwise loadedBitmap is cleared and the first
	 * fallback found is shown: placeholder resource, then placeholder bitmap, then error bitmap,
	 * then the error resource.
	 */
	@Override
	public boolean handleMessage(Message message) {
		if(message.what == 1) {
			if(viewRef==null || viewRef.get()==null)
				return false;
			try {
				Object url = ((Object[])message.obj)[0];
				Object imageObj = ((Object[])message.obj)[1];
				if(imageObj==null || url==null || !url.equals(imageUrl)) {
					loadedBitmap = null;
					if(placeholderResId>0) {
						viewRef.get().setImageResource(placeholderResId);
					} else if(placeholderBitmap!=null && !placeholderBitmap.isRecycled()) {
						viewRef.get().setImageBitmap(placeholderBitmap);
					} else if(errorBitmap!=null && !errorBitmap.isRecycled()) {
						viewRef.get().setImageBitmap(errorBitmap);
					} else {
						viewRef.get().setImageResource(errorResId);
					}
				} else {
					loadedBitmap = (Bitmap) imageObj;
					viewRef.get().setImageBitmap(loadedBitmap);
				}
			} catch (Throwable t) {
				ProxyLogger.getInstance().log(t);
			}
		}
		// Always returns false, so the message is reported as not consumed.
		return false;
	}
	
	/**
	 * With loadedBitmap set, that bitmap is drawn with the image matrix and the corner clip, and
	 * padding is not applied. Otherwise the drawable is drawn with padding, crop-to-padding and
	 * the matrix, as ImageView does.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if(getDrawable() == null) {
			return;
		}
		// A drawable with zero intrinsic width or height has no size to map, so nothing is drawn.
		if (getDrawable().getIntrinsicWidth() == 0 || getDrawable().getIntrinsicHeight() == 0) {
            return;
        }
		Matrix curMatrix = getImageMatrix();
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		// The save count is recorded first, so restoreToCount undoes the clip, translate and
		// concat, even though the branches change the canvas in different ways.
		final int restoreCount = canvas.getSaveCount();
		canvas.save();
		if(loadedBitmap != null) {
			clipToRoundRect(canvas);
			canvas.drawBitmap(loadedBitmap, curMatrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
		} else {
			if(curMatrix != null || paddingLeft!=0 || paddingTop!=0) {
				// getCropToPadding exists only from API level 16.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && getCropToPadding()) {
					final int scrollX = getScrollX();
					final int scrollY = getScrollY();
					canvas.clipRect(scrollX + paddingLeft, scrollY + paddingTop,
							scrollX + getRight() - getLeft() - getPaddingRight(),
							scrollY + getBottom() - getTop() - getPaddingBottom());
				}
				canvas.translate(paddingLeft, paddingTop);
				if(curMatrix != null)
					canvas.concat(curMatrix);
			}
			getDrawable().draw(canvas);
		}
		canvas.restoreToCount(restoreCount);
	}
	
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		ProxyLogger.getInstance().d(new RuntimeException("Not Support"));
	}
	
	private void clipToRoundRect(Canvas canvas) 
	{
		if (this.cornerRadii == null) 
		{
		   return;
		}
		// The path is built once from the view size at first use and then reused on every draw.
		if (this.clipPath == null) 
		{
		   int w = getWidth();
		   int h = getHeight();
		   this.clipPath = new Path();
		   RectF rect = new RectF(0, 0, w, h);
		   this.clipPath.addRoundRect(rect, this.cornerRadii, Path.Direction.CW);
		}
		canvas.clipPath(this.clipPath);
	}
}

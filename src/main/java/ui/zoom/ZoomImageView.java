/*
 * Turns one- and two-finger touches into changes of the image matrix: one finger drags the image
 * and two fingers pinch-zoom it around their midpoint. Every gesture is applied to startMatrix, a
 * snapshot taken when the gesture or pointer set changes, and not added onto the previous frame,
 * so rounding does not build up. On release, the final matrix goes to the listener, and a tap
 * within the touch slop counts as a click.
 */
package ui.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.out.proxy.yjyz.ProxyLogger;

public class ZoomImageView extends ImageView implements View.OnTouchListener {

	private Matrix currentMatrix;
	private Matrix startMatrix;
	private float[] startPoint;
	private float startSpacingSq;
	/**
	 * 0 idle, 1 dragging with the first pointer, 2 dragging after the first pointer lifted, 3
	 * pinching.
	 */
	private int touchMode;
	private int touchSlop;
	private OnMatrixChangeListener listener;
	
	public ZoomImageView(Context context) {
		super(context);
		init(context);
	}
	
	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Squared so it can be compared with a squared distance without a square root. For
		// example, a slop of 8 gives 64, and a tap that moves by (5,5) gives 50, which still
		// counts as a click.
		touchSlop *= touchSlop;
		
		setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				currentMatrix = new Matrix();
				currentMatrix.set(getImageMatrix());
				startMatrix = new Matrix();
				startMatrix.set(currentMatrix);
				startPoint = new float[] {event.getX(0), event.getY(0)};
				touchMode = 1;
				break;
			case MotionEvent.ACTION_POINTER_DOWN: //first pointer down while another is held
			case MotionEvent.ACTION_POINTER_2_DOWN: //second pointer down
				float[] point1 = new float[] {event.getX(0), event.getY(0)};
				float[] point2 = new float[] {event.getX(1), event.getY(1)};
				float dx = point1[0] - point2[0];
				float dy = point1[1] - point2[1];
				startSpacingSq = dx*dx + dy*dy;
				// The pinch starts from the matrix reached so far, so zoom continues from the
				// current position.
				startMatrix.set(currentMatrix);
				touchMode = 3;
				break;
			case MotionEvent.ACTION_POINTER_UP: //first pointer up, keep dragging with the second
				// Read from index 1 because pointer 0 is the one lifting; on later moves the
				// remaining pointer is index 0.
				startPoint = new float[] {event.getX(1), event.getY(1)};
				startMatrix.set(currentMatrix);
				touchMode = 2;
				break;
			case MotionEvent.ACTION_POINTER_2_UP: //second pointer up, keep dragging with the first
				startPoint = new float[] {event.getX(0), event.getY(0)};
				startMatrix.set(currentMatrix);
				touchMode = 1;
				break;
			case MotionEvent.ACTION_MOVE:
				if(touchMode == 1) {
					float[] currentPoint = new float[] {event.getX(0), event.getY(0)};
					currentMatrix.set(startMatrix);
					currentMatrix.postTranslate(currentPoint[0] - startPoint[0], currentPoint[1] - startPoint[1]);
				}
				else if(touchMode == 2) {
					float[] currentPoint = new float[] {event.getX(0), event.getY(0)};
					currentMatrix.set(startMatrix);
					currentMatrix.postTranslate(currentPoint[0] - startPoint[0], currentPoint[1] - startPoint[1]);
				}
				else if(touchMode == 3) {
					point1 = new float[] {event.getX(0), event.getY(0)};
					point2 = new float[] {event.getX(1), event.getY(1)};
					dx = point1[0] - point2[0];
					dy = point1[1] - point2[1];
					currentMatrix.set(startMatrix);
					// Ratio of the current finger spacing to the starting spacing. For example,
					// fingers 100px apart that spread to 150 give sqrt(22500/10000) = 1.5.
					float scale = (float) Math.sqrt((dx*dx+dy*dy)/startSpacingSq);
					float[] center = new float[] {(point1[0]+point2[0])/2, (point1[1]+point2[1])/2};
					currentMatrix.postScale(scale, scale, center[0], center[1]);
				}
				break;
			case MotionEvent.ACTION_UP:
				if(listener != null)
					listener.onMatrixChanged(currentMatrix);
				
				// Only a single-finger gesture that stays within the slop counts as a tap.
				dx = event.getX(0) - startPoint[0];
				dy = event.getY(0) - startPoint[1];
				if(touchMode == 1 && (dx*dx + dy*dy) <= touchSlop)
					performClick();
				touchMode = 0;
				break;  
			// Unhandled actions skip setImageMatrix and are not consumed.
			default:
				return false;
			}
			// Applies the matrix after every handled action, so each move redraws the image.
			setImageMatrix(currentMatrix);
		} catch(Throwable t) {
			ProxyLogger.getInstance().d(t);
		}
		return true;
	}
	
	public interface OnMatrixChangeListener {
		void onMatrixChanged(Matrix matrix);
	}
}

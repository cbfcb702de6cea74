// Stand-in for Baidu Map's MapView: a plain local map that shows a grid, the markers, the user's
// position and info windows, and can be tapped and dragged. No map tiles are fetched.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private static final float GRID = 64f;
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean laidOut;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here, as this view has no rendering to pause or resume, unlike the Baidu MapView.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only removes the markers and the info window; the Baidu MapView frees the whole map here.
     */
    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut && getWidth() > 0) {
            laidOut = true;
            post(map::loaded);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.rgb(0xDD, 0xD8, 0xCE));
        paint.setStrokeWidth(1f);
        Point c = map.centre();
        float offX = c.x % GRID, offY = c.y % GRID;
        for (float x = offX; x < getWidth(); x += GRID) canvas.drawLine(x, 0, x, getHeight(), paint);
        for (float y = offY; y < getHeight(); y += GRID) canvas.drawLine(0, y, getWidth(), y, paint);
        Projection projection = map.getProjection();
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
                Marker m = (Marker) overlay;
                Point p = projection.toScreenLocation(m.getPosition());
                Bitmap icon = m.getIcon() == null ? null : m.getIcon().getBitmap(getResources());
                if (icon != null) {
                    canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
                } else {
                    paint.setColor(Color.rgb(0xF7, 0x4D, 0x4D));
                    canvas.drawCircle(p.x, p.y, 12, paint);
                }
            }
        }
        MyLocationData me = map.myLocationData;
        if (map.myLocationEnabled && me != null) {
            Point p = projection.toScreenLocation(new LatLng(me.latitude, me.longitude));
            BitmapDescriptor d = map.myLocationConfiguration == null ? null : map.myLocationConfiguration.customMarker;
            Bitmap icon = d == null ? null : d.getBitmap(getResources());
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
            } else {
                paint.setColor(Color.rgb(0x2D, 0x8C, 0xF0));
                canvas.drawCircle(p.x, p.y, 14, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a one-finger drag and a tap are handled, so the zoom never changes by touch; the
        // Baidu MapView also zooms by pinch and double tap.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    dragging = true;
                    if (map.statusListener != null) map.statusListener.onMapStatusChangeStart(map.getMapStatus());
                }
                if (dragging) {
                    Point c = map.centre();
                    map.target = map.getProjection().fromScreenLocation(
                            new Point((int) (c.x - (event.getX() - lastX)), (int) (c.y - (event.getY() - lastY))));
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.changed();
                } else {
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void tap(float x, float y) {
        Projection projection = map.getProjection();
        float radius = 24 * getResources().getDisplayMetrics().density;
        for (int i = map.overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = map.overlays.get(i);
            if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
                Point p = projection.toScreenLocation(((Marker) overlay).getPosition());
                if (Math.hypot(p.x - x, p.y - y) <= radius && map.markerClickListener != null) {
                    map.markerClickListener.onMarkerClick((Marker) overlay);
                    return;
                }
            }
        }
        MyLocationData me = map.myLocationData;
        if (me != null && map.myLocationClickListener != null) {
            Point p = projection.toScreenLocation(new LatLng(me.latitude, me.longitude));
            if (Math.hypot(p.x - x, p.y - y) <= radius) {
                map.myLocationClickListener.onMyLocationClick();
                return;
            }
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }
}

// Stand-in for MapView of the AMap map SDK (com.amap.api.maps), whose renderer is native and not served.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * A plain map placeholder: a solid field with a grid and a center mark. Dragging it moves the
 * camera (the map's center point) and tells the camera listener as it moves and when it stops.
 */
public class MapView extends FrameLayout {
    private final AMap map = new AMap();
    private final Paint gridPaint = new Paint();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE8F0E0);
        gridPaint.setColor(0xFFCCD6C4);
        markPaint.setColor(Color.RED);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int step = (int) (48 * getResources().getDisplayMetrics().density);
        for (int x = 0; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        }
        for (int y = 0; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, step / 6f, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                CameraPosition camera = map.getCameraPosition();
                // At zoom z one pixel spans 360 / (256 * 2^z) degrees.
                double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, camera.zoom));
                double lat = Math.max(-85, Math.min(85, camera.target.latitude + (event.getY() - lastY) * degreesPerPixel));
                double lng = camera.target.longitude - (event.getX() - lastX) * degreesPerPixel;
                lng = ((lng + 540) % 360) - 180;
                lastX = event.getX();
                lastY = event.getY();
                map.moveTo(new CameraPosition(new LatLng(lat, lng), camera.zoom),
                        event.getActionMasked() == MotionEvent.ACTION_UP);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

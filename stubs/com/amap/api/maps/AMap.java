// Stand-in for AMap of the AMap map SDK (com.amap.api.maps), which is not served.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/** The map a MapView shows: its camera, moved by dragging the view, and its settings. */
public class AMap {
    private CameraPosition camera = new CameraPosition(new LatLng(39.909187, 116.397451), 10f);
    private OnCameraChangeListener cameraChangeListener;
    private boolean myLocationEnabled;

    AMap() {
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Kept as a setting: the placeholder draws no location dot. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    void moveTo(CameraPosition position, boolean finished) {
        camera = position;
        if (cameraChangeListener != null) {
            if (finished) {
                cameraChangeListener.onCameraChangeFinish(position);
            } else {
                cameraChangeListener.onCameraChange(position);
            }
        }
    }
}

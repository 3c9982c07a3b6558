// Stand-in for CameraPosition of the AMap map SDK (com.amap.api.maps), which is not served.
package com.amap.api.maps.model;

/** Where the map looks: the point at its center and the zoom level. */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "target=" + target + ", zoom=" + zoom;
    }
}

// Stand-in for AMapLocationListener of AMap's location SDK (com.amap.api:location).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

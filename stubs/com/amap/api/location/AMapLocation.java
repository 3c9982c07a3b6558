// Stand-in for AMapLocation of AMap's location SDK (com.amap.api:location).
package com.amap.api.location;

import android.location.Location;

/** A fix, as Android's Location gives it. */
public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }
}

/*
 * The app's holder of the current map: the map screen hands it its AMap, and getMap returns that
 * map, or null before one was handed over.
 */
package unnamed;

import com.amap.api.maps.AMap;

public final class MapHolder {
    private static final MapHolder sInstance = new MapHolder();

    private AMap mMap;

    public static MapHolder getInstance() {
        return sInstance;
    }

    public AMap getMap() {
        return mMap;
    }

    public void setMap(AMap map) {
        mMap = map;
    }
}

/*
 * The app's holder of the current map: the map screen hands it its AMap, and o0oo00oo returns that
 * map, or null before one was handed over.
 */
package unnamed;

import com.amap.api.maps.AMap;

public final class qi {
    private static final qi sInstance = new qi();

    private AMap mMap;

    public static qi o0oo00o0ooo0() {
        return sInstance;
    }

    public AMap o0oo00oo() {
        return mMap;
    }

    public void setMap(AMap map) {
        mMap = map;
    }
}

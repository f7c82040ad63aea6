/*
 * Stand-in for the map SDK's camera moves: a zoom to a level, and a move that centres bounds and
 * takes the highest zoom at which they fit the map's view inside the padding (web Mercator, 256
 * pixels across the world at zoom 0).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(camera -> new CameraPosition(camera.target, clamp(zoom)));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(camera -> {
            LatLng sw = bounds.southwest;
            LatLng ne = bounds.northeast;
            LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            double width = (ne.longitude - sw.longitude) / 360 * 256;
            double height = (mercator(ne.latitude) - mercator(sw.latitude)) / (2 * Math.PI) * 256;
            double scale = Math.min((AMap.VIEW_WIDTH - 2 * padding) / width,
                    (AMap.VIEW_HEIGHT - 2 * padding) / height);
            return new CameraPosition(centre, clamp((float) (Math.log(scale) / Math.log(2))));
        });
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}

/*
 * Stand-in for the map SDK's map, a renderer that is not rebuilt here. It keeps the camera, the
 * traffic flag and the polygons and markers on the map, and toString describes all of it.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    /**
     * The size in pixels of the view that a move to bounds fits the bounds in.
     */
    static final int VIEW_WIDTH = 1080;
    static final int VIEW_HEIGHT = 1920;

    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 10);
    private boolean mTrafficEnabled;
    private final List<Polygon> mPolygons = new ArrayList<>();
    private final List<Marker> mMarkers = new ArrayList<>();

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.apply(mCamera);
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(mPolygons, options);
        mPolygons.add(polygon);
        return polygon;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(mMarkers, options);
        mMarkers.add(marker);
        return marker;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("map: centre ").append(mCamera.target)
                .append(" zoom ").append(mCamera.zoom)
                .append(", traffic ").append(mTrafficEnabled ? "on" : "off");
        for (Polygon polygon : mPolygons) {
            text.append(" | polygon ").append(polygon);
        }
        for (Marker marker : mMarkers) {
            text.append(" | marker ").append(marker);
        }
        return text.toString();
    }
}

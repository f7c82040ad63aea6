/*
 * Stand-in for the map SDK's polygon on a map: it can be hidden, shown and removed from the map.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Polygon {
    private final List<Polygon> mMap;
    private final PolygonOptions mOptions;
    private boolean mVisible = true;

    public Polygon(List<Polygon> map, PolygonOptions options) {
        mMap = map;
        mOptions = options;
    }

    public List<LatLng> getPoints() {
        return mOptions.mPoints;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void remove() {
        mMap.remove(this);
    }

    @Override
    public String toString() {
        return String.format("%s, %d points, stroke #%08X %.1fpx, fill #%08X", mVisible ? "shown" : "hidden",
                mOptions.mPoints.size(), mOptions.mStrokeColor, mOptions.mStrokeWidth, mOptions.mFillColor);
    }
}

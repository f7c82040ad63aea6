/*
 * Stand-in for the map SDK's marker on a map: it can be moved, renamed and removed from the map.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> mMap;
    private LatLng mPosition;
    private String mTitle;

    public Marker(List<Marker> map, MarkerOptions options) {
        mMap = map;
        mPosition = options.mPosition;
        mTitle = options.mTitle;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void remove() {
        mMap.remove(this);
    }

    @Override
    public String toString() {
        return "\"" + mTitle + "\" at " + mPosition;
    }
}

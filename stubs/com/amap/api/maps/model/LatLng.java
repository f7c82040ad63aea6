/*
 * Stand-in for the map SDK's position; it prints as [longitude, latitude].
 */
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "[%.5f, %.5f]", longitude, latitude);
    }
}

/*
 * Stand-in for the map SDK's polygon description: its points and how it is drawn.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Chained setters record points, stroke and fill; addAll appends points to any already added.
 */
public final class PolygonOptions {
    final List<LatLng> mPoints = new ArrayList<>();
    int mStrokeColor;
    float mStrokeWidth;
    int mFillColor;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        points.forEach(mPoints::add);
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }
}

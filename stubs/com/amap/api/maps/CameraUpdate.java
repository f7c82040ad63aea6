/*
 * Stand-in for the map SDK's camera move: it turns the camera that a map has into the next one.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

import java.util.function.UnaryOperator;

public final class CameraUpdate {
    private final UnaryOperator<CameraPosition> mMove;

    CameraUpdate(UnaryOperator<CameraPosition> move) {
        mMove = move;
    }

    CameraPosition apply(CameraPosition camera) {
        return mMove.apply(camera);
    }
}

/*
 * Keeps what the module draws under int handles from one counter: paints (the style that polygons
 * are drawn with), polygons, point layers and point items. An item shows on its layer's map as a
 * marker while it is in that layer. A handle that is not held here does nothing, and a create
 * call that cannot make its overlay returns -1.
 */
package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class rl {
    private static final String TAG = "rl";

    private record Paint(int strokeColor, float strokeWidth, int fillColor) {
    }

    private record Layer(AMap map, Map<Integer, Marker> markers) {
    }

    private record Item(LatLng position, String title) {
    }

    private int mLastId;
    private final Map<Integer, Paint> mPaints = new HashMap<>();
    private final Map<Integer, ul> mPolygons = new HashMap<>();
    private final Map<Integer, Layer> mLayers = new HashMap<>();
    private final Map<Integer, Item> mItems = new HashMap<>();

    /**
     * Colours are #RRGGBB or #AARRGGBB; the border width is in the script's units, which the
     * display density turns into pixels.
     */
    public int o0oo00o0(IAjxContext context, String strokeColor, double borderWidth, String fillColor,
                        String partition) {
        float density = context.getAndroidContext().getResources().getDisplayMetrics().density;
        try {
            Paint paint = new Paint(Color.parseColor(strokeColor), (float) borderWidth * density,
                    Color.parseColor(fillColor));
            mPaints.put(++mLastId, paint);
            return mLastId;
        } catch (IllegalArgumentException e) {
            dx.o0o0o(TAG, "paint error:" + strokeColor + "," + fillColor + " " + e);
            return -1;
        }
    }

    public void ooooo00o0o0(int id) {
        mPaints.remove(id);
    }

    /**
     * props: {"paint": paint handle, "points": [[longitude, latitude], ...]}
     */
    public int o00o0o0o0oo0(AMap aMap, String props) {
        try {
            JSONObject json = new JSONObject(props);
            Paint paint = mPaints.get(json.getInt("paint"));
            if (paint == null) {
                dx.o0o0o(TAG, "polygon paint unknown:" + props);
                return -1;
            }
            PolygonOptions options = new PolygonOptions().addAll(wl.points(json.getJSONArray("points")))
                    .strokeColor(paint.strokeColor()).strokeWidth(paint.strokeWidth())
                    .fillColor(paint.fillColor());
            mPolygons.put(++mLastId, new ul(aMap.addPolygon(options)));
            return mLastId;
        } catch (JSONException e) {
            dx.o0o0o(TAG, "polygon error:" + props + " " + e);
            return -1;
        }
    }

    public void oooo0oo00ooo0o(AMap aMap, int id) {
        ul polygon = mPolygons.remove(id);
        if (polygon != null) {
            polygon.mPolygon.remove();
        }
    }

    public void o0oo0o0oo00() {
        mPolygons.values().forEach(polygon -> polygon.mPolygon.remove());
        mPolygons.clear();
    }

    public ul o00o0o0o(int id) {
        return mPolygons.get(id);
    }

    /**
     * strings: a JSON array of polygon handles.
     */
    public void o0ooooo(AMap aMap, String strings) {
        List<LatLng> points = new ArrayList<>();
        try {
            JSONArray ids = new JSONArray(strings);
            for (int i = 0; i < ids.length(); i++) {
                ul polygon = mPolygons.get(ids.getInt(i));
                if (polygon != null) {
                    points.addAll(polygon.mPolygon.getPoints());
                }
            }
        } catch (JSONException e) {
            dx.o0o0o(TAG, "preview polygons error:" + strings + " " + e);
            return;
        }
        wl.showAll(aMap, points);
    }

    public int o0o0oo00(AMap aMap, String props) {
        mLayers.put(++mLastId, new Layer(aMap, new HashMap<>()));
        return mLastId;
    }

    /**
     * props: {"lng": longitude, "lat": latitude, "title": optional title}
     */
    public int o00ooo0o0oo00ooo0o(AMap aMap, String props) {
        Item item = item(props);
        if (item == null) {
            return -1;
        }
        mItems.put(++mLastId, item);
        return mLastId;
    }

    public void o00ooo0o(int pointId, int itemId, String props) {
        Layer layer = mLayers.get(pointId);
        Item item = item(props);
        if (layer == null || item == null || !mItems.containsKey(itemId)) {
            return;
        }
        mItems.put(itemId, item);
        Marker marker = layer.markers().get(itemId);
        if (marker != null) {
            marker.setPosition(item.position());
            marker.setTitle(item.title());
        }
    }

    public void o00o0(int id, int itemId) {
        Layer layer = mLayers.get(id);
        Item item = mItems.get(itemId);
        if (layer != null && item != null && !layer.markers().containsKey(itemId)) {
            layer.markers().put(itemId, layer.map().addMarker(
                    new MarkerOptions().position(item.position()).title(item.title())));
        }
    }

    public void ooo0oo00oo(int id, int[] ids) {
        for (int itemId : ids) {
            o00o0(id, itemId);
        }
    }

    public void o00o0o0oooooo(int id, int itemId) {
        Layer layer = mLayers.get(id);
        Marker marker = layer == null ? null : layer.markers().remove(itemId);
        if (marker != null) {
            marker.remove();
        }
    }

    public void o00o0ooo00o0(int id, int[] ids) {
        for (int itemId : ids) {
            o00o0o0oooooo(id, itemId);
        }
    }

    public void oooo(int id) {
        if (mItems.remove(id) != null) {
            mLayers.keySet().forEach(layerId -> o00o0o0oooooo(layerId, id));
        }
    }

    public void oooo00o0o00ooo(int id) {
        Layer layer = mLayers.remove(id);
        if (layer != null) {
            layer.markers().values().forEach(Marker::remove);
        }
    }

    public void o0oo00o0ooo0() {
        o0oo0o0oo00();
        new ArrayList<>(mLayers.keySet()).forEach(this::oooo00o0o00ooo);
        mItems.clear();
        mPaints.clear();
    }

    private static Item item(String props) {
        try {
            JSONObject json = new JSONObject(props);
            return new Item(new LatLng(json.getDouble("lat"), json.getDouble("lng")), json.optString("title"));
        } catch (JSONException e) {
            dx.o0o0o(TAG, "point item error:" + props + " " + e);
            return null;
        }
    }
}

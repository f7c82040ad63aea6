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

public class DrawMapOverlay {
    private static final String TAG = "DrawMapOverlay";

    /**
     * The stroke width is already in pixels. Polygons copy these values when made, so destroying a
     * paint leaves them as drawn.
     */
    private record Paint(int strokeColor, float strokeWidth, int fillColor) {
    }

    /**
     * Markers are keyed by item handle, at most one per item in a layer.
     */
    private record Layer(AMap map, Map<Integer, Marker> markers) {
    }

    private record Item(LatLng position, String title) {
    }

    /**
     * One counter serves all four maps, so a handle never names two kinds of overlay; the first
     * handle is 1, -1 is never issued, and clearAll does not reset it.
     */
    private int mLastId;
    private final Map<Integer, Paint> mPaints = new HashMap<>();
    private final Map<Integer, OverlayPolygon> mPolygons = new HashMap<>();
    private final Map<Integer, Layer> mLayers = new HashMap<>();
    private final Map<Integer, Item> mItems = new HashMap<>();

    /**
     * Colours are #RRGGBB or #AARRGGBB; the border width is in the script's units, which the
     * display density turns into pixels.
     */
    public int createPaint(IAjxContext context, String strokeColor, double borderWidth,
                           String fillColor, String partition) {
        // Example: a borderWidth of 2 at density 3.0 gives a 6.0px stroke.
        float density = context.getAndroidContext().getResources().getDisplayMetrics().density;
        try {
            // Color.parseColor throws IllegalArgumentException for text it cannot read, such as
            // "#12"; the counter moves only after both colours parse.
            Paint paint = new Paint(Color.parseColor(strokeColor), (float) borderWidth * density,
                    Color.parseColor(fillColor));
            mPaints.put(++mLastId, paint);
            return mLastId;
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "paint error:" + strokeColor + "," + fillColor + " " + e);
            return -1;
        }
    }

    public void destroyPaint(int id) {
        mPaints.remove(id);
    }

    /**
     * props: {"paint": paint handle, "points": [[longitude, latitude], ...]}
     */
    public int createPolygon(AMap aMap, String props) {
        try {
            JSONObject json = new JSONObject(props);
            // A missing "paint" makes getInt throw, which also ends in -1.
            Paint paint = mPaints.get(json.getInt("paint"));
            if (paint == null) {
                Logger.e(TAG, "polygon paint unknown:" + props);
                return -1;
            }
            // points turns each [longitude, latitude] pair into a LatLng, latitude first.
            PolygonOptions options = new PolygonOptions()
                    .addAll(MapCapacityManager.points(json.getJSONArray("points")))
                    .strokeColor(paint.strokeColor()).strokeWidth(paint.strokeWidth())
                    .fillColor(paint.fillColor());
            // The handle is taken only after the map has accepted the polygon.
            mPolygons.put(++mLastId, new OverlayPolygon(aMap.addPolygon(options)));
            return mLastId;
        } catch (JSONException e) {
            Logger.e(TAG, "polygon error:" + props + " " + e);
            return -1;
        }
    }

    public void destroyPolygon(AMap aMap, int id) {
        OverlayPolygon polygon = mPolygons.remove(id);
        if (polygon != null) {
            // Takes it off the map; getPolygon returns null for the handle afterwards.
            polygon.mPolygon.remove();
        }
    }

    public void clearAllPolygons() {
        mPolygons.values().forEach(polygon -> polygon.mPolygon.remove());
        mPolygons.clear();
    }

    public OverlayPolygon getPolygon(int id) {
        return mPolygons.get(id);
    }

    /**
     * strings: a JSON array of polygon handles.
     */
    public void previewPolygons(AMap aMap, String strings) {
        // Points of every known handle are merged so the camera fits the listed polygons together;
        // unknown handles add nothing.
        List<LatLng> points = new ArrayList<>();
        try {
            JSONArray ids = new JSONArray(strings);
            for (int i = 0; i < ids.length(); i++) {
                OverlayPolygon polygon = mPolygons.get(ids.getInt(i));
                if (polygon != null) {
                    points.addAll(polygon.mPolygon.getPoints());
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "preview polygons error:" + strings + " " + e);
            // A malformed list moves nothing, even if some handles were read before the error.
            return;
        }
        // With no points, e.g. only unknown handles, showAll leaves the camera where it is.
        MapCapacityManager.showAll(aMap, points);
    }

    public int createPoint(AMap aMap, String props) {
        // A layer starts with no markers and draws on the map it was made with.
        mLayers.put(++mLastId, new Layer(aMap, new HashMap<>()));
        return mLastId;
    }

    /**
     * props: {"lng": longitude, "lat": latitude, "title": optional title}
     */
    public int createPointItem(AMap aMap, String props) {
        Item item = item(props);
        if (item == null) {
            return -1;
        }
        // The item is only stored; it shows on a map once it is added to a layer.
        mItems.put(++mLastId, item);
        return mLastId;
    }

    public void updatePointItem(int pointId, int itemId, String props) {
        Layer layer = mLayers.get(pointId);
        Item item = item(props);
        // Nothing changes unless the layer, the new data and the item all exist; the stored item
        // is then replaced, so later adds use the new data.
        if (layer == null || item == null || !mItems.containsKey(itemId)) {
            return;
        }
        mItems.put(itemId, item);
        // Only this layer's marker moves; markers of the same item in other layers keep the old
        // position and title.
        Marker marker = layer.markers().get(itemId);
        if (marker != null) {
            marker.setPosition(item.position());
            marker.setTitle(item.title());
        }
    }

    public void addPointItem(int id, int itemId) {
        Layer layer = mLayers.get(id);
        Item item = mItems.get(itemId);
        // An item already in the layer is skipped, so adding it twice still draws one marker.
        if (layer != null && item != null && !layer.markers().containsKey(itemId)) {
            layer.markers().put(itemId, layer.map().addMarker(
                    new MarkerOptions().position(item.position()).title(item.title())));
        }
    }

    public void addPointItems(int id, int[] ids) {
        for (int itemId : ids) {
            addPointItem(id, itemId);
        }
    }

    public void removePointItem(int id, int itemId) {
        Layer layer = mLayers.get(id);
        // The item itself stays stored and can be added again.
        Marker marker = layer == null ? null : layer.markers().remove(itemId);
        if (marker != null) {
            marker.remove();
        }
    }

    public void removePointItems(int id, int[] ids) {
        for (int itemId : ids) {
            removePointItem(id, itemId);
        }
    }

    public void destroyPointItem(int id) {
        if (mItems.remove(id) != null) {
            // The item's marker is removed from every layer, so no marker outlives its item.
            mLayers.keySet().forEach(layerId -> removePointItem(layerId, id));
        }
    }

    public void destroyPoint(int id) {
        Layer layer = mLayers.remove(id);
        if (layer != null) {
            // Items stay stored and can go into another layer.
            layer.markers().values().forEach(Marker::remove);
        }
    }

    public void clearAll() {
        clearAllPolygons();
        // Iterates a copy because destroyPoint removes entries from mLayers.
        new ArrayList<>(mLayers.keySet()).forEach(this::destroyPoint);
        mItems.clear();
        mPaints.clear();
    }

    private static Item item(String props) {
        try {
            JSONObject json = new JSONObject(props);
            // lat and lng are required and throw when absent; a missing title becomes an empty
            // string.
            return new Item(new LatLng(json.getDouble("lat"), json.getDouble("lng")),
                    json.optString("title"));
        } catch (JSONException e) {
            Logger.e(TAG, "point item error:" + props + " " + e);
            return null;
        }
    }
}

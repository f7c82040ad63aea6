/*
 * The zoom and preview manager: reads and sets the zoom of a map, and moves its camera so that a
 * list of locations, each [longitude, latitude], shows.
 */
package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class MapCapacityManager {
    private static final String TAG = "MapCapacityManager";
    /**
     * The room in pixels that a preview keeps between the locations and the edge of the view.
     */
    private static final int PREVIEW_PADDING = 60;

    public float getZoomLevel(AMap aMap) {
        return aMap.getCameraPosition().zoom;
    }

    public void setZoomLevel(AMap aMap, int factor) {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(factor));
    }

    public void previewLocations(AMap aMap, String items) {
        try {
            showAll(aMap, points(new JSONArray(items)));
        } catch (JSONException e) {
            Logger.e(TAG, "preview locations error:" + items + " " + e);
        }
    }

    static List<LatLng> points(JSONArray pairs) throws JSONException {
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < pairs.length(); i++) {
            JSONArray pair = pairs.getJSONArray(i);
            points.add(new LatLng(pair.getDouble(1), pair.getDouble(0)));
        }
        return points;
    }

    static void showAll(AMap aMap, List<LatLng> points) {
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        points.forEach(bounds::include);
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), PREVIEW_PADDING));
    }
}

/*
 * Tests of the "ajx.smap" module on the map that MapHolder hands out, seen through the map
 * stand-in.
 */
package com.valdevia.ajx3.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.AMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.MapHolder;

@RunWith(RobolectricTestRunner.class)
public class ModuleSmapTest {
    /**
     * Corners are [longitude, latitude], spanning 116.30 to 116.40 and 39.90 to 39.95.
     */
    private static final String TRIANGLE = "[[116.30, 39.90], [116.40, 39.90], [116.35, 39.95]]";

    private final AMap mMap = new AMap();
    private ModuleSmap mModule;

    @Before
    public void setUp() {
        // Each test installs its own map before the module is built.
        MapHolder.getInstance().setMap(mMap);
        mModule = new ModuleSmap(RuntimeEnvironment::getApplication);
    }

    private int polygon(String points) {
        // Each polygon gets a fresh paint, so every helper call uses two handles.
        int paint = mModule.paintCreate("#FF0000", 2, "#400000FF", "main");
        return mModule.polygonCreate("{\"paint\":" + paint + ",\"points\":" + points + "}");
    }

    private int item(String title, double lng, double lat) {
        return mModule.pointItemCreate("{\"lng\":" + lng + ",\"lat\":" + lat + ",\"title\":\"" + title + "\"}");
    }

    private int count(String text) {
        // The -1 limit keeps trailing empty pieces, so pieces minus one is the number of matches:
        // "a marker, marker" splits into three pieces, giving 2.
        return mMap.toString().split(text, -1).length - 1;
    }

    @Test
    public void mapCenterIsLongitudeFirst() {
        mModule.mapPreviewLocations("[[116.4, 39.9]]");
        // The location goes in as [longitude, latitude] and the centre comes back in the same
        // order.
        assertArrayEquals(new Object[]{116.4, 39.9}, mModule.getMapCenter());
    }

    @Test
    public void setsAndReadsZoomAndHas13WithoutMap() {
        mModule.setZoomLevel(0, 15);
        assertEquals(15.0, mModule.getZoomLevel(0), 0);
        // With no map, zoom reads 13, the centre is null and every create returns -1.
        MapHolder.getInstance().setMap(null);
        assertEquals(13.0, mModule.getZoomLevel(0), 0);
        assertNull(mModule.getMapCenter());
        assertEquals(-1, mModule.polygonCreate("{}"));
        assertEquals(-1, mModule.pointCreate("{}"));
        assertEquals(-1, mModule.pointItemCreate("{}"));
    }

    @Test
    public void onlyOneTurnsTrafficOn() {
        mModule.setTrafficState(1);
        assertTrue(mMap.toString().contains("traffic on"));
        mModule.setTrafficState(2);
        assertTrue(mMap.toString().contains("traffic off"));
    }

    @Test
    public void previewFitsEveryLocation() {
        mModule.mapPreviewLocations("[[116.0, 39.0], [117.0, 40.0]]");
        assertArrayEquals(new Object[]{116.5, 39.5}, mModule.getMapCenter());
        double wide = mModule.getZoomLevel(0);
        mModule.mapPreviewLocations("[[116.0, 39.0], [116.1, 39.1]]");
        // The second box spans 0.1 degree against 1.0 on each axis, so the fitted zoom should be
        // log2(10), about 3.32 levels higher, within 0.05.
        assertEquals(wide + Math.log(10) / Math.log(2), mModule.getZoomLevel(0), 0.05);
    }

    @Test
    public void polygonsTakeTheirPaintUntilItIsDestroyed() {
        int paint = mModule.paintCreate("#FF0000", 2, "#400000FF", "main");
        mModule.polygonCreate("{\"paint\":" + paint + ",\"points\":" + TRIANGLE + "}");
        // The 2-unit width turns into pixels by density and is printed to one decimal.
        float width = 2 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // The six-digit #FF0000 is read with full alpha, so it prints as #FFFF0000.
        assertTrue(mMap.toString(), mMap.toString().contains(
                String.format("3 points, stroke #FFFF0000 %.1fpx, fill #400000FF", width)));
        mModule.paintDestroy(paint);
        // Once the paint is destroyed, its handle no longer makes polygons.
        assertEquals(-1, mModule.polygonCreate("{\"paint\":" + paint + ",\"points\":" + TRIANGLE + "}"));
        assertEquals(-1, mModule.paintCreate("#12", 2, "#400000FF", "main"));
    }

    @Test
    public void polygonsAreDestroyedOneByOneOrAll() {
        int first = polygon(TRIANGLE);
        polygon(TRIANGLE);
        polygon(TRIANGLE);
        mModule.polygonDestroy(first);
        // Hiding a destroyed handle does nothing, so two polygons still show.
        mModule.overlayHide(first);
        assertEquals(2, count("polygon shown"));
        mModule.clearAllPolygons();
        assertEquals(0, count("polygon shown"));
    }

    @Test
    public void overlaysHideAndShowByHandle() {
        int id = polygon(TRIANGLE);
        mModule.overlayHide(id);
        // A handle that was never issued is ignored.
        mModule.overlayHide(id + 100);
        assertTrue(mMap.toString().contains("polygon hidden"));
        mModule.overlayShow(id);
        assertEquals(1, count("polygon shown"));
    }

    @Test
    public void previewPolygonsCentresThem() {
        int id = polygon(TRIANGLE);
        polygon("[[10, 10], [11, 10], [11, 11]]");
        mModule.previewPolygons("[" + id + "]");
        Object[] centre = mModule.getMapCenter();
        // Only the first polygon counts: (116.30 + 116.40) / 2 = 116.35 and (39.90 + 39.95) / 2 =
        // 39.925, while the one near [10, 10] is left out.
        assertEquals(116.35, (double) centre[0], 1e-9);
        assertEquals(39.925, (double) centre[1], 1e-9);
    }

    @Test
    public void itemsShowWhileInTheirLayer() {
        int layer = mModule.pointCreate("{}");
        int home = item("Home", 116.39, 39.91);
        int work = item("Work", 116.41, 39.92);
        assertNotEquals(-1, layer);
        mModule.pointAddItems(layer, new int[]{home, work});
        mModule.pointAddItem(layer, home);
        // Adding home a second time changes nothing, so two markers show.
        assertEquals(2, count("marker"));
        mModule.pointItemUpdate(layer, home, "{\"lng\":116.38,\"lat\":39.93,\"title\":\"New\"}");
        assertTrue(mMap.toString(), mMap.toString().contains("marker \"New\" at [116.38000, 39.93000]"));
        mModule.pointRemoveItem(layer, work);
        assertEquals(1, count("marker"));
        // Destroying home removes its marker, and a later add of that handle is ignored.
        mModule.pointItemDestroy(home);
        mModule.pointAddItem(layer, home);
        assertEquals(0, count("marker"));
        mModule.pointAddItem(layer, work);
        mModule.pointRemoveItems(layer, new int[]{work});
        assertEquals(0, count("marker"));
        mModule.pointAddItem(layer, work);
        // Destroying the layer removes work's marker too.
        mModule.pointDestroy(layer);
        assertEquals(0, count("marker"));
    }

    @Test
    public void clearAllRemovesEverythingDrawn() {
        int id = polygon(TRIANGLE);
        int layer = mModule.pointCreate("{}");
        int item = item("Home", 116.39, 39.91);
        mModule.pointAddItem(layer, item);
        mModule.clearAll();
        // After clearAll both old handles are stale, so this add and this show draw nothing.
        mModule.pointAddItem(layer, item);
        mModule.overlayShow(id);
        assertFalse(mMap.toString(), mMap.toString().contains("|"));
    }
}

/*
 * Bridges map calls from the script module "ajx.smap" to an AMap and to two helpers owned by this
 * module: a DrawMapOverlay that creates and looks up overlays by integer id, and a
 * MapCapacityManager that serves the zoom and location-preview calls. Every method that needs the
 * map fetches it from MapHolder.getInstance().getMap() on each call. When that result is null, the
 * method returns early, yields -1 from a create call, or yields the default zoom. The ints that the
 * create methods return are the handles that later show, hide, item, update and destroy calls pass
 * back.
 */
package com.valdevia.ajx3.modules;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import unnamed.DrawMapOverlay;
import unnamed.MapCapacityManager;
import unnamed.MapHolder;
import unnamed.OverlayPolygon;

@AjxModule("ajx.smap")
public class ModuleSmap extends AbstractModule {
    public static final String MODULE_NAME = "ajx.smap";
    /**
     * 叠加覆盖物（几何图形）管理
     */
    private final DrawMapOverlay mDrawMapOverlay = new DrawMapOverlay();
    /**
     * 地图容量管理
     */
    private final MapCapacityManager mMapCapacityManager = new MapCapacityManager();

    /**
     * This is the value that getZoomLevel reports when no map is available.
     */
    private static final int DEFAULT_ZOOM_LEVEL = 13;

    public ModuleSmap(IAjxContext ajxContext) {
        super(ajxContext);

    }

    @AjxMethod(value = "clearAll")
    public void clearAll() {
        mDrawMapOverlay.clearAll();
    }

    @AjxMethod(value = "clearAllPolygons", invokeMode = "sync")
    public void clearAllPolygons() {
        mDrawMapOverlay.clearAllPolygons();
    }

    @AjxMethod(value = "getMapCenter", invokeMode = "sync")
    public Object[] getMapCenter() {
        AMap aMap = MapHolder.getInstance().getMap();
        if (aMap == null) {
            return null;
        }
        LatLng target = aMap.getCameraPosition().target;
        // The longitude comes first, so a camera target at latitude 39.9 and longitude 116.4 is
        // returned as [116.4, 39.9].
        return new Object[]{target.longitude, target.latitude};
    }

    @AjxMethod(value = "getZoomLevel", invokeMode = "sync")
    public double getZoomLevel(final int id) {
        AMap aMap = MapHolder.getInstance().getMap();
        if (aMap == null) {
            // The int 13 is widened to 13.0 for the double return type.
            return DEFAULT_ZOOM_LEVEL;
        }
        return mMapCapacityManager.getZoomLevel(aMap);
    }

    @AjxMethod(value = "mapPreviewLocations")
    public void mapPreviewLocations(final String items) {

        AMap aMap = MapHolder.getInstance().getMap();
        if (aMap == null) {
            return;
        }

        mMapCapacityManager.previewLocations(aMap, items);
    }

    @AjxMethod(value = "overlayHide")
    public void overlayHide(final int id) {
        // A null lookup result is ignored, so showing or hiding an id that DrawMapOverlay does not
        // return an overlay for does nothing.
        OverlayPolygon aPolygon = mDrawMapOverlay.getPolygon(id);
        if (aPolygon != null) {
            aPolygon.hide();
        }
    }

    @AjxMethod(value = "overlayShow")
    public void overlayShow(final int id) {
        OverlayPolygon aPolygon = mDrawMapOverlay.getPolygon(id);
        if (aPolygon != null) {
            aPolygon.show();
        }
    }

    @AjxMethod(value = "paintCreate", invokeMode = "sync")
    public int paintCreate(final String strokeColor, final double borderWidth, final String fillColor,
                           final String partition) {
        // Unlike point and polygon creation, this needs no map, only the module context plus the
        // raw colour strings, width and partition. The returned int is the handle for
        // paintDestroy.
        return mDrawMapOverlay.createPaint(getContext(), strokeColor, borderWidth, fillColor, partition);
    }

    @AjxMethod(value = "paintDestroy")
    public void paintDestroy(final int id) {
        mDrawMapOverlay.destroyPaint(id);
    }

    @AjxMethod(value = "pointAddItem")
    public void pointAddItem(final int id, final int itemId) {
        // Both ids go straight to DrawMapOverlay, which ties the item to the point. pointAddItems
        // hands over the whole array in one call.
        mDrawMapOverlay.addPointItem(id, itemId);
    }

    @AjxMethod(value = "pointAddItems")
    public void pointAddItems(final int id, final int[] ids) {
        mDrawMapOverlay.addPointItems(id, ids);
    }

    @AjxMethod(value = "pointCreate", invokeMode = "sync")
    public int pointCreate(final String props) {
        AMap aMap = MapHolder.getInstance().getMap();
        if (aMap == null) {
            // A return of -1 tells the script that nothing was created because no map was
            // available. pointItemCreate and polygonCreate use the same convention.
            return -1;
        }
        return mDrawMapOverlay.createPoint(aMap, props);
    }

    @AjxMethod(value = "pointDestroy")
    public void pointDestroy(final int id) {
        mDrawMapOverlay.destroyPoint(id);
    }

    @AjxMethod(value = "pointItemCreate", invokeMode = "sync")
    public int pointItemCreate(final String props) {
        AMap aMap = MapHolder.getInstance().getMap();
        if (aMap == null) {
            return -1;
        }
        return mDrawMapOverlay.createPointItem(aMap, props);
    }

    @AjxMethod(value = "pointItemDestroy")
    public void pointItemDestroy(final int id) {
        mDrawMapOverlay.destroyPointItem(id);
    }

    @AjxMethod(value = "pointItemUpdate")
    public void pointItemUpdate(final int pointId, final int itemId, final String props) {
        // The point id, the item id and the props JSON string are passed through unchanged to
        // DrawMapOverlay.
        mDrawMapOverlay.updatePointItem(pointId, itemId, props);
    }

    @AjxMethod(value = "pointRemoveItem")
    public void pointRemoveItem(final int id, final int itemId) {
        mDrawMapOverlay.removePointItem(id, itemId);
    }

    @AjxMethod("pointRemoveItems")
    public void pointRemoveItems(final int id, final int[] ids) {
        mDrawMapOverlay.removePointItems(id, ids);
    }

    @AjxMethod(value = "polygonCreate", invokeMode = "sync")
    public int polygonCreate(final String props) {
        AMap aMap = MapHolder.getInstance().getMap();
        if (aMap == null) {
            return -1;
        }

        return mDrawMapOverlay.createPolygon(aMap, props);
    }

    @AjxMethod(value = "polygonDestroy")
    public void polygonDestroy(final int id) {
        AMap aMap = MapHolder.getInstance().getMap();
        if (aMap == null) {
            return;
        }
        // Removal also needs the map, so when no map is available the polygon stays and its id
        // remains valid in DrawMapOverlay.
        mDrawMapOverlay.destroyPolygon(aMap, id);
    }

    @AjxMethod(value = "previewPolygons", invokeMode = "sync")
    public void previewPolygons(final String strings) {
        AMap aMap = MapHolder.getInstance().getMap();
        if (aMap == null) {
            return;
        }
        // The call is synchronous but returns nothing, so the script only knows that the call
        // finished.
        mDrawMapOverlay.previewPolygons(aMap, strings);
    }

    @AjxMethod(value = "setTrafficState")
    public void setTrafficState(final int state) {
        AMap aMap = MapHolder.getInstance().getMap();
        if (aMap == null) {
            return;
        }
        // Only an exact 1 turns traffic on. A 0, a 2 or any other value turns it off.
        aMap.setTrafficEnabled(state == 1);
    }

    @AjxMethod(value = "setZoomLevel")
    public void setZoomLevel(final int id, final int factor) {
        AMap aMap = MapHolder.getInstance().getMap();
        if (aMap == null) {
            return;
        }
        // The factor is handed to MapCapacityManager together with the current map.
        mMapCapacityManager.setZoomLevel(aMap, factor);
    }

}

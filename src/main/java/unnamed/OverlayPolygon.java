/*
 * A polygon that the module drew, as overlayShow and overlayHide see it.
 */
package unnamed;

import com.amap.api.maps.model.Polygon;

public class OverlayPolygon {
    final Polygon mPolygon;

    OverlayPolygon(Polygon polygon) {
        mPolygon = polygon;
    }

    public void show() {
        mPolygon.setVisible(true);
    }

    public void hide() {
        mPolygon.setVisible(false);
    }
}

// Stand-in for the AMap search SDK (com.amap.api.services): answers from the point asked for, no server.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiItem {
    private final String id, title, snippet;
    private final LatLonPoint point;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Stand-in helper: count places at small offsets north-east of the center, titled by their coordinates. */
    public static List<PoiItem> near(LatLonPoint center, int first, int count, String snippet) {
        List<PoiItem> pois = new ArrayList<>();
        for (int i = first; i < first + count; i++) {
            LatLonPoint p = new LatLonPoint(center.getLatitude() + 0.001 * (i + 1), center.getLongitude() + 0.0007 * (i + 1));
            String title = String.format(Locale.US, "%.5f, %.5f", p.getLatitude(), p.getLongitude());
            pois.add(new PoiItem("poi" + i, p, title, snippet));
        }
        return pois;
    }
}

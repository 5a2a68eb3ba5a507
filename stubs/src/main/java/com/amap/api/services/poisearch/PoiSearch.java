// Stand-in for the AMap search SDK (com.amap.api.services): answers from the point asked for, no server.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/** searchPOIAsyn posts code 1000 and a single page of places around the bound's center. */
public class PoiSearch {
    private static final int PLACES = 5;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String city; // keyword and category are ignored: every place near the bound matches
        private int pageSize = 20, pageNum;

        public Query(String keyword, String category, String city) {
            this.city = city;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center; // the places lie well inside any radius, already sorted by distance

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
        }

        public LatLonPoint getCenter() {
            return center;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ArrayList<PoiItem> pois = new ArrayList<>();
            // Without a bound there is no point to search around: an empty page.
            if (bound != null && query.getPageNum() == 0) {
                pois.addAll(PoiItem.near(bound.getCenter(), 0, Math.min(PLACES, query.getPageSize()), query.getCity()));
            }
            if (listener != null) listener.onPoiSearched(new PoiResult(query, 1, pois), 1000);
        });
    }
}

// Stand-in for the AMap search SDK (com.amap.api.services): answers from the point asked for, no server.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.Locale;

/** Reverse geocoding posts code 1000 with an address made of the coordinates and a few places near them. */
public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** The listener is read when the answer runs, so it may be set after this call. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(() -> {
            LatLonPoint p = query.getPoint();
            String address = String.format(Locale.US, "%.5f, %.5f", p.getLatitude(), p.getLongitude());
            RegeocodeAddress result = new RegeocodeAddress(address, PoiItem.near(p, 0, 3, address));
            if (listener != null) listener.onRegeocodeSearched(new RegeocodeResult(query, result), 1000);
        });
    }
}

package com.teldalia.byelone.uitls;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;

/** Turns a location fix or a reverse-geocode answer into a list entry titled with its address. */
public class DataConversionUtils {

    public static PoiItem changeToPoiItem(AMapLocation location) {
        LatLonPoint point = new LatLonPoint(location.getLatitude(), location.getLongitude());
        return new PoiItem("", point, location.getAddress(), location.getAddress());
    }

    public static PoiItem changeToPoiItem(RegeocodeResult result) {
        String address = result.getRegeocodeAddress().getFormatAddress();
        return new PoiItem("", result.getRegeocodeQuery().getPoint(), address, address);
    }
}

// Stand-in for the AMap search SDK (com.amap.api.services): answers from the point asked for, no server.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}

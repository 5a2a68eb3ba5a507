// Stand-in for the AMap SDK (com.amap.api.maps): a plain map with no tiles.
package com.amap.api.maps;

/** Stored only; the stand-in map shows no controls. */
public class UiSettings {
    public boolean zoomControls = true, myLocationButton, scaleControls;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }
}

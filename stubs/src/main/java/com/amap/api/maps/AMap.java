// Stand-in for the AMap SDK (com.amap.api.maps): a plain map with no tiles.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the camera and the markers of one MapView; callbacks come on the main looper. */
public class AMap {
    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public final List<Marker> markers = new ArrayList<>();
    public boolean myLocationEnabled = true;
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnCameraChangeListener> cameraListeners = new ArrayList<>();
    private OnMapClickListener clickListener;
    private CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10f);
    private final Runnable cameraFinish = () -> {
        for (OnCameraChangeListener l : new ArrayList<>(cameraListeners)) l.onCameraChangeFinish(camera);
    };

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stores the flag; the real map shows a my-location layer when it is on.
        myLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListeners.add(listener);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Jumps to the new position; the finish callback follows on the main looper. */
    public void animateCamera(CameraUpdate update) {
        // The real map moves the camera to the target gradually, as an animation.
        setCamera(new CameraPosition(update.target, update.zoom));
        finishCamera();
    }

    /** Posts a snapshot of the view, at the view's size (at least 1x1). */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        main.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            listener.onMapScreenShot(bitmap);
        });
    }

    void setCamera(CameraPosition position) {
        camera = position;
        view.invalidate();
        for (OnCameraChangeListener l : new ArrayList<>(cameraListeners)) l.onCameraChange(position);
    }

    void finishCamera() {
        main.removeCallbacks(cameraFinish);
        main.post(cameraFinish);
    }

    void click(LatLng latLng) {
        if (clickListener != null) clickListener.onMapClick(latLng);
    }

    // Plain equirectangular projection around the camera target: 256 px per 360 degrees at zoom 0.
    private double scale() {
        // The real map uses Web Mercator, which stretches latitude away from the equator, so
        // marker positions here drift from the real map's at higher latitudes.
        return 256 * Math.pow(2, camera.zoom) / 360;
    }

    PointF toScreen(LatLng p) {
        return new PointF((float) (view.getWidth() / 2.0 + (p.longitude - camera.target.longitude) * scale()),
                (float) (view.getHeight() / 2.0 - (p.latitude - camera.target.latitude) * scale()));
    }

    LatLng fromScreen(float x, float y) {
        return new LatLng(camera.target.latitude - (y - view.getHeight() / 2.0) / scale(),
                camera.target.longitude + (x - view.getWidth() / 2.0) / scale());
    }
}

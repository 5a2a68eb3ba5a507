/*
 * Shows a map centred on coordinates passed in as strings, marks that point, and separately looks
 * up the device's own position to mark it as well. init passes onCreate to the MapView before
 * reading its AMap, sets up the map controls, starts the location client, then parses the
 * coordinates and moves the camera. The location client is built once, on first use, and its
 * listener stops it after the first callback. On success that callback places or moves the device
 * marker; on failure it shows a hint. The activity passes its lifecycle calls on to the map view.
 */
package com.teldalia.byelone.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.teldalia.byelone.R;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.ToastUtil;

public class LocationActivity extends BaseActivity{
    /**
     * Created on the first startLocation call and released in onDestroy.
     */
    public AMapLocationClient locationClient;
    /**
     * Last successful fix; set only when the error code is 0.
     */
    public AMapLocation location;
    public AMap aMap;
    /**
     * Raw strings from the launch intent, parsed to doubles in init.
     */
    public String latitude,longitude;

    @BindView(R.id.map)
    public MapView map;
    /**
     * Device marker and target-point marker; each is added once and only moved on later updates.
     */
    public Marker mLocationGpsMarker;
    public Marker mSelectByListMarker;

    /**
     * Takes longitude before latitude, and both travel as string extras.
     */
    public static void startLocationActivity(Context context, String longitude, String latitude){
        Intent  intent = new Intent(context,LocationActivity.class);
        intent.putExtra("longitude",longitude);
        intent.putExtra("latitude",latitude);
        context.startActivity(intent);
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_location;
    }

    @Override
    public String getContentTitle() {
        return "位置信息";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The MapView needs onCreate with the saved state before its AMap is fetched and
        // configured.
        map.onCreate(savedInstanceState);
        aMap = map.getMap();
        longitude  = getIntent().getStringExtra("longitude");
        latitude  = getIntent().getStringExtra("latitude");

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false); // 不显示缩放按钮
        uiSettings.setMyLocationButtonEnabled(true);// 显示默认的定位按钮
        uiSettings.setScaleControlsEnabled(true); // 显示比例尺
        aMap.setMyLocationEnabled(false);// 不显示定位图层

        startLocation();
        // A null or non-numeric extra makes parseDouble throw, and the error is only logged. The
        // map then stays at its default view with no target marker, while the device lookup
        // already started keeps running.
        try {
            double lon = Double.parseDouble(longitude);
            double lat = Double.parseDouble(latitude);
            moveMapCamera(lat,lon);
            refleshSelectByListMark(lat,lon);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * initLocation builds the client only on first use, so repeated calls reuse the same client
     * and listener.
     */
    public void startLocation() {
        initLocation();
        locationClient.startLocation();
    }

    private void stopLocation(){
        // 停止定位
        if (locationClient != null){
            locationClient.stopLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        map.onDestroy();
        // locationClient is non-null here because init always calls startLocation.
        locationClient.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        map.onResume();

    }
    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        map.onPause();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);

    }

    /**
     * Each non-null callback stops the client first, so despite the continuous-mode option at most
     * one result is handled per start. Error code 0 is treated as success.
     */
    public AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                try {
                    stopLocation();
                    if (loc.getErrorCode() == 0){
                        location = loc;
                        refleshLocationMark(location.getLatitude(),location.getLongitude());
                    }else {
                        showToastWithErrorInfo(loc.getErrorCode());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Builds options for continuous high-accuracy location with address lookup.
     * setLocationProtocol is a static setter, so it affects every client in the process.
     */
    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setMockEnable(true); //可选，设置是否使用模拟位置，默认为true，可以模拟位置
        return mOption;
    }

    private void initLocation(){
        if(locationClient == null){
            //初始化client
            locationClient = new AMapLocationClient(this.getApplicationContext());
            //设置定位参数
            locationClient.setLocationOption(getDefaultOption());
            locationClient.setLocationListener(mAMapLocationListener);
        }
    }

    /**
     * 更新地图位置到某个经纬度
     * @param lat 纬度
     * @param log 经度
     */
    private void moveMapCamera(double lat, double log){
        if(aMap != null){
            // Animates to zoom level 14 centred on the point instead of jumping there.
            CameraUpdate cameraSigin = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, log),14);
            aMap.animateCamera(cameraSigin);
        }
    }

    /**
     * The device marker uses the green check icon and is created on the first fix; later fixes
     * only move it.
     */
    private void refleshLocationMark(double lat, double log){
        if (mLocationGpsMarker == null){
            MarkerOptions options = new MarkerOptions()
                    .position(new LatLng(lat, log))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                            getResources(), R.mipmap.check_box_checked_green)))
                    .draggable(true);
            mLocationGpsMarker = aMap.addMarker(options);
        }
        mLocationGpsMarker.setPosition(new LatLng(lat,log));
        mLocationGpsMarker.setVisible(true);
        // Redraws the map view so the moved or newly shown marker appears.
        map.invalidate();
    }

    /**
     * Codes 4, 7, 12, 18 and 19 get a specific hint; any other code shows the generic text with
     * the number appended.
     */
    private void showToastWithErrorInfo(int errorCode){
        String err = "定位错误码："+errorCode;
        switch (errorCode){
            case 4:
                err = "请检查设备网络是否通畅，检查通过接口设置的网络访问超时时间，建议采用默认的30秒。";
                break;
            case 7:
                err = "请仔细检查key绑定的sha1值与apk签名sha1值是否对应。";
                break;
            case 12:
                err = "请在设备的设置中开启app的定位权限。";
                break;
            case 18:
                err = "建议手机关闭飞行模式，并打开WIFI开关";
                break;
            case 19:
                err = "建议手机插上sim卡，打开WIFI开关";
                break;
            default:
                break;
        }
        ToastUtil.showToast(mContext,err);
    }

    /**
     * Same create-once pattern as the device marker, using the location_on_map icon for the target
     * point.
     */
    private void refleshSelectByListMark(double lat, double log){
        if (mSelectByListMarker == null){
            MarkerOptions options = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                            getResources(), R.mipmap.location_on_map)))
                    .position(new LatLng(lat, log))
                    .draggable(true);
            mSelectByListMarker = aMap.addMarker(options);
        }
        mSelectByListMarker.setPosition(new LatLng(lat, log));
        mSelectByListMarker.setVisible(true);
        map.invalidate();
    }
}

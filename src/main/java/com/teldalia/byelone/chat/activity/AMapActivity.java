/*
 * Lets the user pick a place on an AMap map and returns it to the calling screen as an activity
 * result. A location fix centers the camera, places a marker and starts a nearby POI search. Later
 * user camera moves start a reverse geocode and a new POI search around the map center, and both
 * write the shared mList shown by AddressAdapter. The isSearchData flag skips that search for the
 * camera move caused by tapping a list item. The send button captures the map with the center pin
 * drawn over it, saves it as a PNG and returns the chosen title and coordinates.
 */
package com.teldalia.byelone.chat.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.teldalia.byelone.R;
import com.teldalia.byelone.chat.adapter.AddressAdapter;
import com.teldalia.byelone.myInterface.OnItemClickListener;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.DataConversionUtils;
import com.teldalia.byelone.uitls.ToastUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AMapActivity extends BaseActivity implements OnItemClickListener {

	@BindView(R.id.map)
	public MapView map;
	@BindView(R.id.iv_center_location)
	public ImageView ivCenterLocation;
	@BindView(R.id.recyclerView)
	public RecyclerView mRecyclerView;
	@BindView(R.id.iv_my_location)
	public ImageView ivMyLocation;
	@BindView(R.id.cl_root)
	public ConstraintLayout clRoot;

	/**
	 * Zoom used by every camera animation. It is overwritten with the zoom of each searched camera
	 * move, so later list taps and fixes keep the user's zoom instead of returning to 14.
	 */
	public float zoom = 14f;
	//列表点击引起的地图移动不触发搜索，用于区分列表点击和地图移动
	public boolean isSearchData = false;
	public PoiItem userSelectPoiItem; // 用户选择的地址
	public PoiSearch mPoiSearch;// poi搜索
	public AMap aMap;
	public PoiSearch.Query mQuery;// poi查询条件类
	public AMapLocation location;
	public AMapLocationClient locationClient;
	public AMapLocationClientOption locationOption = new AMapLocationClientOption();
	public MyOnPoiSearchLintener mOnPoiSearchListener;
	public GeocodeSearch.OnGeocodeSearchListener mOnGeocodeSearchListener;
	public AddressAdapter mAddressAdapter;
	public List<PoiItem> mList = new ArrayList<>();
	public ObjectAnimator mTransAnimator;
	/**
	 * Paging state for doSearchQuery. searchNowPageNum is the page just requested, and
	 * searchAllPageNum is the page count from the last successful POI reply; both start at 0, so
	 * the first refresh search runs.
	 */
	public int searchNowPageNum, searchAllPageNum;
	/**
	 * The GPS marker shows the fix. The list marker stays hidden and only stores the coordinates
	 * that the send button returns.
	 */
	public Marker mLocationGpsMarker, mSelectByListMarker;

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public int getContentViewResId() {
		return R.layout.amap_activity;
	}

	@Override
	public String getContentTitle() {
		return null;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// MapView must receive onCreate before getMap and the settings below are used.
		map.onCreate(savedInstanceState);
		aMap = map.getMap();
		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);// 是否显示地图缩放控件
		uiSettings.setMyLocationButtonEnabled(true);// 是否显示定位按钮
		uiSettings.setScaleControlsEnabled(true);// 是否显示比例尺
		aMap.setMyLocationEnabled(false);// 不显示当前位置的定位蓝点
		// Center pin bounce, up 80 pixels and back within 800 ms, played after each searched
		// camera move.
		mTransAnimator = ObjectAnimator.ofFloat(ivCenterLocation, "translationY", 0, -80f, 0);
		mTransAnimator.setDuration(800);
		initListener();// 初始化地图移动定位点等监听器
		mAddressAdapter = new AddressAdapter(mContext, mList);
		mAddressAdapter.setOnItemClickLisenter(this);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.setAdapter(mAddressAdapter);
		startLocation();//开始定位
		ivMyLocation.setOnClickListener(v -> {
			startLocation();
		});
		// tvRight is inherited, not declared here, and is reused as the send button.
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("发送");
		tvRight.setOnClickListener(v -> {
			// Nothing marks a place to send until a fix, a camera move or a list tap has placed the
			// list marker (a failed fix places none).
			if (mSelectByListMarker == null) {
				ToastUtil.showToast(mContext, "请先选择位置");
				return;
			}
			aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
				@Override
				public void onMapScreenShot(Bitmap bitmap) {
					if (mLocationGpsMarker != null) {
						mLocationGpsMarker.setVisible(false);//隐藏定位点
					}
					// Only the center pin image is drawn over the captured map, so the saved
					// picture marks the selected map center.
					Bitmap bitmapNew = getMapAndViewScreenShot(bitmap, map, ivCenterLocation);
					FileOutputStream fos = null;
					try {
						// If opening the file fails with FileNotFoundException, only a toast is
						// shown and the screen stays open without a result.
						fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/DCIM/map.png");
						//将图片压缩并保存到文件中
						bitmapNew.compress(Bitmap.CompressFormat.PNG, 50, fos);
						try {
							fos.flush();
							fos.close();
							bitmapNew.recycle();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Intent intent = new Intent();
						if (mList != null && mList.size() > 0 && mAddressAdapter != null) {
							// Clamps the adapter's selection into the list bounds. For example, -1
							// becomes 0, and 5 with three items becomes 2. When the list is empty,
							// no snippet extra is added.
							int index = mAddressAdapter.getSelectPositon();
							if (index < 0) {
								index = 0;
							} else if (index >= mList.size()) {
								index = mList.size() - 1;
							}
							intent.putExtra("snippet", mList.get(index).getTitle());
						}
						// The coordinates come from the hidden list marker, which holds the last
						// list tap, the last searched camera center or the first POI result.
						intent.putExtra("latitude", mSelectByListMarker.getPosition().latitude);
						intent.putExtra("longitude", mSelectByListMarker.getPosition().longitude);
						// Returns result code 101 with the latitude, the longitude and possibly
						// the snippet. The saved image path is not put in the intent.
						setResult(101, intent);
						AMapActivity.this.finish();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						ToastUtil.showToast(mContext, "位置图片保存失败");
					}
				}

				@Override
				public void onMapScreenShot(Bitmap bitmap, int status) {

				}
			});
		});
	}

	/**
	 * 开始中心点跳动动画
	 */
	private void startTransAnimator() {
		// Does not restart a bounce that is still running, so quick camera moves do not cut it
		// off.
		if (mTransAnimator != null && !mTransAnimator.isRunning()) {
			mTransAnimator.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		map.onDestroy();
		// locationClient is set here because init always calls startLocation, which creates it.
		locationClient.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		map.onResume();
	}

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

	private AMapLocationClientOption getDefaultOption() {
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mOption.setGpsFirst(false);
		mOption.setHttpTimeOut(30000);
		// Requests continuous 2-second updates, but the listener stops the client at its first
		// callback, so each startLocation gives one fix. Mock locations are accepted.
		mOption.setInterval(2000);
		mOption.setNeedAddress(true);
		mOption.setOnceLocation(false);
		mOption.setOnceLocationLatest(false);
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
		mOption.setSensorEnable(false);
		mOption.setWifiScan(true);
		mOption.setMockEnable(true);
		return mOption;
	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		// Creates and configures the client once, and later taps on the my-location button reuse
		// it.
		if (null == locationClient) {
			locationClient = new AMapLocationClient(this.getApplicationContext());
			locationOption = getDefaultOption();
			locationClient.setLocationOption(locationOption);
			// 设置定位监听
			locationClient.setLocationListener(mAMapLocationListener);
		}
	}

	private void doWhenLocationSucess() {
		// Keeps the fix as a PoiItem so that POI replies can list the current place first.
		userSelectPoiItem = DataConversionUtils.changeToPoiItem(location);
		doSearchQuery(true, "", location.getCity(), new LatLonPoint(location.getLatitude(), location.getLongitude()));
		moveMapCamera(location.getLatitude(), location.getLongitude());
		refleshLocationMark(location.getLatitude(), location.getLongitude());
	}

	/**
	 * 刷新当前位置的位置图标
	 */
	private void refleshLocationMark(double latitude, double longitude) {
		// The marker is created on the first fix and only moved on later fixes.
		if (null == mLocationGpsMarker) {
			mLocationGpsMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.check_box_checked_green)))
					.draggable(true));
		}
		mLocationGpsMarker.setPosition(new LatLng(latitude, longitude));//不用创建新的点，优化内存。
		mLocationGpsMarker.setVisible(true);
		map.invalidate();
	}

	/**
	 * 移动地图
	 */
	private void moveMapCamera(double latitude, double longitude) {
		if (aMap != null) {
			// Camera moves are animated, so onCameraChangeFinish fires when each move ends. After
			// a list tap, isSearchData is still false at that point.
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
		}
	}

	/**
	 * 开始定位
	 */
	public void startLocation() {
		// 初始化定位
		initLocation();
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();
	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		if (locationClient != null) {
			locationClient.stopLocation();
		}
	}

	//定位监听
	public AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation loc) {
			if (null != loc) {
				try {
					// 停止定位
					stopLocation();
					//解析定位结果
					int errorCode = loc.getErrorCode();
					// The client was already stopped, so a failed fix also ends updates and a
					// retry needs another startLocation. Any nonzero code only shows a toast and
					// keeps the previous location.
					if (errorCode == 0) {
						location = loc;
						doWhenLocationSucess();
					} else {
						showToastWithErrorInfo(loc.getErrorCode());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		aMap.addOnCameraChangeListener(new AMap.OnCameraChangeListener() { // 地图移动监听
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
			}

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				// Needs a stored fix, because the city comes from it. Since isSearchData starts
				// false, the first finished move is skipped and only sets the flag.
				if (location != null && cameraPosition != null && isSearchData) {
					zoom = cameraPosition.zoom;
					getAddressInfoByLatLong(cameraPosition.target.latitude, cameraPosition.target.longitude);
					startTransAnimator();
					refleshSelectByListMark(cameraPosition.target.latitude, cameraPosition.target.longitude);
					// The reverse geocode and the POI search run side by side and both replace
					// mList, so whichever reply arrives last decides the list.
					doSearchQuery(true, "", location.getCity(), new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
				}
				if (!isSearchData) {// 列表点击切换无需跳动
					isSearchData = true;
				}
			}
		});
		// A map tap sets the flag again, so the next finished move is searched even if an earlier
		// list tap left the flag false.
		aMap.setOnMapClickListener(latLng -> isSearchData = true);
		mOnGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
				// 1000 is the success code checked here, as in the POI listener. The list becomes
				// the reverse-geocoded place followed by its nearby POIs.
				if (rCode == 1000 && regeocodeResult != null) {
					userSelectPoiItem = DataConversionUtils.changeToPoiItem(regeocodeResult);
					if (!mList.isEmpty()) {
						mList.clear();
					}
					mList.addAll(regeocodeResult.getRegeocodeAddress().getPois());
					if (userSelectPoiItem != null) {
						mList.add(0, userSelectPoiItem);
					}
					mAddressAdapter.setList(mList);
					mRecyclerView.smoothScrollToPosition(0);
				}
			}

			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
			}
		};
	}

	/**
	 * 根据一个坐标值,得到详细地址
	 *
	 * @param lat 纬度
	 * @param lng 经度
	 */
	private void getAddressInfoByLatLong(double lat, double lng) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		// Looks within 3000 m of the point.
		RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(lat, lng), 3000f, "autonavi");// 第一个参数表示地址经纬度，第二个参数表示查询范围，单位米，第三个表示坐标系类型
		geocoderSearch.getFromLocationAsyn(query);
		geocoderSearch.setOnGeocodeSearchListener(mOnGeocodeSearchListener);
	}

	private void showToastWithErrorInfo(int errorCode) {
		String toastMsg = "定位错误码：" + errorCode;
		// Codes without a case show the raw number in the default message.
		switch (errorCode) {
			case 19:
				toastMsg = "建议手机插上sim卡，打开WIFI开关";
				break;
			case 18:
				toastMsg = "建议手机关闭飞行模式，并打开WIFI开关";
				break;
			case 12:// 缺少定位权限
				toastMsg = "请在设备的设置中开启app的定位权限。";
				break;
			case 7:// key 与签名不匹配
				toastMsg = "请仔细检查key绑定的sha1值与apk签名sha1值是否对应。";
				break;
			case 4:// 网络连接异常
				toastMsg = "请检查设备网络是否通畅，检查通过接口设置的网络访问超时时间，建议采用默认的30秒。";
				break;
		}
		ToastUtil.showToast(mContext, toastMsg);
	}

	/**
	 * @param isReflsh true覆盖之前数据，false增加数据
	 * @param keyword  搜索的关键字
	 * @param city     城市
	 * @param lpTemp   搜索中心点
	 */
	public void doSearchQuery(boolean isReflsh, String keyword, String city, LatLonPoint lpTemp) {
		// With an empty keyword and an empty type, only the city and the bound below narrow the
		// search.
		mQuery = new PoiSearch.Query(keyword, "", city);// 第一个参数表示查询关键字，第二个参数表示查询poi类型，第三个参数表示查询城市
		mQuery.setPageSize(30);// 每页显示数量
		// Example: a refresh requests page 0, and three appends then request pages 1, 2 and 3.
		// With a page count of 2, the third append returns before searching, but mQuery has
		// already been replaced.
		if (isReflsh) {
			searchNowPageNum = 0;// 查询第几页
		} else {
			searchNowPageNum++;
		}
		if (searchNowPageNum > searchAllPageNum) {
			return;
		}
		mQuery.setPageNum(searchNowPageNum);
		mPoiSearch = new PoiSearch(this, mQuery);
		if (mOnPoiSearchListener == null) {
			mOnPoiSearchListener = new MyOnPoiSearchLintener();
		}
		// One listener instance serves all searches, so its refresh flag is always the one from
		// the latest call.
		mOnPoiSearchListener.IsReflsh(isReflsh);//是否刷新搜索的数据 true:刷新 false：往集合中添加数据
		mPoiSearch.setOnPoiSearchListener(mOnPoiSearchListener);
		if (lpTemp != null) {
			// Limits results to a 10000 m radius around the given center.
			mPoiSearch.setBound(new PoiSearch.SearchBound(lpTemp, 10000, true));// 设置搜索区域,参数为搜索中心点和半径
		}
		mPoiSearch.searchPOIAsyn();// 异步搜索
	}

	/**
	 * 搜索列表点击监听
	 */
	@Override
	public void onItemClick(int pos) {
		try {
			// Clearing the flag makes the camera move started here skip the search in
			// onCameraChangeFinish, which then sets the flag back. Failures such as a bad position
			// are only logged.
			isSearchData = false;
			moveMapCamera(mList.get(pos).getLatLonPoint().getLatitude(), mList.get(pos).getLatLonPoint().getLongitude());
			refleshSelectByListMark(mList.get(pos).getLatLonPoint().getLatitude(), mList.get(pos).getLatLonPoint().getLongitude());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新列表选中位置的标记
	 */
	private void refleshSelectByListMark(double latitude, double longitude) {
		if (null == mSelectByListMarker) {
			mSelectByListMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
					R.mipmap.location_on_map)))
					.position(new LatLng(latitude, longitude))
					.draggable(true));
		}
		mSelectByListMarker.setPosition(new LatLng(latitude, longitude));//不用创建新的点，优化内存。
		// The pin seen on screen is ivCenterLocation. This marker stays hidden and only stores the
		// position read by the send button.
		mSelectByListMarker.setVisible(false);
		map.invalidate();
	}


	/**
	 * 将地图截图与指定的View合成一张图片
	 */
	public static Bitmap getMapAndViewScreenShot(Bitmap bitmap, MapView mapView, View... views) {
		// The output has the map view's size. The map and each overlay are drawn at their left and
		// top offsets in their parent.
		int width = mapView.getWidth();
		int height = mapView.getHeight();
		//绘图
		Bitmap screenbitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screenbitmap);
		canvas.drawBitmap(bitmap, mapView.getLeft(), mapView.getTop(), null);//mapView和底部的view在同一级,都需要加上坐标
		for (View view : views) {
			view.setDrawingCacheEnabled(true);//开启绘图缓存,否则下面获取到DrawingCache为null
			canvas.drawBitmap(view.getDrawingCache(), view.getLeft(), view.getTop(), null);
		}
		return screenbitmap;
	}

	/**
	 * Handles POI search replies, and isRefresh chooses between replacing and appending.
	 */
	public class MyOnPoiSearchLintener implements PoiSearch.OnPoiSearchListener {
		public boolean isRefresh;

		public void IsReflsh(boolean refresh) {
			isRefresh = refresh;
		}

		@Override
		public void onPoiSearched(PoiResult result, int rCode) {
			if (rCode == 1000) {
				if (result != null && result.getQuery() != null) {// 搜索poi的结果
					searchAllPageNum = result.getPageCount();// 总页数
					// Drops replies to older queries, because each doSearchQuery call replaces
					// mQuery.
					if (result.getQuery().equals(mQuery)) {// 是否是同一条输入条件
						// On refresh, the list restarts with the place stored from the last fix or
						// reverse geocode, and the new POIs follow it.
						if (isRefresh && mList != null) {
							mList.clear();
							if (userSelectPoiItem != null) {
								mList.add(0, userSelectPoiItem);
							}
						}
						mList.addAll(result.getPois());
						if (mAddressAdapter != null) {
							mAddressAdapter.setList(mList);
							mRecyclerView.smoothScrollToPosition(0);
							// Moves the hidden list marker to the first entry, so sending without
							// a tap returns the top item's coordinates.
							refleshSelectByListMark(mList.get(0).getLatLonPoint().getLatitude(),
									mList.get(0).getLatLonPoint().getLongitude());
						}
					}
				}
			}
		}

		@Override
		public void onPoiItemSearched(PoiItem poiItem, int rCode) { // poi返回的结果
		}
	}
}

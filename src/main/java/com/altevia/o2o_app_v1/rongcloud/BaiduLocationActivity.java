/*
 * Shows a location on a Baidu map for a RongCloud chat, in one of two modes chosen in onCreate. If
 * the intent carries a "location" LocationMessage, its coordinates are converted to BD09 and shown
 * under a red marker, for viewing only. Otherwise the screen picks a location: it starts from the
 * location service's last fix or a fixed fallback, reverse-geocodes the map centre after each
 * drag, and on send builds a LocationMessage with GCJ02 coordinates and a static-map image URI.
 * The message goes to the callback held by RongCloudEventUtils, which is then cleared; onDestroy
 * also clears it and unregisters the location listener.
 */
package com.altevia.o2o_app_v1.rongcloud;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.global.App;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.RongCloudEventUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.VerifyUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

/**
 * <p/>
 * 使用百度地图
 */
@SuppressLint("ClickableViewAccessibility")
public class BaiduLocationActivity extends BaseActivity {

    BaiduMap map = null;
    MapView mapView = null;
    /**
     * In view mode this holds the incoming message; in pick mode it stays null until the send
     * click replaces it with the outgoing message.
     */
    LocationMessage locationMessage = null;
    TextView addressView = null;
    LinearLayout rootLayout = null;

    private TitleBarBuilder titleBar = null;

    /**
     * Set by showLocation and by each successful reverse geocode; the send click puts its current
     * value into the outgoing message.
     */
    private String address = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView because the layout inflates the MapView, which needs the SDK
        // initialised first.
        SDKInitializer.initialize(getApplicationContext());

        setContentView(R.layout.rongcloud_baidu_location_activity);
        initTitleBar();
        addressView = (TextView) findViewById(R.id.tv_rongcloud_baidu_location_name);
        rootLayout = (LinearLayout) findViewById(R.id.ll_rongcloud_baidu_location_root);
        mapView = (MapView) findViewById(R.id.baidu_mapview);

        map = mapView.getMap();

        if (getIntent().hasExtra("location")) {
            locationMessage = getIntent().getParcelableExtra("location");
        }
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        LatLng point = null;

        // Only the view-mode branch below places a marker at this point; pick mode centres the map
        // through showLocation instead.
        if (locationMessage == null) {
            //北京市东城区
            point = new LatLng(toBd09Latitude(39.9087271069, 116.3976163161),
                    toBd09Longitude(39.9087271069, 116.3976163161));
        } else {
            // Incoming coordinates are treated as GCJ02, the form the send click produces with
            // toGcj02Latitude/Longitude, so they are converted back to BD09 before being placed on
            // the map.
            point = new LatLng(toBd09Latitude(locationMessage.getLat(), locationMessage.getLng()),
                    toBd09Longitude(locationMessage.getLat(), locationMessage.getLng()));
        }

        if (locationMessage == null) {
            // Registered only in pick mode, so later fixes from the shared location service also
            // reach showLocation through onReceiveLocation.
            App.getInstance().locationService.registerListener(locationListener);
            // The last fix is used only when it is non-null and passes VerifyUtils.isValid.
            if (App.getInstance().locationService.getLastLocation() != null
                    && VerifyUtils.isValid(App.getInstance().locationService.getLastLocation())) {
                this.showLocation(App.getInstance().locationService.getLastLocation());
            } else {
                // Fallback with a fixed address and coordinates, so the picker still opens with a
                // marker and a send action when no usable fix exists.
                BDLocation bdLocation = new BDLocation();
                bdLocation.setAddrStr("北京市东城区中华路甲10号");
                bdLocation.setLatitude(39.914995);
                bdLocation.setLongitude(116.404039);
                TooltipUtils.showShortToast(this, "无法定位,请检查是否开启了定位相关权限");
                this.showLocation(bdLocation);
            }

        } else {
            // View mode sets no title-bar send action and no map-status listener, so nothing here
            // can send or reverse-geocode.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus((new MapStatus.Builder()).target(point).zoom(18.0F).build());

            map.setMapStatus(mapStatusUpdate);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.red_location);
            MarkerOptions options = new MarkerOptions().position(point).icon(bitmap);
            map.addOverlay(options);
        }
    }

    private void initTitleBar() {
        this.titleBar = new TitleBarBuilder(this, R.id.tb_rongcloud_baidu_location_activity_titlebar)
                .setTitle(R.string.counselor_online_pic_preview)
                .setLeftIcon(R.string.icon_arrow_left)
                .setDefaultLeftListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mapView.onResume()
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mapView.onPause()
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时必须调用mapView.onDestroy()
        mapView.onDestroy();
        App.getInstance().locationService.unregisterListener(locationListener);
        //解除地理位置回调。
        RongCloudEventUtils.getInstance().setLocationCallback((RongIM.LocationProvider.LocationCallback) null);
    }

    /**
     * GCJ02坐标转换成BD09坐标，返回纬度
     *
     * @param wgLat 纬度
     * @param wgLon 经度
     */
    public double toBd09Latitude(double wgLat, double wgLon) {

        // Applies a small offset to the radius and angle, then shifts the result. Traced at (0,
        // 0): asz = 0, theta = 0.000003, so the latitude is 0 + 0.006 = 0.006 and toBd09Longitude
        // gives 0.0065.
        double asz = Math.sqrt(wgLon * wgLon + wgLat * wgLat) + 0.00002 * Math.sin(wgLat * Math.PI);
        double theta = Math.atan2(wgLat, wgLon) + 0.000003 * Math.cos(wgLon * Math.PI);

        return asz * Math.sin(theta) + 0.006;
    }

    public double toBd09Longitude(double wgLat, double wgLon) {

        double asz = Math.sqrt(wgLon * wgLon + wgLat * wgLat) + 0.00002 * Math.sin(wgLat * Math.PI);
        double theta = Math.atan2(wgLat, wgLon) + 0.000003 * Math.cos(wgLon * Math.PI);

        return asz * Math.cos(theta) + 0.0065;
    }

    /**
     * BD09坐标转换成GCJ02坐标，返回纬度
     *
     * @param bdLat  BD09纬度
     * @param bdLon  BD09经度
     */
    public double toGcj02Latitude(double bdLat, double bdLon) {

        // Undoes the shifts from toBd09Latitude first, then removes the radius and angle offsets.
        // Traced at (0.006, 0.0065): x = y = 0, asz = 0, so both methods return 0, matching the
        // toBd09 trace in reverse.
        double x = bdLon - 0.0065, y = bdLat - 0.006;
        double asz = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);

        return asz * Math.sin(theta);
    }

    public double toGcj02Longitude(double bdLat, double bdLon) {

        double x = bdLon - 0.0065, y = bdLat - 0.006;
        double asz = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);

        return asz * Math.cos(theta);
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // A null fix, a server-error type or an empty city is rejected with a toast, and the
            // map keeps whatever it last showed.
            if (location == null
                    || location.getLocType() == BDLocation.TypeServerError
                    || CommonUtils.isEmpty(location.getCity())) {
                TooltipUtils.showShortToast(BaiduLocationActivity.this, "暂时无法定位,请稍后再试");
                return;
            }

            showLocation(location);

        }
    };

    private void showLocation(BDLocation location) {

        // The fix's coordinates go straight onto the map with no conversion.
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus((new MapStatus.Builder()).target(point).zoom(18.0F).build());
        map.setMapStatus(mapStatusUpdate);

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.track_nav_statistic_icon);
        MarkerOptions options = new MarkerOptions().position(point).icon(bitmap);
        // Each call adds another marker; earlier ones are not removed.
        map.addOverlay(options);

        this.address = location.getAddrStr();
        this.addressView.setText(address);
        rootLayout.setVisibility(View.VISIBLE);

        // Replaces any listener set by an earlier showLocation call, so only one is active.
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                LatLng point = mapStatus.target;
                double latitude = point.latitude;
                double longitude = point.longitude;
                // The send label is cleared when a drag starts and restored only in
                // reverseGeocode's success branch, so a failed lookup leaves it cleared.
                titleBar.setRightText(0);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                LatLng point = mapStatus.target;
                double latitude = point.latitude;
                double longitude = point.longitude;
                // Blanks the address while the map moves, so a stale address is not shown for the
                // new centre.
                addressView.setText("");
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                LatLng point = mapStatus.target;
                double latitude = point.latitude;
                double longitude = point.longitude;
                // One lookup is made per finished movement, for the new map centre.
                reverseGeocode(point);
            }
        });

        // The send action always reads the map's current centre, not the fix passed to
        // showLocation.
        this.titleBar.setRightText(R.string.counselor_online_location_send).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String ak = CommonUtils.getMetaData("com.baidu.lbsapi.API_KEY");
                String sk = CommonUtils.getMetaData("BAIDU_STATIC_MAP_MCODE_KEY");

                Uri.Builder uriBuilder = Uri.parse("http://api.map.baidu.com/staticimage/v2").buildUpon();
                // Both center and markers are written as "longitude,latitude", giving a 320x240
                // image at zoom 16 with one marker at the map centre.
                uriBuilder.appendQueryParameter("ak", ak)
                        .appendQueryParameter("mcode", sk)
                        .appendQueryParameter("center",  map.getMapStatus().target.longitude + "," + map.getMapStatus().target.latitude)
                        .appendQueryParameter("zoom", "16")
                        .appendQueryParameter("width", "320")
                        .appendQueryParameter("height", "240")
                        .appendQueryParameter("markers", map.getMapStatus().target.longitude + "," + map.getMapStatus().target.latitude)
                        .appendQueryParameter("markerStyles", "m,A");

                Uri uri = uriBuilder.build();
                // The map centre is treated as BD09 and converted to GCJ02 for the message; the
                // preview URI keeps the unconverted coordinates.
                locationMessage = LocationMessage.obtain(
                        toGcj02Latitude(map.getMapStatus().target.latitude, map.getMapStatus().target.longitude),
                        toGcj02Longitude(map.getMapStatus().target.latitude, map.getMapStatus().target.longitude),
                        address, uri);
                RongIM.LocationProvider.LocationCallback callback = RongCloudEventUtils.getInstance().getLocationCallback();
                if (callback != null) {
                    callback.onSuccess(locationMessage);
                }
                // Cleared after one use, so a second send or a later screen cannot deliver to the
                // same callback.
                RongCloudEventUtils.getInstance().setLocationCallback((RongIM.LocationProvider.LocationCallback) null);
                BaiduLocationActivity.this.finish();
            }
        });
    }

    private void reverseGeocode(LatLng latLng) {
        mHttpUtil.setLoadingEnabled(false);
        String ak = CommonUtils.getMetaData("com.baidu.lbsapi.API_KEY");
        String sk = CommonUtils.getMetaData("BAIDU_STATIC_MAP_MCODE_KEY");
        // Unlike the static-map URI, the location parameter here is "latitude,longitude".
        mHttpUtil.postEmpty(String.format("http://api.map.baidu.com/geocoder/v2/?ak=%s&mcode=%s&location=%s,%s&output=json&pois=0", ak, sk,
                latLng.latitude, latLng.longitude), false, new RequestListener() {
            @Override
            public void onSuccess(String response) {
                String resultInfo = JsonUtils.getString(response, "result");
                // The address is taken only when status is "0" and a result object is present;
                // formatted_address is read from that result.
                if ("0".equals(JsonUtils.getString(response, "status")) && !CommonUtils.isEmpty(resultInfo)) {
                    BaiduLocationActivity.this.address = JsonUtils.getString(resultInfo, "formatted_address");
                    BaiduLocationActivity.this.addressView.setText(BaiduLocationActivity.this.address);
                    BaiduLocationActivity.this.titleBar.setRightText(R.string.counselor_online_location_send);
                } else {
                    // On a non-zero status the raw response text is shown as the toast and the
                    // send label stays cleared.
                    BaiduLocationActivity.this.addressView.setText("");
                    TooltipUtils.showShortToast(BaiduLocationActivity.this, response);
                }
            }

            @Override
            public void onError(String msg) {
                // A request error also leaves the address blank and the send label cleared until
                // the next successful lookup.
                BaiduLocationActivity.this.addressView.setText("");
                TooltipUtils.showShortToast(BaiduLocationActivity.this, msg);
            }
        });
    }

}

/*
 * Turns Android system location fixes into BDLocation objects and delivers them to registered
 * BDLocationListener instances on the main thread. start posts to the main looper. There,
 * startOnMainThread checks permission and calls prepare to pick the enabled GPS and network
 * providers. It then registers systemListener for each provider and replays the newest last-known
 * fix. Every fix goes through handleLocation, which sets coordinates and type and passes the
 * object to one background thread for a Geocoder city and address lookup. The result is posted
 * back to the main thread, stored in lastLocation and dispatched. reportFailure sends a
 * failure-type BDLocation through the same dispatch without replacing lastLocation.
 */
package com.altevia.o2o_app_v1.global;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 定位服务
 * <p>
 * Uses the system LocationManager (GPS and network providers) and Geocoder (city and address) and
 * hands every fix to the registered BDLocationListeners as a BDLocation, on the main thread.
 */
public class LocationService {

    /**
     * 两次位置更新的最短间隔（毫秒）与最短距离（米）
     */
    private static final long UPDATE_INTERVAL = 60 * 1000L;
    private static final float UPDATE_DISTANCE = 100f;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so dispatch loops over a snapshot while a listener registers or unregisters
     * from inside onReceiveLocation without a ConcurrentModificationException.
     */
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Geocoder may go to the network, so it runs off the main thread, one fix at a time.
     */
    private final ExecutorService geocodeExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "location-geocoder");
            // Daemon, so an idle geocoder thread does not hold up shutdown of the runtime; the
            // name identifies it in thread dumps.
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * 地理编码（城市和地址），只在定位线程上使用
     */
    private final Geocoder geocoder;
    /**
     * Fetched lazily by the first prepare call and kept afterwards.
     */
    private LocationManager locationManager = null;
    /**
     * Refilled by each prepare call and read by startOnMainThread under the same object lock.
     */
    private final List<String> providers = new ArrayList<>();
    /**
     * True while systemListener is registered. startOnMainThread uses it to drop the old
     * registration before registering again, and stop uses it to skip removeUpdates when nothing
     * is registered.
     */
    private boolean started = false;
    /**
     * Written only on the main thread and read from any thread through getLastLocation and
     * getCity; volatile makes a new fix visible to those readers.
     */
    private volatile BDLocation lastLocation = null;

    /**
     * Only fixes are acted on; status and enable/disable events are ignored, so a provider
     * switched on later is picked up only by the next start.
     */
    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            handleLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationService(Context context) {
        // The application context outlives any Activity passed in, so this long-lived service does
        // not keep that Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Locale.CHINA makes Geocoder return city and address text for that locale.
        this.geocoder = new Geocoder(this.context, Locale.CHINA);
    }

    /**
     * 注册定位监听（同一个监听只注册一次）
     */
    public void registerListener(BDLocationListener listener) {
        // Null and already-registered listeners are ignored, so registering twice still gives one
        // callback per fix.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 注销定位监听
     */
    public void unregisterListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * 准备定位：取得系统定位服务，选出可用的定位方式（GPS、网络）
     */
    public synchronized void prepare() {
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        // Cleared before the null check, so a missing system service leaves no providers and
        // startOnMainThread stops with a log.
        providers.clear();
        if (locationManager == null) {
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // A provider is kept only if the device has it and it is switched on, with GPS checked
            // first. Example: GPS off and network on gives providers = [network].
            if (locationManager.getAllProviders().contains(provider) && locationManager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
    }

    /**
     * 开始定位：先送出最近一次已知位置，再接收位置更新。没有定位权限时不定位。
     * 可在任意线程调用，定位在主线程上进行。
     */
    public void start() {
        // Posting means startOnMainThread and its main-looper registrations run on the main thread
        // even when start is called from a worker.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                startOnMainThread();
            }
        });
    }

    /**
     * 停止接收位置更新
     */
    public synchronized void stop() {
        // removeUpdates runs only when a registration exists; started is reset either way.
        if (started && locationManager != null) {
            locationManager.removeUpdates(systemListener);
        }
        started = false;
    }

    /**
     * 最近一次定位结果，还没有定位到时为 null
     */
    public BDLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * 当前所在城市，还没有定位到时为 ""
     */
    public String getCity() {
        BDLocation location = lastLocation;
        // lastLocation is read once into a local, so the null check and getCity use the same
        // object even if a new fix lands in between.
        return location == null || location.getCity() == null ? "" : location.getCity();
    }

    /**
     * 通知所有监听定位失败（定位类型为 TypeServerError）；最近一次定位结果保留
     *
     * @param reason 失败原因（记入日志）
     */
    public void reportFailure(String reason) {
        CommonUtils.log(LocationService.class, "location failed: " + reason);
        BDLocation failure = new BDLocation();
        // Only the type is set, so listeners get no coordinates; lastLocation keeps the previous
        // good fix.
        failure.setLocType(BDLocation.TypeServerError);
        dispatch(failure);
    }

    private synchronized void startOnMainThread() {
        if (!hasLocationPermission()) {
            CommonUtils.log(LocationService.class, "no location permission, not locating");
            return;
        }
        prepare();
        if (providers.isEmpty()) {
            CommonUtils.log(LocationService.class, "no location provider enabled");
            return;
        }
        try {
            Location known = null;
            for (String provider : providers) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the newest last-known fix across providers. Example: a GPS fix at time
                // 1000 and a network fix at time 5000 picks the network fix.
                if (location != null && (known == null || location.getTime() > known.getTime())) {
                    known = location;
                }
            }
            // Removing first makes a repeated start replace the old registrations, so a provider
            // dropped by prepare stops sending updates.
            if (started) {
                locationManager.removeUpdates(systemListener);
            }
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL, UPDATE_DISTANCE,
                        systemListener, Looper.getMainLooper());
            }
            started = true;
            if (known != null) {
                // The cached fix takes the same geocoding path as live fixes. It is queued before
                // the main looper can deliver any live fix, so on the single-thread executor it
                // reaches listeners first.
                handleLocation(known);
            }
        } catch (SecurityException e) {
            // 权限在检查之后被收回
            CommonUtils.log(LocationService.class, e);
        }
    }

    private boolean hasLocationPermission() {
        // Either fine or coarse permission is enough to proceed.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 系统位置转为 BDLocation：先填坐标与类型，再在后台查城市和地址，然后送给监听
     */
    private void handleLocation(Location location) {
        final BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(location.getLatitude());
        bdLocation.setLongitude(location.getLongitude());
        // Any provider other than GPS, including network, is reported as a network fix.
        bdLocation.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        // The executor has one thread, so fixes are geocoded in arrival order and their posts
        // reach the main thread in that order; lastLocation therefore ends on the latest fix.
        geocodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fillAddress(bdLocation);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stored before dispatch, so a listener calling getLastLocation inside
                        // onReceiveLocation gets this same fix.
                        lastLocation = bdLocation;
                        dispatch(bdLocation);
                    }
                });
            }
        });
    }

    private void fillAddress(BDLocation bdLocation) {
        // Without a Geocoder service the fix keeps only its coordinates and type.
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> addresses = geocoder.getFromLocation(bdLocation.getLatitude(), bdLocation.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            Address address = addresses.get(0);
            // Falls back to the admin area when the address has no locality.
            bdLocation.setCity(address.getLocality() != null ? address.getLocality() : address.getAdminArea());
            StringBuilder text = new StringBuilder();
            // getMaxAddressLineIndex is -1 when there are no lines, so the loop is skipped and
            // addrStr becomes null; lines are joined with no separator.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                text.append(address.getAddressLine(i));
            }
            bdLocation.setAddrStr(text.length() > 0 ? text.toString() : null);
        } catch (IOException | IllegalArgumentException e) {
            // 没有网络或没有地理编码服务时只有坐标
            CommonUtils.log(LocationService.class, e);
        }
    }

    private void dispatch(final BDLocation location) {
        // Called off the main thread, dispatch re-posts itself to the main looper, so
        // onReceiveLocation runs on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(location);
                }
            });
            return;
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}

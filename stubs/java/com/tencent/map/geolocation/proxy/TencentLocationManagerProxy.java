// Stand-in for the Tencent location SDK's location component
// (com.tencent.map.geolocation.proxy.TencentLocationManagerProxy of TencentLocationSdk-openplatform 7.2.8).
// On a device the SDK's own TencentLocationManager (kept from the served AAR) loads that component from
// a dex in its assets, next to a native library; neither loads on the JVM, so under Robolectric the SDK
// answers every request with an error code and never reports a location. This is a plain device in its
// place: its position is the one a run sets with setLocation(...). setLocation also puts this component
// where the SDK's loader would have put the real one, so the app keeps calling the SDK's
// TencentLocationManager, which passes setCoordinateType, requestLocationUpdates and removeUpdates on to
// the methods below by reflection.
package com.tencent.map.geolocation.proxy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TencentLocationManagerProxy {

    /** the component the SDK was given; setLocation reports to its listeners */
    private static TencentLocationManagerProxy sInstance;

    /** the device's position: null until a run sets one */
    private static Fix sFix;

    private final Map<TencentLocationListener, Handler> mListeners = new LinkedHashMap<>();

    private int mCoordinateType = TencentLocationManager.COORDINATE_TYPE_WGS84;

    public TencentLocationManagerProxy(Context context, Pair pair) {
    }

    /**
     * Moves the device to the given place and reports it to every listener that asked for updates.
     * The first call also hands this component to the SDK.
     *
     * @param name    the place's name, as the location service names it
     * @param address its address
     */
    public static void setLocation(Context context, double latitude, double longitude, String name,
                                   String address) {
        TencentLocationManagerProxy proxy;
        synchronized (TencentLocationManagerProxy.class) {
            sFix = new Fix(latitude, longitude, name, address);
            proxy = connect(context.getApplicationContext());
        }
        proxy.reportToAll();
    }

    /**
     * Fills the slots of the SDK's TencentLocationManager that its loader fills on a device: the
     * component's class and instance, the application context, and a state of 0 (loaded). It also
     * creates the SDK's own log component, which the manager calls after requests.
     */
    private static TencentLocationManagerProxy connect(Context app) {
        if (sInstance != null) {
            return sInstance;
        }
        try {
            TencentLocationManager manager = TencentLocationManager.getInstance(app);
            Class.forName("com.tencent.map.geolocation.a.a.e")
                    .getMethod("a", Context.class).invoke(null, app);
            TencentLocationManagerProxy proxy = new TencentLocationManagerProxy(app, null);
            setField(TencentLocationManager.class, null, "c", TencentLocationManagerProxy.class);
            setField(TencentLocationManager.class, null, "d", proxy);
            setField(TencentLocationManager.class, manager, "g", app);
            setField(TencentLocationManager.class, manager, "e", 0);
            sInstance = proxy;
            return proxy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the Tencent location SDK does not have the expected form", e);
        }
    }

    private static void setField(Class<?> owner, Object target, String name, Object value)
            throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    public void setCoordinateType(int coordinateType) {
        synchronized (TencentLocationManagerProxy.class) {
            mCoordinateType = coordinateType;
        }
    }

    /**
     * Reports the current position at once (if the device has one) and again on every move, on the
     * calling thread's looper (the main looper for a thread without one). Asking again with the same
     * listener replaces its request.
     *
     * @return 0: the request was taken
     */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        Handler handler = new Handler(looper);
        boolean hasFix;
        synchronized (TencentLocationManagerProxy.class) {
            mListeners.put(listener, handler);
            hasFix = sFix != null;
        }
        if (hasFix) {
            report(listener, handler);
        }
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        synchronized (TencentLocationManagerProxy.class) {
            mListeners.remove(listener);
        }
    }

    private void reportToAll() {
        Map<TencentLocationListener, Handler> listeners;
        synchronized (TencentLocationManagerProxy.class) {
            listeners = new LinkedHashMap<>(mListeners);
        }
        for (Map.Entry<TencentLocationListener, Handler> entry : listeners.entrySet()) {
            report(entry.getKey(), entry.getValue());
        }
    }

    /** posts the position of the moment; a listener removed before it runs gets nothing */
    private void report(final TencentLocationListener listener, Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Fix fix;
                int coordinateType;
                synchronized (TencentLocationManagerProxy.class) {
                    if (!mListeners.containsKey(listener)) {
                        return;
                    }
                    fix = sFix;
                    coordinateType = mCoordinateType;
                }
                listener.onLocationChanged(new Location(fix, coordinateType), TencentLocation.ERROR_OK, "");
            }
        });
    }

    /** one position of the device, with the time it was taken */
    private static final class Fix {
        final double latitude;
        final double longitude;
        final String name;
        final String address;
        final long time = System.currentTimeMillis();
        final long elapsedRealtime = SystemClock.elapsedRealtime();

        Fix(double latitude, double longitude, String name, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.name = name;
            this.address = address;
        }
    }

    /** a reported location: the fix, in the coordinate type the app asked for; parts the device doesn't know are empty */
    private static final class Location implements TencentLocation {
        private final Fix fix;
        private final int coordinateType;

        Location(Fix fix, int coordinateType) {
            this.fix = fix;
            this.coordinateType = coordinateType;
        }

        @Override public String getProvider() { return GPS_PROVIDER; }
        @Override public double getLatitude() { return fix.latitude; }
        @Override public double getLongitude() { return fix.longitude; }
        @Override public double getAltitude() { return 0; }
        @Override public float getAccuracy() { return 0; }
        @Override public String getName() { return fix.name; }
        @Override public String getAddress() { return fix.address; }
        @Override public String getNation() { return ""; }
        @Override public String getProvince() { return ""; }
        @Override public String getCity() { return ""; }
        @Override public String getDistrict() { return ""; }
        @Override public String getTown() { return ""; }
        @Override public String getVillage() { return ""; }
        @Override public String getStreet() { return ""; }
        @Override public String getStreetNo() { return ""; }
        @Override public Integer getAreaStat() { return 0; }
        @Override public List<TencentPoi> getPoiList() { return Collections.<TencentPoi>emptyList(); }
        @Override public float getBearing() { return 0; }
        @Override public float getSpeed() { return 0; }
        @Override public long getTime() { return fix.time; }
        @Override public long getElapsedRealtime() { return fix.elapsedRealtime; }
        @Override public int getGPSRssi() { return 0; }
        @Override public String getIndoorBuildingId() { return ""; }
        @Override public String getIndoorBuildingFloor() { return ""; }
        @Override public int getIndoorLocationType() { return 0; }
        @Override public double getDirection() { return 0; }
        @Override public String getCityCode() { return ""; }
        @Override public String getCityPhoneCode() { return ""; }
        @Override public int getCoordinateType() { return coordinateType; }
        @Override public int isMockGps() { return 0; }
        @Override public Bundle getExtra() { return new Bundle(); }
    }
}

// Stand-in for Baidu Location's LocationClient (location service). The position does not come from
// a device or a server but from a setting: the Java system properties weike.location.lat,
// weike.location.lng and weike.location.city (also .province, .district, .address); without them a
// fixed place in Beijing. start() and requestLocation() deliver it to the registered listeners.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation last;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Always returns 0, even when the client is not started and nothing is delivered; the Baidu
     * SDK returns a non-zero code when the client is not started.
     */
    public int requestLocation() {
        MAIN.post(() -> {
            if (!started) {
                return;
            }
            last = settingLocation();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(last);
            }
        });
        return 0;
    }

    /**
     * Never null here: before any fix it builds the configured place, where the Baidu SDK has no
     * last fix to give.
     */
    public BDLocation getLastKnownLocation() {
        return last != null ? last : settingLocation();
    }

    /** The configured place: system properties, else a fixed place in Beijing. */
    public static BDLocation settingLocation() {
        BDLocation l = new BDLocation();
        l.setLatitude(Double.parseDouble(System.getProperty("weike.location.lat", "39.915119")));
        l.setLongitude(Double.parseDouble(System.getProperty("weike.location.lng", "116.403963")));
        String city = System.getProperty("weike.location.city", "北京市");
        l.setCity(city);
        l.setProvince(System.getProperty("weike.location.province", city));
        l.setDistrict(System.getProperty("weike.location.district", "东城区"));
        l.setAddrStr(System.getProperty("weike.location.address", l.getProvince().equals(city) ? city + l.getDistrict() : l.getProvince() + city + l.getDistrict()));
        return l;
    }
}

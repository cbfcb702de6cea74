// Stand-in for Baidu Map search's GeoCoder (a search service). There is no search server: the only
// place it knows is the configured one (see LocationClient.settingLocation). Reverse geocoding
// names any point after that place; geocoding finds the configured city, else the centre of one of
// a few large cities (CITIES), and nothing else.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** City centres: name, latitude, longitude. */
    private static final String[][] CITIES = {
            {"北京", "39.90", "116.40"}, {"上海", "31.23", "121.47"}, {"广州", "23.13", "113.26"},
            {"深圳", "22.54", "114.06"}, {"杭州", "30.27", "120.15"}, {"苏州", "31.30", "120.58"},
            {"南京", "32.06", "118.80"}, {"成都", "30.57", "104.07"}, {"武汉", "30.59", "114.31"}};
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        BDLocation place = LocationClient.settingLocation();
        final GeoCodeResult result = new GeoCodeResult();
        String city = place.getCity();
        if (option.city != null && city != null && (option.city.contains(city) || city.contains(option.city))) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.location = new LatLng(place.getLatitude(), place.getLongitude());
            result.address = option.address != null ? option.address : city;
        } else if (option.city != null) {
            // An address in a listed city gets that city's centre, and an unlisted or null city
            // leaves RESULT_NOT_FOUND; the Baidu service locates the address itself.
            for (String[] c : CITIES) {
                if (option.city.startsWith(c[0])) {
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                    result.location = new LatLng(Double.parseDouble(c[1]), Double.parseDouble(c[2]));
                    result.address = option.address != null ? option.address : option.city;
                }
            }
        }
        MAIN.post(() -> { if (listener != null) listener.onGetGeoCodeResult(result); });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        BDLocation place = LocationClient.settingLocation();
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option.location != null) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.address = place.getAddrStr();
            result.addressDetail.province = place.getProvince();
            result.addressDetail.city = place.getCity();
            result.addressDetail.district = place.getDistrict();
            PoiInfo poi = new PoiInfo();
            poi.name = place.getAddrStr();
            poi.address = place.getAddrStr();
            poi.city = place.getCity();
            poi.location = option.location;
            result.poiList.add(poi);
        }
        MAIN.post(() -> { if (listener != null) listener.onGetReverseGeoCodeResult(result); });
        return true;
    }

    /**
     * Only drops the listener, so a result already posted is not delivered.
     */
    public void destroy() {
        listener = null;
    }
}

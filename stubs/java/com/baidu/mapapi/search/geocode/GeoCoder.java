// Stand-in for Baidu Map search's GeoCoder (a search service). There is no search server: the only
// place it knows is the configured one (see LocationClient.settingLocation). Reverse geocoding
// names any point after that place; geocoding finds the configured city, and nothing else.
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

    public void destroy() {
        listener = null;
    }
}

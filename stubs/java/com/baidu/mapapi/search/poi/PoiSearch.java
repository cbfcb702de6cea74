// Stand-in for Baidu Map search's PoiSearch (a search service). There is no search server: a
// keyword search finds the configured place (see LocationClient.settingLocation) when the keyword
// is part of its address and the city matches, and nothing otherwise.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        BDLocation place = LocationClient.settingLocation();
        final PoiResult result = new PoiResult();
        String address = place.getAddrStr();
        // Only page 0 can ever match, and the page size is ignored. The real service returns
        // server results page by page, as the page number and page size in the option ask.
        if (option.pageNum == 0 && option.keyword != null && address != null && address.contains(option.keyword)
                && (option.city == null || place.getCity() == null || option.city.contains(place.getCity()) || place.getCity().contains(option.city))) {
            PoiInfo poi = new PoiInfo();
            poi.name = address;
            poi.address = address;
            poi.city = place.getCity();
            poi.location = new LatLng(place.getLatitude(), place.getLongitude());
            result.pois.add(poi);
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        MAIN.post(() -> { if (listener != null) listener.onGetPoiResult(result); });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}

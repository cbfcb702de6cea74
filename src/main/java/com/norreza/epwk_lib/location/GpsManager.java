/*
 * Wraps a Baidu LocationClient in a lazily created shared instance and fans location fixes out to
 * registered GpsInfoListener observers. A caller registers observers with addObserver, then calls
 * start(). start() rebuilds the client if stop() discarded it, applies the options and begins
 * locating. Each non-null fix goes to every observer, and then stop() releases the client, so each
 * later fix needs another start() call. A null fix only shows an error toast and leaves the client
 * running.
 */
package com.norreza.epwk_lib.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.ArrayList;

/**
 * 定位
 */
public class GpsManager implements BDLocationListener {
    private LocationClient mLocationClient;
    //当前context
    private Context mContext = null;
    //Gps信息变化listener
    private ArrayList<GpsInfoListener> mListener;

    //单例
    private static GpsManager mInstance;

    /**
     * The first caller's context is the one kept; the context passed to any later call is ignored
     * once the instance exists.
     */
    public static GpsManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GpsManager(context);
        }

        return mInstance;
    }

    /**
     * Builds the client and registers this object as its listener, but locating only begins once
     * start() calls initLocation().
     */
    public GpsManager(Context context) {
        mListener = new ArrayList<GpsInfoListener>();

        mContext = context;

        mLocationClient = new LocationClient(mContext);
        mLocationClient.registerLocationListener(this);
    }

    /**
     * 开始定位
     */
    public void start() {
        // The client is null after stop(), so it is rebuilt and re-registered here; without this,
        // start() after stop() would hit a null client in initLocation().
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(mContext);
            mLocationClient.registerLocationListener(this);
        }
        initLocation();
    }

    /**
     * 停止定位
     */
    public void stop() {
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
        if(mLocationClient!=null) {
            mLocationClient = null;
        }
    }

    //设置相关参数
    private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // The interval is in milliseconds: 20000 ms asks for a fix every 20 s. onReceiveLocation
        // stops the client after the first non-null fix, so repeated requests only happen while
        // fixes come back null.
        int span=20000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * Gps信息变化listener
     *
     * @param listener
     */
    public void addObserver(GpsInfoListener listener) {
        // Null and duplicate listeners are ignored, so each observer is notified at most once per
        // fix.
        if (listener != null && !mListener.contains(listener)) {
            mListener.add(listener);
        }
    }

    /**
     * 移除Gps信息变化listener
     *
     * @param listener
     */
    public void removeObserver(GpsInfoListener listener) {
        if (listener != null && mListener.contains(listener)) {
            mListener.remove(listener);
        }
    }

    public void onPositionChanged(BDLocation obj) {
        // The loop runs over a copy, so an observer can add or remove observers inside its
        // callback without a ConcurrentModificationException.
        for (GpsInfoListener listener : new ArrayList<GpsInfoListener>(mListener)) {
            listener.onPositionChanged(obj);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // On a null fix, observers are not notified and the client is not stopped; the toast uses
        // the context stored at construction.
        if (bdLocation == null) {
            WKToast.show(mContext, mContext.getString(R.string.location_error));
        } else {
            onPositionChanged(bdLocation);
            // The client is stopped only after every observer has received the fix.
            stop();
        }
    }
}

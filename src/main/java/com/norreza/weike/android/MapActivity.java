/*
 * Shows nearby tasks as markers on a map, split into a high-price list and a low-price list, with
 * a pair of check boxes choosing which list is drawn and an optional keyword filter on top. The
 * location listener centers the map on the first fix. One second later it computes the coordinates
 * of the screen center and of the left edge and requests tasks near them, and every finished pan
 * or zoom does the same. onRequestSuccess parses the reply into allTasks and splits it by amount,
 * then refreshMarkers draws the chosen list so that slot i of taskMarkers holds the marker for
 * item i of the drawn list, which is how onMarkerClick finds the tapped task. City picking and
 * keyword search run in other activities and come back through onActivityResult, which either
 * geocodes the picked city or re-filters the tasks already loaded.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.net.NetUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.widget.TaskServiceView;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.NearTask;
import com.norreza.weike.android.parser.TaskListParser;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Acts as its own listener for map loading, camera changes, marker and map taps, check box
 * changes, view clicks and geocoding results, so every callback reads and writes the same activity
 * fields on the main thread.
 */
public class MapActivity extends BaseAsyncActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, BaiduMap.OnMapClickListener {

    /**
     * Registered with locationClient in initMap and unregistered in onDestroy.
     */
    public MapActivity.LocationReceiver locationReceiver = new MapActivity.LocationReceiver();
    /**
     * Stays true until a fix has moved the camera; the locate button sets it back to true so the
     * next fix recenters the map.
     */
    boolean firstLocation = true;
    /**
     * Sized to the task count of the last non-empty reply, so it can hold any sub-list. Slot i
     * holds the marker drawn for item i of whichever list was drawn last.
     */
    private Marker[] taskMarkers;
    /**
     * Search text returned by SearchActivity; null or empty means no keyword filter.
     */
    private String keyword;
    private Button cityButton;
    private TextView titleView;
    private TextView moneyView;
    private TextView joinView;
    private TextView distanceView;
    /**
     * Set only on the first fix after startup or after the locate button; the my-location info
     * window is anchored here.
     */
    private LatLng myLatLng;
    /**
     * Screen center and left-edge positions, filled in by updateMapCenter.
     */
    private LatLng centerLatLng;
    private LatLng edgeLatLng;
    private TextView lowCountView;
    private TextView highCountView;
    private String selectedTaskId;
    /**
     * Both strings are "longitude,latitude" and are sent by requestNearTasks as the "coordinates"
     * and "distance" parameters.
     */
    private String centerCoordinates;
    private String edgeCoordinates;
    private MapView mapView;
    private BaiduMap baiduMap;
    private CheckBox lowPriceCheckBox;
    private CheckBox highPriceCheckBox;
    private ImageView lowPriceIcon;
    private ImageView highPriceIcon;
    private FrameLayout mapContainer;
    private Button locateButton;
    private String currentCity;
    private InfoWindow infoWindow;
    private View cityPanel;
    private TaskServiceView taskServiceView;
    private View taskDetailPanel;
    private LocationClient locationClient;
    /**
     * City chosen in the city list. While it is null the GPS city is passed to the list instead;
     * the locate button sets it back to null.
     */
    private String pickedCity = null;
    private ImageView locationIcon;
    private GeoCoder geoCoder = null;
    private BitmapDescriptor locationMarkerIcon;
    /**
     * One icon shared by every task marker.
     */
    private BitmapDescriptor taskMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.marks);
    private TextView searchTextView;
    private ImageButton clearSearchButton;
    /**
     * Tasks from the last successful reply; null until the first reply arrives.
     */
    private ArrayList<NearTask> allTasks;
    /**
     * False draws the high-price list and true draws the low-price list. Only the check boxes
     * change it.
     */
    private boolean showLowPrice = false;
    private ArrayList<NearTask> highPriceTasks = new ArrayList<>();
    private ArrayList<NearTask> lowPriceTasks = new ArrayList<>();
    /**
     * Tasks from the shown price list that match keyword. It is reset to empty whenever the search
     * is cleared.
     */
    private ArrayList<NearTask> filteredTasks = new ArrayList<>();
    /**
     * True while no keyword is applied; refreshMarkers uses it to choose between the filtered path
     * and the plain path.
     */
    public boolean unfiltered = true;
    /**
     * Cleared when the search screen is opened and set again when request 999 returns, so repeated
     * taps cannot open more than one search screen.
     */
    private boolean searchEnabled = true;
    /**
     * Set once and never reset here, so the network-error toast appears at most once per activity.
     */
    private boolean failToastShown = false;
    /**
     * The three empty-list flags clear one another when one of them fires. This lets each toast
     * show again after the state switches to a different case.
     */
    private boolean emptyToastShown = false;
    private boolean lowEmptyToastShown = false;
    private boolean highEmptyToastShown = false;
    /**
     * Keyword matches per price list, summed up by refreshMarkers; callers zero both before each
     * call.
     */
    private int lowCount;

    private int highCount;
    /**
     * Posts the delayed center update and task request on the main thread.
     */
    private Handler handler = new Handler();

    /**
     * Must run after initView has looked up mapView. It wires the map callbacks, then sets up the
     * location client for GPS, high accuracy, bd09ll coordinates, addresses and a 1000 ms scan
     * span, and starts it. Fixes then arrive in LocationReceiver.
     */
    private void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMarkerClickListener(this);
        locationClient = new LocationClient(this);
        baiduMap.setOnMapClickListener(this);
        locationClient.registerLocationListener(locationReceiver);
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true);
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setScanSpan(1000);
        // This is set before setLocOption is given the option object.
        locationClientOption.setIsNeedAddress(true);
        locationClient.setLocOption(locationClientOption);
        locationMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.myloca);
        // The user's position is drawn with locationMarkerIcon instead of the default dot.
        MyLocationConfiguration configuration = new MyLocationConfiguration(null, true, locationMarkerIcon);

        baiduMap.setMyLocationConfigeration(configuration);
        baiduMap.setOnMyLocationClickListener(new BaiduMap.OnMyLocationClickListener() {
            // Shows a button with the address of the last known fix as an info window at myLatLng.
            // Any exception thrown while building it, for example from a missing last fix, is
            // printed and the tap does nothing else. Returning false leaves the event to the map.
            @Override
            public boolean onMyLocationClick() {
                try {
                    Button button = new Button(getApplicationContext());
                    button.setBackgroundResource(R.drawable.background_drawable_010c);
                    button.setText(getString(R.string.my_location) + ":" +
                            locationClient.getLastKnownLocation().getAddrStr());
                    button.setTextColor(getResources().getColor(com.norreza.epwk_lib.R.color.black));
                    // This later color call replaces the one on the line above, so this color is
                    // the one shown.
                    button.setTextColor(getResources().getColor(R.color.text_color_0096));
                    Projection projection;

                    if (baiduMap != null) {
                        projection = baiduMap.getProjection();
                        projection.toScreenLocation(myLatLng);
                    }

                    // A y offset of 0 places the window directly at myLatLng.
                    infoWindow = new InfoWindow(button, myLatLng, 0);

                    if (baiduMap != null) {
                        baiduMap.showInfoWindow(infoWindow);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        });
        // Starting the client makes fixes arrive in LocationReceiver.onReceiveLocation every scan
        // span until stop is called.
        locationClient.start();
        // hide the map's built-in zoom controls
        int count = mapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Gives the base activity the layout to inflate before initView runs.
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_map;
    }

    /**
     * The geocoder's forward and reverse results are delivered to onGetGeoCodeResult and
     * onGetReverseGeoCodeResult; onDestroy destroys it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    /**
     * Looks up the views and attaches listeners. initMap comes last because it uses mapView, and
     * the location fixes it triggers write to cityButton.
     */
    @Override
    protected void initView() {
        cityPanel = findViewById(R.id.city_list_title);
        cityPanel.setOnClickListener(this);
        highPriceCheckBox = (CheckBox) findViewById(R.id.task_check);
        lowPriceCheckBox = (CheckBox) findViewById(R.id.task_price);
        new ArrayList<>().size();
        highPriceCheckBox.setOnCheckedChangeListener(this);
        lowPriceCheckBox.setOnCheckedChangeListener(this);
        lowPriceIcon = (ImageView) findViewById(R.id.low_icon);
        highPriceIcon = (ImageView) findViewById(R.id.hight_icon);
        mapView = (MapView) findViewById(R.id.map_view);
        mapContainer = (FrameLayout) findViewById(R.id.map_container);
        cityButton = (Button) findViewById(R.id.city_list);
        distanceView = (TextView) findViewById(R.id.map_distance);
        moneyView = (TextView) findViewById(R.id.task_money);
        joinView = (TextView) findViewById(R.id.task_join);
        titleView = (TextView) findViewById(R.id.task_name);
        taskServiceView = (TaskServiceView) findViewById(R.id.task_service_view);
        taskDetailPanel = findViewById(R.id.map_task_detail);
        taskDetailPanel.setOnClickListener(this);
        locateButton = (Button) findViewById(R.id.task_location);
        findViewById(R.id.map_search_lay).setOnClickListener(this);
        locateButton.setOnClickListener(this);
        searchTextView = (TextView) findViewById(R.id.map_search);
        searchTextView.setOnClickListener(this);
        clearSearchButton = (ImageButton) findViewById(R.id.map_search_clear);
        clearSearchButton.setOnClickListener(this);
        // The count labels use the same ids as the two check boxes, so updateCounts rewrites the
        // check box text.
        lowCountView = (TextView) findViewById(R.id.task_price);
        highCountView = (TextView) findViewById(R.id.task_check);
        initMap();
    }

    /**
     * Request code 100 is the city list and 999 is the keyword search; any other request code is
     * only passed to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Only result code 101 carries a city name. Geocoding it moves the camera in
                // onGetGeoCodeResult, and the finished move then loads tasks near that city.
                if (resultCode != 100) {
                    if (resultCode == 101) {
                        pickedCity = data.getStringExtra("city_name");
                        geoCoder.geocode(new GeoCodeOption()
                                .city(pickedCity)
                                .address(pickedCity));
                        cityButton.setText(pickedCity);
                    }
                }
                break;
            case 999:
                // Search taps are re-enabled whether or not the search returned data.
                searchEnabled = true;
                taskDetailPanel.setVisibility(View.GONE);
                // With no data, the keyword, markers and counts are left unchanged.
                if (data != null) {
                    keyword = data.getStringExtra("mapKey");
                    // These count matches in both price lists, whichever one is shown, so both
                    // check box labels show their match counts.
                    int filteredLow = 0;
                    int filteredHigh = 0;
                    // An empty keyword clears the filter. The markers for all tasks are added
                    // without clearing the map first, and the clear-search handling then clears
                    // the map and draws the selected price list.
                    if (TextUtils.isEmpty(keyword)) {
                        // The clear-search handling called below redraws the full selected list
                        // and restores the list-size counts.
                        filteredTasks = new ArrayList<>();
                        unfiltered = true;
                        keyword = "";
                        searchTextView.setText(keyword);
                        clearSearchButton.setVisibility(View.INVISIBLE);

                        OverlayOptions[] options;
                        if (allTasks != null) {
                            options = new OverlayOptions[allTasks.size()];
                            int index = 0;
                            for (NearTask requestTask : allTasks) {
                                LatLng point = new LatLng(requestTask.getTaskLat(), requestTask.getTaskLng());
                                MarkerOptions markerOptions1 = new MarkerOptions()
                                        .position(point)
                                        .icon(taskMarkerIcon);
                                options[index] = markerOptions1;
                                if (baiduMap != null) {
                                    taskMarkers[index] = (Marker) baiduMap.addOverlay(options[index]);
                                }
                                index++;
                            }
                        }
                        // Reuses the clear button's click branch instead of repeating it.
                        onClick(clearSearchButton);
                        break;
                    } else {
                        // A task matches when keyword is a case-sensitive substring of its title
                        // joined to its skill name. For example, title "Logo design" with skill
                        // "Graphics" matches "design" and also "oGr", because the match can span
                        // the join.
                        unfiltered = false;
                        searchTextView.setText(keyword);
                        if (allTasks != null) {
                            filteredTasks = new ArrayList<>();
                            if (lowPriceTasks != null) {
                                for (NearTask task : lowPriceTasks) {
                                    if ((task.getTitle() + task.getSkill_name()).contains(keyword)) {
                                        if (showLowPrice) {
                                            filteredTasks.add(task);
                                        }
                                        filteredLow += 1;
                                    }
                                }
                            }
                            if (highPriceTasks != null) {
                                for (NearTask task : highPriceTasks) {
                                    if ((task.getTitle() + task.getSkill_name()).contains(keyword)) {
                                        if (!showLowPrice) {
                                            filteredTasks.add(task);
                                        }
                                        filteredHigh += 1;
                                    }
                                }
                            }
                        }
                    }
                    // filteredTasks is a subset of allTasks, so an array sized to allTasks has
                    // room for every filtered marker. Each marker goes into taskMarkers at the
                    // same index as its task, which is the lookup onMarkerClick relies on.
                    if (allTasks != null) {
                        OverlayOptions[] options = new OverlayOptions[allTasks.size()];
                        if (baiduMap != null) {
                            baiduMap.clear();
                        }
                        int markerIndex = 0;
                        for (NearTask task : filteredTasks) {
                            LatLng latLng = new LatLng(task.getTaskLat(), task.getTaskLng());
                            MarkerOptions markerOptions = new MarkerOptions()
                                    .position(latLng)
                                    .icon(taskMarkerIcon);
                            options[markerIndex] = markerOptions;
                            if (baiduMap != null) {
                                taskMarkers[markerIndex] = (Marker) baiduMap.addOverlay(options[markerIndex]);
                            }
                            markerIndex++;
                        }

                        // Only a non-empty keyword reaches this toast.
                        if (filteredTasks == null || filteredTasks.size() == 0) {
                            // Example: a keyword that matches only low-price tasks while the
                            // high-price list is shown draws nothing and shows this toast, yet the
                            // low-price label still counts those matches.
                            WKToast.show(this, getString(R.string.no_tasks, keyword));
                        }
                    }

                    // Shows the match counts, for example 2 low-price and 5 high-price matches,
                    // not the list sizes.
                    updateCounts(filteredLow, filteredHigh);
                    clearSearchButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * The two check boxes act as a radio pair. Checking one unchecks the other, which calls this
     * method again for the other box with isChecked false; that call skips the branches but still
     * redraws. Both calls end by clearing the map and redrawing through refreshMarkers with the
     * counters reset.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.task_check:
                if (highPriceCheckBox.isChecked()) {
                    showLowPrice = false;
                    highPriceIcon.setImageResource(R.mipmap.dian);
                    lowPriceCheckBox.setChecked(false);
                    lowPriceIcon.setImageResource(R.mipmap.dian_pressed);
                }
                break;
            case R.id.task_price:
                if (lowPriceCheckBox.isChecked()) {
                    showLowPrice = true;
                    lowPriceIcon.setImageResource(R.mipmap.dian);
                    highPriceCheckBox.setChecked(false);
                    highPriceIcon.setImageResource(R.mipmap.dian_pressed);
                }
                break;
        }

        // Nothing is redrawn until a reply has loaded at least one task.
        if (allTasks != null && allTasks.size() > 0) {
            OverlayOptions[] markerOptions = new OverlayOptions[allTasks.size()];
            if (baiduMap != null) {
                baiduMap.clear();
            }
            // refreshMarkers adds to these counters, so they must start at zero.
            lowCount = 0;
            highCount = 0;
            refreshMarkers(lowPriceTasks, highPriceTasks, markerOptions);
        }
    }

    /**
     * Dispatches by view id. The intent is only used by the task detail branch and the city list
     * branch.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Opens the task last shown by a marker tap through showTaskDetail.
            case R.id.map_task_detail:
                intent.setClass(this, TaskDetailActivity.class);
                intent.putExtra("taskid", selectedTaskId);
                startActivity(intent);
                break;
            case R.id.city_list_title:
                // Without a network the city list is not opened.
                if (!NetUtil.networkState(this)) {
                    WKToast.show(this, getString(R.string.no_network_city));
                    return;
                }

                // Swaps the no-network label back to the GPS city before the city list opens.
                if (cityButton.getText().toString().equals(getString(R.string.no_network))) {
                    cityButton.setText(currentCity);
                }

                taskDetailPanel.setVisibility(View.GONE);
                intent.setClass(this, SelectCtiyActivity.class);
                // The city list receives the picked city if there is one, and the GPS city
                // otherwise.
                if (pickedCity != null) {
                    intent.putExtra("gps", pickedCity);
                } else {
                    intent.putExtra("gps", currentCity);
                }
                startActivityForResult(intent, 100);
                break;
            // Restarting the client with firstLocation set makes the next fix recenter the map on
            // the user at zoom 14.
            case R.id.task_location:
                firstLocation = true;
                pickedCity = null;
                locationClient.start();
                break;
            case R.id.map_search:
                // Result code 999 comes back to onActivityResult, which sets the guard again.
                if (searchEnabled) {
                    searchEnabled = false;
                    SearchActivity.startForMap(this, keyword, true, 999);
                }
                break;
            // Clears the keyword and draws the whole selected price list. The counts go back to
            // the full list sizes.
            case R.id.map_search_clear:
                clearSearchButton.setVisibility(View.INVISIBLE);
                searchTextView.setText("");
                keyword = "";

                filteredTasks = new ArrayList<>();

                OverlayOptions[] options2;
                if (allTasks != null) {
                    options2 = new OverlayOptions[allTasks.size()];
                    if (baiduMap != null) {
                        baiduMap.clear();
                    }
                    int index = 0;
                    if (showLowPrice) {
                        if (lowPriceTasks != null) {
                            for (NearTask filteredTask : lowPriceTasks) {
                                LatLng latLng = new LatLng(filteredTask.getTaskLat(), filteredTask.getTaskLng());
                                MarkerOptions markerOptions1 = new MarkerOptions()
                                        .position(latLng)
                                        .icon(taskMarkerIcon);
                                options2[index] = markerOptions1;
                                if (baiduMap != null) {
                                    taskMarkers[index] = (Marker) baiduMap.addOverlay(options2[index]);
                                }
                                index++;
                            }
                        }
                    } else {
                        if (highPriceTasks != null) {
                            for (NearTask taskserver1 : highPriceTasks) {
                                LatLng point = new LatLng(taskserver1.getTaskLat(), taskserver1.getTaskLng());
                                MarkerOptions markerOptions1 = new MarkerOptions()
                                        .position(point)
                                        .icon(taskMarkerIcon);
                                options2[index] = markerOptions1;
                                if (baiduMap != null) {
                                    taskMarkers[index] = (Marker) baiduMap.addOverlay(options2[index]);
                                }
                                index++;
                            }
                        }
                    }
                }
                updateCounts(lowPriceTasks.size(), highPriceTasks.size());
                break;
            // Redraws the existing filteredTasks without filtering again. If that list is empty it
            // only clears the map, and with no keyword it shows a toast instead.
            case R.id.map_search_lay:
                if (keyword != null && !keyword.isEmpty()) {
                    if (filteredTasks != null) {
                        int filteredSize = filteredTasks.size();
                        if (filteredSize > 0) {
                            if (baiduMap != null) {
                                baiduMap.clear();
                            }

                            OverlayOptions[] filteredOptions = new OverlayOptions[filteredSize];
                            int i = 0;
                            for (NearTask filteredTask1 : filteredTasks) {
                                LatLng latLng = new LatLng(filteredTask1.getTaskLat(), filteredTask1.getTaskLng());
                                MarkerOptions markerOptions1 = new MarkerOptions()
                                        .position(latLng)
                                        .icon(taskMarkerIcon);
                                filteredOptions[i] = markerOptions1;
                                if (baiduMap != null) {
                                    taskMarkers[i] = (Marker) baiduMap.addOverlay(filteredOptions[i]);
                                }
                                i++;
                            }
                        } else if (baiduMap != null) {
                            baiduMap.clear();
                        }
                    }
                } else {
                    WKToast.show(this, getString(R.string.no_key));
                }
                break;
            // This id belongs to the center icon added in onMapLoaded. Tapping it reverse-geocodes
            // the current screen center, and the address is shown in onGetReverseGeoCodeResult.
            case R.id.map_locate:
                updateMapCenter();
                Button btn = new Button(getApplicationContext());
                btn.setBackgroundResource(R.drawable.background_drawable_010c);
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(centerLatLng));
                break;
        }
    }

    /**
     * Unregisters and stops location updates, destroys the geocoder and tears down the map view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationReceiver);
            locationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (baiduMap != null && mapView != null) {
            baiduMap.setMyLocationEnabled(false);
            mapView.onDestroy();
            // With both fields null, the null checks in LocationReceiver and the other callbacks
            // return early or skip their map calls for any callback that arrives late.
            baiduMap = null;
            mapView = null;
        }
    }

    /**
     * A missing or failed result shows a toast and leaves the camera as it is. Otherwise the
     * camera animates to the location at zoom 15, or at zoom 18 when the address contains the
     * R.string.xiamen text. When the animation finishes, onMapStatusChangeFinish loads tasks
     * there.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult == null || geoCodeResult.error !=
                SearchResult.ERRORNO.NO_ERROR) {
            showToast(getString(R.string.no_result));
            return;
        }

        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLngZoom(geoCodeResult.getLocation(), 15.0f);
        if (geoCodeResult.getAddress().contains(getString(R.string.xiamen))) {
            u = MapStatusUpdateFactory
                    .newLatLngZoom(geoCodeResult.getLocation(), 18.0f);
        }

        if (baiduMap != null) {
            baiduMap.animateMapStatus(u);
        }
    }

    /**
     * Shows the address of centerLatLng, which is set by updateMapCenter just before the request,
     * as a button info window with a y offset of -47.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error !=
                SearchResult.ERRORNO.NO_ERROR) {
            showToast(getString(R.string.no_result));
            return;
        }

        Button button = new Button(getApplicationContext());
        button.setBackgroundResource(R.drawable.background_drawable_010c);
        button.setText(reverseGeoCodeResult.getAddress());
        button.setTextColor(getResources().getColor(R.color.text_color_0096));
        infoWindow = new InfoWindow(button, centerLatLng, -47);

        if (baiduMap != null) {
            baiduMap.showInfoWindow(infoWindow);
        }
    }

    /**
     * No POI search is started in this class, so this callback and the other POI callbacks have
     * empty bodies.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    /**
     * Any tap on empty map hides the task detail panel.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        taskDetailPanel.setVisibility(View.GONE);
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    /**
     * Adds the center icon over the middle of the map container once the map has loaded. Its id
     * routes taps to the map_locate branch of onClick.
     */
    @Override
    public void onMapLoaded() {
        locationIcon = new ImageView(this);
        locationIcon.setId(R.id.map_locate);
        locationIcon.setOnClickListener(this);
        locationIcon.setImageResource(R.mipmap.center);

        FrameLayout.LayoutParams params = new FrameLayout.
                LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mapContainer.addView(locationIcon, params);
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * The info window is hidden as soon as the camera starts moving, because its anchor would no
     * longer match the view.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        if (baiduMap != null) {
            baiduMap.hideInfoWindow();
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    /**
     * Restores the city label after a no-network state, or restarts location when no city is known
     * yet. It then schedules a center update and task request for 1000 ms later. Each finished
     * move posts its own runnable and none is removed, so three quick pans lead to three requests.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (cityButton.getText().equals(getString(R.string.no_network))) {
            if (currentCity != null && !currentCity.isEmpty()) {
                cityButton.setText(currentCity);
            } else {
                locationClient.start();
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMapCenter();
                requestNearTasks();
            }
        }, 1000);
    }

    /**
     * If a keyword filter has matches, the tapped marker is looked up in filteredTasks; otherwise
     * it is looked up in the selected price list. Returning false lets the map keep its default
     * marker handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (filteredTasks != null && filteredTasks.size() != 0) {
            int count = filteredTasks.size();
            for (int i = 0; i < count; i++) {
                // Reference equality works because taskMarkers holds the Marker instances returned
                // by addOverlay.
                if (marker == taskMarkers[i]) {
                    NearTask task = filteredTasks.get(i);
                    showTaskDetail(task);
                    break;
                }
            }
        } else {
            int count = showLowPrice ? lowPriceTasks.size() : highPriceTasks.size();
            for (int i = 0; i < count; i++) {
                if (marker == taskMarkers[i]) {
                    if (showLowPrice) {
                        NearTask task = lowPriceTasks.get(i);
                        showTaskDetail(task);
                    } else {
                        NearTask task = highPriceTasks.get(i);
                        showTaskDetail(task);
                    }
                    break;
                }
            }
        }

        return false;
    }

    @Override
    public void loadResult(HttpResult httpResult) {

    }

    /**
     * Delegates to LoginService with an empty second argument.
     */
    @Override
    protected void singleLogin() {
        LoginService.singleLogin(this, "");
    }

    /**
     * Any failure removes every marker and sets both counts to zero. The error toast shows only
     * once.
     */
    @Override
    public void onRequestFail(int code, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String s) {
        if (!failToastShown) {
            failToastShown = true;
            WKToast.show(this, getString(R.string.net_err));
        }
        if (baiduMap != null) {
            baiduMap.clear();
        }
        updateCounts(0, 0);
    }

    /**
     * Only code 1 is handled, which is the code requestNearTasks passes to getMapTaskList. The
     * reply replaces allTasks and both price lists, and the markers are redrawn through
     * refreshMarkers.
     */
    @Override
    public void onRequestSuccess(int code, String s, String o, HttpResult.HttpResultLoadState httpResultLoadState, String callbackMessage) {
        if (code == 1) {
            lowCount = 0;
            highCount = 0;
            allTasks = TaskListParser.parseNearTasks(s);

            // An empty reply clears both lists and the map, and the no-task toast shows once until
            // a different empty-list toast resets it.
            if (allTasks == null || allTasks.size() == 0) {
                highPriceTasks.clear();
                lowPriceTasks.clear();
                if (baiduMap != null) {
                    baiduMap.clear();
                }
                if (!emptyToastShown) {
                    emptyToastShown = true;
                    highEmptyToastShown = false;
                    lowEmptyToastShown = false;
                    WKToast.show(this, getString(R.string.no_task));
                }
                updateCounts(lowPriceTasks.size(), highPriceTasks.size());
            } else {
                if (baiduMap != null) {
                    baiduMap.clear();
                }

                int newTaskCount = allTasks.size();
                // Sized to the full reply so that any of the three lists fits.
                taskMarkers = new Marker[newTaskCount];

                highPriceTasks = new ArrayList<>();
                lowPriceTasks = new ArrayList<>();

                Iterator iterator = allTasks.iterator();
                while (iterator.hasNext()) {
                    NearTask task = (NearTask) iterator.next();
                    // A bare currency sign becomes "¥0", so it parses as zero and the panel shows
                    // ¥0.
                    if (task.getMoney().equals("¥")) {
                        task.setMoney("¥0");
                    }

                    // The currency sign is removed and an amount with the 万 suffix is multiplied
                    // by ten thousand, so "¥1.5万" becomes 15000. The result is compared with the
                    // threshold.
                    String moneyText = task.getMoney().replace("¥", "");
                    double money = moneyText.contains("万")
                            ? TypeConversionUtil.stringToDouble(moneyText.replace("万", "")) * 10000
                            : TypeConversionUtil.stringToDouble(moneyText);

                    // Strictly above 1000 counts as high price: "¥1000" stays low and "¥0.2万"
                    // (2000) goes high.
                    if (money > 1000) {
                        highPriceTasks.add(task);
                    } else {
                        lowPriceTasks.add(task);
                    }
                }

                OverlayOptions[] markerOptions = new OverlayOptions[newTaskCount];
                refreshMarkers(lowPriceTasks, highPriceTasks, markerOptions);
            }
        }
    }

    /**
     * targetScreen is the screen point the camera is centered on, and the edge point is the left
     * edge (x = 0) on the same row. Both points are converted to map coordinates and written as
     * "longitude,latitude"; for example 116.4, 39.91 becomes "116.4,39.91". If anything throws,
     * such as the map being gone, the exception is printed and the previous values stay.
     */
    private void updateMapCenter() {
        try {
            Point centerPoint = baiduMap.getMapStatus().targetScreen;
            Point edgePoint = new Point(0, centerPoint.y);
            centerLatLng = baiduMap.getProjection().fromScreenLocation(centerPoint);
            edgeLatLng = baiduMap.getProjection().fromScreenLocation(edgePoint);
            centerCoordinates = centerLatLng.longitude + "," + centerLatLng.latitude;
            edgeCoordinates = edgeLatLng.longitude + "," + edgeLatLng.latitude;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each label is formatted with its count. For zero, any "()" in the formatted text is replaced
     * by "(0)".
     */
    private void updateCounts(int lowPriceCount, int highPriceCount) {
        if (highPriceCount > 0) {
            highCountView.setText(getString(R.string.big_task, highPriceCount));
        } else {
            highCountView.setText(getString(R.string.big_task, 0).replace("()", "(0)"));
        }

        if (lowPriceCount > 0) {
            lowCountView.setText(getString(R.string.simpletask, lowPriceCount));
        } else {
            lowCountView.setText(getString(R.string.simpletask, 0).replace("()", "(0)"));
        }
    }

    /**
     * Keeps the task id for the detail panel's click, fills the panel and shows it.
     */
    private void showTaskDetail(NearTask task) {
        selectedTaskId = task.getTaskID();
        titleView.setText(task.getTitle());
        moneyView.setText(task.getMoney());
        distanceView.setText(task.getDistance());
        joinView.setText(task.getJoin());
        taskServiceView.setData(task.getServicetag());
        taskDetailPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until updateMapCenter has set both strings. The "distance" parameter carries
     * the left-edge coordinates rather than a number.
     */
    private void requestNearTasks() {
        HashMap<String, String> nearTaskTaskCoordinates = new HashMap<>();

        if (centerCoordinates != null && edgeCoordinates != null) {
            nearTaskTaskCoordinates.put("coordinates", centerCoordinates);
            nearTaskTaskCoordinates.put("distance", edgeCoordinates);
            ApiRequests.getMapTaskList(nearTaskTaskCoordinates, 1, hashCode());
        }
    }

    /**
     * The parameters shadow the fields of the same names, and every caller passes those fields.
     * With a keyword set, filteredTasks is rebuilt from the selected list and lowCount and
     * highCount are raised by the matches; filteredTasks is rebuilt only when lowPriceTasks is not
     * null. Without a keyword, the selected list is drawn as is.
     */
    private void refreshMarkers(ArrayList<NearTask> lowPriceTasks, ArrayList<NearTask> highPriceTasks, OverlayOptions[] markerOptions) {
        if (!unfiltered) {
            if (lowPriceTasks != null) {
                filteredTasks = new ArrayList<>();
                for (NearTask filteredTask : lowPriceTasks) {
                    if ((filteredTask.getTitle() + filteredTask.getSkill_name()).contains(keyword)) {
                        if (showLowPrice) {
                            filteredTasks.add(filteredTask);
                        }
                        lowCount += 1;
                    }
                }
                if (highPriceTasks != null) {
                    for (NearTask filteredTask : highPriceTasks) {
                        if ((filteredTask.getTitle() + filteredTask.getSkill_name()).contains(keyword)) {
                            if (!showLowPrice) {
                                filteredTasks.add(filteredTask);
                            }
                            highCount += 1;
                        }
                    }
                }
            }
            // drawMarkers first sets the labels to the list sizes, and the call below then
            // replaces them with the match counts.
            drawMarkers(markerOptions, filteredTasks);
            updateCounts(lowCount, highCount);
        } else {
            if (showLowPrice) {
                drawMarkers(markerOptions, lowPriceTasks);
            } else {
                drawMarkers(markerOptions, highPriceTasks);
            }
            updateCounts(lowPriceTasks.size(), highPriceTasks.size());
        }

        // When the selected list is empty but the other list has tasks, a hint to switch lists is
        // shown; when both are empty, the no-task toast is shown. Each toast shows once until a
        // different case fires.
        if (showLowPrice) {
            if (lowPriceTasks == null || lowPriceTasks.size() == 0) {
                if (highPriceTasks != null && highPriceTasks.size() > 0) {
                    if (!highEmptyToastShown) {
                        highEmptyToastShown = true;
                        lowEmptyToastShown = false;
                        emptyToastShown = false;
                        WKToast.show(this, getString(R.string.no_simple));
                    }
                } else if (!emptyToastShown) {
                    emptyToastShown = true;
                    WKToast.show(this, getString(R.string.no_task));
                }
            }
        } else if (highPriceTasks == null || highPriceTasks.size() == 0) {
            if (lowPriceTasks != null && lowPriceTasks.size() > 0) {
                if (!lowEmptyToastShown) {
                    lowEmptyToastShown = true;
                    highEmptyToastShown = false;
                    emptyToastShown = false;
                    WKToast.show(this, getString(R.string.no_large));
                }
            } else if (!emptyToastShown) {
                emptyToastShown = true;
                WKToast.show(this, getString(R.string.no_task));
            }
        }
    }

    /**
     * Draws one marker per task and stores each at the same index as its task. The parameter
     * shadows the filteredTasks field. The counts set at the end are the full list sizes, whatever
     * list was drawn.
     */
    private void drawMarkers(OverlayOptions[] markerOptions, ArrayList<NearTask> filteredTasks) {
        int markerIndex = 0;
        for (NearTask task : filteredTasks) {
            LatLng latLng = new LatLng(task.getTaskLat(), task.getTaskLng());
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .icon(taskMarkerIcon);
            markerOptions[markerIndex] = options;
            if (baiduMap != null) {
                taskMarkers[markerIndex] = (Marker) baiduMap.addOverlay(markerOptions[markerIndex]);
            }

            markerIndex++;
        }
        updateCounts(lowPriceTasks.size(), highPriceTasks.size());
    }

    /**
     * Each fix clears the map and updates the location dot and the GPS city. The first fix also
     * sets the camera. Once a city is known the client is stopped; otherwise it is kept running.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                if (location == null || mapView == null || baiduMap == null) {
                    return;
                }

                // This also removes the task markers; they come back when the request posted below
                // returns.
                baiduMap.clear();
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(0)
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();

                baiduMap.setMyLocationData(locData);
                currentCity = location.getCity();
                // Only the first fix moves the camera, so later fixes do not pull the view away
                // from where the user has panned.
                if (firstLocation) {
                    firstLocation = false;
                    myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(myLatLng, 14.0f);
                    baiduMap.setMapStatus(status);
                }
                // A fix without a city name keeps the client running until one arrives.
                if (currentCity != null && !currentCity.isEmpty()) {
                    locationClient.stop();
                    cityButton.setText(currentCity);
                } else if (!locationClient.isStarted()) {
                    locationClient.start();
                }

                // Offline, the client stops, the city label shows the no-network text and no tasks
                // are requested; onMapStatusChangeFinish later restores the label or restarts
                // location.
                if (!NetUtil.networkState(MapActivity.this)) {
                    locationClient.stop();
                    cityButton.setText(getString(R.string.no_network));
                    if (!failToastShown) {
                        failToastShown = true;
                        WKToast.show(MapActivity.this, getString(R.string.net_err));
                    }
                    return;
                }

                // The one-second delay runs the center update and task request after the camera
                // change above; no request is made while the city is unknown.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        updateMapCenter();
                        if (currentCity != null && !currentCity.isEmpty()) {
                            requestNearTasks();
                        }
                    }
                }, 1000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}

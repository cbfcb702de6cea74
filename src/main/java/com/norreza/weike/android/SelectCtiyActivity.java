/*
 * A city picker screen. It registers with a shared city list manager and asks it to load cities,
 * then fills a sectioned list and a side letter index when the manager calls onComplete. A header
 * above that list shows the located city from the "gps" extra, up to three recent picks read from
 * the local database, and hot cities fetched from the server. Typing in the search box switches to
 * a filtered result list. Every pick ends in saveCityAndFinish, which records the city as history
 * and returns its name and id with result code 101, while back returns 100 with no data.
 */
package com.norreza.weike.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.model.database.HistoryCity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.plistview.BladeView;
import com.norreza.epwk_lib.widget.plistview.PinnedHeaderListView;
import com.norreza.weike.android.adapter.CityAdapter;
import com.norreza.weike.android.adapter.CityAdapter2;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.city.CityListManager;
import com.norreza.weike.android.listener.CompleteListener;
import com.norreza.weike.android.parser.HistoryCityParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.widget.HotCityView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class SelectCtiyActivity extends BaseAsyncActivity implements TextWatcher, View.OnClickListener, CompleteListener {

    private InputMethodManager inputMethodManager;

    private EditText searchEditText;

    private PinnedHeaderListView cityListView;

    private BladeView indexBar;

    private ListView searchListView;

    private CityAdapter cityAdapter;

    private CityAdapter2 searchAdapter;

    private CityListManager cityManager;

    private View emptyHintView, searchResultView;

    private ImageButton clearButton;

    private List<String> cityNames;

    private List<City> allCities;

    private Map<String, List<City>> cityGroups;

    private List<Integer> sectionPositions;

    private Map<String, Integer> sectionIndexMap;

    private HotCityView historyCityView, hotCityView;

    private Intent mIntent;

    private ImageButton mBackButton;

    private TextView mLocationTextView;

    private List<HistoryCity> mHistoryCities;

    private View historyLayout, hotLayout, gpsLayout;

    private TextView gpsCityView;

    private String gpsCity;

    @Override
    protected void initData(Bundle savedInstanceState) {
        cityManager = CityListManager.getInstance(this);
        // The listener is added before loadCities so that the finished load reaches onComplete,
        // and it is removed again in onDestroy.
        cityManager.addListener((CompleteListener) this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        cityManager.loadCities();

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_search;
    }

    private void selectCity(String cityName, int cityId) {
        saveCityAndFinish(cityName, cityId);
    }

    @Override
    protected void initView() {
        mIntent = getIntent();
        mHistoryCities = new ArrayList<>();
        mBackButton = (ImageButton) findViewById(R.id.ibtn_back);
        mBackButton.setOnClickListener(this);
        searchEditText = (EditText) findViewById(R.id.et_search);
        mLocationTextView = (TextView) findViewById(R.id.tv_location_city);
        searchEditText.addTextChangedListener(this);
        clearButton = (ImageButton) findViewById(R.id.ibtn_search_clear);
        clearButton.setOnClickListener(this);
        emptyHintView = findViewById(R.id.layout_empty_hint);
        searchResultView = findViewById(R.id.lv_search);
        cityListView = (PinnedHeaderListView) findViewById(R.id.lv_city);
        indexBar = (BladeView) findViewById(R.id.bv_side_bar);
        // The index bar stays hidden until onComplete has city data to build letters from.
        indexBar.setVisibility(View.GONE);
        searchListView = (ListView) findViewById(R.id.listView_find_city);
        searchListView.setEmptyView(findViewById(R.id.city_list_empty));
        searchResultView.setVisibility(View.GONE);
        View view = View.inflate(this, R.layout.city_select_head_view, null);
        historyCityView = view.findViewById(R.id.city_history_view);
        historyCityView.setLinstener(new HistoryCityListener());
        hotCityView = view.findViewById(R.id.city_hot_view);
        hotCityView.setLinstener(new HotCityListener());
        gpsCityView = view.findViewById(R.id.textview_city_gps);
        gpsCityView.setOnClickListener(this);
        historyLayout = view.findViewById(R.id.layout_history_city);
        hotLayout = view.findViewById(R.id.layout_hot_city);
        gpsLayout = view.findViewById(R.id.layout_gps_city);
        // The header becomes position 0 of cityListView, so every adapter row is shifted by one:
        // the click handler subtracts 1 and the letter jump adds 1.
        cityListView.addHeaderView(view);
        // Touching the search results hides the keyboard, and returning false lets the list still
        // scroll and handle clicks.
        searchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                return false;
            }
        });
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position != 0){
                    // The adapter index is position - 1, so tapping list position 3 selects
                    // adapter item 2.
                    selectCity(cityAdapter.getItem(position - 1).getName(), cityAdapter.getItem(position - 1).getId());
                }
            }
        });
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The search list has no header, so the position maps straight to the filtered
                // adapter item.
                selectCity(searchAdapter.getItem(position).getName(), searchAdapter.getItem(position).getId());
            }
        });
        try {
            gpsCity = mIntent.getStringExtra("gps");
            // With no "gps" extra or an empty one, the label shows only the current-location text
            // and the GPS row is hidden. Otherwise the label reads "<current location>-<city>" and
            // the row shows the city.
            if (gpsCity == null || gpsCity.isEmpty()) {
                mLocationTextView.setText(getString(R.string.current_location));
                gpsLayout.setVisibility(View.GONE);
            } else {
                mLocationTextView.setText(getString(R.string.current_location) + "-" + getIntent().getStringExtra("gps"));
                gpsCityView.setText(getIntent().getStringExtra("gps"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reads the three rows with the highest id, newest first. saveCityAndFinish re-inserts
        // picks, so the latest choice comes first. An empty result hides the whole history block.
        List<HistoryCity> historyCities = DataSupport.limit(3).order("id desc").find(HistoryCity.class);
        if (historyCities != null && historyCities.size() > 0) {
            historyCityView.setData(historyCities);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
        // The loading dialog shown here is dismissed in either request callback.
        requestHotCities();
    }

    @Override
    public void onBackPressed() {
        // Result code 100 with no intent means nothing was chosen, which the caller can tell apart
        // from the 101 sent with a selection.
        setResult(100);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_search_clear) {
            // Clears only when there is text. setText("") runs onTextChanged, which hides the
            // results and the clear button.
            if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                searchEditText.setText("");
                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
        } else if (v.getId() == R.id.ibtn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.textview_city_gps) {
            // A GPS pick has only a name, so id 0 is returned with it.
            saveCityAndFinish(gpsCity, 0);
        }
    }

    @Override
    public void onComplete() {
        // The manager has already grouped the cities, so this screen only copies its lists and
        // maps.
        allCities = cityManager.getCities();
        cityNames = cityManager.getSectionKeys();
        cityGroups = cityManager.getCityGroups();
        sectionPositions = cityManager.getSectionOffsets();
        sectionIndexMap = cityManager.getLetterPositions();
        if (allCities.size() == 0) {
            if (indexBar != null) {
                indexBar.setVisibility(View.GONE);
            }
        } else {
            // The index array is one slot longer than the section keys, with "?" first. For
            // example, keys [A, B] give ["?", "A", "B"].
            String[] indexCharacters = new String[cityNames.size() + 1];
            indexCharacters[0] = "?";
            for (int i = 1; i < indexCharacters.length; i++) {
                indexCharacters[i] = cityNames.get(i - 1);
            }
            indexBar = (BladeView) findViewById(R.id.bv_side_bar);
            indexBar.setOnCharItemClickListener(new BladeView.OnCharItemClickListener() {
                @Override
                public void onItemClick(String cityIndex) {
                    // Letters with no entry in the map are ignored. Found positions get +1 to step
                    // past the header view.
                    if (sectionIndexMap.get(cityIndex) != null) {
                        cityListView.setSelection(sectionIndexMap.get(cityIndex) + 1);
                    }
                }
            });
            indexBar.initQuickBarIndex(indexCharacters);
            indexBar.setVisibility(View.VISIBLE);
        }
        cityAdapter = new CityAdapter(this, allCities, cityGroups, cityNames, sectionPositions);
        indexBar.setVisibility(View.VISIBLE);
        cityListView.setAdapter(cityAdapter);
        // The adapter also receives the list's scroll events.
        cityListView.setOnScrollListener(cityAdapter);
        // The pinned header is inflated from the row layout with the list as parent, which
        // supplies layout params, but it is not attached to the list.
        cityListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.item_list_city, cityListView, false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cityManager != null) {
            cityManager.removeListener(this);
        }
    }

    @Override
    public void onRequestFail(int id, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        // A failed request dismisses the dialog and shows the message as a toast.
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(int id, String tag, String status, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        dissprogressDialog();
        // Only request id 100, the hot-city request, is handled. The tag argument carries the JSON
        // body that is parsed.
        if (id == 100) {
            parseHotCities(tag);
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A fresh filtering adapter over all cities is built on each text change. This relies on
        // onComplete having already set allCities.
        searchAdapter = new CityAdapter2(this, allCities);
        searchListView.setAdapter(searchAdapter);
        searchListView.setTextFilterEnabled(true);
        // An empty query, or no cities at all, shows the hint and hides the results and the clear
        // button. Otherwise the results show and the adapter's filter runs on the query.
        if (allCities.size() < 1 || TextUtils.isEmpty(s)) {
            emptyHintView.setVisibility(View.VISIBLE);
            searchResultView.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            emptyHintView.setVisibility(View.INVISIBLE);
            searchResultView.setVisibility(View.VISIBLE);
            searchAdapter.getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The keyboard closes once the field becomes empty, for example after the clear button.
        if (TextUtils.isEmpty(editable)) {
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    private void saveCityAndFinish(String cityName, int cityId) {
        // A trailing R.string.city suffix is removed by dropping the last character, so both the
        // stored and the returned name lack it.
        if (cityName.endsWith(getString(R.string.city))) {
            cityName = cityName.substring(0, cityName.length() - 1);
        }
        // If a history row with this name exists, it is deleted and saved again, which gives it a
        // new highest id and moves it to the top of the newest-first history query.
        List<HistoryCity> cities = DataSupport.where("name = ?", cityName).find(HistoryCity.class);
        if (cities.size() == 0) {
            HistoryCity city = new HistoryCity(cityId, cityName);
            mHistoryCities.add(city);
            DataSupport.saveAll(mHistoryCities);
        } else {
            DataSupport.deleteAll(HistoryCity.class, "name = ?", cityName);
            HistoryCity city = new HistoryCity(cityId, cityName);
            mHistoryCities.add(city);
            DataSupport.saveAll(mHistoryCities);
        }
        Intent intent = new Intent();
        intent.putExtra("city_name", cityName);
        intent.putExtra("city_id", cityId);
        // Result 101 carries "city_name", already stripped of the suffix, and "city_id".
        setResult(101, intent);
        finish();
    }

    /**
     * Taps on history chips and hot-city chips both go through selectCity, the same as list taps.
     */
    class HistoryCityListener implements HotCityView.OnCityClickListener {

        @Override
        public void onCityClick(String cityName, int cityId) {
            selectCity(cityName, cityId);

        }
    }

    class HotCityListener implements HotCityView.OnCityClickListener {

        @Override
        public void onCityClick(String cityName, int cityId) {
            selectCity(cityName, cityId);
        }
    }

    private void requestHotCities() {
        showLoadingProgressDialog();
        // The 100 passed here matches the id that onRequestSuccess checks before parsing.
        ApiRequests.getHotCityTaskList(9, 100, this.hashCode());
    }

    private void parseHotCities(String tag) {
        try {
            JSONObject json = new JSONObject(tag);
            // A status of 1 means the "data" object is parsed, and the hot block shows only when
            // it yields at least one city. Any other status toasts the server's "msg". A JSON
            // error is only printed, leaving the hot block as it was.
            if (json.getInt("status") == 1) {
                if (HistoryCityParser.parseHistoryCities(json.getJSONObject("data")).size() > 0) {
                    hotLayout.setVisibility(View.VISIBLE);
                    hotCityView.setData(HistoryCityParser.parseHistoryCities(json.getJSONObject("data")));
                }
            } else {
                WKToast.show(this, json.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Builds a letter-indexed city list: loadCities starts a background thread that reads every city
 * from the application's city database. That thread groups the cities by the upper-cased first
 * character of their pinyin and computes where each group starts in the combined order. It then
 * posts to a Handler, whose thread sets loaded and calls each registered CompleteListener. The
 * getters return the fields that thread replaces, so they are null until the first load has run
 * and are meant to be read after onComplete. getInstance keeps one shared manager.
 */
package com.norreza.weike.android.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norreza.epwk_lib.model.database.City;
import com.norreza.weike.android.listener.CompleteListener;
import com.norreza.weike.android.myapplication.WkApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class CityListManager {
	private List<City> cities;
	private Map<String, List<City>> cityGroups;
	private List<String> sectionKeys;
	private boolean loaded;

	private static CityListManager instance;

	public CityListManager(Context context) {
	}

	private void startLoadThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Cleared before rebuilding so that a reload counts as not ready until the handler
				// message arrives.
				loaded = false;
				buildCityIndex();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Handler() binds to the looper of the thread that creates this manager, so the loaded flag
	 * and the listener callbacks run there, not on the loader thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				loaded = true;
				notifyLoadComplete();
			}
		}
	};
	private ArrayList<CompleteListener> listeners = new ArrayList<CompleteListener>();

	private void notifyLoadComplete() {
		if (listeners.size() > 0) {
			for (CompleteListener listener : listeners) {
				listener.onComplete();
			}
		}
	}

	/**
	 * Each run replaces all five collections with new ones and reads every city from the database.
	 * Cities whose key is a letter go to that letter's group; all others share the "#" group.
	 * Within a group, cities keep the order in which the database returned them.
	 */
	private boolean buildCityIndex() {
		cities = new ArrayList<City>();
		sectionKeys = new ArrayList<String>();
		cityGroups = new HashMap<String, List<City>>();
		sectionOffsets = new ArrayList<Integer>();
		letterPositions = new HashMap<String, Integer>();

		City[] cityArray = WkApplication.getInstance().getCityDB().getAllCitys();
		for (int i = 0; i < cityArray.length; i++) {
			cities.add(cityArray[i]);
		}
		for (int i = 0; i < cities.size(); i++) {
			City city = cities.get(i);

			String key;
			try {
				// A null or empty pinyin throws here, and the city then falls into the "#"
				// section.
				key = String.valueOf(city.getPinyin().charAt(0)).toUpperCase();
			} catch (Exception e1) {
				e1.printStackTrace();
				key = "#";
			}
			if (key.matches("^[a-z,A-Z].*$")) {
				if (sectionKeys.contains(key)) {
					cityGroups.get(key).add(city);
				} else {
					sectionKeys.add(key);
					List<City> l = new ArrayList<City>();
					l.add(city);
					cityGroups.put(key, l);
				}
			} else {
				if (sectionKeys.contains("#")) {
					cityGroups.get("#").add(city);
				} else {
					sectionKeys.add("#");
					List<City> l = new ArrayList<City>();
					l.add(city);
					cityGroups.put("#", l);
				}
			}

		}

		// Sorting puts "#" before the letters because its char code is lower. Offsets are running
		// totals over the groups in key order: sections #, A and B holding 1, 3 and 2 cities get
		// offsets 0, 1 and 4, which letterPositions also maps by key. The cities list itself is
		// not reordered.
		Collections.sort(sectionKeys);
		int temp = 0;
		for (int j = 0, m = sectionKeys.size(); j < m; j++) {
			letterPositions.put(sectionKeys.get(j), temp);
			sectionOffsets.add(temp);
			temp = temp + cityGroups.get(sectionKeys.get(j)).size();
		}

		return true;
	}

	public Map<String, List<City>> getCityGroups() {
		return cityGroups;
	}

	public List<Integer> getSectionOffsets() {
		return sectionOffsets;
	}

	private List<Integer> sectionOffsets;

	public List<String> getSectionKeys() {
		return sectionKeys;
	}

	public void removeListener(CompleteListener completeListener) {
		if (listeners.contains(completeListener)) {
			listeners.remove(completeListener);
		}
	}

	public Map<String, Integer> getLetterPositions() {
		return letterPositions;
	}

	private Map<String, Integer> letterPositions;

	public static CityListManager getInstance(Context context) {
		if (instance == null) {
			instance = new CityListManager(context);
		}
		return instance;
	}

	public List<City> getCities() {
		return cities;
	}

	public void addListener(CompleteListener completeListener) {
		// A duplicate registration is ignored, so each listener is called at most once per load.
		if (!listeners.contains(completeListener)) {
			listeners.add(completeListener);
		}
	}

	public void loadCities() {
		startLoadThread();
	}

}

/*
 * Builds an alphabetical index of all cities for a sectioned list. getCity loads the cities from
 * the application's city database on a background thread and groups them by the uppercase first
 * letter of their pinyin. It also computes where each letter section starts. A Handler then marks
 * loading complete and notifies the registered OnDataLoadComplete observers on the thread that
 * created the manager.
 */
package com.norreza.epwk_lib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norreza.epwk_lib.listener.OnDataLoadComplete;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.myapplication.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取城市列表
 */
@SuppressLint("DefaultLocale")
public class CityListManager {

    private static final String FORMAT = "^[a-z,A-Z].*$";
    private Map<String, Integer> mIndexer;
    private List<Integer> mPositions;
    private List<City> mCityList;
    private List<String> mSections;
    private Map<String, List<City>> mMap;
    private ArrayList<OnDataLoadComplete> mListeners;
    Context mContext = null;
    private boolean isCityListComplite;
    private static CityListManager mInstance;
    private static final int CITY_LIST_SCUESS = 0;
    private String nowcity;
    int i = 0;

    /**
     * Binds to the Looper of the constructing thread. Create the manager on the main thread or
     * another Looper thread; the completion callbacks run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CITY_LIST_SCUESS) {
                isCityListComplite = true;
                onComplete();
            }
        }
    };


    public static CityListManager getInstance(Context c) {
        if (mInstance == null) {
            mInstance = new CityListManager(c);
        }
        return mInstance;
    }

    public CityListManager(Context c) {
        mListeners = new ArrayList<>();
        isCityListComplite = false;
        mContext = c;

    }

    public void getCity() {
        initCityList();
    }
    /**
     * 初始化城市列表
     */
    private void initCityList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared again so that a reload reports incomplete until its own message arrives.
                isCityListComplite = false;
                prepareCityList();
                mHandler.sendEmptyMessage(CITY_LIST_SCUESS);
            }
        }).start();
    }


        /**
         * 获取城市列表
         */
        private boolean prepareCityList() {
            // Fresh collections replace the old ones first, and the getters return them live, so
            // calls made during a load see partly filled data.
            mCityList = new ArrayList<City>();
            mSections = new ArrayList<String>();
            mMap = new HashMap<String, List<City>>();
            mPositions = new ArrayList<Integer>();
            mIndexer = new HashMap<String, Integer>();

            City[] city = BaseApplication.getInstance().getCityDB().getAllCitys();
            for (int i = 0; i < city.length; i++) {
                mCityList.add(city[i]);
            }
            for (int i = 0; i < mCityList.size(); i++) {
                City user = mCityList.get(i);
                String section = "#";
                // A null or empty pinyin throws here; the exception is caught and the city falls
                // into "#".
                try {
                    section = String.valueOf(user.getPinyin().charAt(0)).toUpperCase();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (section.matches(FORMAT)) // 以英文字母开头
                {
                    if (mSections.contains(section)) {
                        mMap.get(section).add(user);
                    } else {
                        mSections.add(section);
                        List<City> users = new ArrayList<City>();
                        users.add(user);
                        mMap.put(section, users);
                    }
                } else // 不是一英文字母就为#
                {
                    if (mSections.contains("#")) {
                        mMap.get("#").add(user);
                    } else {
                        mSections.add("#");
                        List<City> users = new ArrayList<City>();
                        users.add(user);
                        mMap.put("#", users);
                    }
                }
            }
            // '#' sorts before 'A' as a character, so the "#" section always comes first.
            Collections.sort(mSections);
            int position = 0;
            int count = mSections.size();
            for (int i = 0; i < count; i++) {
                // Positions count cities laid out section by section in sorted order. If A has 3
                // cities and B has 2, A maps to 0 and B maps to 3. These positions do not index
                // mCityList, which keeps database order.
                mIndexer.put(mSections.get(i), position);   //存入map中，key为首字母字符串，value为首字母在listview中位置
                mPositions.add(position);  //存入list中，首字母在listview中位置
                position += mMap.get(mSections.get(i)).size();  //计算下一个首字母在listView中的位置
            }
            return true;
        }

        public List<City> getCityList() {
            return mCityList;
        }

        public List<String> getSections() {
            return mSections;
        }

        public Map<String, List<City>> getMap() {
            return mMap;
        }

        public List<Integer> getPositions() {
            return mPositions;
        }

        public Map<String, Integer> getIndexer() {
            return mIndexer;
        }

        public boolean isCityListComplite() {
            return isCityListComplite;
        }

        public void removeObserver(OnDataLoadComplete l) {
            if (mListeners.contains(l)) {
                mListeners.remove(l);
            }
        }

        public void addObserver(OnDataLoadComplete l) {
            // Duplicates are ignored, so each observer gets one callback per load.
            if (!mListeners.contains(l)) {
                mListeners.add(l);
            }
        }

        private void onComplete() {
            if (mListeners.size() > 0) {
                // The list is iterated directly, so observers must not add or remove observers
                // from inside onComplete.
                for (OnDataLoadComplete l : mListeners) {
                    l.onComplete();
                }
            }
        }

    }

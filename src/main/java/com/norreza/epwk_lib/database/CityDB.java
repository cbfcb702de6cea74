/*
 * Reads the area table, where each row has an area_id, a title and a pid naming its parent row,
 * and pid 0 marks top-level rows. Flat lookups return the children of one id as City objects, ids
 * or quoted titles. The nested getCity and getCityint variants call those lookups and then query
 * again once per child. getProvince fills the shared alldbcitys array through getAllCity and then
 * builds three index-aligned lists that the getters return.
 */
package com.norreza.epwk_lib.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norreza.epwk_lib.model.database.City;

import java.util.ArrayList;

public class CityDB {
    public static final String CITY_DB_NAME = "address.db";
    private static final String CITY_TABLE_NAME = "area";
    private SQLiteDatabase db;
    /**
     * Set by getAllCity and read by getProvince; if reading fails partway, the later slots stay
     * null, and getProvince skips them.
     */
    private City alldbcitys[];
    /**
     * Built by getProvince: allcity.get(p) holds the children of allprovince.get(p), and
     * allarea.get(p).get(c) holds the children of allcity.get(p).get(c).
     */
    private ArrayList<City> allprovince;
    private ArrayList<ArrayList<City>> allcity;
    private ArrayList<ArrayList<ArrayList<City>>> allarea;

    /**
     * Opens the named file in the app's private database storage, creating it if absent; callers
     * pass a name such as CITY_DB_NAME.
     */
    public CityDB(Context context, String dbName) {
        db = context.openOrCreateDatabase(dbName, SQLiteDatabase.OPEN_READWRITE, null);
    }

    /**
     * Returns every area row in cursor order and also stores the array in alldbcitys; any
     * exception is printed and yields null.
     */
    public City[] getAllCity() {
        try {
            String sql = "SELECT * from " + CITY_TABLE_NAME;
            Cursor cursor = db.rawQuery(sql, null);
            alldbcitys = new City[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                String province = cursor.getString(cursor.getColumnIndex("title"));
                int id = cursor.getInt(cursor.getColumnIndex("area_id"));
                int pid = cursor.getInt(cursor.getColumnIndex("pid"));
                String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
                String first_letter = cursor.getString(cursor.getColumnIndex("first_letter"));
                String abb = cursor.getString(cursor.getColumnIndex("abb"));
                String short_name = cursor.getString(cursor.getColumnIndex("short_name"));
                // A name over four characters keeps its first three plus an ellipsis, so ABCDE
                // becomes ABC... while ABCD is kept whole; a null short name throws here and the
                // method returns null.
                if (short_name.length() > 4){
                    short_name = short_name.substring(0,3)+"...";
                }
                City city = new City(id, province, short_name, pid, pinyin, first_letter, abb);
                alldbcitys[i] = city;
                i++;
            }
            return alldbcitys;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the rows 110000, 310000, 120000 and 500000 themselves, plus the children of the
     * other ids from getCity4pid0, excluding area_ids 429000, 469000 and 659000.
     */
    public City[] getAllCitys() {
        String pids = getCity4pid0();
        // Each replace drops an id together with its trailing comma: 110000,130000,310000,140000
        // becomes 130000,140000, so only children of 130000 and 140000 match by pid.
        pids = pids.replace("110000,", "").replace("310000,", "")
                .replace("120000,", "").replace("500000,", "");
        String sql = "SELECT * from " + CITY_TABLE_NAME +
                " where ( pid in (" + pids + ") or area_id in (110000,310000,120000,500000)) and  area_id not  in (429000,469000,659000)" ;
        Cursor cursor = db.rawQuery(sql, new String[]{});
        int i = 0;
        City[] citys = null;
        citys = new City[cursor.getCount()];
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("area_id"));
            String province = cursor.getString(cursor.getColumnIndex("title"));
            int pid = cursor.getInt(cursor.getColumnIndex("pid"));
            String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
            String first_letter = cursor.getString(cursor.getColumnIndex("first_letter"));
            String abb = cursor.getString(cursor.getColumnIndex("abb"));
            String short_name = cursor.getString(cursor.getColumnIndex("short_name"));
            City city = new City(id, province, short_name, pid, pinyin, first_letter, abb);
            citys[i] = city;
            i++;

        }
        return citys;
    }

    /**
     * These getters return what getProvince or a setter last stored, and null before either has
     * run.
     */
    public ArrayList<ArrayList<ArrayList<City>>> getAllarea() {
        return allarea;
    }

    public ArrayList<ArrayList<City>> getAllcity() {
        return allcity;
    }

    public ArrayList<City> getAllprovince() {
        return allprovince;
    }

    /**
     * Returns the rows whose pid equals provinceCode, with short names kept whole; an id with no
     * children gives an empty array.
     */
    public City[] getCity(int provinceCode) {
        String sql = "SELECT * from area where pid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{provinceCode + ""});
        int i = 0;
        City[] city = null;
        city = new City[cursor.getCount()];
        while (cursor.moveToNext()) {

            int id = cursor.getInt(cursor.getColumnIndex("area_id"));
            String area = cursor.getString(cursor.getColumnIndex("title"));
            int pid = cursor.getInt(cursor.getColumnIndex("pid"));
            String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
            String first_letter = cursor.getString(cursor.getColumnIndex("first_letter"));
            String abb = cursor.getString(cursor.getColumnIndex("abb"));
            String short_name = cursor.getString(cursor.getColumnIndex("short_name"));
            City city_class = new City(id, area, short_name, pid, pinyin, first_letter, abb);

            city[i] = city_class;
            i++;

        }
        return city;
    }

    /**
     * Joins top-level area_ids with commas in cursor order, skipping the seven ids tested below.
     * Top-level ids 110000, 710000 and 120000 give 110000,120000, and if no ids are left the
     * result is the empty string.
     */
    public String getCity4pid0(){
        String sql = "SELECT * from area where pid= ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{"0"});
        int i = 0;
        int pids[] = new int[cursor.getCount()];
        String strpid = "";
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("area_id"));
            int pid = cursor.getInt(cursor.getColumnIndex("pid"));
            pids[i] = id;
            if (id== 830000||id == 710000||id == 810000||id == 820000
                    ||id== 469000|| id== 429000|| id== 659000 ){
                i++;
                continue;
            }
            if (strpid.equals("")){
                strpid = id + "";
            }else{
                strpid += "," + id;
            }
            i++;
        }
        return strpid;

    }
    /**
     * Returns the child titles of provinceCode, each wrapped in double quotes, so the title Foo
     * comes back as the five-character string "Foo".
     */
    public String[] getCityString(int provinceCode) {
        String sql = "SELECT * from area where pid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{provinceCode + ""});
        int i = 0;
        String[] city = null;
        city = new String[cursor.getCount()];
        while (cursor.moveToNext()) {
            String area = cursor.getString(cursor.getColumnIndex("title"));
            area = "\"" + area + "\"";
            city[i] = area;
            i++;

        }
        String byString = String.valueOf(city);
        return city;
    }


    /**
     * Returns only the area_id of each child of pid, in cursor order.
     */
    public int[] getCityint(int pid) {
        String sql = "SELECT * from area where pid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{pid + ""});
        int i = 0;
        int[] city = null;
        city = new int[cursor.getCount()];
        while (cursor.moveToNext()) {

            int id = cursor.getInt(cursor.getColumnIndex("area_id"));
            city[i] = id;
            i++;

        }
        return city;
    }


    /**
     * Rebuilds the three lists from a fresh full read; if that read fails they are left empty, not
     * null. Each level rescans all rows once per parent.
     */
    public void getProvince(int prvtype) {
        getAllCity();
        City[] citys = alldbcitys;
        allprovince = new ArrayList<City>();
        allcity = new ArrayList<ArrayList<City>>();
        allarea = new ArrayList<ArrayList<ArrayList<City>>>();

        if (citys == null) return;
        for (City city : citys) {
            if (city != null&&city.getPid() == 0)
            {
                allprovince.add(city);
            }
        }

        // Every province gets a list at its own index; a province with no children gets an empty
        // list with no placeholder.
        for (City prov : allprovince) {
            ArrayList<City> city = new ArrayList<City>();
            for (City city2 : citys) {
                if (city2 != null && city2.getPid() == prov.getId()) {
                    // With prvtype 0, every non-empty city list starts with a blank placeholder of
                    // id 0, whose area list is left empty.
                    if (city.size() == 0 && prvtype == 0) {
                        city.add(new City(0, "", "", 0, "", "", ""));
                    }
                    city.add(city2);
                }
            }
            allcity.add(city);
        }

        for (ArrayList<City> city : allcity) {
            ArrayList<ArrayList<City>> area = new ArrayList<ArrayList<City>>();
            // An area list is added for every entry, even an empty one, so allarea stays aligned
            // with allcity.
            for (City city2 : city) {
                ArrayList<City> area1 = new ArrayList<City>();
                for (City city3 : citys) {
                    // The id check stops the placeholder from matching every top-level row, whose
                    // pid is also 0.
                    if (city3 != null && city2.getId() != 0 && city3.getPid() == city2.getId())
                        area1.add(city3);
                }

                area.add(area1);
            }

            allarea.add(area);
        }
    }

    public void setAllarea(ArrayList<ArrayList<ArrayList<City>>> allarea) {
        this.allarea = allarea;
    }

    public void setAllcity(ArrayList<ArrayList<City>> allcity) {
        this.allcity = allcity;
    }

    public void setAllprovince(ArrayList<City> allprovince) {
        this.allprovince = allprovince;
    }

    /**
     * For each top-level row, in getCity(0) order, puts its child area_ids in cityNew[j], and each
     * inner array is sized by its own count. At least one top-level row must exist, because
     * cityold[0] is read first.
     */
    public int[][] getCityint() {
        City cityold[] = getCity(0);
        String sql2 = "SELECT * from area where pid=?";
        Cursor cursor2 = db.rawQuery(sql2, new String[]{cityold[0].getId() + ""});
        int i = 0;
        int[][] cityNew = new int[cityold.length][];
        cityNew[0] = new int[cursor2.getCount()];
        while (cursor2.moveToNext()) {

            int id = cursor2.getInt(cursor2.getColumnIndex("area_id"));
            cityNew[0][i] = id;
            i++;

        }
        cursor2.close();

        for (int j = 1; j < cityold.length; j++) {
            Cursor cursor = db.rawQuery(sql2, new String[]{cityold[j].getId() + ""});
            int k = 0;
            cityNew[j] = new int[cursor.getCount()];
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("area_id"));
                cityNew[j][k] = id;
                k++;

            }
            cursor.close();
        }

        return cityNew;
    }

    /**
     * Works like getCityint() but returns the quoted child titles of the given parents; cityold
     * must not be empty, since cityold[0] is queried first.
     */
    public String[][] getCity(City[] cityold) {
        String sql2 = "SELECT * from area where pid=?";
        Cursor cursor2 = db.rawQuery(sql2, new String[]{cityold[0].getId() + ""});
        int i = 0;
        String[][] cityNew = new String[cityold.length][];
        cityNew[0] = new String[cursor2.getCount()];
        while (cursor2.moveToNext()) {
            String area = cursor2.getString(cursor2.getColumnIndex("title"));
            area = "\"" + area + "\"";
            cityNew[0][i] = area;
            i++;

        }
        cursor2.close();

        for (int j = 1; j < cityold.length; j++) {
            Cursor cursor = db.rawQuery(sql2, new String[]{cityold[j].getId() + ""});
            int k = 0;
            cityNew[j] = new String[cursor.getCount()];
            while (cursor.moveToNext()) {
                String area = cursor.getString(cursor.getColumnIndex("title"));
                area = "\"" + area + "\"";
                cityNew[j][k] = area;
                k++;

            }
            cursor.close();
        }

        return cityNew;
    }


    /**
     * cityNew[j][a][k] is the quoted title of the k-th child of the a-th id in getCityint()[j],
     * with one query per such id. If the first top-level row has children 1 and 2 and only 2 has
     * children, cityNew[0] holds an empty array followed by the titles under 2. The first
     * top-level row needs at least one child, because cityold[0][0] is read.
     */
    public String[][][] getCity() {
        String sql2 = "SELECT * from area where pid=?";
        int[][] cityold = getCityint();
        Cursor cursor2 = db.rawQuery(sql2, new String[]{cityold[0][0] + ""});
        String[][][] cityNew = new String[cityold.length][][];

        for (int j = 0; j < cityold.length; j++) {
            cityNew[j] = new String[cityold[j].length][];
            for (int a = 0; a < cityold[j].length; a++) {
                Cursor cursor = db.rawQuery(sql2, new String[]{cityold[j][a] + ""});
                int k = 0;
                cityNew[j][a] = new String[cursor.getCount()];
                while (cursor.moveToNext()) {
                    String area = cursor.getString(cursor.getColumnIndex("title"));
                    area = "\"" + area + "\"";
                    cityNew[j][a][k] = area;
                    k++;

                }
                cursor.close();
            }

        }

        return cityNew;
    }
}

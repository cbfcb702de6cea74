/*
 * Turns the industry tree JSON (groups holding classes holding sub-items) into the model lists
 * that different screens use, and loads that JSON from a cached file or the network. parseIndus
 * builds the IndusData/Two/Three tree and also accepts a full response envelope. configIndusAll
 * and configIndusResUpdate need a bare JSON array, pick out group ids, and attach icon resources
 * or nested TaskMenu lists. readLocalIndusDatasUpdate chains permission requests, a cache read, a
 * POST and a cache write. It hands the caller the bare data array string, which is the form the
 * two config methods parse.
 */
package com.norreza.weike.android.jsonencode;

import android.Manifest;
import android.app.Activity;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.model.TaskMenu;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.xxpermissions.PermissionInterceptor;
import com.norreza.weike.android.R;
import com.norreza.epwk_lib.model.IndusData;
import com.norreza.weike.android.model.Recommended;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseIndus {

    /**
     * Chooses the branch of configIndusResUpdate: main, sort, skill and myservice give flat lists
     * with per-group icons, and all gives groups with nested class and sub-item menus.
     */
    public enum IndusType {
        main,
        sort,
        skill,
        all,
        myservice
    }

    /**
     * 解析行业数据
     *
     * @param json json串
     * @return 一级标签
     */
    public static List<IndusData> parseIndus(String json) {
        // Returned even when parsing fails. A group is added only after all of its classes parse,
        // so a JSONException part-way keeps the groups already finished and drops the failing
        // group and all later ones.
        List<IndusData> list = new ArrayList<>();
        try {
            JSONArray array;
            // A substring test: any text containing "msg" is read as an object envelope whose
            // "data" key holds the array, and anything else is read as a bare array, such as the
            // cached file. A null json throws a NullPointerException here, and the catch below
            // does not handle it.
            if (json.contains("msg")) {
                JSONObject object = new JSONObject(json);
                // optJSONArray gives null when "data" is absent or not an array, and the check
                // below then returns an empty list.
                array = object.optJSONArray("data");
            } else {
                array = new JSONArray(json);
            }
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    IndusData data = new IndusData();
                    // optString yields an empty string for a missing key, so group and class
                    // fields never abort the parse.
                    data.setG_id(array.getJSONObject(i).optString("g_id"));
                    data.setG_name(array.getJSONObject(i).optString("g_name"));
                    JSONArray array_class = array.getJSONObject(i).optJSONArray("class");
                    List<IndusData.Two> twoList = new ArrayList<>();
                    if (array_class != null && array_class.length() > 0) {
                        for (int j = 0; j < array_class.length(); j++) {
                            IndusData.Two two = new IndusData.Two();
                            two.setIndus_id(array_class.getJSONObject(j).optString("indus_id"));
                            two.setIndus_pid(array_class.getJSONObject(j).optString("indus_pid"));
                            two.setG_id(array_class.getJSONObject(j).optString("g_id"));
                            two.setIndus_name(array_class.getJSONObject(j).optString("indus_name"));
                            // At class level recommended_price is kept as a plain string. At
                            // sub-item level the same key must be an object, which is parsed into
                            // Recommended.
                            if (array_class.getJSONObject(j).has("recommended_price")) {
                                two.setRecommended_price(array_class.getJSONObject(j).optString("recommended_price"));
                            }
                            JSONArray array_data = array_class.getJSONObject(j).optJSONArray("data");
                            List<IndusData.Two.Three> threeList = new ArrayList<>();
                            if (array_data != null && array_data.length() > 0) {
                                for (int l = 0; l < array_data.length(); l++) {
                                    IndusData.Two.Three three = new IndusData.Two.Three();
                                    three.setIndus_id(array_data.getJSONObject(l).optString("indus_id"));
                                    three.setIndus_pid(array_data.getJSONObject(l).optString("indus_pid"));
                                    three.setG_id(array_data.getJSONObject(l).optString("g_id"));
                                    three.setIndus_name(array_data.getJSONObject(l).optString("indus_name"));
                                    if (array_data.getJSONObject(l).has("recommended_price")) {
                                        Recommended recommended = new Recommended();
                                        // getJSONObject throws if recommended_price is present but
                                        // not an object. That ends the whole parse, and only the
                                        // groups finished so far are returned.
                                        JSONObject object = array_data.getJSONObject(l).getJSONObject("recommended_price");
                                        // Each of the six price keys is read with getString, so a
                                        // single missing key throws and stops parsing in the same
                                        // way.
                                        recommended.setDirect_hire(object.getString("direct_hire"));
                                        recommended.setHire(object.getString("hire"));
                                        recommended.setTender(object.getString("tender"));
                                        recommended.setPreward(object.getString("preward"));
                                        recommended.setMreward(object.getString("mreward"));
                                        recommended.setSreward(object.getString("sreward"));
                                        three.setRecommended_price(recommended);
                                    }
                                    threeList.add(three);
                                }
                                // Set only when the class has at least one sub-item, so a class
                                // with an empty or missing "data" keeps whatever default Two
                                // holds.
                                two.setThreeList(threeList);
                            }
                            twoList.add(two);
                        }
                    }
                    // Always set, even when empty, so every returned group has a class list.
                    data.setTwoList(twoList);
                    list.add(data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds a group menu headed by a fixed "全部" entry with gid "0". Because that entry is added
     * before the try, the result is never empty, even for bad input.
     */
    public static List<TaskMenu> configIndusAll(String json) {
        List<TaskMenu> list = new ArrayList<>();

        TaskMenu allTaskMenu = new TaskMenu();
        allTaskMenu.setGid("0");
        allTaskMenu.setName("全部");
        list.add(allTaskMenu);

        try {
            // Expects a bare array. An envelope string throws at once and is caught below, leaving
            // only the "全部" entry.
            JSONArray array = new JSONArray(json);
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject object1 = array.getJSONObject(i);
                // Unlike parseIndus, these are strict getString reads. A missing key throws, and
                // the generic catch keeps only the groups added before it.
                String g_id = object1.getString("g_id"); //g_id
                String g_name = object1.getString("g_name"); //g_name

                TaskMenu taskMenu = new TaskMenu();
                taskMenu.setGid(g_id);
                taskMenu.setName(g_name);

                // getJSONArray throws when "class" is absent, so in practice the check below only
                // filters out empty arrays.
                JSONArray class_array = object1.getJSONArray("class");
                if (class_array != null && class_array.length() > 0) {
                    ArrayList<TaskMenu> labelBeanList = new ArrayList<>();
                    // Each group's child list starts with its own "全部" entry: the group's gid with
                    // id "0".
                    TaskMenu labelBean = new TaskMenu(); //默认第一个labelBean是【全部】
                    labelBean.setGid(g_id);
                    labelBean.setId("0");
                    labelBean.setName("全部");
                    labelBeanList.add(labelBean);

                    for (int j = 0; j < class_array.length(); j++) {
                        JSONObject object_class = class_array.getJSONObject(j);
                        String indus_id = object_class.getString("indus_id"); //indus_id
                        String indus_pid = object_class.getString("indus_pid"); //indus_pid
                        String indus_name = object_class.getString("indus_name"); //indus_name

                        TaskMenu classBean = new TaskMenu();
                        classBean.setGid(g_id);
                        classBean.setId(indus_id);
                        classBean.setName(indus_name);

                        // A class is added to the group's list only when its "data" array has at
                        // least one sub-item, so classes without sub-items disappear from the
                        // menu.
                        JSONArray subArray = object_class.getJSONArray("data");
                        if (subArray != null && subArray.length() > 0) {
                            ArrayList<TaskMenu> subBeanList = new ArrayList<>();
                            for (int k = 0; k < subArray.length(); k++) {
                                JSONObject object_sub = subArray.getJSONObject(k);
                                String s_indus_id = object_sub.getString("indus_id"); //s_indus_id
                                String s_indus_pid = object_sub.getString("indus_pid"); //s_indus_pid
                                String s_indus_name = object_sub.getString("indus_name"); //s_indus_name
                                TaskMenu subBean = new TaskMenu();
                                // Sub-items take their gid from their own indus_pid, not the group
                                // id. For example, a sub-item with indus_pid "12" under group "1"
                                // gets gid "12", whereas the all branch of configIndusResUpdate
                                // gives it "1".
                                subBean.setGid(s_indus_pid);
                                subBean.setId(s_indus_id);
                                subBean.setName(s_indus_name);
                                subBeanList.add(subBean);
                            }//subarray

                            classBean.setLists(subBeanList);
                            labelBeanList.add(classBean);

                        }
                    }//class_array
                    taskMenu.setLists(labelBeanList);
                    // A group with an empty class array is never added. For example,
                    // [{"g_id":"1","g_name":"x","class":[]}] yields only the leading "全部" entry.
                    list.add(taskMenu);
                }
            }
        } catch (Exception e) {
            // Catches any Exception, not just JSONException, and returns the partial list.
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 按类型生成行业列表
     *
     * @return 解析失败时返回 null
     */
    public static List<IndusItem> configIndusResUpdate(IndusType type, String json) {

        // The whole parse sits in one try, so any JSONException discards everything and returns
        // null, unlike the other parsers here, which return partial lists. A null type throws a
        // NullPointerException at the switch and is not caught.
        try {
            JSONArray array = new JSONArray(json);
            int size = array.length();
            List<IndusItem> list = new ArrayList<>();
            switch (type) {

                case main:
                    // Uses fixed titles and ignores g_name. Only gids "0" to "7" produce an entry,
                    // in array order, and any other gid is silently skipped. The selected icon is
                    // 0.
                    for (int i = 0; i < size; i++) {
                        String gid = array.getJSONObject(i).getString("g_id");
                        if ("1".equals(gid))
                            list.add(new IndusItem(gid, "设计大师", R.mipmap.sheji, 0));
                        if ("2".equals(gid))
                            list.add(new IndusItem(gid, "程序大牛", R.mipmap.kaifa, 0));
                        if ("3".equals(gid))
                            list.add(new IndusItem(gid, "文案达人", R.mipmap.wenan, 0));
                        if ("4".equals(gid))
                            list.add(new IndusItem(gid, "装修团队", R.mipmap.zhuangxiu, 0));
                        if ("5".equals(gid))
                            list.add(new IndusItem(gid, "推广专家", R.mipmap.yingxiao, 0));
                        if ("6".equals(gid))
                            list.add(new IndusItem(gid, "企业服务", R.mipmap.shangwu, 0));
                        if ("7".equals(gid))
                            list.add(new IndusItem(gid, "生活驿站", R.mipmap.shenghuo, 0));
                        if ("0".equals(gid))
                            list.add(new IndusItem(gid, "全部任务", R.mipmap.quanbu, 0));
                    }

                    break;
                case sort:
                    // Titles come from g_name, and each known gid gets a normal/pressed icon pair.
                    // Gid "8" has no case here, so it is dropped.
                    for (int i = 0; i < size; i++) {
                        JSONObject object = array.getJSONObject(i);
                        String gid = object.getString("g_id");
                        String name = object.getString("g_name");
                        if ("1".equals(gid))
                            list.add(new IndusItem(gid, name, R.mipmap.sj_d, R.mipmap.sj_p));
                        if ("2".equals(gid))
                            list.add(new IndusItem(gid, name, R.mipmap.kf_d, R.mipmap.kf_p));
                        if ("3".equals(gid))
                            list.add(new IndusItem(gid, name, R.mipmap.wa_d, R.mipmap.wa_p));
                        if ("4".equals(gid))
                            list.add(new IndusItem(gid, name, R.mipmap.zx_d, R.mipmap.zx_p));
                        if ("5".equals(gid))
                            list.add(new IndusItem(gid, name, R.mipmap.yx_d, R.mipmap.yx_p));
                        if ("6".equals(gid))
                            list.add(new IndusItem(gid, name, R.mipmap.gz_d, R.mipmap.gz_p));
                        if ("7".equals(gid))
                            list.add(new IndusItem(gid, name, R.mipmap.sh_d, R.mipmap.sh_p));
                        if ("0".equals(gid))
                            list.add(new IndusItem(gid, name, R.mipmap.sy_d, R.mipmap.sy_p));
                    }

                    break;
                case skill:
                    // Also maps gid "8". Gid "0" is kept with both resource ids 0, so views
                    // showing it must cope with having no icon.
                    for (int i = 0; i < size; i++) {
                        JSONObject object = array.getJSONObject(i);
                        String gid = object.getString("g_id");
                        String name = object.getString("g_name");
                        if ("1".equals(gid))
                            list.add(new IndusItem(gid, name, R.mipmap.industry_sz_big, R.mipmap.industry_sz_big_select));
                        if ("2".equals(gid))
                            list.add(new IndusItem(gid, name, R.mipmap.industry_kf_big, R.mipmap.industry_kf_big_select));
                        if ("3".equals(gid))
                            list.add(new IndusItem(gid, name, R.mipmap.industry_wa_big, R.mipmap.industry_wa_big_select));
                        if ("4".equals(gid))
                            list.add(new IndusItem(gid, name, R.mipmap.industry_zx_big, R.mipmap.industry_zx_big_select));
                        if ("5".equals(gid))
                            list.add(new IndusItem(gid, name, R.mipmap.industry_yx_big, R.mipmap.industry_yx_big_select));
                        if ("6".equals(gid))
                            list.add(new IndusItem(gid, name, R.mipmap.industry_qyfw_big, R.mipmap.industry_qyfw_big_select));
                        if ("7".equals(gid))
                            list.add(new IndusItem(gid, name, R.mipmap.industry_sh_big, R.mipmap.industry_sh_big_select));
                        if ("8".equals(gid))
                            list.add(new IndusItem(gid, name, R.mipmap.ic_bq_sp_w, R.mipmap.ic_bq_sp_s));
                        if ("0".equals(gid))
                            list.add(new IndusItem(gid, name, 0, 0));
                    }
                    break;
                case all:
                    // Builds an IndusItem per group with a nested list of class menus, each
                    // holding its sub-items, instead of icons. Both resource ids stay 0.
                    for (int i = 0; i < size; i++) {
                        JSONObject object1 = array.getJSONObject(i);
                        String g_id = object1.getString("g_id");
                        String g_name = object1.getString("g_name");

                        IndusItem indusItem = new IndusItem();
                        indusItem.setGid(g_id);
                        indusItem.setTitle(g_name);

                        JSONArray class_array = object1.getJSONArray("class");
                        // A group is added only when its class array is non-empty.
                        if (class_array != null && class_array.length() > 0) {
                            List<TaskMenu> classBeanList = new ArrayList<>();
                            for (int j = 0; j < class_array.length(); j++) {
                                JSONObject object_class = class_array.getJSONObject(j);
                                String indus_id = object_class.getString("indus_id");
                                String indus_pid = object_class.getString("indus_pid");
                                String indus_name = object_class.getString("indus_name");

                                TaskMenu classBean = new TaskMenu();
                                classBean.setGid(g_id);
                                classBean.setId(indus_id);
                                classBean.setName(indus_name);

                                JSONArray subArray = object_class.getJSONArray("data");
                                if (subArray != null && subArray.length() > 0) {
                                    ArrayList<TaskMenu> subBeanList = new ArrayList<>();
                                    for (int k = 0; k < subArray.length(); k++) {
                                        JSONObject object_sub = subArray.getJSONObject(k);
                                        String s_indus_id = object_sub.getString("indus_id");
                                        String s_indus_pid = object_sub.getString("indus_pid");
                                        String s_indus_name = object_sub.getString("indus_name");
                                        // 三级标签沿用一级的 g_id
                                        TaskMenu subBean = new TaskMenu();
                                        subBean.setGid(g_id);
                                        subBean.setId(s_indus_id);
                                        subBean.setName(s_indus_name);
                                        subBeanList.add(subBean);
                                    }
                                    classBean.setLists(subBeanList);
                                    // As in configIndusAll, a class is added only when it has at
                                    // least one sub-item. A group whose classes all lack sub-items
                                    // is still added, with an empty list.
                                    classBeanList.add(classBean);
                                }
                            }
                            indusItem.setIndusItemList(classBeanList);
                            list.add(indusItem);
                        }
                    }
                    break;
                case myservice:
                    // One icon per group and no selected icon. Gids "0" to "8" are recognised, and
                    // "0" gets no icon.
                    for (int i = 0; i < size; i++) {
                        JSONObject object1 = array.getJSONObject(i);
                        String g_id = object1.getString("g_id"); //g_id
                        String g_name = object1.getString("g_name"); //g_name

                        if ("1".equals(g_id)) {//图标
                            list.add(new IndusItem(g_id, g_name, R.mipmap.sj_sort, 0));
                        }
                        if ("2".equals(g_id)) {
                            list.add(new IndusItem(g_id, g_name, R.mipmap.kf_sort, 0));
                        }
                        if ("3".equals(g_id)) {
                            list.add(new IndusItem(g_id, g_name, R.mipmap.wa_sort, 0));
                        }
                        if ("4".equals(g_id)) {
                            list.add(new IndusItem(g_id, g_name, R.mipmap.zx_sort, 0));
                        }
                        if ("5".equals(g_id)) {
                            list.add(new IndusItem(g_id, g_name, R.mipmap.yx_sort, 0));
                        }
                        if ("6".equals(g_id)) {
                            list.add(new IndusItem(g_id, g_name, R.mipmap.qy_sort, 0));
                        }
                        if ("7".equals(g_id)) {
                            list.add(new IndusItem(g_id, g_name, R.mipmap.sh_sort, 0));
                        }
                        if ("8".equals(g_id)) {
                            list.add(new IndusItem(g_id, g_name, R.mipmap.sp_sort, 0));
                        }
                        if ("0".equals(g_id)) {
                            list.add(new IndusItem(g_id, g_name, 0, 0));
                        }

                    }
                    break;

            }
            // This may be empty, rather than null, when the JSON is valid but contains no
            // recognised gid.
            return list;
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * A row model for the industry lists. gid and title identify the group, resNormal and
     * resSelected are drawable ids (0 means none), and indusItemList is filled only by the all
     * branch.
     */
    public static class IndusItem {
        String gid;
        int resNormal;
        int resSelected;
        String title;
        List<TaskMenu> indusItemList;
        /**
         * Starts false, and nothing here changes it except setSelected, so selection state belongs
         * to whoever displays the list.
         */
        boolean isSelected;

        public List<TaskMenu> getIndusItemList() {
            return indusItemList;
        }

        public void setIndusItemList(List<TaskMenu> menuList) {
            this.indusItemList = menuList;
        }

        public IndusItem() {
        }

        public IndusItem(String gid, String title, int resNormal, int resSelected) {
            this.gid = gid;
            this.title = title;
            this.resNormal = resNormal;
            this.resSelected = resSelected;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setResNormal(int resNormal) {
            this.resNormal = resNormal;
        }

        public void setResSelected(int resSelected) {
            this.resSelected = resSelected;
        }

        public String getGid() {
            return gid;
        }

        public String getTitle() {
            return title;
        }

        public int getResNormal() {
            return resNormal;
        }

        public int getResSelected() {
            return resSelected;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * Loads the industry tree as a raw JSON array string. The cached file is tried first. On a
     * read failure the tree is fetched over the network, written back to the cache, and then
     * handed on. Every path that does not deliver data ends in fileCallback.onFail().
     */
    public static void readLocalIndusDatasUpdate(final Activity activity, final SDCardUtil.FileCallback fileCallback) {
        // Kept in one variable so that the pre-check and the later request use the same
        // permission.
        final String storage_permission = Manifest.permission.MANAGE_EXTERNAL_STORAGE;

        // Only shows an explanatory toast before the system dialog can appear. It does not block
        // the request below.
        if (!XXPermissions.isGranted(activity, Manifest.permission.CAMERA)) {
            ToastUtils.show("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
        }

        // Media read permissions are requested first, and the cache is read only after all of them
        // are granted.
        XXPermissions.with(activity)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .permission(Manifest.permission.READ_MEDIA_VIDEO)
                .permission(Manifest.permission.READ_MEDIA_AUDIO)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant counts as failure, ends in onFail, and never reaches the
                        // cache or the network.
                        if (all) {
                            // The file name comes from a string resource, and the write further
                            // down uses the same name, so a successful fetch is what the next read
                            // returns.
                            SDCardUtil.readStringFromSDCard(activity.getString(R.string.industry_file_name), new SDCardUtil.FileCallback() {
                                @Override
                                public void onSuccess(String json) {
                                    // An empty cached file is reported as failure straight away.
                                    // It does not trigger a network fetch, which happens only when
                                    // the read itself fails.
                                    if (TextUtil.isEmpty(json)) {
                                        fileCallback.onFail();
                                    } else {
                                        fileCallback.onSuccess(json);
                                    }
                                }

                                @Override
                                public void onFail() {
                                    //本地读取失败，申请存储权限后从网络获取并缓存
                                    if (!XXPermissions.isGranted(activity, storage_permission)) {
                                        WKToast.show(activity, "存储权限使用说明\n用于缓存数据信息");
                                    }
                                    XXPermissions.with(activity)
                                            .permission(storage_permission)
                                            .interceptor(new PermissionInterceptor())
                                            .request(new OnPermissionCallback() {
                                                @Override
                                                public void onGranted(List<String> permissions, boolean all) {//同意
                                                    if (all) {
                                                        // POST form parameters: the view name, the app
                                                        // version and symbol, the stored user access token,
                                                        // and a comma-joined client description.
                                                        HashMap<String, String> map = new HashMap<>();
                                                        map.put("view", "indus_info");//请求参数
                                                        map.put("appver", String.valueOf(BaseApplication.versionCode));
                                                        map.put("symbol", BaseApplication.url_var);
                                                        SharedManager lv_sm = SharedManager.getInstance(activity);
                                                        String lv_acc = lv_sm.getUser_Access_Token();
                                                        map.put("access_token", lv_acc);
                                                        map.put("source", "Android," + BaseApplication.versionName + "," + BaseApplication.deviceBrand + "," + BaseApplication.deviceModel + "," + BaseApplication.osVersion + "," + BaseApplication.source);

                                                        // Tagged with the activity's hashCode so OkGo can
                                                        // cancel this request by that tag.
                                                        OkGo.<String>post(SplashManager.getInstance(activity).loadRootUrl() + "m.php?do=get_indus")
                                                                .tag(activity.hashCode())
                                                                .params(map)
                                                                .execute(new StringCallback() {
                                                                    @Override
                                                                    public void onSuccess(Response<String> response) {
                                                                        try {
                                                                            String json = response.body();
                                                                            // parseIndus acts as the validity check, because a
                                                                            // non-empty result means the body held at least one
                                                                            // group.
                                                                            List<IndusData> indusDataList = parseIndus(json);
                                                                            if (indusDataList != null && indusDataList.size() > 0) {
                                                                                //返回数据
                                                                                String dataJson = new JSONObject(json).optJSONArray("data").toString();
                                                                                SDCardUtil.writeString2SDCard(activity.getString(R.string.industry_file_name), dataJson, new SDCardUtil.FileCallback() {
                                                                                    @Override
                                                                                    public void onSuccess(String json) {
                                                                                        // Passes the array string it built, not the write
                                                                                        // callback's argument, so the caller always receives
                                                                                        // the data that was just fetched.
                                                                                        fileCallback.onSuccess(dataJson);
                                                                                    }

                                                                                    @Override
                                                                                    public void onFail() {
                                                                                        fileCallback.onFail();
                                                                                    }
                                                                                });
                                                                            } else {
                                                                                fileCallback.onFail();
                                                                            }

                                                                        } catch (Exception e) {
                                                                            fileCallback.onFail();
                                                                            e.printStackTrace();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onError(Response<String> response) {
                                                                        // The parent handler runs first, and the caller is
                                                                        // then told the load failed.
                                                                        super.onError(response);
                                                                        fileCallback.onFail();
                                                                    }
                                                                });
                                                    } else {
                                                        // A partial storage grant counts as failure, just
                                                        // like a denial.
                                                        WKToast.show(activity, "获取存储权限失败");
                                                        fileCallback.onFail();
                                                    }
                                                }

                                                @Override
                                                public void onDenied(List<String> permissions, boolean never) {
                                                    fileCallback.onFail();
                                                }
                                            });
                                }
                            });
                        } else {
                            WKToast.show(activity, "获取权限成功，部分权限未正常授予");
                            fileCallback.onFail();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A permanent denial opens the permission settings page. The load is still
                        // reported as failed, and no retry is made here.
                        if (never) {
                            WKToast.show(activity, "被永久拒绝授权，请手动授予存储权限");
                            XXPermissions.startPermissionActivity(activity, permissions);
                        } else {
                            WKToast.show(activity, "获取存储权限失败");
                        }
                        fileCallback.onFail();
                    }
                });
    }

}

/*
 * Drives a category filter panel made of an "all" toggle, a row of category buttons, an expandable
 * list of groups and their items, and reset and confirm buttons. The constructor finds the views,
 * wires the listeners, creates the adapter and then loads each category's raw JSON into jsonMap,
 * keyed by category code. Picking a category button calls desMenu, which parses that code's
 * subtree once into TaskMenu groups, caches them in taskMenusMap and hands them to the adapter.
 * Selection flags live on those cached TaskMenu objects, so they survive category switches until
 * classifyReset clears them. The confirm button walks every cached category to build the
 * comma-joined ids and names it passes to SortOkClick.
 */
package com.norreza.weike.android.widget.sortview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norreza.epwk_lib.database.IndusTable;
import com.norreza.epwk_lib.model.TaskMenu;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.AssetManagerUtil;
import com.norreza.epwk_lib.util.L;
import com.norreza.weike.android.R;
import com.norreza.weike.android.adapter.TaskChoiceFistAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callers register a SortOkClick through setSortOkClick to receive the confirm result; with none
 * registered, the confirm button builds the result and drops it.
 */
public class SortSelectHelper {

    private Context mContext;
    private View layout;

    /**
     * Maps a category code to the raw JSON array text of that category's groups; desMenu parses an
     * entry only when its button is first picked, looking it up by the codes "1" to "7" the
     * buttons pass.
     */
    private HashMap<String, String> jsonMap;

    /**
     * Holds the parsed groups per category code, using the same TaskMenu objects the adapter
     * shows, so selection flags set in the list stay here and the confirm handler reads them for
     * every category visited.
     */
    private Map<String, ArrayList<TaskMenu>> taskMenusMap = new HashMap<>();
    /**
     * Groups of the category currently shown: a separate list from the cached one but holding the
     * same TaskMenu objects, so clearing it leaves the cache intact.
     */
    private ArrayList<TaskMenu> taskMenus;
    /**
     * Created in setViewsListener, before initDatas runs and while fistIndex is still null.
     */
    private TaskChoiceFistAdapter taskChoiceFistAdapter;
    /**
     * Position of the expanded group, or -1 when none is open; it starts at 0 as the int default,
     * and the group click handler uses it to collapse the previous group before opening another.
     */
    private int nowExpandGroupPosition;
    //全部分类
    private TextView choice1_radio1;
    /**
     * Root of the panel, shown and hidden by showSortVew and hideSortView.
     */
    private View viewChoice1;
    /**
     * Radio group of the category buttons; its listener turns the checked id into a category code
     * for desMenu.
     */
    private RadioGroup group1_1;//radiogroup
    private RadioButton choice1_radio2;
    //开发
    private RadioButton choice1_radio3;
    private RadioButton choice1_radio4;
    //营销
    private RadioButton choice1_radio5;
    //咨询
    private RadioButton choice1_radio6;
    private RadioButton choice1_radio7;
    //生活
    private RadioButton choice1_radio8;
    /**
     * The seven category buttons in a fixed order; classifyReset picks each button's normal icon
     * by its index in this list.
     */
    private List<RadioButton> radioButtonList;
    private ExpandableListView expandableListView;
    private View resetView, okView;
    /**
     * Code of the category last shown: "0" after the all toggle, otherwise the code last passed to
     * desMenu; firstLevelSelectOrNo uses it to choose which button to restyle.
     */
    private String fistIndex;
    /**
     * True while the all toggle is on; the confirm handler then reports "0" and ignores individual
     * picks.
     */
    private boolean bSelectAllClassify;
    /**
     * May be null, in which case the confirm result goes nowhere.
     */
    private SortOkClick okClick;
    //选择的分类id
    private String indus_id;
    //选择的分类的名称
    private String oneCheckName;

    /**
     * All view lookup, listener wiring and data loading happen in this call, so layout must
     * contain every view id used in initView.
     */
    public SortSelectHelper(Context mContext, View layout) {
        this.mContext = mContext;
        this.layout = layout;
        initView();
    }

    private void initView() {
        //全部分类
        viewChoice1 = layout.findViewById(R.id.choice1);
        choice1_radio1 = (TextView) layout.findViewById(R.id.choice1_radio1);
        group1_1 = (RadioGroup) layout.findViewById(R.id.lib_choice1_group);
        choice1_radio2 = (RadioButton) layout.findViewById(R.id.choice1_radio2);
        //开发
        choice1_radio3 = (RadioButton) layout.findViewById(R.id.choice1_radio3);
        choice1_radio4 = (RadioButton) layout.findViewById(R.id.choice1_radio4);
        //营销
        choice1_radio5 = (RadioButton) layout.findViewById(R.id.choice1_radio5);
        //咨询
        choice1_radio6 = (RadioButton) layout.findViewById(R.id.choice1_radio6);
        choice1_radio7 = (RadioButton) layout.findViewById(R.id.choice1_radio7);
        //生活
        choice1_radio8 = (RadioButton) layout.findViewById(R.id.choice1_radio8);

        resetView = layout.findViewById(R.id.lib_task_choice1_reset);
        okView = layout.findViewById(R.id.lib_task_choice1_ok);

        // radioButtonList is null on the first call; clearing it otherwise lets initView run again
        // without duplicate entries.
        if (radioButtonList != null) radioButtonList.clear();
        else radioButtonList = new ArrayList<>();
        // Order matters: indexes 0 to 6 line up with the icon cases in classifyReset's switch.
        radioButtonList.add(choice1_radio2);
        radioButtonList.add(choice1_radio3);
        radioButtonList.add(choice1_radio4);
        radioButtonList.add(choice1_radio5);
        radioButtonList.add(choice1_radio6);
        radioButtonList.add(choice1_radio7);
        radioButtonList.add(choice1_radio8);

        expandableListView = (ExpandableListView) layout.findViewById(R.id.lib_task_choice1_expandL);

        // Listeners and the adapter are set up before the data loads; the handlers read taskMenus
        // and jsonMap only when clicked, by which time initDatas has filled them.
        setViewsListener();
        initDatas();
    }

    /**
     * Fills jsonMap (category code -> JSON text of its subtree) from the cached industry data, or
     * from the bundled "requirement.txt" when IndusTable returns an empty string. Each entry maps
     * "g_id" to the raw "class" string. A parse failure leaves jsonMap holding whatever entries
     * were added before the failure.
     */
    private void initDatas() {
        // jsonMap, the shown list and the cache are all replaced together, so no earlier parse or
        // selection survives a reload.
        IndusTable indusTable = new IndusTable(mContext);
        String taskJson = indusTable.selectData();
        jsonMap = new HashMap<>();
        taskMenus = new ArrayList<>();
        taskMenusMap = new HashMap<>();
        // Only an empty string from the table triggers the bundled asset; any other text is parsed
        // as is.
        if (taskJson.equals("")) {
            taskJson = AssetManagerUtil.getInstance(mContext).openFile("requirement.txt");
        }
        try {
            JSONArray jsonArray = new JSONArray(taskJson);
            int arraySize = jsonArray.length();

            // A later entry with the same g_id overwrites the earlier one's subtree in the map.
            for (int i = 0; i < arraySize; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                jsonMap.put(jsonObject.getString("g_id"), jsonObject.getString("class"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setViewsListener() {
        // Clears every category button's check and background, empties the shown list and sets
        // fistIndex to "0", then flips bSelectAllClassify. Turning it on first calls
        // classifyReset, which wipes every cached pick; turning it off only restores the toggle's
        // normal look.
        choice1_radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < radioButtonList.size(); i++) {
                    RadioButton radioButton = radioButtonList.get(i);
                    if (radioButton.isChecked()) {
                        radioButton.setChecked(false);
                    }
                    radioButton.setBackgroundColor(Color.parseColor("#f5f5f5"));
                }
                // The list is emptied before classifyReset runs, so classifyReset's loop over the
                // current list finds nothing and only the cached flags are cleared.
                taskMenus.clear();
                taskChoiceFistAdapter.setDatas(taskMenus);
                fistIndex = "0";
                if (bSelectAllClassify) {
                    bSelectAllClassify = false;
                    choice1_radio1.setTextColor(Color.parseColor("#323232"));
                    Drawable drawable = mContext.getResources().getDrawable(R.mipmap.sy_d);
                    // setCompoundDrawables draws with the drawable's current bounds, so they are
                    // set from its minimum size first or the icon may not show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    choice1_radio1.setCompoundDrawables(drawable, null, null, null);
                    choice1_radio1.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    classifyReset();
                    bSelectAllClassify = true;
                    choice1_radio1.setTextColor(Color.parseColor("#f74d4d"));
                    Drawable drawable = mContext.getResources().getDrawable(R.mipmap.sy_p);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    choice1_radio1.setCompoundDrawables(drawable, null, null, null);
                    choice1_radio1.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }
        });

        // Repaints every button's background in the unselected color, then gives the checked one
        // the selected background and loads its category. The codes are not in button order: the
        // fourth and fifth category buttons load "5" and "4".
        group1_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < radioButtonList.size(); i++) {
                    RadioButton radioButton = radioButtonList.get(i);
                    radioButton.setBackgroundColor(Color.parseColor("#f5f5f5"));
                }
                choice1_radio1.setBackgroundColor(Color.parseColor("#f5f5f5"));
                // Mirrors the all toggle's click handler but neither calls classifyReset nor
                // unchecks the other buttons.
                if (checkedId == R.id.choice1_radio1) {
                    taskMenus.clear();
                    taskChoiceFistAdapter.setDatas(taskMenus);
                    fistIndex = "0";
                    if (bSelectAllClassify) {
                        bSelectAllClassify = false;
                        choice1_radio1.setTextColor(Color.parseColor("#323232"));
                        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.sy_d);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        choice1_radio1.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        bSelectAllClassify = true;
                        choice1_radio1.setTextColor(Color.parseColor("#f74d4d"));
                        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.sy_p);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        choice1_radio1.setCompoundDrawables(drawable, null, null, null);
                    }
                } else if (checkedId == R.id.choice1_radio2) {
                    choice1_radio2.setChecked(true);
                    choice1_radio2.setBackgroundColor(Color.parseColor("#ffffff"));
                    desMenu("1");

                } else if (checkedId == R.id.choice1_radio3) {
                    //开发
                    choice1_radio3.setChecked(true);
                    choice1_radio3.setBackgroundColor(Color.parseColor("#ffffff"));
                    desMenu("2");

                } else if (checkedId == R.id.choice1_radio4) {
                    choice1_radio4.setChecked(true);
                    choice1_radio4.setBackgroundColor(Color.parseColor("#ffffff"));
                    desMenu("3");
                } else if (checkedId == R.id.choice1_radio5) {
                    //营销
                    choice1_radio5.setChecked(true);
                    // This button loads code "5" and the next one loads "4"; firstLevelSelectOrNo
                    // uses the same pairing when restyling them.
                    choice1_radio5.setBackgroundColor(Color.parseColor("#ffffff"));
                    desMenu("5");

                } else if (checkedId == R.id.choice1_radio6) {
                    //咨询
                    choice1_radio6.setChecked(true);
                    choice1_radio6.setBackgroundColor(Color.parseColor("#ffffff"));
                    desMenu("4");

                } else if (checkedId == R.id.choice1_radio7) {
                    choice1_radio7.setChecked(true);
                    choice1_radio7.setBackgroundColor(Color.parseColor("#ffffff"));
                    desMenu("6");

                } else if (checkedId == R.id.choice1_radio8) {
                    //生活
                    choice1_radio8.setChecked(true);
                    choice1_radio8.setBackgroundColor(Color.parseColor("#ffffff"));
                    desMenu("7");
                }
            }
        });
        // fistIndex is still null here, so the adapter is built without a category code.
        taskChoiceFistAdapter = new TaskChoiceFistAdapter(mContext, fistIndex);
        taskChoiceFistAdapter.SetGroupOnClickListener(new TaskChoiceFistAdapter.GroupOnClickListener() {
            @Override
            public void groupOnClickListener(int groupposition) {
                // Clicking the open group collapses it and records -1; otherwise the previous
                // group is collapsed, the new one is expanded and scrolled to, and its position
                // recorded. Example: with group 2 open, clicking 5 closes 2 and opens 5; clicking
                // 5 again leaves none open.
                if (nowExpandGroupPosition == groupposition) {
                    nowExpandGroupPosition = -1;
                    expandableListView.collapseGroup(groupposition);
                    return;
                }
                expandableListView.collapseGroup(nowExpandGroupPosition);
                expandableListView.expandGroup(groupposition);

                expandableListView.setSelectedGroup(groupposition);
                nowExpandGroupPosition = groupposition;
            }

            @Override
            public void firstLevelSelectOrNo() {
                try {
                    boolean bSelect = false;
                    for (TaskMenu taskMenu : taskMenus) {
                        // A selected group ends the scan before its items are read; the inner
                        // break leaves only the item loop, so the outer check repeats it to stop
                        // the group loop.
                        if (taskMenu.getbSelect() == 1) {
                            bSelect = true;
                            break;
                        }
                        List<TaskMenu> taskMenuList = taskMenu.getLists();
                        for (TaskMenu t : taskMenuList) {
                            if (t.getbSelect() == 1) {
                                bSelect = true;
                                break;
                            }
                        }
                        if (bSelect) break;
                    }
                    if (bSelect) {
                        if ("0".equals(fistIndex)) {
                            choice1_radio1.setTextColor(Color.parseColor("#f74d4d"));
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.sy_p);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            choice1_radio1.setCompoundDrawables(drawable, null, null, null);
                        } else if ("1".equals(fistIndex)) {
                            choice1_radio2.setChecked(true);
                            choice1_radio2.setTextColor(Color.parseColor("#f74d4d"));
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.sj_p);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            choice1_radio2.setCompoundDrawables(drawable, null, null, null);
                        } else if ("2".equals(fistIndex)) {
                            choice1_radio3.setChecked(true);
                            choice1_radio3.setTextColor(Color.parseColor("#f74d4d"));
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.kf_p);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            choice1_radio3.setCompoundDrawables(drawable, null, null, null);
                        } else if ("3".equals(fistIndex)) {
                            choice1_radio4.setChecked(true);
                            choice1_radio4.setTextColor(Color.parseColor("#f74d4d"));
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.wa_p);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            choice1_radio4.setCompoundDrawables(drawable, null, null, null);
                        } else if ("5".equals(fistIndex)) {
                            choice1_radio5.setChecked(true);
                            choice1_radio5.setTextColor(Color.parseColor("#f74d4d"));
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.yx_p);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            choice1_radio5.setCompoundDrawables(drawable, null, null, null);
                        } else if ("4".equals(fistIndex)) {
                            choice1_radio6.setChecked(true);
                            choice1_radio6.setTextColor(Color.parseColor("#f74d4d"));
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.zx_p);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            choice1_radio6.setCompoundDrawables(drawable, null, null, null);
                        } else if ("6".equals(fistIndex)) {
                            choice1_radio7.setChecked(true);
                            choice1_radio7.setTextColor(Color.parseColor("#f74d4d"));
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.sw_p);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            choice1_radio7.setCompoundDrawables(drawable, null, null, null);
                        } else if ("7".equals(fistIndex)) {
                            choice1_radio8.setChecked(true);
                            choice1_radio8.setTextColor(Color.parseColor("#f74d4d"));
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.sh_p);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            choice1_radio8.setCompoundDrawables(drawable, null, null, null);
                        }
                        // A pick inside a specific category turns the all toggle off and restores
                        // its normal look, so the confirm handler then reads the individual flags
                        // instead of reporting "0".
                        if (!"0".equals(fistIndex)) {
                            bSelectAllClassify = false;
                            choice1_radio1.setTextColor(Color.parseColor("#323232"));
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.sy_d);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            choice1_radio1.setCompoundDrawables(drawable, null, null, null);
                            choice1_radio1.setBackgroundColor(Color.parseColor("#f5f5f5"));
                        }
                    } else {
                        // With nothing selected only the shown category's button is repainted; its
                        // checked state and bSelectAllClassify stay as they were.
                        if ("0".equals(fistIndex)) {
                            choice1_radio1.setTextColor(Color.parseColor("#323232"));
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.sy_d);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            choice1_radio1.setCompoundDrawables(drawable, null, null, null);
                        } else if ("1".equals(fistIndex)) {
                            choice1_radio2.setTextColor(Color.parseColor("#323232"));
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.sj_d);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            choice1_radio2.setCompoundDrawables(drawable, null, null, null);
                        } else if ("2".equals(fistIndex)) {
                            choice1_radio3.setTextColor(Color.parseColor("#323232"));
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.kf_d);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            choice1_radio3.setCompoundDrawables(drawable, null, null, null);
                        } else if ("3".equals(fistIndex)) {
                            choice1_radio4.setTextColor(Color.parseColor("#323232"));
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.wa_d);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            choice1_radio4.setCompoundDrawables(drawable, null, null, null);
                        } else if ("5".equals(fistIndex)) {
                            choice1_radio5.setTextColor(Color.parseColor("#323232"));
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.yx_d);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            choice1_radio5.setCompoundDrawables(drawable, null, null, null);
                        } else if ("4".equals(fistIndex)) {
                            choice1_radio6.setTextColor(Color.parseColor("#323232"));
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.zx_d);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            choice1_radio6.setCompoundDrawables(drawable, null, null, null);
                        } else if ("6".equals(fistIndex)) {
                            choice1_radio7.setTextColor(Color.parseColor("#323232"));
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.sw_d);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            choice1_radio7.setCompoundDrawables(drawable, null, null, null);
                        } else if ("7".equals(fistIndex)) {
                            choice1_radio8.setTextColor(Color.parseColor("#323232"));
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.sh_d);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            choice1_radio8.setCompoundDrawables(drawable, null, null, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears picks and styling only; it reports nothing to okClick.
                classifyReset();
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both strings start empty so a comma goes in only between entries, never
                    // before the first one.
                    indus_id = "";
                    oneCheckName = "";
                    if (bSelectAllClassify) {
                        indus_id = "0";
                        oneCheckName = "全部";
                    } else {
                        // Visits every category opened so far, not just the shown one; HashMap
                        // iteration has no fixed order, so ids from different categories may come
                        // out in any order.
                        for (Map.Entry<String, ArrayList<TaskMenu>> entry : taskMenusMap.entrySet()) {
                            ArrayList<TaskMenu> taskMenus = entry.getValue();
                            for (int i = 0; i < taskMenus.size(); i++) {
                                TaskMenu taskMenu = taskMenus.get(i);
                                // If the group at index 0 has its own flag set, it is reported and
                                // the rest of the groups in that category are skipped; otherwise
                                // its children are read like any other group's.
                                if (i == 0 && taskMenu.getbSelect() == 1) {
                                    int bSelect = taskMenu.getbSelect();
                                    if (bSelect == 1) {
                                        if (!TextUtil.isEmpty(indus_id)) {
                                            indus_id = indus_id + ",";
                                            oneCheckName = oneCheckName + ",";
                                        }
                                        indus_id = indus_id + taskMenu.getId();
                                        oneCheckName = oneCheckName + taskMenu.getName();
                                        break;
                                    }
                                } else {
                                    // Item 0 is the "全部" row desMenu built with the group's own
                                    // id. If it is selected that id alone is reported and the
                                    // group's other items are skipped. Example: group 10 with rows
                                    // [全部(10), A(11), B(12)] adds "11,12" when A and B are picked,
                                    // but only "10" once 全部 is picked too.
                                    for (int j = 0; j < taskMenu.getLists().size(); j++) {
                                        TaskMenu taskMenuJ = taskMenu.getLists().get(j);
                                        if (j == 0) {
                                            int bSelect = taskMenuJ.getbSelect();
                                            if (bSelect == 1) {
                                                if (!TextUtil.isEmpty(indus_id)) {
                                                    indus_id = indus_id + ",";
                                                    oneCheckName = oneCheckName + ",";
                                                }
                                                indus_id = indus_id + taskMenuJ.getId();
                                                oneCheckName = oneCheckName + taskMenuJ.getName();
                                                break;
                                            }
                                        } else {
                                            int bSelect = taskMenuJ.getbSelect();
                                            if (bSelect == 1) {
                                                if (!TextUtil.isEmpty(indus_id)) {
                                                    indus_id = indus_id + ",";
                                                    oneCheckName = oneCheckName + ",";
                                                }
                                                indus_id = indus_id + taskMenuJ.getId();
                                                oneCheckName = oneCheckName + taskMenuJ.getName();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // With nothing picked, indus_id stays empty while the name falls back to "分类".
                    if (TextUtil.isEmpty(oneCheckName)) {
                        oneCheckName = "分类";
                    }
                    // The receiver gets either the comma-joined ids and names, "0" with "全部", or
                    // an empty id with "分类".
                    if (okClick != null) okClick.okClick(indus_id, oneCheckName);
                } catch (Exception e) {
                    L.e("" + e);
                }
            }
        });
    }

    /**
     * Shows the groups of category dataindex, parsing them from jsonMap on the first visit and
     * reusing the cached TaskMenu objects afterwards, so earlier picks in that category still
     * show. A code missing from both maps leaves the list and adapter data unchanged, though
     * fistIndex is still updated and an open group collapsed.
     */
    private void desMenu(String dataindex) {
        try {
            fistIndex = dataindex;
            if (taskMenusMap.containsKey(dataindex)) {
                taskMenus.clear();
                // Copies the cached references into taskMenus rather than handing the cache list
                // to the adapter, so later clears of taskMenus leave the cache intact.
                taskMenus.addAll(taskMenusMap.get(dataindex));

                taskChoiceFistAdapter.setDatas(taskMenus);
            } else {
                ArrayList<TaskMenu> tasks = new ArrayList<>();

                // Collapsing happens only on a first visit; switching back to a cached category
                // keeps the old expanded position.
                if (nowExpandGroupPosition >= 0) {
                    expandableListView.collapseGroup(nowExpandGroupPosition);
                    nowExpandGroupPosition = -1;
                }
                if (jsonMap.containsKey(dataindex)) {
                    try {
                        JSONArray jsonArray = new JSONArray(jsonMap.get(dataindex));
                        int firstMenuSize = jsonArray.length();
                        for (int i = 0; i < firstMenuSize; i++) {

                            JSONObject jsonObjectOne = jsonArray.getJSONObject(i);
                            TaskMenu t = new TaskMenu();
                            // Each group needs "indus_id", "indus_name" and a "data" array; a
                            // missing key throws, the inner catch then drops the whole category
                            // and nothing is cached for it, so the next visit parses it again.
                            t.setId(jsonObjectOne.getString("indus_id"));
                            t.setName(jsonObjectOne.getString("indus_name"));
                            JSONArray jsonArrayOne = jsonObjectOne.getJSONArray("data");
                            JSONObject jsonObjectN = new JSONObject();
                            jsonObjectN.put("indus_id", jsonObjectOne.getString("indus_id"));
                            // The "all" row takes its label from R.string.all and shares the
                            // parent group's id, which is the id the confirm handler reports when
                            // that row is picked.
                            String all = mContext.getString(R.string.all);
                            jsonObjectN.put("indus_name", all);
                            // The "全部" row is placed before the items of "data". Example:
                            // data [A, B, C] becomes [全部(parent id), A, B, C]. If "data" is empty,
                            // the array becomes [全部].
                            JSONArray jsonArrayAll = new JSONArray();
                            jsonArrayAll.put(jsonObjectN);
                            for (int k = 0; k < jsonArrayOne.length(); k++) {
                                jsonArrayAll.put(jsonArrayOne.get(k));
                            }
                            jsonArrayOne = jsonArrayAll;

                            int firstJsonSize = jsonArrayOne.length();
                            ArrayList<TaskMenu> oneTaskMenus = new ArrayList<>();
                            for (int j = 0; j < firstJsonSize; j++) {
                                JSONObject jsonObjectS = jsonArrayOne.getJSONObject(j);
                                TaskMenu taskMenu = new TaskMenu();
                                taskMenu.setId(jsonObjectS.getString("indus_id"));
                                taskMenu.setName(jsonObjectS.getString("indus_name"));
                                oneTaskMenus.add(taskMenu);
                            }
                            t.setLists(oneTaskMenus);
                            tasks.add(t);
                        }
                        taskMenus.clear();
                        taskMenus.addAll(tasks);
                        // The cache and the adapter receive the same list object, while taskMenus
                        // holds its own copy of the references.
                        taskMenusMap.put(dataindex, tasks);
                        taskChoiceFistAdapter.setDatas(tasks);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Showing and hiding change visibility only; picks and the cache stay as they are.
     */
    public void showSortVew() {
        viewChoice1.setVisibility(View.VISIBLE);
    }

    public void hideSortView() {
        viewChoice1.setVisibility(View.GONE);
    }

    /**
     * Turns the all toggle off, unchecks every category button with its normal icon and colors,
     * and clears the flag of every group and item in every cached category before refreshing the
     * adapter. The cache itself is kept, so a later desMenu reuses it with all flags cleared.
     */
    private void classifyReset() {
        try {
            bSelectAllClassify = false;
            choice1_radio1.setTextColor(Color.parseColor("#323232"));
            // drawable starts as the all toggle's normal icon and the switch reassigns it per
            // button; cases 0 to 6 cover the seven list entries, and an index outside them would
            // reuse the previous button's icon.
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.sy_d);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            choice1_radio1.setCompoundDrawables(drawable, null, null, null);
            choice1_radio1.setBackgroundColor(Color.parseColor("#f5f5f5"));
            for (int i = 0; i < radioButtonList.size(); i++) {
                RadioButton radioButton = radioButtonList.get(i);
                radioButton.setTextColor(Color.parseColor("#323232"));
                radioButton.setBackgroundColor(Color.parseColor("#f5f5f5"));
                radioButton.setChecked(false);
                switch (i) {
                    case 0:
                        drawable = mContext.getResources().getDrawable(R.mipmap.sj_d);
                        break;
                    case 1:
                        drawable = mContext.getResources().getDrawable(R.mipmap.kf_d);
                        break;
                    case 2:
                        drawable = mContext.getResources().getDrawable(R.mipmap.wa_d);
                        break;
                    case 3:
                        drawable = mContext.getResources().getDrawable(R.mipmap.yx_d);
                        break;
                    case 4:
                        drawable = mContext.getResources().getDrawable(R.mipmap.zx_d);
                        break;
                    case 5:
                        drawable = mContext.getResources().getDrawable(R.mipmap.sw_d);
                        break;
                    case 6:
                        drawable = mContext.getResources().getDrawable(R.mipmap.sh_d);
                        break;
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                radioButton.setCompoundDrawables(drawable, null, null, null);
            }

            Iterator<Map.Entry<String, ArrayList<TaskMenu>>> iterator = taskMenusMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ArrayList<TaskMenu>> entry = iterator.next();
                ArrayList<TaskMenu> taskMenus = entry.getValue();
                for (TaskMenu taskMenu : taskMenus) {
                    taskMenu.setbSelect(0);
                    List<TaskMenu> oneTaskMenus = taskMenu.getLists();
                    for (TaskMenu oneTaskMenu : oneTaskMenus) {
                        oneTaskMenu.setbSelect(0);
                    }
                }
            }
            for (TaskMenu taskMenu : taskMenus) {
                taskMenu.setbSelect(0);
                List<TaskMenu> oneTaskMenus = taskMenu.getLists();
                for (TaskMenu oneTaskMenu : oneTaskMenus) {
                    oneTaskMenu.setbSelect(0);
                }
            }
            taskChoiceFistAdapter.setDatas(taskMenus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier receiver; passing null stops results from being delivered.
     */
    public void setSortOkClick(SortOkClick okClick) {
        this.okClick = okClick;
    }

    /**
     * checkedIndus is a comma-joined id list, "0" when the all toggle is on, or empty when nothing
     * is picked; oneCheckName holds the matching names, "全部" or "分类".
     */
    public interface SortOkClick {
        void okClick(String checkedIndus, String oneCheckName);
    }

}

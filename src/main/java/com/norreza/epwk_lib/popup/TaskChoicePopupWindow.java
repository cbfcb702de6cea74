/*
 * Drives a three-panel filter popup for a task list. The first panel's top-level radio buttons
 * load an expandable two-level category menu. The second panel holds two radio groups of amount
 * and type codes that an OK button confirms, and the third holds sort options. The constructor
 * parses the category table once into a map from top-level id to its JSON subcategory text, and
 * desMenu turns one entry into TaskMenu groups for the adapter. Each final choice dismisses the
 * popup and reports to the OnTaskChoiceListener, while location fixes observed between showing and
 * dismissal supply the coordinates for one sort option.
 */
package com.norreza.epwk_lib.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.database.IndusTable;
import com.norreza.epwk_lib.location.GpsInfoListener;
import com.norreza.epwk_lib.location.GpsManager;
import com.norreza.epwk_lib.model.TaskMenu;
import com.norreza.epwk_lib.util.AssetManagerUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.widget.WkRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskChoicePopupWindow implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, GpsInfoListener,
        WkRadioGroup.OnCheckedChangeListener {
    private Activity context;
    private View view;
    private PopupWindow window;
    private LayoutInflater inflater;
    private View choiceView1, choiceView2, choiceView3;
    private RadioGroup group1_1;
    private WkRadioGroup group2_1, group2_2;
    private ExpandableListView listView;
    private OnTaskChoiceListener listener;
    private MenuAdapter adapter;
    /**
     * Maps each top-level g_id to the text of its "class" array, which desMenu parses again each
     * time that top-level option is picked.
     */
    private HashMap<String, String> jsonMap;
    /**
     * Groups built by desMenu; setMenus copies them into the adapter's own list, so clearing this
     * list alone does not change what is displayed.
     */
    private ArrayList<TaskMenu> taskMenus;
    /**
     * Amount and type codes for the second panel; each changes only when a matching button is
     * checked, so pressing OK before any check reports two empty strings.
     */
    private String choice_money = "";
    private String choice_taskType = "";
    /**
     * Filled by the latest location fix and empty until one arrives; with no fix, the nearby sort
     * option reports just ",".
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Current top-level id, used as the prefix of the adapter's highlight keys so equal group and
     * child positions under different top-level ids give different keys; "0" is set by the
     * all-categories option.
     */
    private String fistIndex = "0";
    /**
     * Position of the single expanded group, or -1 when none is expanded.
     */
    private int nowExpandGroupPosition = -1;

    /**
     * Checked button ids of the second panel's two groups, saved when that panel is shown; -1
     * means nothing is saved.
     */
    private int defaultCh1 = -1, defaultCh2 = -1;

    /**
     * The order is required: initViewData installs the adapter created in initData on the list
     * that initView looks up.
     */
    public TaskChoicePopupWindow(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.layout_lib_task_choice, null);
        window = PopupWindowUtil.getPopupWindow(context, view);
        window.setFocusable(false);
        window.setOutsideTouchable(false);
        initData();
        initView();
        initViewData();
    }

    /**
     * The top-level category table is read from the cached industry data, or from the bundled
     * asset when the cache is an empty string.
     */
    private void initData() {
        adapter = new MenuAdapter();
        String indus_cache = new IndusTable(context).selectData();
        jsonMap = new HashMap<>();
        taskMenus = new ArrayList<>();

        String jsonString = indus_cache;
        // An empty cache falls back to the bundled asset; a parse failure is only logged, leaving
        // jsonMap with whatever entries were read before it.
        if (indus_cache.equals("")) {
            jsonString = AssetManagerUtil.getInstance(context).openFile("requirement.txt");
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject_0 = jsonArray.getJSONObject(i);
                jsonMap.put(jsonObject_0.getString("g_id"), jsonObject_0.getString("class"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the menu for one top-level id: each entry of the stored array becomes a group from
     * indus_id and indus_name, and its "data" array becomes that group's children. An id missing
     * from jsonMap clears taskMenus but never calls setMenus, so the adapter keeps showing its
     * previous groups.
     */
    private void desMenu(String g_id) {
        fistIndex = g_id;
        taskMenus.clear();
        // Any open group is collapsed and the index reset, so nowExpandGroupPosition never refers
        // to a position in the replaced list.
        if (nowExpandGroupPosition >= 0) {
            listView.collapseGroup(nowExpandGroupPosition);
            nowExpandGroupPosition = -1;
        }

        if (jsonMap.containsKey(g_id)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonMap.get(g_id));
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject_0 = jsonArray.getJSONObject(i);
                    TaskMenu taskMenu = new TaskMenu();
                    taskMenu.setId(jsonObject_0.getString("indus_id"));
                    taskMenu.setName(jsonObject_0.getString("indus_name"));
                    JSONArray array = jsonObject_0.getJSONArray("data");
                    int length_0 = array.length();
                    ArrayList<TaskMenu> lists = new ArrayList<>();
                    for (int j = 0; j < length_0; j++) {
                        JSONObject jsonObject_1 = array.getJSONObject(j);
                        TaskMenu taskMenu_0 = new TaskMenu();
                        taskMenu_0.setId(jsonObject_1.getString("indus_id"));
                        taskMenu_0.setName(jsonObject_1.getString("indus_name"));
                        lists.add(taskMenu_0);
                    }
                    taskMenu.setLists(lists);
                    taskMenus.add(taskMenu);
                }

                // Reached only if the whole array parsed; a failure partway leaves the adapter
                // unchanged.
                adapter.setMenus(taskMenus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        choiceView1 = view.findViewById(R.id.lib_task_choice1);
        group1_1 = (RadioGroup) view.findViewById(R.id.lib_choice1_group);
        listView = (ExpandableListView) view
                .findViewById(R.id.lib_task_choice1_expandL);

        choiceView2 = view.findViewById(R.id.lib_task_choice2);
        group2_1 = (WkRadioGroup) view.findViewById(R.id.lib_choice2_group1);
        group2_2 = (WkRadioGroup) view.findViewById(R.id.lib_choice2_group2);
        view.findViewById(R.id.lib_task_choice2_ok).setOnClickListener(this);
        choiceView3 = view.findViewById(R.id.lib_task_choice3);
        view.findViewById(R.id.radio1).setOnClickListener(this);
        view.findViewById(R.id.radio2).setOnClickListener(this);
        view.findViewById(R.id.radio3).setOnClickListener(this);
        view.findViewById(R.id.radio4).setOnClickListener(this);
        view.findViewById(R.id.radio5).setOnClickListener(this);
        view.findViewById(R.id.radio6).setOnClickListener(this);
    }

    private void initViewData() {
        listView.setAdapter(adapter);
        group1_1.setOnCheckedChangeListener(this);
        group2_1.setOnCheckedChangeListener(this);
        group2_2.setOnCheckedChangeListener(this);
        choiceView1.findViewById(R.id.lib_task_choice_bottom).setOnClickListener(this);
        choiceView3.findViewById(R.id.lib_task_choice_bottom).setOnClickListener(this);

        view.findViewById(R.id.task_choice1_bg).setOnClickListener(this);
        view.findViewById(R.id.task_choice2_bg).setOnClickListener(this);
        view.findViewById(R.id.task_choice3_bg).setOnClickListener(this);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                GpsManager.getInstance(context).removeObserver(TaskChoicePopupWindow.this);
                if (listener != null)
                    listener.onDismiss();
            }
        });

    }

    private void getDefaultCheck() {
        defaultCh1 = group2_1.getCheckedRadioButtonId();
        defaultCh2 = group2_2.getCheckedRadioButtonId();
    }

    /**
     * Rechecks the saved buttons only when both ids were recorded, then clears them, so a second
     * call does nothing until showChoice(2) saves again.
     */
    private void setDefaultCheck() {
        if (defaultCh1 != -1 && defaultCh2 != -1) {
            ((RadioButton) view.findViewById(defaultCh1)).setChecked(true);
            ((RadioButton) view.findViewById(defaultCh2)).setChecked(true);
            defaultCh1 = -1;
            defaultCh2 = -1;
        }
    }

    private void showAsDropDown(View anchor, int xoff, int yoff) {
        window.showAsDropDown(view, xoff, yoff);
    }

    /**
     * The gravity overload of PopupWindow.showAsDropDown exists only from API 19.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        window.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    private void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    private void reSet() {
        choiceView1.setVisibility(View.GONE);
        choiceView2.setVisibility(View.GONE);
        choiceView3.setVisibility(View.GONE);
    }

    /**
     * Hides all three panels, then shows panel 1, 2 or 3; any other value leaves them all hidden.
     * Opening panel 2 snapshots its current checks so a canceled edit can be undone.
     */
    private void showChoice(int position) {
        reSet();
        switch (position) {
            case 1:
                choiceView1.setVisibility(View.VISIBLE);
                break;
            case 2:
                choiceView2.setVisibility(View.VISIBLE);
                getDefaultCheck();
                break;
            case 3:
                choiceView3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Handles a sort option: closes the popup, restores the second panel's saved checks and
     * reports the sort key.
     */
    private void taskOtherChange(String choice) {
        dismiss();
        setDefaultCheck();
        if (listener != null)
            listener.onThreadChoice(choice);
    }


    /*
     * 显示指定的选项面板
     */
    public void showAsDropDown(View view, int choice) {
        // Location updates start on every request to show the popup, so the nearby option can use
        // a fresh position. The popup observes them while it is shown; a dismissal removes it.
        GpsManager.getInstance(context).addObserver(this);
        GpsManager.getInstance(context).start();
        showChoice(choice);
        // A call while the popup is already open only swaps the visible panel; the anchor is used
        // only when the window is first shown.
        if (!window.isShowing())
            window.showAsDropDown(view);
    }

    public void dismiss() {
        // Dismissing the window runs the OnDismissListener, which stops observing location and
        // notifies the listener.
        if (window.isShowing())
            window.dismiss();
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    /*
     * 选择都会调用这个监听
     */
    public void setOnTaskChoiceListener(OnTaskChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * The first option resets to all categories and reports at once with an empty id. The others
     * load a submenu and leave the popup open for a subcategory pick. Their ids do not follow
     * button order: radio5 loads "5" and radio6 loads "4".
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.choice1_radio1) {
            dismiss();
            setDefaultCheck();
            taskMenus.clear();
            // setMenus with the emptied list clears the adapter's groups.
            adapter.setMenus(taskMenus);
            fistIndex = "0";
            if (listener != null)
                listener.onFistChoice("所有分类", "");
        } else if (checkedId == R.id.choice1_radio2) {
            desMenu("1");
        } else if (checkedId == R.id.choice1_radio3) {
            desMenu("2");
        } else if (checkedId == R.id.choice1_radio4) {
            desMenu("3");
        } else if (checkedId == R.id.choice1_radio5) {
            desMenu("5");
        } else if (checkedId == R.id.choice1_radio6) {
            desMenu("4");
        } else if (checkedId == R.id.choice1_radio7) {
            desMenu("6");
        } else if (checkedId == R.id.choice1_radio8) {
            desMenu("7");
        }

    }

    /**
     * One listener serves both groups. Ids from each group match only one of the two chains, so
     * checking an amount button leaves choice_taskType as it was, and radio2_1 sets the type back
     * to an empty string.
     */
    @Override
    public void onCheckedChanged(WkRadioGroup group, int checkedId) {
        if (checkedId == R.id.radio1_1) {
            choice_money = "0";
        } else if (checkedId == R.id.radio1_2) {
            choice_money = "1";
        } else if (checkedId == R.id.radio1_3) {
            choice_money = "2";
        } else if (checkedId == R.id.radio1_4) {
            choice_money = "3";
        } else if (checkedId == R.id.radio1_5) {
            choice_money = "4";
        } else if (checkedId == R.id.radio1_6) {
            choice_money = "5";
        } else if (checkedId == R.id.radio1_7) {
            choice_money = "11";
        } else if (checkedId == R.id.radio1_8) {
            choice_money = "10";
        }

        if (checkedId == R.id.radio2_1) {
            choice_taskType = "";
        } else if (checkedId == R.id.radio2_2) {
            choice_taskType = "4";
        } else if (checkedId == R.id.radio2_3) {
            choice_taskType = "5";
        } else if (checkedId == R.id.radio2_4) {
            choice_taskType = "1";
        } else if (checkedId == R.id.radio2_5) {
            choice_taskType = "2";
        } else if (checkedId == R.id.radio2_6) {
            choice_taskType = "3";
        }

    }

    @Override
    public void onClick(View v) {
        // Every click closes the popup first, including the OK button and sort options, before any
        // branch runs.
        dismiss();
        int id = v.getId();
        // The bottom views of panels 1 and 3 share one id, so this single branch treats them and
        // the three backgrounds alike as a cancel.
        if (id == R.id.lib_task_choice_bottom || id == R.id.task_choice1_bg
                || id == R.id.task_choice2_bg || id == R.id.task_choice3_bg) {
            setDefaultCheck();
        } else if (id == R.id.lib_task_choice2_ok) {
            if (listener != null)
                listener.onSecondChoice(choice_money, choice_taskType);
        } else if (id == R.id.radio1) {
            taskOtherChange("all");
        } else if (id == R.id.radio2) {
            taskOtherChange("cash_status");
        } else if (id == R.id.radio3) {
            taskOtherChange("time");
        } else if (id == R.id.radio4) {
            taskOtherChange("num");
        } else if (id == R.id.radio5) {
            // Sends "longitude,latitude" built from the last fix, for example "116.4,39.9";
            // without a fix the string is ",".
            taskOtherChange(longitude + "," + latitude);
        } else if (id == R.id.radio6) {
            taskOtherChange("pub_time");
        }

    }

    /**
     * Keeps its own copy of the groups and reads them directly by position, since getGroup and
     * getChild return null and ids are not stable. textViews holds at most one entry: the label of
     * the last clicked child, under its position key.
     */
    class MenuAdapter extends BaseExpandableListAdapter {
        private ArrayList<TaskMenu> menus;
        private HashMap<String, TextView> textViews;

        public MenuAdapter() {
            menus = new ArrayList<>();
            textViews = new HashMap<>();
        }

        public void setMenus(ArrayList<TaskMenu> m) {
            menus.clear();
            addMenus(m);
        }

        public void addMenus(ArrayList<TaskMenu> m) {
            menus.addAll(m);
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return menus.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // desMenu always gives each group a list, so getLists is never null for groups built
            // there.
            return menus.get(groupPosition).getLists().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupHolder holder;
            // A newly inflated row gets its holder stored as the view tag, so the tag read below
            // works for both new and recycled rows.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.task_choicefist_item_group, null);
                holder = new GroupHolder(convertView);
            }
            holder = (GroupHolder) convertView.getTag();
            final TaskMenu taskMenu = menus.get(groupPosition);
            holder.title.setText(taskMenu.getName());
            // The listener is rebound on every bind to capture this row's position. Expansion is
            // handled here rather than by the list's default group click.
            holder.title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggle this group; only one group stays expanded
                    if (nowExpandGroupPosition == groupPosition) {
                        nowExpandGroupPosition = -1;
                        listView.collapseGroup(groupPosition);
                    } else {
                        listView.collapseGroup(nowExpandGroupPosition);
                        listView.expandGroup(groupPosition);
                        listView.setSelectedGroup(groupPosition);
                        nowExpandGroupPosition = groupPosition;
                    }
                }
            });

            // The check box mirrors whether the group is expanded.
            if (isExpanded) {
                holder.check.setChecked(true);
            } else {
                holder.check.setChecked(false);
            }
            return convertView;
        }

        public class GroupHolder {
            private Button title;
            private CheckBox check;

            public GroupHolder(View view) {
                title = (Button) view
                        .findViewById(R.id.choice1_item_group_textV);
                check = (CheckBox) view.findViewById(R.id.choice1_item_group_check);
                view.setTag(this);
            }
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.task_choicefist_item_child, null);
                holder = new ChildHolder(convertView);
            }
            holder = (ChildHolder) convertView.getTag();
            final TaskMenu taskMenu = menus.get(groupPosition).getLists()
                    .get(childPosition);
            // Concatenates strings, for example fistIndex "2", group 0, child 3 gives "203".
            final String key = fistIndex + groupPosition + childPosition;
            // The row first gets the normal text color. If a child was clicked under this key, the
            // TextView recorded for it then gets the highlight color.
            holder.label.setTextColor(0xff7f7f7f);
            if (textViews.containsKey(key))
                textViews.get(key).setTextColor(0xfff74d4d);
            holder.label.setText(taskMenu.getName());
            holder.label.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The popup closes and the second panel's checks are restored before the
                    // selection is recorded and reported.
                    dismiss();
                    setDefaultCheck();
                    // Clearing first keeps only the newest clicked label in the map.
                    textViews.clear();
                    textViews.put(key, (TextView) v);
                    ((TextView) v).setTextColor(0xff7f7f7f);
                    if (listener != null)
                        listener.onFistChoice(taskMenu.getName(),
                                taskMenu.getId());
                }
            });
            return convertView;
        }

        public class ChildHolder {
            private Button label;

            public ChildHolder(View view) {
                label = (Button) view.findViewById(R.id.choice1_item_group_textV);
                view.setTag(this);
            }
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    @Override
    public void onPositionChanged(BDLocation bdLocation) {
        if (bdLocation != null) {
            GpsManager.getInstance(context).stop();
            latitude = String.valueOf(bdLocation.getLatitude());
            longitude = String.valueOf(bdLocation.getLongitude());
        }
    }

    /**
     * Callbacks from the three panels and from dismissal. onFistChoice gets a category name and id
     * (an empty id for all categories), onSecondChoice gets the amount and type codes, and
     * onThreadChoice gets a sort key or a coordinate pair.
     */
    public interface OnTaskChoiceListener {
        void onFistChoice(String name, String id);

        void onSecondChoice(String choice1, String choice2);

        void onThreadChoice(String chioce);

        void onDismiss();
    }
}

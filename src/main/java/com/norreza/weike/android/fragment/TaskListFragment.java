/*
 * Shows a paged list of tasks that the user can narrow by industry category, task filters, sort
 * order and reward range. Each filter panel opens inside choiceContainer through openFilterPanel
 * and closes through closeFilterPanel. Confirming a panel copies its widget values into fields,
 * and loadTaskPage sends those fields as request code 100; onRequestSuccess and onRequestFail
 * route every response by its request code. The industry panel builds its menus lazily: the first
 * tab click fetches the data, parseIndustryData fills menuItems and the lookup maps, and
 * loadSubCategories builds and caches each group's TaskMenu tree in menuCache. Until that parse
 * runs, menuItems, menuCache and selectedMenus are null, and the handlers that touch them catch
 * the exception, so a click before then is logged and ignored. A guide header above the list shows
 * up to two guide tasks, and only for a logged-in user.
 */
package com.norreza.weike.android.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.location.BDLocation;
import com.norreza.epwk_lib.adapter.TaskChoice4Adapter;
import com.norreza.epwk_lib.adapter.TaskChoice5Adapter;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.location.GpsInfoListener;
import com.norreza.epwk_lib.location.GpsManager;
import com.norreza.epwk_lib.model.TaskChoice4AdaterData;
import com.norreza.epwk_lib.model.TaskMenu;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.ChoiceHeadView;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.norreza.weike.android.AccountManageActivity;
import com.norreza.weike.android.GuidTaskActivity;
import com.norreza.weike.android.MapActivity;
import com.norreza.weike.android.MessageActivity;
import com.norreza.weike.android.ModifInfomationActivity;
import com.norreza.weike.android.OpenHonestyActivity;
import com.norreza.weike.android.R;
import com.norreza.weike.android.RealNameActivity;
import com.norreza.weike.android.ReleaseServiceActivity;
import com.norreza.weike.android.SearchActivity;
import com.norreza.weike.android.ShopManagerActivity;
import com.norreza.weike.android.ShopOpenActivity;
import com.norreza.weike.android.SkillLabelActivity;
import com.norreza.weike.android.SmallAidesActivity;
import com.norreza.weike.android.TaskDetailActivity;
import com.norreza.weike.android.adapter.TaskCategoryAdapter;
import com.norreza.weike.android.adapter.TaskListAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.listener.BooleanListener;
import com.norreza.weike.android.model.AuthShop;
import com.norreza.weike.android.model.GuideTaskModel;
import com.norreza.weike.android.model.RealName;
import com.norreza.weike.android.model.TaskListData;
import com.norreza.weike.android.parser.MenuParser;
import com.norreza.weike.android.parser.TaskListParser;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.ActivityRouter;
import com.norreza.weike.android.util.TaskMenuPanel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment itself is the listener for pull-to-refresh, retry, load-more, header tab changes,
 * list and view clicks, GPS fixes, the first-level radio group, panel touches and both category
 * adapter callbacks; initData and initView register it with each source.
 */
public class TaskListFragment extends BaseAsyncFragment implements SwipeRefreshLayout.OnRefreshListener,
        WkRelativeLayout.OnReTryListener, WkListView.OnWkListViewListener,
        ChoiceHeadView.OnChoiceChangeListenerUpdate, AdapterView.OnItemClickListener, View.OnClickListener,
        GpsInfoListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener,
        TaskCategoryAdapter.OnCategoryClickListener, TaskCategoryAdapter.OnSubCategoryListener {

    /**
     * Passed to startActivityForResult when a task is opened; onActivityResult only reacts when
     * this code comes back together with result code 150.
     */
    private static final int REQUEST_CODE = 160;
    private WkSwipeRefreshLayout refreshLayout;
    private ChoiceHeadView choiceHead;
    private WkListView taskListView;
    private WkRelativeLayout stateLayout;
    private TaskListAdapter taskAdapter;
    private ExpandableListView industryList;
    private TaskCategoryAdapter categoryAdapter;
    private GridView choice4Grid;
    private EditText minMoneyEdit, maxMoneyEdit;
    private TaskChoice4Adapter choice4Adapter;
    private TaskChoice5Adapter choice5Adapter;
    /**
     * Preset reward ranges shown through choice5Adapter; a row's position decides which fixed
     * min/max pair it stands for.
     */
    ListView moneyList;

    private CheckBox escrowCheck, advanceCheck;
    private CheckBox categoryCheckBox;
    private TextView moneyConfirmBtn;
    private TextView messageBadge;
    /**
     * Kept so setUnreadCount can be called before the view exists; initView applies the stored
     * value once messageBadge is found.
     */
    private int unreadCount;

    private View rootView;
    private View panelDefault, panelFirst, panelSecond, panelThird, panelFourth;
    private LinearLayout listContainer, choiceContainer;
    private View choice4Panel;
    private RadioGroup choice1Group;
    private TextView titleText;
    private ImageButton locationButton;
    private ImageButton searchButton;
    /**
     * Zero-based index of the last page that loaded successfully; loadTaskPage turns a page index
     * into an offset of page * 10.
     */
    private int page = 0;
    /**
     * industryId is the comma-separated id list sent as the industry filter; categoryLabel is the
     * matching text shown on the category tab.
     */
    private String industryId = "", categoryLabel = "";
    /**
     * Sort key sent with every list request, set by the sort panel to "all", "pub_time",
     * "cash_desc" or "cash_asc".
     */
    private String sortOrder = "all";
    /**
     * Filled only when the reward confirm button is pressed, so typing in the edit texts alone
     * never changes the request.
     */
    private String minMoney = "", maxMoney = "";
    /**
     * Index of the checked first-level button: 1 to 7 selects choice1Buttons.get(selectedRadio -
     * 1) and menuItems.get(selectedRadio); 0, the default, means the "all" entry choice1Radio1.
     */
    private int selectedRadio;
    private String[] moneyOptions;
    private String[] typeOptions;
    private View guideBanner;
    /**
     * Set once the banner's close button is pressed; after that onRequestSuccess stops making the
     * banner visible again.
     */
    private boolean guideDismissed;
    /**
     * Both hold "0" or "1", written by collectFilterValues and read back by restoreFilterState;
     * areaFilter is "0" when the rb_filter_area_true button is checked.
     */
    private String taskFilter = "0", areaFilter = "0";

    private boolean filterChanged = false;
    private GuideHeaderHolder headerHolder;
    /**
     * Told true when a filter panel opens and false when it closes; supplied from outside through
     * setChoiceCallback.
     */
    private BooleanListener choiceCallback;

    private TextView choice1Radio1;
    private RadioButton choice1Radio2, choice1Radio3, choice1Radio4, choice1Radio5, choice1Radio6, choice1Radio7, choice1Radio8;
    private ArrayList<TaskMenu> selectedMenus;//存储因为选择左侧菜单而展开的右侧菜单
    /**
     * Maps each group's g_id to the raw JSON text of its "class" array, which loadSubCategories
     * parses the first time that group is opened.
     */
    private HashMap<String, String> classIdMap;
    private HashMap<Integer, String> gidByPosition;
    private HashMap<String, String> groupNameMap;//父级分类名称
    /**
     * Built in initData from string arrays with every item unchecked, then handed to the grid and
     * reward-list adapters in initView.
     */
    private List<TaskChoice4AdaterData> moneyItems, typeItems;
    /**
     * The seven first-level radio buttons in on-screen order; entry i pairs with menuItems.get(i +
     * 1) and with selectedRadio value i + 1.
     */
    private List<RadioButton> choice1Buttons;
    RadioGroup taskFilterGroup, areaFilterGroup;
    /**
     * Activity to open once a shop check succeeds; bindGuideClick sets it before the check request
     * and handleShopAuth reads it from the response.
     */
    private Class targetActivity;
    /**
     * Comma-separated 1-based positions of the checked task types, e.g. items 0 and 2 checked give
     * "1,3"; empty when none is checked.
     */
    private String selectedClassIds = "";
    /**
     * Zero-based positions of the task types checked at the last confirm, which restoreFilterState
     * puts back on the grid.
     */
    private List<Integer> checkedTypeIndexes;
    /**
     * "1" when the escrow box was checked at confirm, "3" for the advance box, "" for neither;
     * null before the first confirm.
     */
    private String sortType;

    /**
     * True while the "all" entry is active; applyIndustryFilter then sends industry "0" regardless
     * of any sub-selection.
     */
    private boolean allSelected;
    /**
     * g_id of the group whose sub-list is shown, or "0" for the "all" entry; onSelectionChanged
     * looks up this gid to choose the icons to draw.
     */
    private String selectedIndustry = "0";
    /**
     * One TaskMenu tree per group g_id, so reopening a group shows the same objects with their
     * selection flags; applyIndustryFilter and resetIndustryFilter walk every cached tree.
     */
    private Map<String, ArrayList<TaskMenu>> menuCache;
    /**
     * First-level items from MenuParser: index 0 feeds choice1Radio1 and indexes 1 to 7 feed the
     * seven radio buttons.
     */
    private List<MenuParser.MenuItem> menuItems;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Kept in rootView because the menu-fetch callback in onClick later looks up list views
        // and buttons through it.
        rootView = inflater.inflate(R.layout.fragment_task, container, false);
        return rootView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers for location fixes; onDestroy removes the same observer.
        GpsManager.getInstance(getActivity()).addObserver(this);
        taskAdapter = new TaskListAdapter(getActivity(), true);
        // Keeps a label set earlier by selectCategory or applyCategory and falls back to the
        // default "分类" text only when none was set.
        categoryLabel = TextUtil.isEmpty(categoryLabel) ? "分类" : categoryLabel;

        choice1Buttons = new ArrayList<>();
        moneyItems = new ArrayList<>();
        typeItems = new ArrayList<>();

        // Each reward option becomes an unchecked row; the choice5 click listener and both text
        // watchers map row positions 0 to 5 to fixed ranges.
        moneyOptions = getActivity().getResources().getStringArray(com.norreza.epwk_lib.R.array.task_money);
        for (int i = 0; i < moneyOptions.length; i++) {
            TaskChoice4AdaterData t5data = new TaskChoice4AdaterData();
            t5data.setContent(moneyOptions[i]);
            t5data.isCheck = false;
            moneyItems.add(t5data);
        }
        // Each task-type option becomes an unchecked grid item; its position plus one is the class
        // id that collectFilterValues sends.
        typeOptions = getActivity().getResources().getStringArray(com.norreza.epwk_lib.R.array.task_type);
        for (int i = 0; i < typeOptions.length; i++) {
            TaskChoice4AdaterData t4data = new TaskChoice4AdaterData();
            t4data.setContent(typeOptions[i]);
            t4data.isCheck = false;
            typeItems.add(t4data);
        }
        // Starts with selectedIndustry "0", the "all" entry.
        categoryAdapter = new TaskCategoryAdapter(getActivity(), selectedIndustry);
    }

    @Override
    protected void initView(View view) {
        // Five panels share choiceContainer; hideAllPanels hides them all so that a caller can
        // then show exactly one.
        panelDefault = view.findViewById(R.id.task_choice_new);
        panelFirst = view.findViewById(R.id.task_choice_industry);
        panelSecond = view.findViewById(R.id.task_choice_2);
        panelThird = view.findViewById(R.id.task_choice_3);
        panelFourth = view.findViewById(R.id.task_choice_4);
        choice4Panel = view.findViewById(com.norreza.epwk_lib.R.id.lib_choice4);
        // onTouch closes the keyboard and returns false, so touches on this panel still reach its
        // children.
        choice4Panel.setOnTouchListener(this);
        // On KitKat and later the fake status-bar view is sized to the real status bar height from
        // ImmersionBar, pushing the content below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBarView = view.findViewById(R.id.viewStatusBarFake);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = ImmersionBar.getStatusBarHeight(getActivity());
            statusBarView.setLayoutParams(layoutParams);
        }
        listContainer = ((LinearLayout) view.findViewById(R.id.task_list_home));
        choiceHead = (ChoiceHeadView) view.findViewById(R.id.classify_choice_head);
        taskListView = (WkListView) view.findViewById(R.id.task_list_view_home);
        choiceContainer = (LinearLayout) view.findViewById(R.id.choice_layout_un);
        // The four header tabs open the category, filter, sort and reward panels; onClick handles
        // them by id.
        view.findViewById(R.id.choice_tab_1).setOnClickListener(this);
        view.findViewById(R.id.choice_tab_2).setOnClickListener(this);
        view.findViewById(R.id.choice_tab_3).setOnClickListener(this);
        view.findViewById(R.id.choice_tab_4).setOnClickListener(this);
        // The dimmed backgrounds behind the panels close the panel when tapped.
        view.findViewById(com.norreza.epwk_lib.R.id.task_choice1_bg).setOnClickListener(this);
        view.findViewById(com.norreza.epwk_lib.R.id.task_choice4_bg).setOnClickListener(this);
        view.findViewById(com.norreza.epwk_lib.R.id.task_choice3_bg).setOnClickListener(this);
        choice4Grid = (GridView) view.findViewById(com.norreza.epwk_lib.R.id.lib_task_choice4_grid2);
        moneyList = (ListView) view.findViewById(com.norreza.epwk_lib.R.id.lv_sort_money);
        categoryCheckBox = (CheckBox) view.findViewById(R.id.task_home_tab_1);

        // The escrow and advance boxes are toggled through their own buttons btn_tg and btn_jj,
        // which keep at most one of them checked.
        escrowCheck = (CheckBox) view.findViewById(com.norreza.epwk_lib.R.id.rb_tg);
        view.findViewById(com.norreza.epwk_lib.R.id.btn_tg).setOnClickListener(this);
        view.findViewById(com.norreza.epwk_lib.R.id.btn_jj).setOnClickListener(this);
        advanceCheck = (CheckBox) view.findViewById(com.norreza.epwk_lib.R.id.rb_jj);
        minMoneyEdit = (EditText) view.findViewById(com.norreza.epwk_lib.R.id.et_sort_mopney_low);
        maxMoneyEdit = (EditText) view.findViewById(com.norreza.epwk_lib.R.id.et_sort_mopney_max);
        // After each edit of the minimum, the watcher works out again which preset row of the
        // reward list is checked: it clears every row, checks row 0 when both fields are empty, or
        // checks row 1 to 5 when the pair exactly matches that row's preset; any other pair leaves
        // no row checked.
        minMoneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtil.isEmpty(s.toString())) {
                    moneyConfirmBtn.setEnabled(true);
                } else {
                    moneyConfirmBtn.setEnabled(true);
                }
                if (choice5Adapter != null) {

                    if (choice5Adapter.getDatas() != null) {
                        for (int i = 0; i < choice5Adapter.getDatas().size(); i++) {
                            TaskChoice4AdaterData data = choice5Adapter.getDatas().get(i);
                            data.setIsCheck(false);
                            // An empty minimum, or an empty maximum on any row but the last, can
                            // only lead to row 0. The last row is left out because its preset is
                            // "10000" with an empty maximum: min "10000" with max "" skips this
                            // branch at i = 5 and matches case 5 below.
                            if (TextUtil.isEmpty(s.toString()) || (TextUtil.isEmpty(maxMoneyEdit.getText().toString()) && i != choice5Adapter.getDatas().size() - 1)) {
                                if (i == 0 && TextUtil.isEmpty(s.toString()) && TextUtil.isEmpty(maxMoneyEdit.getText().toString())) {
                                    data.setIsCheck(true);
                                }
                            } else {
                                switch (i) {
                                    case 1:
                                        if ("100".equals(s.toString()) && "1000".equals(maxMoneyEdit.getText().toString())) {
                                            data.setIsCheck(true);
                                        }
                                        break;
                                    case 2:
                                        if ("1000".equals(s.toString()) && "3000".equals(maxMoneyEdit.getText().toString())) {
                                            data.setIsCheck(true);
                                        }
                                        break;
                                    case 3:
                                        if ("3000".equals(s.toString()) && "5000".equals(maxMoneyEdit.getText().toString())) {
                                            data.setIsCheck(true);
                                        }
                                        break;
                                    case 4:
                                        if ("5000".equals(s.toString()) && "10000".equals(maxMoneyEdit.getText().toString())) {
                                            data.setIsCheck(true);
                                        }
                                        break;
                                    case 5:
                                        if ("10000".equals(s.toString()) && TextUtil.isEmpty(maxMoneyEdit.getText().toString())) {
                                            data.setIsCheck(true);
                                        }
                                        break;
                                }
                            }

                        }
                        // Redraws the list so the newly derived check marks show.
                        choice5Adapter.notifyDataSetChanged();
                    }
                }

            }
        });
        // Mirrors the minimum watcher with the roles swapped: here s is the new maximum and the
        // minimum is read from minMoneyEdit.
        maxMoneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtil.isEmpty(minMoneyEdit.getText().toString())) {
                    moneyConfirmBtn.setEnabled(true);
                } else {
                    moneyConfirmBtn.setEnabled(true);
                }
                if (choice5Adapter != null) {

                    if (choice5Adapter.getDatas() != null) {
                        for (int i = 0; i < choice5Adapter.getDatas().size(); i++) {
                            TaskChoice4AdaterData data = choice5Adapter.getDatas().get(i);
                            data.setIsCheck(false);
                            // Same rule as the minimum watcher; e.g. min "3000" with max "5000"
                            // falls through to the switch and checks only row 3.
                            if (TextUtil.isEmpty(minMoneyEdit.getText().toString()) || (TextUtil.isEmpty(s.toString()) && i != choice5Adapter.getDatas().size() - 1)) {
                                if (i == 0 && TextUtil.isEmpty(minMoneyEdit.getText().toString()) && TextUtil.isEmpty(s.toString())) {
                                    data.setIsCheck(true);
                                }
                            } else {
                                switch (i) {
                                    case 1:
                                        if ("100".equals(minMoneyEdit.getText().toString()) && "1000".equals(s.toString())) {
                                            data.setIsCheck(true);
                                        }
                                        break;
                                    case 2:
                                        if ("1000".equals(minMoneyEdit.getText().toString()) && "3000".equals(s.toString())) {
                                            data.setIsCheck(true);
                                        }
                                        break;
                                    case 3:
                                        if ("3000".equals(minMoneyEdit.getText().toString()) && "5000".equals(s.toString())) {
                                            data.setIsCheck(true);
                                        }
                                        break;
                                    case 4:
                                        if ("5000".equals(minMoneyEdit.getText().toString()) && "10000".equals(s.toString())) {
                                            data.setIsCheck(true);
                                        }
                                        break;
                                    case 5:
                                        if ("10000".equals(minMoneyEdit.getText().toString()) && TextUtil.isEmpty(s.toString())) {
                                            data.setIsCheck(true);
                                        }
                                        break;
                                }
                            }

                        }
                        // Redraws the reward list after the checks are recomputed.
                        choice5Adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // The task and area radio groups are read by collectFilterValues and set back by
        // restoreFilterState and resetTaskFilter.
        taskFilterGroup = (RadioGroup) view.findViewById(com.norreza.epwk_lib.R.id.rg_filter_task);
        areaFilterGroup = (RadioGroup) view.findViewById(com.norreza.epwk_lib.R.id.rg_filter_area);
        choice4Adapter = new TaskChoice4Adapter(getActivity());
        choice5Adapter = new TaskChoice5Adapter(getActivity());
        choice4Grid.setAdapter(choice4Adapter);
        moneyList.setAdapter(choice5Adapter);

        // Both adapters show the lists built in initData, so initData has to run before this.
        choice4Adapter.setDatas(typeItems);
        choice5Adapter.setDatas(moneyItems);

        view.findViewById(com.norreza.epwk_lib.R.id.lib_task_choice1_reset).setOnClickListener(this);
        view.findViewById(com.norreza.epwk_lib.R.id.lib_task_choice1_ok).setOnClickListener(this);
        view.findViewById(com.norreza.epwk_lib.R.id.lib_task_choice2_reset).setOnClickListener(this);
        view.findViewById(com.norreza.epwk_lib.R.id.lib_task_choice2_ok).setOnClickListener(this);

        // The expandable list shows the sub-menus of the selected first-level group;
        // onGroupClicked keeps one group open at a time.
        industryList = (ExpandableListView) view.findViewById(com.norreza.epwk_lib.R.id.lib_task_choice1_expandL);
        industryList.setAdapter(categoryAdapter);
        choice1Group = (RadioGroup) view.findViewById(com.norreza.epwk_lib.R.id.lib_choice1_group);
        choice1Radio1 = (TextView) view.findViewById(com.norreza.epwk_lib.R.id.choice1_radio1);
        // Tapping the "all" entry clears every first-level check and the shown sub-list, then
        // toggles allSelected: from on it returns to the normal icon; from off it clears every
        // cached selection through resetIndustryFilter and shows the pressed icon.
        choice1Radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    for (int i = 0; i < choice1Buttons.size(); i++) {
                        RadioButton button = choice1Buttons.get(i);
                        button.setChecked(false);
                        button.setBackgroundColor(Color.parseColor("#f5f5f5"));
                    }
                    // selectedMenus and menuItems are null until parseIndustryData runs; the
                    // exception then lands in the catch below.
                    selectedMenus.clear();
                    categoryAdapter.replaceMenus(selectedMenus);
                    selectedIndustry = "0";
                    if (allSelected) {
                        allSelected = false;
                        choice1Radio1.setTextColor(Color.parseColor("#323232"));
                        Drawable drawable = getResources().getDrawable(menuItems.get(0).getIcon());
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        choice1Radio1.setCompoundDrawables(drawable, null, null, null);
                        choice1Radio1.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else {
                        // resetIndustryFilter sets allSelected to false and paints the entry grey,
                        // so the true flag and the white highlight have to come after it.
                        resetIndustryFilter();
                        allSelected = true;
                        choice1Radio1.setTextColor(Color.parseColor("#f74d4d"));
                        Drawable drawable = getResources().getDrawable(menuItems.get(0).getPressedIcon());
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        choice1Radio1.setCompoundDrawables(drawable, null, null, null);
                        choice1Radio1.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        choice1Radio2 = (RadioButton) view.findViewById(com.norreza.epwk_lib.R.id.choice1_radio2);
        choice1Radio3 = (RadioButton) view.findViewById(com.norreza.epwk_lib.R.id.choice1_radio3);
        choice1Radio4 = (RadioButton) view.findViewById(com.norreza.epwk_lib.R.id.choice1_radio4);
        choice1Radio5 = (RadioButton) view.findViewById(com.norreza.epwk_lib.R.id.choice1_radio5);
        choice1Radio6 = (RadioButton) view.findViewById(com.norreza.epwk_lib.R.id.choice1_radio6);
        choice1Radio7 = (RadioButton) view.findViewById(com.norreza.epwk_lib.R.id.choice1_radio7);
        choice1Radio8 = (RadioButton) view.findViewById(com.norreza.epwk_lib.R.id.choice1_radio8);
        // Order matters: position i here must match menuItems.get(i + 1) and selectedRadio i + 1
        // in onCheckedChanged.
        if (choice1Buttons != null) {
            choice1Buttons.clear();
            choice1Buttons.add(choice1Radio2);
            choice1Buttons.add(choice1Radio3);
            choice1Buttons.add(choice1Radio4);
            choice1Buttons.add(choice1Radio5);
            choice1Buttons.add(choice1Radio6);
            choice1Buttons.add(choice1Radio7);
            choice1Buttons.add(choice1Radio8);
        }
        choice1Group.setOnCheckedChangeListener(this);
        // The casts pick which of the fragment's two adapter listener interfaces each setter
        // receives: group clicks here, selection changes on the next line.
        categoryAdapter.setChoiceListener((TaskCategoryAdapter.OnCategoryClickListener) this);
        categoryAdapter.setListener((TaskCategoryAdapter.OnSubCategoryListener) this);

        // Picking a preset row only fills the two edit texts, e.g. row 2 writes 1000 and 3000; the
        // text watchers then recompute the checked row, and nothing is sent until the confirm
        // button.
        choice5Adapter.setListener(new TaskChoice5Adapter.OnTask5ItemClickListener() {
            @Override
            public void onItemClick(int position, boolean b) {
                switch (position) {
                    case 0:
                        minMoneyEdit.setText("");
                        maxMoneyEdit.setText("");
                        break;
                    case 1:
                        minMoneyEdit.setText("100");
                        maxMoneyEdit.setText("1000");
                        break;
                    case 2:
                        minMoneyEdit.setText("1000");
                        maxMoneyEdit.setText("3000");
                        break;
                    case 3:
                        minMoneyEdit.setText("3000");
                        maxMoneyEdit.setText("5000");
                        break;
                    case 4:
                        minMoneyEdit.setText("5000");
                        maxMoneyEdit.setText("10000");
                        break;
                    case 5:
                        minMoneyEdit.setText("10000");
                        maxMoneyEdit.setText("");
                        break;
                }
            }
        });
        // The sort buttons are handled one by one in onClick rather than through a group listener;
        // updateSortRadio draws the check mark on the chosen one.
        sortRadio1 = (RadioButton) view.findViewById(com.norreza.epwk_lib.R.id.radio1);
        sortRadio1.setOnClickListener(this);
        sortRadio2 = (RadioButton) view.findViewById(com.norreza.epwk_lib.R.id.radio2);
        sortRadio2.setOnClickListener(this);
        sortRadio3 = (RadioButton) view.findViewById(com.norreza.epwk_lib.R.id.radio3);
        sortRadio3.setOnClickListener(this);
        sortRadio4 = (RadioButton) view.findViewById(com.norreza.epwk_lib.R.id.radio4);
        sortRadio4.setOnClickListener(this);
        moneyConfirmBtn = (TextView) view.findViewById(com.norreza.epwk_lib.R.id.tv_sort_money_btn);
        moneyConfirmBtn.setOnClickListener(this);
        view.findViewById(com.norreza.epwk_lib.R.id.task_sort_money_bg).setOnClickListener(this);
        view.findViewById(com.norreza.epwk_lib.R.id.task_sort_indus_bg).setOnClickListener(this);

        // Closing the guide banner hides it and sets guideDismissed.
        view.findViewById(R.id.iv_close).setOnClickListener(this);

        guideBanner = view.findViewById(R.id.guide_banner);
        guideBanner.setOnClickListener(this);

        refreshLayout = (WkSwipeRefreshLayout) view.findViewById(R.id.task_refresh_layout_home);
        stateLayout = (WkRelativeLayout) view.findViewById(R.id.task_state_layout_home);
        choiceHead.setTwoText(getString(R.string.industry_text_guide));
        choiceHead.setThreeText(getString(R.string.lib_task_filter));
        choiceHead.setFourText("赏金");
        // The header reports tab toggles back to the fragment through changeFirst, chanegSecond,
        // chanegThird and chanegForth.
        choiceHead.setOnChoiceChangeUpdateListener(this);
        taskListView.setOnWkListViewListener(this);
        taskListView.setOnItemClickListener(this);
        // The header is added before setAdapter; on older platform versions ListView refuses
        // addHeaderView once an adapter is set.
        setupGuideHeader(taskListView);
        taskListView.setAdapter(taskAdapter);
        refreshLayout.setOnRefreshListener(this);
        stateLayout.setOnReTryListener(this);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        titleText.setText(R.string.task_hall);
        messageBadge = (TextView) view.findViewById(R.id.message_badge);
        // Applies any unread count set before the badge view existed.
        setUnreadCount(unreadCount);
        locationButton = (ImageButton) view.findViewById(R.id.button_location);
        locationButton.setImageResource(R.mipmap.rwdt_local);
        locationButton.setOnClickListener(this);
        // The location button is wired up but hidden, so its permission flow is only reachable if
        // the view is shown again.
        locationButton.setVisibility(View.GONE);
        searchButton = (ImageButton) view.findViewById(R.id.button_search);
        searchButton.setOnClickListener(this);
        view.findViewById(R.id.button_message).setOnClickListener(this);
        setupChoice4Grid();
        try {
            // applyCategory sets this flag when it is called before the view exists; the deferred
            // reset runs here once, using the label it stored in pendingLabel, and the load at the
            // end of this method sends the stored industryId.
            if (pendingIndustryReset) {
                pendingIndustryReset = false;
                resetIndustryFilter();
                if (selectedMenus != null) {
                    selectedMenus.clear();
                    categoryAdapter.replaceMenus(selectedMenus);
                }
                selectedIndustry = "0";
                allSelected = true;
                choice1Radio1.setTextColor(Color.parseColor("#f74d4d"));
                Drawable drawable = getResources().getDrawable(com.norreza.epwk_lib.R.mipmap.sy_p);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                choice1Radio1.setCompoundDrawables(drawable, null, null, null);
                choice1Radio1.setBackgroundColor(Color.parseColor("#ffffff"));
                closeFilterPanel();
                categoryLabel = pendingLabel;
                categoryCheckBox.setText(categoryLabel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts with every panel hidden, whatever state the deferred reset left.
        hideAllPanels();
        // The shared TaskMenuPanel reports picks from its three-column menu; each pick closes the
        // panels, stores the new id and label and reloads from page 0.
        TaskMenuPanel.getInstance().setListener(new TaskMenuPanel.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(String selectedName, String selectedId) {
                closeFilterPanel();
                industryId = selectedId;
                categoryLabel = selectedName;
                if (TextUtil.isEmpty(categoryLabel)) {
                    categoryLabel = "分类";
                }
                categoryCheckBox.setText(categoryLabel);
                loadTaskPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        // An empty label and the "更多分类" label are both shown as the default "分类".
        if (TextUtil.isEmpty(categoryLabel) || "更多分类".equals(categoryLabel)) {
            categoryLabel = "分类";
        }
        categoryCheckBox.setText(categoryLabel);
        // The first list request is sent as soon as the views are wired.
        loadTaskPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result code 150 with a non-null intent carries a new join count for the task at
        // selectedPosition, which was recorded when the task was clicked.
        if (requestCode == REQUEST_CODE && resultCode == 150 && intent != null) {
            int number = intent.getIntExtra("number", 0);
            taskAdapter.updateJoinCount(selectedPosition, number);
        }
    }

    /**
     * 选择一级分类
     *
     * @param group     RadioGroup
     * @param checkedId 选中id
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every button goes back to the unselected background, then the checked one is highlighted
        // and selectedRadio is set to its 1-based position; that group's sub-menus are loaded
        // through its gid. Before the industry data is parsed menuItems is null, and the exception
        // is caught.
        try {
            for (int i = 0; i < choice1Buttons.size(); i++) {
                choice1Buttons.get(i).setBackgroundColor(Color.parseColor("#f5f5f5"));
            }
            choice1Radio1.setBackgroundColor(Color.parseColor("#f5f5f5"));
            if (checkedId == com.norreza.epwk_lib.R.id.choice1_radio2) {
                selectedRadio = 1;
                choice1Radio2.setBackgroundColor(Color.parseColor("#ffffff"));
                loadSubCategories(menuItems.get(1).getGid());
            } else if (checkedId == com.norreza.epwk_lib.R.id.choice1_radio3) {
                choice1Radio3.setBackgroundColor(Color.parseColor("#ffffff"));
                selectedRadio = 2;
                loadSubCategories(menuItems.get(2).getGid());
            } else if (checkedId == com.norreza.epwk_lib.R.id.choice1_radio4) {
                selectedRadio = 3;
                choice1Radio4.setBackgroundColor(Color.parseColor("#ffffff"));
                loadSubCategories(menuItems.get(3).getGid());
            } else if (checkedId == com.norreza.epwk_lib.R.id.choice1_radio5) {
                selectedRadio = 4;
                choice1Radio5.setBackgroundColor(Color.parseColor("#ffffff"));
                loadSubCategories(menuItems.get(4).getGid());
            } else if (checkedId == com.norreza.epwk_lib.R.id.choice1_radio6) {
                selectedRadio = 5;
                choice1Radio6.setBackgroundColor(Color.parseColor("#ffffff"));
                loadSubCategories(menuItems.get(5).getGid());
            } else if (checkedId == com.norreza.epwk_lib.R.id.choice1_radio7) {
                selectedRadio = 6;
                choice1Radio7.setBackgroundColor(Color.parseColor("#ffffff"));
                loadSubCategories(menuItems.get(6).getGid());
            } else if (checkedId == com.norreza.epwk_lib.R.id.choice1_radio8) {
                selectedRadio = 7;
                choice1Radio8.setBackgroundColor(Color.parseColor("#ffffff"));
                loadSubCategories(menuItems.get(7).getGid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Toggling one box unchecks the other, so at most one is checked; collectFilterValues
            // turns that into sortType "1" or "3".
            case com.norreza.epwk_lib.R.id.btn_tg:
                escrowCheck.setChecked(!escrowCheck.isChecked());
                if (escrowCheck.isChecked()) {
                    advanceCheck.setChecked(false);
                }
                break;
            case com.norreza.epwk_lib.R.id.btn_jj:
                advanceCheck.setChecked(!advanceCheck.isChecked());
                if (advanceCheck.isChecked()) {
                    escrowCheck.setChecked(false);
                }
                break;
            // The first open fetches the industry data, binds TaskMenuPanel to the panel's three
            // lists and two buttons, parses the data and then opens the panel; later opens skip
            // the fetch because menuItems is already filled.
            case R.id.choice_tab_1:
                if (menuItems != null && menuItems.size() > 0) {
                    openFilterPanel();
                    panelFirst.setVisibility(View.VISIBLE);
                    choiceHead.setWhatCheck(1);
                } else {
                    showLoadingProgressDialog();
                    MenuParser.fetchIndusData(getActivity(), new SDCardUtil.FileCallback() {
                        @Override
                        public void onSuccess(final String content) {
                            try {
                                TaskMenuPanel.getInstance().loadMenus(content);
                                TaskMenuPanel.getInstance().bind(
                                        (ListView) rootView.findViewById(com.norreza.epwk_lib.R.id.lv_indus_parent),
                                        (ListView) rootView.findViewById(com.norreza.epwk_lib.R.id.lv_indus_brother),
                                        (ListView) rootView.findViewById(com.norreza.epwk_lib.R.id.lv_indus_son),
                                        (Button) rootView.findViewById(com.norreza.epwk_lib.R.id.lib_task_choice4_reset),
                                        (Button) rootView.findViewById(com.norreza.epwk_lib.R.id.lib_task_choice4_ok)
                                );
                                // Highlights the entry for the current industryId so the panel
                                // matches the filter already in use.
                                TaskMenuPanel.getInstance().selectById(industryId);
                                // Fills menuItems; if the parse fails, menuItems stays null and
                                // the next tab click fetches again.
                                parseIndustryData(content);
                                dissprogressDialog();
                                openFilterPanel();
                                panelFirst.setVisibility(View.VISIBLE);
                                choiceHead.setWhatCheck(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                dissprogressDialog();
                                showToast("数据异常，请重试");
                            }

                        }

                        @Override
                        public void onFail() {
                            dissprogressDialog();
                            showToast("数据异常，请重试");
                        }
                    });
                }
                break;
            // restoreFilterState puts back the last confirmed values, so edits made while the
            // panel was open and then abandoned are dropped.
            case R.id.choice_tab_2:
                openFilterPanel();
                panelSecond.setVisibility(View.VISIBLE);
                choiceHead.setWhatCheck(2);
                restoreFilterState();
                break;
            case R.id.choice_tab_3:
                openFilterPanel();
                panelThird.setVisibility(View.VISIBLE);
                choiceHead.setWhatCheck(3);
                break;
            case R.id.choice_tab_4:
                openFilterPanel();
                panelFourth.setVisibility(View.VISIBLE);
                choiceHead.setWhatCheck(4);
                break;
            // Any tap on a dimmed background only closes the panel and keeps every filter as it
            // was.
            case com.norreza.epwk_lib.R.id.task_choice1_bg:
            case com.norreza.epwk_lib.R.id.task_choice3_bg:
            case com.norreza.epwk_lib.R.id.task_choice4_bg:
            case com.norreza.epwk_lib.R.id.task_sort_money_bg:
            case com.norreza.epwk_lib.R.id.task_sort_indus_bg:
                closeFilterPanel();
                break;
            // The typed strings are copied into minMoney and maxMoney as they stand and the list
            // is reloaded from page 0.
            case com.norreza.epwk_lib.R.id.tv_sort_money_btn:
                UIHelperUtil.hideSoftInput(minMoneyEdit);
                minMoney = minMoneyEdit.getText().toString();
                maxMoney = maxMoneyEdit.getText().toString();
                closeFilterPanel();
                loadTaskPage(0, HttpResult.HttpResultLoadState.FISTLOAD);

                break;
            // Only resets the widgets; the fields the request uses change when the OK button runs
            // collectFilterValues.
            case com.norreza.epwk_lib.R.id.lib_task_choice2_reset:
                resetTaskFilter();
                break;
            case com.norreza.epwk_lib.R.id.lib_task_choice2_ok:
                collectFilterValues();
                closeFilterPanel();
                loadTaskPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
                break;
            // Clears the selection in the panel without reloading; the request changes only when
            // OK runs applyIndustryFilter.
            case com.norreza.epwk_lib.R.id.lib_task_choice1_reset:
                for (int i = 0; i < choice1Buttons.size(); i++) {
                    choice1Buttons.get(i).setChecked(false);
                }
                resetIndustryFilter();
                break;
            case com.norreza.epwk_lib.R.id.lib_task_choice1_ok:
                applyIndustryFilter();
                break;
            // Each sort button marks itself, sets sortOrder, closes the panel and reloads from
            // page 0.
            case com.norreza.epwk_lib.R.id.radio1:
                updateSortRadio(1);
                sortOrder = "all";
                closeFilterPanel();
                loadTaskPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
                break;
            case com.norreza.epwk_lib.R.id.radio2:
                updateSortRadio(2);
                sortOrder = "pub_time";
                closeFilterPanel();
                loadTaskPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
                break;
            case com.norreza.epwk_lib.R.id.radio3:
                updateSortRadio(3);
                sortOrder = "cash_desc";
                closeFilterPanel();
                loadTaskPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
                break;
            case com.norreza.epwk_lib.R.id.radio4:
                updateSortRadio(4);
                sortOrder = "cash_asc";
                closeFilterPanel();
                loadTaskPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
                break;
            case R.id.guide_banner:
                intent.setClass(getActivity(), SmallAidesActivity.class);
                startActivity(intent);
                break;
            case R.id.button_location:
                closeFilterPanel();
                // The map opens only when every requested permission is granted; a permanent
                // denial sends the user to the system permission settings.
                XXPermissions request = XXPermissions.with(getActivity());
                request.permission(Manifest.permission.ACCESS_FINE_LOCATION);
                request.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        if (all) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MapActivity.class);
                            startActivity(intent);
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予位置权限");
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getActivity(), denied);
                        } else {
                            showToast("获取位置权限失败");
                        }
                    }
                });
                break;
            case R.id.iv_close:
                guideBanner.setVisibility(View.GONE);
                guideDismissed = true;
                break;
            case R.id.button_search:
                closeFilterPanel();
                SearchActivity.newInstance(getActivity());
                break;
            case R.id.button_message:
                closeFilterPanel();
                // Messages need a logged-in user; otherwise the login screen is opened.
                if (isLogin()) {
                    MessageActivity.newInstance(getActivity());
                } else {
                    goToLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 网络连接失败 重试
     */
    @Override
    public void onReTryClick() {
        // The retry button on the error state repeats a first load of page 0.
        loadTaskPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads page 0 and also asks for the guide header data again.
        loadTaskPage(0, HttpResult.HttpResultLoadState.REFRESH);
        refreshGuideHeader();
    }

    @Override
    public void onLoadMore() {
        // page only moves forward when a load-more succeeds, so after a failure the next load-more
        // asks for the same page.
        loadTaskPage(page + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    /**
     * Hides every panel first, so the caller has to make one panel visible afterwards; it also
     * starts GPS updates, refreshes the category adapter, closes the keyboard and reports the open
     * state before showing the container.
     */
    private void openFilterPanel() {
        hideAllPanels();
        GpsManager.getInstance(getActivity()).start();
        categoryAdapter.refresh();
        KeyBoardUtil.closeKeyBoard(getActivity());
        if (choiceCallback != null) {
            choiceCallback.onToggled(true);
        }
        choiceContainer.setVisibility(View.VISIBLE);
        choiceHead.setOneText(categoryLabel);
    }

    /**
     * Rebuilds industryId and categoryLabel from the selection flags in menuCache and reloads. In
     * a sub-list whose "all" entry is not selected, each selected child adds its id and name; e.g.
     * children X (id 12) and Y (id 15) selected give "12,15" and "X,Y".
     */
    private void applyIndustryFilter() {
        try {
            closeFilterPanel();
            // Both start empty so the result is built from scratch; a comma is added only once
            // industryId already has content, so the first id has no leading comma.
            industryId = "";
            categoryLabel = "";
            if (allSelected) {
                industryId = "0";
                categoryLabel = "全部";
            } else {
                // menuCache is a HashMap, so the ids of different groups follow its iteration
                // order rather than the order on screen.
                Iterator<Map.Entry<String, ArrayList<TaskMenu>>> it = menuCache.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, ArrayList<TaskMenu>> entry = it.next();
                    ArrayList<TaskMenu> menus = entry.getValue();
                    for (int j = 0; j <  menus.size(); j++) {
                        TaskMenu taskMenu = menus.get(j);
                        // At the top level, a selected first entry stands for the whole group. Its
                        // gid is added, and the rest of that group is skipped; an unselected first
                        // entry has its children read like any other. An "all" entry is labelled
                        // with the group name from groupNameMap.
                        if (j == 0 && taskMenu.getbSelect() == 1) {
                            if (taskMenu.getbSelect() == 1) {
                                if (!TextUtil.isEmpty(industryId)) {
                                    industryId += ",";
                                    categoryLabel += ",";
                                }
                                industryId += taskMenu.getGid();
                                if ("全部".equals(taskMenu.getName())) {
                                    categoryLabel += groupNameMap.get(taskMenu.getGid());
                                } else {
                                    categoryLabel += taskMenu.getName();
                                }
                                break;
                            }
                        } else {
                            // Index 0 of each sub-list is the "all" entry that loadSubCategories
                            // puts first. If it is selected, the gid stored on it and the parent's
                            // name go in and the rest of that sub-list is skipped; otherwise each
                            // selected child adds its indus_id.
                            for (int k = 0; k < taskMenu.getLists().size(); k++) {
                                TaskMenu taskMenu1 = taskMenu.getLists().get(k);
                                if (k == 0) {
                                    if (taskMenu1.getbSelect() == 1) {
                                        if (!TextUtil.isEmpty(industryId)) {
                                            industryId += ",";
                                            categoryLabel += ",";
                                        }
                                        industryId += taskMenu1.getGid();
                                        categoryLabel += taskMenu.getName();
                                        break;
                                    }
                                } else {
                                    if (taskMenu1.getbSelect() == 1) {
                                        if (!TextUtil.isEmpty(industryId)) {
                                            industryId += ",";
                                            categoryLabel += ",";
                                        }
                                        industryId += taskMenu1.getId();
                                        categoryLabel += taskMenu1.getName();
                                    }
                                }

                            }
                        }
                    }
                }
            }
            // No selection at all leaves an empty label, which is shown as the default text;
            // industryId is then sent empty.
            if (TextUtil.isEmpty(categoryLabel)) {
                categoryLabel = "分类";
            }
            categoryCheckBox.setText(categoryLabel);
            loadTaskPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every selection flag in all cached trees and in the shown list and gives every
     * first-level button its unselected look. industryId and categoryLabel are not touched, so the
     * request only changes when the filter is applied. Each button i needs menuItems to have an
     * entry at i + 1.
     */
    private void resetIndustryFilter() {
        try {
            allSelected = false;
            choice1Radio1.setTextColor(Color.parseColor("#323232"));
            Drawable drawable = getResources().getDrawable(com.norreza.epwk_lib.R.mipmap.sy_d);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            choice1Radio1.setCompoundDrawables(drawable, null, null, null);
            choice1Radio1.setBackgroundColor(Color.parseColor("#f5f5f5"));
            for (int i = 0; i < choice1Buttons.size(); i++) {
                RadioButton button = choice1Buttons.get(i);
                if (button.isChecked()) {
                    button.setChecked(false);
                }
                button.setBackgroundColor(Color.parseColor("#f5f5f5"));
                button.setTextColor(Color.parseColor("#323232"));
                Drawable bDrawable = getResources().getDrawable(menuItems.get(i + 1).getIcon());
                bDrawable.setBounds(0, 0, bDrawable.getMinimumWidth(), bDrawable.getMinimumHeight());
                button.setCompoundDrawables(bDrawable, null, null, null);
            }
            Iterator<Map.Entry<String, ArrayList<TaskMenu>>> it = menuCache.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ArrayList<TaskMenu>> entry = it.next();
                ArrayList<TaskMenu> menus = entry.getValue();
                for (TaskMenu menu : menus) {
                    menu.setbSelect(0);
                    for (TaskMenu menu1 : menu.getLists()) {
                        menu1.setbSelect(0);
                    }
                }
            }
            // selectedMenus was filled with addAll from a cached list, so it holds the same
            // TaskMenu objects.
            for (TaskMenu menu : selectedMenus) {
                menu.setbSelect(0);
                for (TaskMenu menu1 : menu.getLists()) {
                    menu1.setbSelect(0);
                }
            }
            // Giving the adapter the emptied list leaves the sub-menu area blank until a
            // first-level button is picked again.
            selectedMenus.clear();
            categoryAdapter.replaceMenus(selectedMenus);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Public and wrapped in try, because selectCategory and applyCategory can call it before
     * initView has found the views; the resulting exception is only logged.
     */
    public void closeFilterPanel() {
        try {
            UIHelperUtil.hideSoftInput(minMoneyEdit);
            if (choiceCallback != null) {
                choiceCallback.onToggled(false);
            }
            choiceContainer.setVisibility(View.GONE);
            choiceHead.setDefault();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the filter panel's widgets back to the last confirmed values: the type checks come from
     * checkedTypeIndexes, the two boxes from sortType ("1" escrow, "3" advance), and the radio
     * groups from taskFilter and areaFilter.
     */
    private void restoreFilterState() {
        filterChanged = false;
        if (checkedTypeIndexes != null && checkedTypeIndexes.size() > 0) {
            choice4Adapter.ChaneMoreDatasTrue(checkedTypeIndexes);
        } else {
            choice4Adapter.setDatelistFalse();
        }
        if ("1".equals(sortType)) {
            escrowCheck.setChecked(true);
            advanceCheck.setChecked(false);
        } else if ("3".equals(sortType)) {
            advanceCheck.setChecked(true);
            escrowCheck.setChecked(false);
        } else {
            escrowCheck.setChecked(false);
            advanceCheck.setChecked(false);
        }
        // The inverse of collectFilterValues: taskFilter "0" selects the _false button, while
        // areaFilter "0" selects the area _true button.
        if (taskFilter.equals("0")) {
            taskFilterGroup.check(com.norreza.epwk_lib.R.id.rb_filter_task_false);
        } else {
            taskFilterGroup.check(com.norreza.epwk_lib.R.id.rb_filter_task_true);
        }
        if (areaFilter.equals("0")) {
            areaFilterGroup.check(com.norreza.epwk_lib.R.id.rb_filter_area_true);
        } else {
            areaFilterGroup.check(com.norreza.epwk_lib.R.id.rb_filter_area_false);
        }
    }

    private void setupChoice4Grid() {
        choice4Grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a grid cell goes to the adapter's ChangeDate2 with that position.
                choice4Adapter.ChangeDate2(position);

            }
        });
    }

    /**
     * Puts the widgets back to the defaults (no types, neither box, taskFilter "0", areaFilter
     * "0") without changing the confirmed fields.
     */
    private void resetTaskFilter() {
        filterChanged = false;
        choice4Adapter.setDatelistFalse();
        escrowCheck.setChecked(false);
        advanceCheck.setChecked(false);
        taskFilterGroup.check(com.norreza.epwk_lib.R.id.rb_filter_task_false);
        areaFilterGroup.check(com.norreza.epwk_lib.R.id.rb_filter_area_true);
    }

    /**
     * The header row stays in the list at all times and is shown or hidden only by its height;
     * giving it wrap_content again makes it visible.
     */
    private void showGuideHeader() {
        headerHolder.getLayout().setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        taskAdapter.notifyDataSetChanged();
    }

    public void hideAllPanels() {
        panelDefault.setVisibility(View.GONE);
        panelFirst.setVisibility(View.GONE);
        panelSecond.setVisibility(View.GONE);
        panelThird.setVisibility(View.GONE);
        panelFourth.setVisibility(View.GONE);
        UIHelperUtil.hideSoftInput(minMoneyEdit);
    }

    /**
     * 跳转至登录
     */
    protected void goToLogin() {
        ActivityRouter.jumpToLogin(getActivity());
    }

    @Override
    protected void singleLogin() {
        LoginService.start(getActivity(), "");
    }


    /**
     * 获取当前经纬度
     *
     * @param location 经纬度
     */
    @Override
    public void onPositionChanged(BDLocation location) {
        // A null fix is ignored; the first real fix stops updates until openFilterPanel starts
        // them again.
        if (location == null) {
            return;
        }
        GpsManager.getInstance(getActivity()).stop();
        String.valueOf(location.getLatitude());
        String.valueOf(location.getLongitude());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyBoardUtil.closeKeyBoard(getActivity());
        // Returning false leaves the touch unconsumed, so the views under it still get it.
        return false;
    }

    /**
     * Returns early when setupGuideHeader has not built the holder yet. Hiding sets the height to
     * 0 instead of removing the view, so the header count that onItemClick subtracts stays the
     * same.
     */
    public void hideGuideHeader() {
        if (headerHolder == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        headerHolder.getLayout().setLayoutParams(layoutParams);
        taskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts header rows too; with one header, list position 3 is task index 2, and a
        // tap on the header gives a negative index and is ignored.
        int truePosition = position - taskListView.getHeaderViewsCount();
        if (truePosition < 0) {
            return;
        }
        TaskListData data = taskAdapter.getTaskData(truePosition);
        // Remembered so onActivityResult can update this row's join count when the detail screen
        // returns.
        selectedPosition = truePosition;
        Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
        intent.putExtra("taskid", data.getTaskID());
        intent.putExtra("flag", 5);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onRequestSuccess(int requestCode, String r, String header, HttpResultLoadState loadState, String eTag) {
        try {
            // Whatever the request code, the dialog is dismissed, the list area shown, and the
            // banner made visible unless it was dismissed.
            dissprogressDialog();
            listContainer.setVisibility(View.VISIBLE);
            if (!guideDismissed) {
                guideBanner.setVisibility(View.VISIBLE);
            }

            // For the task list, msg carries the total number of matching tasks as text; if it
            // does not parse, count stays -1.
            int status = JsonUtil.getStatus(r);
            String msg = JsonUtil.getMsg(r);
            switch (requestCode) {
                case 100:
                    ArrayList<TaskListData> taskListDatas = new ArrayList<>();
                    TaskListParser.appendTaskList(r, taskListDatas);
                    // A page counts as loaded only with status 1 and at least one parsed task;
                    // anything else goes to the no-data branch.
                    if (status == 1 && taskListDatas.size() > 0) {
                        int count = -1;
                        try {
                            count = TypeConversionUtil.stringToInteger(msg);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // A first load resets page to 0, clears the loading state, replaces the
                        // items and scrolls back to the top.
                        if (loadState == HttpResultLoadState.FISTLOAD) {
                            page = 0;
                            stateLayout.loadSuccess();
                            taskAdapter.replaceItems(taskListDatas);
                            taskListView.setSelection(0);
                        } else if (loadState == HttpResultLoadState.REFRESH) {
                            page = 0;
                            refreshLayout.setRefreshing(false);
                            taskAdapter.replaceItems(taskListDatas);
                        } else {
                            // Load-more appends the items and only now increments page, so page
                            // matches the last page that actually arrived.
                            taskAdapter.addItems(taskListDatas);
                            ++page;
                        }
                        taskListView.stopLoadMore();
                        // More pages are allowed only while the adapter holds fewer items than the
                        // total from msg, as WKStringUtil.canLoadMore judges.
                        taskListView.setLoadEnable(WKStringUtil.canLoadMore(taskAdapter.getCount(), count));
                    } else {
                        // On a first load the empty state is shown; on refresh or load-more the
                        // indicators stop, the current items stay, and the user sees the server
                        // message, or the no-data text when the status was 1.
                        if (loadState == HttpResultLoadState.FISTLOAD) {
                            stateLayout.loadNoData();
                        } else {
                            taskListView.stopLoadMore();
                            refreshLayout.setRefreshing(false);
                            if (status != 1) {
                                showToast(msg);
                            } else {
                                showToast(getString(R.string.lib_task_noData));
                            }
                        }
                    }
                    break;
                // Code 5 is the guide header data, 10012 the real-name info and 10011 the shop
                // check, each sent elsewhere in this class.
                case 5:
                    parseGuideTaskResponse(r);
                    break;
                case 10012:
                    handleRealNameResponse(r);
                    break;
                case 10011:
                    handleShopAuth(r);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the shop check from bindGuideClick. On status 1 the shop's real name, identity and
     * upstatus are saved, then: auth_status -1 opens ShopOpenActivity; auth_status 1 with upstatus
     * 0 or 1 opens targetActivity; auth_status 1 with other upstatus reopens ShopOpenActivity with
     * the shop; any other auth_status calls requestShopAuth.
     */
    private void handleShopAuth(String r) {
        SharedManager instance = SharedManager.getInstance(getContext());
        try {
            Intent intent = new Intent();
            JSONObject jsonObject = new JSONObject(r);
            int status = jsonObject.getInt("status");
            String msg = jsonObject.getString("msg");
            // A status of -10086 only closes the dialog, with no message shown.
            if (status == -10086) {
                dissprogressDialog();
                return;
            } else if (status == 1) {
                AuthShop shop = null;
                try {
                    JSONObject object = jsonObject.getJSONObject("data");
                    shop = UserProfileParser.parseAuthShop(object);
                    instance.set_Realname(shop.getRealname());
                    instance.set_Realname_Type(shop.getIdentity());
                    instance.setShop_status(String.valueOf(shop.getUpstatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (shop != null) {
                    if (shop.getAuth_status() == -1) {//未申请
                        intent.setClass(getActivity(), ShopOpenActivity.class);
                        startActivityForResult(intent, 400);
                    } else if (shop.getAuth_status() == 1) {
                        if (shop.getUpstatus() == 0 || shop.getUpstatus() == 1) {//开店成功
                            intent.setClass(getActivity(), targetActivity);
                            startActivityForResult(intent, 300);
                        } else {
                            intent.setClass(getActivity(), ShopOpenActivity.class);
                            intent.putExtra("shop", shop);
                            startActivityForResult(intent, 400);
                        }
                    } else {
                        // Returns before the dialog is dismissed because requestShopAuth shows it
                        // again and its response handler dismisses it.
                        requestShopAuth();
                        return;
                    }
                } else {
                    // If parsing the shop failed, ShopOpenActivity is opened without the shop
                    // extra.
                    intent.setClass(getActivity(), ShopOpenActivity.class);
                    startActivityForResult(intent, 400);
                }
                dissprogressDialog();
            } else {
                dissprogressDialog();
                showToast(msg);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        L.e("RwdtFragment onResume");
        // The guide header is requested again on every resume, so it follows login changes made on
        // other screens.
        super.onResume();
        refreshGuideHeader();
    }

    /**
     * A logged-in user triggers request code 5, whose response fills the header; otherwise the
     * header is collapsed at once.
     */
    public void refreshGuideHeader() {
        if (isLogin()) {
            ApiRequests.getGuideInfo(5, this.hashCode());
        } else {
            hideGuideHeader();
        }
    }

    /**
     * 解析实名信息
     */
    private void handleRealNameResponse(String r) {
        // On status 1 the parsed auth_new flag is saved and RealNameActivity opens; it gets the
        // parsed record as "real" when it has a real name, and otherwise the saved real name and
        // auth flag are cleared first. Any other status shows the server message.
        SharedManager instance = SharedManager.getInstance(getContext());
        try {
            JSONObject jsonObject = new JSONObject(r);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                RealName realName = null;
                try {
                    realName = UserProfileParser.parseRealName(jsonObject.getJSONObject("data"));
                    instance.set_Is_new_auth(realName.getAuth_new());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                dissprogressDialog();
                intent.setClass(getActivity(), RealNameActivity.class);
                if (realName != null && !TextUtil.isEmpty(realName.getRealname())) {
                    intent.putExtra("real", realName);
                } else {
                    instance.set_Realname("");
                    instance.set_Auth_realname(0);
                }
                startActivity(intent);
            } else {
                dissprogressDialog();
                showToast(jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Holds the guide header's views after setupGuideHeader has inflated them, so showGuideTasks
     * and bindGuideTasks can fill them without further lookups.
     */
    class GuideHeaderHolder {
        RelativeLayout layout;
        TextView firstTitle, secondTitle;
        ImageView icon;

        public void setLayout(RelativeLayout layout) {
            this.layout = layout;
        }

        public RelativeLayout getLayout() {
            return layout;
        }

        public TextView getFirstTitle() {
            return firstTitle;
        }

        public TextView getSecondTitle() {
            return secondTitle;
        }

        public void setFirstTitle(TextView firstTitle) {
            this.firstTitle = firstTitle;
        }

        public void setSecondTitle(TextView secondTitle) {
            this.secondTitle = secondTitle;
        }

        public ImageView getIcon() {
            return icon;
        }

        public void setIcon(ImageView icon) {
            this.icon = icon;
        }
    }

    /**
     * Set by applyCategory when called before the views exist; initView runs the deferred reset
     * and clears it.
     */
    private boolean pendingIndustryReset;

    /**
     * The header's tab callbacks swap which panel is visible while checked and close the whole
     * panel area when unchecked; unlike openFilterPanel they leave choiceContainer and
     * choiceCallback as they are.
     */
    @Override
    public void chanegSecond(boolean isCheck) {
        KeyBoardUtil.closeKeyBoard(getActivity());
        if (isCheck) {
            hideAllPanels();
            restoreFilterState();
            panelSecond.setVisibility(View.VISIBLE);
        } else {
            closeFilterPanel();
        }
    }

    @Override
    public void chanegThird(boolean isCheck) {
        KeyBoardUtil.closeKeyBoard(getActivity());
        if (isCheck) {
            hideAllPanels();
            panelThird.setVisibility(View.VISIBLE);
        } else {
            closeFilterPanel();
        }
    }

    @Override
    public void chanegForth(boolean isCheck) {
        KeyBoardUtil.closeKeyBoard(getActivity());
        if (isCheck) {
            hideAllPanels();
            panelFourth.setVisibility(View.VISIBLE);
        } else {
            closeFilterPanel();
        }
    }

    @Override
    public void changeFirst(boolean isCheck) {
        KeyBoardUtil.closeKeyBoard(getActivity());
        if (isCheck) {
            hideAllPanels();
            panelFirst.setVisibility(View.VISIBLE);
        } else {
            closeFilterPanel();
        }
    }

    /**
     * No tasks collapse the header. One task fills only the first title, and a single task of type
     * 9 collapses the header again. Two tasks fill both titles without the icon, and more than two
     * show the icon and still fill only the first two titles.
     */
    private void showGuideTasks(List<GuideTaskModel> popTasks) {
        if (popTasks != null && popTasks.size() > 0) {
            showGuideHeader();
            if (popTasks.size() <= 2) {
                headerHolder.getIcon().setVisibility(View.GONE);
                if (popTasks.size() == 1) {
                    headerHolder.getSecondTitle().setVisibility(View.GONE);
                    headerHolder.getFirstTitle().setText(popTasks.get(0).getTitle());
                    if (popTasks.get(0).getType() == 9) {
                        hideGuideHeader();
                    }
                } else {
                    bindGuideTasks(popTasks);
                }
            } else {
                headerHolder.getIcon().setVisibility(View.VISIBLE);
                bindGuideTasks(popTasks);
            }
        } else {
            hideGuideHeader();
        }
    }

    /**
     * Returns null unless the status is 1 and "data" parses into a GuideTaskModel list through
     * Gson; a missing array throws inside the try and also yields null.
     */
    private List<GuideTaskModel> parseGuideTasks(String r) {
        List<GuideTaskModel> result = null;
        try {
            int status = JsonUtil.getStatus(r);
            if (status == 1) {
                JSONObject object = new JSONObject(r);
                JSONArray array = object.optJSONArray("data");
                Gson gson = new Gson();
                Type type = new TypeToken<List<GuideTaskModel>>() {
                }.getType();
                result = gson.fromJson(array.toString(), type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * showGuideTasks runs in finally with whatever came back, so a null result collapses the
     * header.
     */
    private void parseGuideTaskResponse(String r) {
        List<GuideTaskModel> result = null;
        try {
            result = parseGuideTasks(r);
        } finally {
            showGuideTasks(result);
        }
    }

    /**
     * Sent with request code 10012, so its response is handled by handleRealNameResponse in
     * onRequestSuccess.
     */
    private void requestShopAuth() {
        showLoadingProgressDialog();
        ApiRequests.getAuthInfo(10012, this.hashCode());
    }

    /**
     * Copies the filter panel's widgets into the fields the request uses. E.g. type items 0 and 3
     * checked give checkedTypeIndexes [0, 3] and selectedClassIds "1,4"; with the escrow box
     * checked, sortType becomes "1".
     */
    public void collectFilterValues() {
        checkedTypeIndexes = new ArrayList<>();
        boolean is = filterChanged;
        for (int i = 0; i < typeItems.size(); i++) {
            if (choice4Adapter.getData(i).isCheck) {
                checkedTypeIndexes.add(i);
            }
        }
        if (checkedTypeIndexes != null && checkedTypeIndexes.size() != 0) {
            for (int i = 0; i < checkedTypeIndexes.size(); i++) {
                if (i == 0) {
                    selectedClassIds = String.valueOf(checkedTypeIndexes.get(0) + 1);
                } else {
                    selectedClassIds = selectedClassIds + "," + String.valueOf(checkedTypeIndexes.get(i) + 1);
                }
            }
        } else {
            selectedClassIds = "";
        }
        sortType = escrowCheck.isChecked() ? "1" : (advanceCheck.isChecked() ? "3" : "");

        if (taskFilterGroup.getCheckedRadioButtonId() == com.norreza.epwk_lib.R.id.rb_filter_task_true) {
            taskFilter = "1";
        } else {
            taskFilter = "0";
        }
        // The area mapping is inverted against the task one: the area _true button gives "0",
        // anything else "1".
        if (areaFilterGroup.getCheckedRadioButtonId() == com.norreza.epwk_lib.R.id.rb_filter_area_true) {
            areaFilter = "0";
        } else {
            areaFilter = "1";
        }
    }

    /**
     * The header is inflated without a parent, added to the list and collapsed to zero height at
     * once; refreshGuideHeader then requests the guide data that may expand it. Tapping the header
     * area opens GuidTaskActivity.
     */
    private void setupGuideHeader(WkListView taskListView) {
        headerHolder = new GuideHeaderHolder();
        LayoutInflater inflater;
        inflater = LayoutInflater.from(getContext());
        View header = inflater.inflate(R.layout.guide_header_view, null);
        headerHolder.setFirstTitle((TextView) header.findViewById(R.id.guide_title_1));
        headerHolder.setSecondTitle((TextView) header.findViewById(R.id.guide_title_2));
        headerHolder.setIcon((ImageView) header.findViewById(R.id.iv_pop_icon));
        headerHolder.setLayout((RelativeLayout) header.findViewById(R.id.layout));
        taskListView.addHeaderView(header);
        hideGuideHeader();

        refreshGuideHeader();
        headerHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), GuidTaskActivity.class));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the addObserver in initData so the GpsManager instance stops calling back
        // into this fragment.
        GpsManager.getInstance(getActivity()).removeObserver(this);
        super.onDestroy();
    }

    /**
     * A first load shows the loading state; refresh and load-more rely on their own indicators.
     * The offset is page * 10, e.g. page 2 asks from 20, and every filter field goes with request
     * code 100 and this fragment's hash code.
     */
    private void loadTaskPage(int page, HttpResultLoadState state) {
        if (state == HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        ApiRequests.getTaskList(
                page * 10, selectedClassIds,
                industryId,
                "", minMoney, maxMoney, sortOrder, taskFilter, areaFilter, sortType, state,
                100, this.hashCode());
    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState state, String error) {
        // Only task-list failures are handled. Both indicators stop; a failed first load shows the
        // network error state whose retry calls onReTryClick, while other failures show the error
        // text and keep the current items.
        switch (requestCode) {
            case 100:
                try {
                    refreshLayout.setRefreshing(false);
                    taskListView.stopLoadMore();
                    if (state == HttpResultLoadState.FISTLOAD) {
                        listContainer.setVisibility(View.VISIBLE);
                        stateLayout.loadNetError();
                    } else {
                        showToast(error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the count and, once the badge exists, shows it: 0 or less hides the badge, 1 to 99
     * show the number, and e.g. 150 shows "99+".
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
        if (messageBadge != null) {
            if (unreadCount > 0) {
                messageBadge.setVisibility(View.VISIBLE);
                if (unreadCount > 99) {
                    messageBadge.setText("99+");
                } else {
                    messageBadge.setText("" + unreadCount);
                }
            } else {
                messageBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads indexes 0 and 1, so the list needs at least two tasks; showGuideTasks only calls this
     * in those cases.
     */
    private void bindGuideTasks(final List<GuideTaskModel> popTasks) {

        headerHolder.getFirstTitle().setText(popTasks.get(0).getTitle());
        headerHolder.getSecondTitle().setText(popTasks.get(1).getTitle());
        bindGuideClick(headerHolder.getFirstTitle(), popTasks.get(0).getType());
        bindGuideClick(headerHolder.getSecondTitle(), popTasks.get(1).getType());
    }

    /**
     * Picks the screen for a guide task type. Types 6, 7 and 8 do not open a screen directly: they
     * store targetActivity, show the dialog and send the shop check (10011), and handleShopAuth
     * then decides what opens. Types 0, 2 and 3 also store targetActivity.
     */
    private void bindGuideClick(TextView view, final int type) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                switch (type) {
                    case 0://首次
                    case 2://实名
                    case 3://等级
                        targetActivity = AccountManageActivity.class;
                        intent.setClass(getActivity(), targetActivity);
                        break;
                    case 1://补全资料
                        intent.setClass(getActivity(), ModifInfomationActivity.class);
                        break;
                    case 5://技能标签
                        intent.setClass(getActivity(), SkillLabelActivity.class);
                        break;
                    case 6://店铺装修
                        showLoadingProgressDialog();
                        targetActivity = ShopManagerActivity.class;
                        ApiRequests.getCheckShopInfo(10011, TaskListFragment.this.hashCode());
                        return;
                    case 7://报价服务
                        targetActivity = ShopManagerActivity.class;
                        showLoadingProgressDialog();
                        ApiRequests.getCheckShopInfo(10011, TaskListFragment.this.hashCode());
                        return;
                    case 8://发布服务
                        showLoadingProgressDialog();
                        targetActivity = ReleaseServiceActivity.class;
                        ApiRequests.getCheckShopInfo(10011, TaskListFragment.this.hashCode());
                        return;
                    case 9:
                        intent.setClass(getActivity(), OpenHonestyActivity.class);
                        break;
                    default:
                        break;
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Receives true whenever a filter panel opens and false whenever it closes.
     */
    public void setChoiceCallback(BooleanListener choiceCallback) {
        this.choiceCallback = choiceCallback;
    }

    /**
     * Keeps at most one group expanded: with group 2 open, tapping 4 collapses 2 and expands 4;
     * tapping 4 again collapses it and sets expandedGroup back to -1.
     */
    @Override
    public void onGroupClicked(int groupPosition) {
        if (expandedGroup == groupPosition) {
            expandedGroup = -1;
            industryList.collapseGroup(groupPosition);
        } else {
            industryList.collapseGroup(expandedGroup);
            industryList.expandGroup(groupPosition);
            industryList.setSelectedGroup(groupPosition);
            expandedGroup = groupPosition;
        }
    }

    /**
     * Called when a sub-menu entry is toggled. If any entry of the shown sub-list is selected, the
     * current first-level button, or the "all" entry when selectedRadio is 0, gets the pressed
     * icon and highlight color; otherwise it gets the normal icon. Checking a child under a real
     * group also turns allSelected off.
     */
    @Override
    public void onSelectionChanged() {
        try {
            boolean isChildChecked = false;
            for (TaskMenu menu : selectedMenus) {
                if (menu.getbSelect() == 1) {
                    isChildChecked = true;
                    break;
                } else {
                    for (TaskMenu menu1 : menu.getLists()) {
                        if (menu1.getbSelect() == 1) {
                            isChildChecked = true;
                            break;
                        }
                    }
                }
                if (isChildChecked) {
                    break;
                }
            }
            // Both icons come from the menu item whose gid equals selectedIndustry, the group
            // loadSubCategories last opened.
            int drawableId = 0;
            int pressDrawableId = 0;
            for (MenuParser.MenuItem item : menuItems) {
                if (selectedIndustry.equals(item.getGid())) {
                    drawableId = item.getIcon();
                    pressDrawableId = item.getPressedIcon();
                }
            }
            if (isChildChecked) {
                Drawable drawable = getResources().getDrawable(pressDrawableId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                if (selectedRadio == 0) {
                    choice1Radio1.setTextColor(Color.parseColor("#f74d4d"));
                    choice1Radio1.setCompoundDrawables(drawable, null, null, null);
                } else {
                    RadioButton button = choice1Buttons.get(selectedRadio - 1);
                    button.setChecked(true);
                    button.setTextColor(Color.parseColor("#f74d4d"));
                    button.setCompoundDrawables(drawable, null, null, null);
                    allSelected = false;
                    choice1Radio1.setTextColor(Color.parseColor("#323232"));
                    Drawable drawable1 = getResources().getDrawable(menuItems.get(0).getIcon());
                    drawable1.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    choice1Radio1.setCompoundDrawables(drawable1, null, null, null);
                    choice1Radio1.setBackgroundColor(Color.parseColor("#f5f5f5"));
                }
            } else {
                Drawable drawable = getResources().getDrawable(drawableId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                if (selectedRadio == 0) {
                    choice1Radio1.setTextColor(Color.parseColor("#323232"));
                    choice1Radio1.setCompoundDrawables(drawable, null, null, null);
                } else {
                    RadioButton button = choice1Buttons.get(selectedRadio - 1);
                    button.setChecked(true);
                    button.setTextColor(Color.parseColor("#323232"));
                    button.setCompoundDrawables(drawable, null, null, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry for choosing a category from outside the panel. The name is stored as
     * pendingLabel and the id as industryId; with views present, the tree is reset, the "all"
     * entry marked and the list reloaded, otherwise pendingIndustryReset defers the reset to
     * initView.
     */
    public void applyCategory(String name, String id) {
        try {
            pendingLabel = name;
            industryId = id;
            if (categoryCheckBox != null) {
                categoryLabel = name;
                resetIndustryFilter();
                for (int i = 0; i < choice1Buttons.size(); i++) {
                    RadioButton button = choice1Buttons.get(i);
                    if (button.isChecked()) {
                        button.setChecked(false);
                    }
                    button.setBackgroundColor(Color.parseColor("#f5f5f5"));
                }
                if (selectedMenus != null) {
                    selectedMenus.clear();
                    categoryAdapter.replaceMenus(selectedMenus);
                }
                selectedIndustry = "0";
                allSelected = true;
                choice1Radio1.setTextColor(Color.parseColor("#f74d4d"));
                Drawable drawable = getResources().getDrawable(com.norreza.epwk_lib.R.mipmap.sy_p);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                choice1Radio1.setCompoundDrawables(drawable, null, null, null);
                choice1Radio1.setBackgroundColor(Color.parseColor("#ffffff"));
                closeFilterPanel();
                categoryCheckBox.setText(categoryLabel);
                loadTaskPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
            } else {
                pendingIndustryReset = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the id and label and closes the panel; when called before the view exists it stops
     * there, and initView's first load uses the stored values.
     */
    public void selectCategory(String name, String id) {
        closeFilterPanel();
        industryId = id;
        categoryLabel = name;
        if (categoryCheckBox == null) {
            return;
        }
        if (TextUtil.isEmpty(categoryLabel) || "更多分类".equals(categoryLabel)) {
            categoryLabel = "分类";
        }
        categoryCheckBox.setText(categoryLabel);
        // Keeps the shared menu panel's highlight in step with the new id.
        TaskMenuPanel.getInstance().selectById(industryId);
        loadTaskPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    private RadioButton sortRadio1, sortRadio2, sortRadio3, sortRadio4;
    /**
     * Index of the task last opened, set in onItemClick and read in onActivityResult.
     */
    private int selectedPosition;
    /**
     * Index of the expanded group in industryList, or -1 for none.
     */
    private int expandedGroup = -1;
    /**
     * Label that applyCategory stores when it runs before the views exist; initView shows it after
     * the deferred reset.
     */
    private String pendingLabel = "";


    /**
     * Removes the check mark from all four sort buttons, then draws it on the right of button 1 to
     * 4; any other value leaves none marked.
     */
    private void updateSortRadio(int position) {
        sortRadio1.setCompoundDrawables(null, null, null, null);
        sortRadio2.setCompoundDrawables(null, null, null, null);
        sortRadio3.setCompoundDrawables(null, null, null, null);
        sortRadio4.setCompoundDrawables(null, null, null, null);
        Drawable drawable = getResources().getDrawable(com.norreza.epwk_lib.R.mipmap.industry_dagou);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        switch (position) {
            case 1:
                sortRadio1.setCompoundDrawables(null, null, drawable, null);
                break;
            case 2:
                sortRadio2.setCompoundDrawables(null, null, drawable, null);
                break;
            case 3:
                sortRadio3.setCompoundDrawables(null, null, drawable, null);
                break;
            case 4:
                sortRadio4.setCompoundDrawables(null, null, drawable, null);
                break;
        }
    }

    /**
     * Records gid as the selected group and shows its sub-menus. A cached tree is reused with its
     * flags; otherwise the open group is collapsed and the tree is built from the group's "class"
     * JSON, cached and shown. A gid missing from classIdMap changes only selectedIndustry and
     * keeps the old sub-list.
     */
    private void loadSubCategories(String gid) {
        try {
            selectedIndustry = gid;
            if (menuCache.containsKey(gid)) {
                selectedMenus.clear();
                selectedMenus.addAll(menuCache.get(gid));
                categoryAdapter.replaceMenus(selectedMenus);
            } else {
                ArrayList<TaskMenu> list = new ArrayList<>();
                if (expandedGroup >= 0) {
                    industryList.collapseGroup(expandedGroup);
                    expandedGroup = -1;
                }
                if (classIdMap.containsKey(gid)) {
                    try {
                        JSONArray array = new JSONArray(classIdMap.get(gid));
                        int size = array.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject object = array.getJSONObject(i);
                            TaskMenu parendMenu = new TaskMenu();
                            // Each second-level object gives indus_id, g_id and indus_name, and
                            // its "data" array holds the children.
                            parendMenu.setId(object.getString("indus_id"));
                            parendMenu.setGid(object.getString("g_id"));
                            parendMenu.setName(object.getString("indus_name"));
                            JSONArray subData = object.getJSONArray("data");
                            JSONObject object1 = new JSONObject();
                            object1.put("indus_id", object.getString("indus_id"));
                            object1.put("indus_name", getString(com.norreza.epwk_lib.R.string.all));
                            // An "all" entry that carries the parent's indus_id is placed at
                            // position 0 of every sub-list, ahead of the children sent by the
                            // server. applyIndustryFilter treats index 0 as "the whole parent".
                            JSONArray subArray = new JSONArray();
                            subArray.put(object1);
                            for (int k = 0; k < subData.length(); k++) {
                                subArray.put(subData.get(k));
                            }
                            int itemSize = subArray.length();
                            ArrayList<TaskMenu> childMenus = new ArrayList<>();
                            for (int j = 0; j < itemSize; j++) {
                                JSONObject subObject = subArray.getJSONObject(j);
                                TaskMenu childMenu = new TaskMenu();
                                childMenu.setId(subObject.getString("indus_id"));
                                // Every child, the "all" entry included, takes the g_id of its
                                // parent object.
                                childMenu.setGid(object.getString("g_id"));
                                childMenu.setName(subObject.getString("indus_name"));
                                childMenus.add(childMenu);
                            }
                            parendMenu.setLists(childMenus);
                            list.add(parendMenu);
                        }
                        selectedMenus.clear();
                        selectedMenus.addAll(list);
                        // selectedMenus and the cache hold the same TaskMenu objects, so flags set
                        // through the adapter are what applyIndustryFilter reads later.
                        menuCache.put(gid, list);
                        categoryAdapter.replaceMenus(list);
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
     * Reads the same JSON twice: MenuParser builds menuItems and labels the buttons, then the raw
     * array fills the lookup maps. With eight items, item 0 goes to choice1Radio1 and items 1 to 7
     * to the seven buttons; a ninth would overwrite choice1Radio1's text. The maps, cache and
     * shown list are all replaced, so earlier selections are dropped.
     */
    private void parseIndustryData(String r) {
        try {
            menuItems = MenuParser.parseCategoryItems(MenuParser.CategoryType.sort, r);
            for (int i = 0; i < menuItems.size(); i++) {
                MenuParser.MenuItem item = menuItems.get(i);
                Drawable drawable = getResources().getDrawable(item.getIcon());
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                if (i == 0 || i > choice1Buttons.size()) {
                    choice1Radio1.setText(item.getName());
                    choice1Radio1.setCompoundDrawables(drawable, null, null, null);
                } else {
                    RadioButton button = choice1Buttons.get(i - 1);
                    button.setText(item.getName());
                    button.setCompoundDrawables(drawable, null, null, null);
                }
            }
            classIdMap = new HashMap<>();
            selectedMenus = new ArrayList<>();
            menuCache = new HashMap<>();
            groupNameMap = new HashMap<>();
            gidByPosition = new HashMap<>();
            // Every group object has to provide g_id, the "class" array (stored as text) and
            // g_name; a missing key stops the loop and shows the toast below.
            JSONArray jsonArray = new JSONArray(r);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                classIdMap.put(object.getString("g_id"), object.getString("class"));
                groupNameMap.put(object.getString("g_id"), object.getString("g_name"));
                gidByPosition.put(i, object.getString("g_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("数据异常，请退出重试");
        }
    }
}

/*
 * Shows a paged list of tasks fetched through SendRequest and lets the user narrow it with four
 * header panels: category, filter, sort and bounty. Each panel writes its choice into fields such
 * as indus_id, model_id, order, min_cash and cashStatus, and every call to loadNetData sends the
 * current set. Replies come back through onRequestSuccess or onRequestFail, keyed by LIST, GETAUTH
 * or GETSHOP. The category panel is built from industry JSON read from local storage, parsed into
 * lookup maps and then into TaskMenu trees cached per first-level id. A list header shows guide
 * labels for logged-in users; tapping one opens account, profile or skill pages, or runs chained
 * repository calls that choose between shop management, shop opening, shop auth and real-name
 * screens. All panels share one overlay, layoutvie, which ShowShuaiXuan shows and close hides.
 */
package com.norreza.weike.android.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.norreza.epwk_lib.adapter.TaskChoice4Adapter;
import com.norreza.epwk_lib.adapter.TaskChoice5Adapter;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.TaskChoice4AdaterData;
import com.norreza.epwk_lib.model.TaskMenu;
import com.norreza.epwk_lib.net.HttpResult;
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
import com.norreza.weike.android.MessageActivity;
import com.norreza.weike.android.ModifInfomationActivity;
import com.norreza.weike.android.OpenHonestyActivity;
import com.norreza.weike.android.R;
import com.norreza.weike.android.RealNameH5Activity;
import com.norreza.weike.android.ReleaseServiceActivity;
import com.norreza.weike.android.SearchActivity;
import com.norreza.weike.android.ShopAuthActivity;
import com.norreza.weike.android.ShopManagerActivity;
import com.norreza.weike.android.ShopOpenNewActivity;
import com.norreza.weike.android.SkillLabelActivity;
import com.norreza.weike.android.SmallAidesActivity;
import com.norreza.weike.android.TaskDetailActivity;
import com.norreza.weike.android.adapter.TaskChoiceFistAdapter;
import com.norreza.weike.android.adapter.TaskListAdapter;
import com.norreza.weike.android.dialog.CardHintDialog;
import com.norreza.weike.android.jsonencode.ParseIndus;
import com.norreza.weike.android.jsonencode.TaskListJson;
import com.norreza.weike.android.listener.IHomeShowBg;
import com.norreza.weike.android.model.AuthShop;
import com.norreza.weike.android.model.GuideTaskModel;
import com.norreza.weike.android.model.TaskListData;
import com.norreza.weike.android.netrequest.SendRequest;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.android.service.WkJPushInterface;
import com.norreza.weike.android.util.ModuleUtil;
import com.norreza.weike.android.util.SortIndusHelper;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.MyShopInfo;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.bean.ShopCheck1;
import com.milanix.networklib.bean.ShopStateBean;
import com.milanix.networklib.helper.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own listener for refresh, retry, load-more, list taps, clicks, radio
 * changes, touches and the ChoiceHeadView and TaskChoiceFistAdapter callbacks, so almost every
 * input lands in one of the methods below. Any view registered with this listener needs a matching
 * case in onClick or in the relevant callback.
 */
public class RwdtFragment extends BaseAsyncFragment implements SwipeRefreshLayout.OnRefreshListener, WkRelativeLayout.OnReTryListener, WkListView.OnWkListViewListener, ChoiceHeadView.OnChoiceChangeListenerUpdate, AdapterView.OnItemClickListener,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, TaskChoiceFistAdapter.ChildOnClickListener, TaskChoiceFistAdapter.GroupOnClickListener {
    /**
     * Request code for task-list calls. onRequestSuccess and onRequestFail match the reply's what
     * against it, so it must stay distinct from GETAUTH and GETSHOP.
     */
    private static final int LIST = 100;
    /**
     * Request code for the guide-info call made by getGuidInfo; its reply is handed to
     * parseGuideInfoData.
     */
    private static final int GETAUTH = 5;
    /**
     * Index of the last page shown. It goes back to 0 when a first load or refresh succeeds and
     * only advances after a load-more reply that has rows. onLoadMore therefore asks for PAGE + 1,
     * and repeated triggers before a reply ask for the same page.
     */
    private int PAGE = 0;
    /**
     * Query values sent by loadNetData on every request. model_id is a comma list of 1-based type
     * positions from TaskChoice2OkBtn. indus_id holds the category ids built by classifyOk or set
     * from outside. order is one of all, pub_time, cash_desc or cash_asc. min_cash and max_cash
     * hold the raw text of the bounty fields.
     */
    private String model_id = "", indus_id = "", order = "all", min_cash = "", max_cash = "";
    /**
     * Category label shown on check1 and on the head view's first tab. selectedSonItem,
     * classifyOk, initView and the SortIndusHelper listener replace an empty value with 分类.
     */
    private String oneCheckName = "";
    private TextView choice1_radio1;
    private RadioGroup group1_1;
    private RadioButton choice1_radio2, choice1_radio3, choice1_radio4, choice1_radio5, choice1_radio6, choice1_radio7, choice1_radio8;
    private CheckBox cbTG, cbJJ;
    /**
     * Activity that the GETSHOP reply opens when the shop is approved. setLableClick assigns it
     * before calling getShop or sending the shop request.
     */
    private Class resultClass;
    private TextView titleTextTV, tv_msg;
    private WkSwipeRefreshLayout swipeRefreshLayout;
    private WkRelativeLayout wkRelativeLayout;
    private ChoiceHeadView choiceHeadView;
    private WkListView listView;
    private TaskListAdapter adapter;
    private View lib_choice4;
    private TaskChoice4Adapter adapter2;
    private ImageButton loactionBtn, searchBtn;
    private GridView lib_task_choice4_grid2;
    /**
     * String arrays loaded in initData, one for bounty presets and one for task types, in the
     * order their rows appear in the two adapters.
     */
    private String adaptrDatas1[], adaptrDatas2[];
    /**
     * Row models for the bounty list (dataList1) and the task-type grid (dataList2).
     * TaskChoice2OkBtn turns the checked positions in dataList2 into model_id.
     */
    private List<TaskChoice4AdaterData> dataList1, dataList2;
    ListView lvSortMoney;
    private EditText et_sort_mopney_low, et_sort_mopney_max;
    private LinearLayout layoutvie, choose_head;
    private TextView tvSortMoney;
    private TaskChoice5Adapter taskChoice5Adapter;
    /**
     * The five drop-down panels. reset hides all of them, and each header tap or ChoiceHeadView
     * callback that calls reset then shows a single panel.
     */
    private View lib_task_choice1, lib_task_choice4, choice2, lib_task_choice3, lib_task_choice5;
    private RadioButton radio1, radio2, radio3, radio4;//点击之后的切换状态
    /**
     * Holds the views of the guide header that showGuidView adds to the task list.
     */
    private VHLables vhLables;
    private ExpandableListView expandableListView;
    private TaskChoiceFistAdapter taskChoiceFistAdapter;
    private CheckBox check1;
    private View mLayoutAssisant;
    /**
     * Set once the user closes the assistant banner; onRequestSuccess only shows the banner again
     * while this is false.
     */
    private boolean isClose;
    private boolean isTaskCashCheck = false;
    private int mMsgNum;
    private int positon = -1;
    private String latitude = "";
    private String longitude = "";
    /**
     * Positions of the task-type cells that were checked when the filter panel was last confirmed.
     * getDefaultCheck uses them to restore those cells when the panel reopens; null or empty means
     * none.
     */
    private List<Integer> list;
    /**
     * Cash filter sent with each list request: 1 when cbTG was confirmed, 3 for cbJJ, empty when
     * neither. It stays null until the filter panel is confirmed for the first time.
     */
    private String cashStatus;
    /**
     * Adapter row of the task last opened in TaskDetailActivity, so onActivityResult can update
     * that row's join count.
     */
    private int positition;
    /**
     * Host callback told when the overlay opens (true) or closes (false). It may be null, and
     * every use checks for that.
     */
    private IHomeShowBg iHomeShowBg;
    /**
     * g_id of the first-level category whose second-level menu is showing; 0 means none.
     * firstLevelSelectOrNo matches it against indusItemList to find that category's icons.
     */
    private String fistIndex = "0";
    /**
     * Second-level groups currently fed to taskChoiceFistAdapter. It stays null until
     * initIndustryDatas runs, which is why the callers that clear it check it first.
     */
    private ArrayList<TaskMenu> taskMenus;
    /**
     * Lookups built by initIndustryDatas. jsonMap maps a g_id to its raw class JSON, which desMenu
     * parses. jsonMapFirst maps a g_id to the g_name that classifyOk uses as a display name.
     */
    private HashMap<String, String> jsonMap, jsonMapFirst;
    /**
     * Cache of parsed TaskMenu lists per g_id, filled by desMenu. The cached objects keep their
     * selection flags across category switches; classifyOk reads those flags and classifyReset
     * clears them.
     */
    private Map<String, ArrayList<TaskMenu>> taskMenusMap;
    private HashMap<Integer, String> jsonMapFirstIndex;
    private int nowExpandGroupPosition = -1;//-1表示没有展开的组

    private String filter_task = "0";//任务难度 0=不限，1=可接新手任务
    private String filter_area = "0";//服务区域 0=不限，1=仅同城

    /**
     * Name passed to oneClassifyChoose, kept so initView can apply it when that call arrived
     * before the views existed.
     */
    private String indusName = "";

    /**
     * Parsed first-level categories. Item 0 belongs to choice1_radio1 and item n to
     * radioButtonList entry n − 1, which is the same pairing firstSelectedIndex uses.
     */
    private List<ParseIndus.IndusItem> indusItemList;
    /**
     * The seven radio buttons after choice1_radio1, filled in initView. Entry i pairs with
     * indusItemList item i + 1.
     */
    private List<RadioButton> radioButtonList;
    /**
     * bOneClassifyChoose records a category choice made before the views existed.
     * bSelectAllClassify is true while the first cell, choice1_radio1, is the active selection.
     */
    private boolean bOneClassifyChoose, bSelectAllClassify;
    /**
     * Root of the inflated layout, kept so the async industry-data callback in onClick can look up
     * the category list views and buttons.
     */
    private View mRootLayout;
    private int firstSelectedIndex;//最近选中的“一级分类”

    RadioGroup mRgFilterTask;
    RadioGroup mRgFilterArea;

    /**
     * Repository used for the shop and real-name calls. initData adds it as a lifecycle observer
     * and onDestroy removes it.
     */
    private MyRepository myRepository = new MyRepository();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // The root view is stored before it is returned so later callbacks can find views in it.
        mRootLayout = inflater.inflate(R.layout.layout_rwdt_f, container, false);
        return mRootLayout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers the repository with this fragment's lifecycle. The matching removal is in
        // onDestroy, so the two calls must stay paired.
        getLifecycle().addObserver(myRepository);
        adapter = new TaskListAdapter(getActivity(), true);
        // Keeps a label that is already set, otherwise starts with the default category label.
        oneCheckName = TextUtil.isEmpty(oneCheckName) ? "分类" : oneCheckName;
        radioButtonList = new ArrayList<>();
        dataList1 = new ArrayList<>();
        dataList2 = new ArrayList<>();
        // Each string in these arrays becomes one unchecked row. initView hands both lists to
        // their adapters, so they must exist before it runs.
        adaptrDatas1 = getActivity().getResources().getStringArray(R.array.task_money);
        adaptrDatas2 = getActivity().getResources().getStringArray(R.array.task_type);
        for (int i = 0; i < adaptrDatas1.length; i++) {
            TaskChoice4AdaterData choice4AdaterData = new TaskChoice4AdaterData();
            choice4AdaterData.setContent(adaptrDatas1[i]);
            choice4AdaterData.isCheck = false;
            dataList1.add(choice4AdaterData);
        }
        for (int i = 0; i < adaptrDatas2.length; i++) {
            TaskChoice4AdaterData choice4AdaterData = new TaskChoice4AdaterData();
            choice4AdaterData.setContent(adaptrDatas2[i]);
            choice4AdaterData.isCheck = false;
            dataList2.add(choice4AdaterData);
        }
        // Built with fistIndex 0, meaning no first-level category is open yet.
        taskChoiceFistAdapter = new TaskChoiceFistAdapter(getActivity(), fistIndex);
    }

    /**
     * 解析赛选条件
     */
    private void initIndustryDatas(String datas) {
        try {
            // Turns the same JSON into display items first. The loop below gives each item's title
            // and normal icon to a cell: item 0 to choice1_radio1 and item i to radioButtonList
            // entry i − 1.
            indusItemList = ParseIndus.configIndusResUpdate(ParseIndus.IndusType.sort, datas);
            for (int i = 0; i < indusItemList.size(); i++) {
                ParseIndus.IndusItem item = indusItemList.get(i);
                Drawable d = getResources().getDrawable(item.getResNormal());
                // setCompoundDrawables draws nothing without bounds, so each drawable is sized to
                // its minimum size first. The same step recurs wherever an icon is swapped in this
                // class.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                if (i == 0 || i > radioButtonList.size()) {
                    choice1_radio1.setText(item.getTitle());
                    choice1_radio1.setCompoundDrawables(d, null, null, null);
                } else {
                    RadioButton radioButton = radioButtonList.get(i - 1);
                    radioButton.setText(item.getTitle());
                    radioButton.setCompoundDrawables(d, null, null, null);
                }
            }

            // Every lookup map is created fresh here, including the taskMenusMap cache, so
            // reloading the data drops all cached menus and their selections.
            jsonMap = new HashMap();
            taskMenus = new ArrayList<>();
            taskMenusMap = new HashMap<>();
            jsonMapFirst = new HashMap<>();
            jsonMapFirstIndex = new HashMap<>();

            // The text must be an array of objects that each hold g_id, g_name and class. A
            // missing key throws into the catch, leaving the maps filled only up to that entry.
            JSONArray jsonArray = new JSONArray(datas);
            int length1 = jsonArray.length();
            for (int i = 0; i < length1; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                //g_id->class 一级分栏对应的数据
                jsonMap.put(jsonObject.getString("g_id"), jsonObject.getString("class"));
                //g_id->g_name 一级分类
                jsonMapFirst.put(jsonObject.getString("g_id"), jsonObject.getString("g_name"));
                //index->g_id
                jsonMapFirstIndex.put(i, jsonObject.getString("g_id"));
            }
        } catch (Exception e) {
            // Parse failures end in a toast rather than an exception, so callers go on with
            // whatever was built before the failure.
            e.printStackTrace();
            showToast("数据异常，请退出重试");
        }
    }

    /**
     * 更新按钮
     */
    private void desMenu(String char_value) {
        //二级分类 字符
        try {
            // Stored before the lookup so firstLevelSelectOrNo can find this category's icons even
            // when parsing fails.
            fistIndex = char_value;//一级分类点击的属性
            // On a cache hit the earlier TaskMenu objects are reused, so selections made on a
            // previous visit survive switching categories. In this branch the open group is left
            // expanded.
            if (taskMenusMap.containsKey(char_value)) {
                taskMenus.clear();
                taskMenus.addAll(taskMenusMap.get(char_value));
                taskChoiceFistAdapter.setDatas(taskMenus);
            } else {
                ArrayList<TaskMenu> muts = new ArrayList<>();
                // On a miss the group opened for the previous category is collapsed first, because
                // group positions refer to the old list.
                if (nowExpandGroupPosition >= 0) {
                    expandableListView.collapseGroup(nowExpandGroupPosition);
                    nowExpandGroupPosition = -1;
                }
                // class holds a JSON array of second-level entries. Each entry needs indus_id,
                // g_id, indus_name and a data array of children.
                String char_data = jsonMap.get(char_value);//根据一级分类取出分类来更新二级按钮数据
                if (jsonMap.containsKey(char_value)) {
                    try {
                        JSONArray jsonArray = new JSONArray(char_data);
                        int length = jsonArray.length();

                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            TaskMenu taskMenu = new TaskMenu();
                            taskMenu.setId(jsonObject.getString("indus_id"));
                            taskMenu.setGid(jsonObject.getString("g_id"));
                            taskMenu.setName(jsonObject.getString("indus_name"));

                            JSONArray json_task_data = jsonObject.getJSONArray("data");
                            JSONObject obj = new JSONObject();
                            obj.put("indus_id", jsonObject.getString("indus_id"));
                            obj.put("indus_name", getString(R.string.all));
                            // The synthetic "all" entry carrying the parent indus_id is placed
                            // first, ahead of every child sent by the server, so the child count
                            // grows by one.
                            JSONArray json_task_filter = new JSONArray();
                            json_task_filter.put(obj);//添加第一个全部
                            for (int k = 0; k < json_task_data.length(); k++) {
                                json_task_filter.put(json_task_data.get(k));
                            }
                            int leg_taskfilter = json_task_filter.length();
                            ArrayList<TaskMenu> taskfilter_muts = new ArrayList<>();

                            // Each child, including the added all entry, takes the parent's g_id.
                            // This lets classifyOk report the first-level id when the all entry is
                            // picked.
                            for (int j = 0; j < leg_taskfilter; j++) {
                                JSONObject taskfilter_object = json_task_filter.getJSONObject(j);
                                TaskMenu taskfilter_menu = new TaskMenu();
                                taskfilter_menu.setId(taskfilter_object.getString("indus_id"));
                                taskfilter_menu.setGid(jsonObject.getString("g_id"));
                                taskfilter_menu.setName(taskfilter_object.getString("indus_name"));
                                taskfilter_muts.add(taskfilter_menu);
                            }
                            taskMenu.setLists(taskfilter_muts);
                            muts.add(taskMenu);
                        }
                        // taskMenus receives the same objects as the cache entry, so a selection
                        // made through the adapter is seen through either list. The adapter itself
                        // is handed the cached list muts.
                        taskMenus.clear();
                        taskMenus.addAll(muts);
                        taskMenusMap.put(char_value, muts);
                        taskChoiceFistAdapter.setDatas(muts);
                    } catch (Exception e) {
                        // A parse error leaves taskMenus and the cache untouched for this g_id, so
                        // the next tap on the category tries again.
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(View view) {
        lib_task_choice1 = view.findViewById(R.id.choice1);
        lib_task_choice4 = view.findViewById(R.id.choice4);
        choice2 = view.findViewById(R.id.choice2);
        lib_task_choice3 = view.findViewById(R.id.choice3);
        lib_task_choice5 = view.findViewById(R.id.choice5);
        lib_choice4 = view.findViewById(R.id.lib_choice4);
        // Touching this area closes the soft keyboard. onTouch returns false, so the touch is
        // still handled normally afterwards.
        lib_choice4.setOnTouchListener(this);

        View statusBar = view.findViewById(R.id.statusBar);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sizes the statusBar placeholder view to the system status bar height that ImmersionBar
        // reports.
        int height = ImmersionBar.getStatusBarHeight(getActivity());
        params.height = height;
        statusBar.setLayoutParams(params);

        choose_head = (LinearLayout) view.findViewById(R.id.choose_head);

        group1_1 = view.findViewById(R.id.lib_choice1_group);
        choice1_radio1 = (TextView) view.findViewById(R.id.choice1_radio1);
        // Tapping the first cell toggles the all choice. It clears the seven other buttons and the
        // second-level menu, then either drops its own highlight or resets every selection and
        // highlights itself.
        choice1_radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    //先取消前面的选中
                    int size = radioButtonList.size();
                    // All seven buttons lose their check and get the unselected grey background
                    // first, whichever way the toggle goes.
                    for (int i = 0; i < size; i++) {
                        RadioButton radioButton = radioButtonList.get(i);
                        radioButton.setChecked(false);
                        radioButton.setBackgroundColor(Color.parseColor("#f5f5f5"));
                    }
                    //清空二级菜单
                    taskMenus.clear();
                    // The second-level list is emptied on both branches, and fistIndex goes back
                    // to 0 so firstLevelSelectOrNo no longer matches an earlier category.
                    taskChoiceFistAdapter.setDatas(taskMenus);
                    fistIndex = "0";

                    // Second tap: switching all off restores item 0's normal icon and dark text on
                    // a white background.
                    if (bSelectAllClassify) {
                        bSelectAllClassify = false;
                        choice1_radio1.setTextColor(Color.parseColor("#323232"));
                        Drawable d = getResources().getDrawable(indusItemList.get(0).getResNormal());
                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                        choice1_radio1.setCompoundDrawables(d, null, null, null);
                        choice1_radio1.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else {
                        // classifyReset sets bSelectAllClassify to false and clears every cached
                        // flag, so the flag must be set to true after that call, not before it.
                        classifyReset();
                        bSelectAllClassify = true;
                        choice1_radio1.setTextColor(Color.parseColor("#f74d4d"));
                        Drawable d = getResources().getDrawable(indusItemList.get(0).getResSelected());
                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                        choice1_radio1.setCompoundDrawables(d, null, null, null);
                        choice1_radio1.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        choice1_radio2 = (RadioButton) view.findViewById(R.id.choice1_radio2);
        choice1_radio3 = (RadioButton) view.findViewById(R.id.choice1_radio3);
        choice1_radio4 = (RadioButton) view.findViewById(R.id.choice1_radio4);
        choice1_radio5 = (RadioButton) view.findViewById(R.id.choice1_radio5);
        choice1_radio6 = (RadioButton) view.findViewById(R.id.choice1_radio6);
        choice1_radio7 = (RadioButton) view.findViewById(R.id.choice1_radio7);
        choice1_radio8 = (RadioButton) view.findViewById(R.id.choice1_radio8);
        // radioButtonList is created in initData. The order of the adds here defines the index
        // pairing with indusItemList and firstSelectedIndex.
        if (radioButtonList != null) {
            radioButtonList.clear();
            radioButtonList.add(choice1_radio2);
            radioButtonList.add(choice1_radio3);
            radioButtonList.add(choice1_radio4);
            radioButtonList.add(choice1_radio5);
            radioButtonList.add(choice1_radio6);
            radioButtonList.add(choice1_radio7);
            radioButtonList.add(choice1_radio8);
        }
        expandableListView = (ExpandableListView) view.findViewById(R.id.lib_task_choice1_expandL);
        check1 = (CheckBox) view.findViewById(R.id.check1);
        layoutvie = (LinearLayout) view.findViewById(R.id.layoutvie);
        view.findViewById(R.id.head_layout1).setOnClickListener(this);
        view.findViewById(R.id.head_layout2).setOnClickListener(this);
        view.findViewById(R.id.head_layout3).setOnClickListener(this);
        view.findViewById(R.id.head_layout4).setOnClickListener(this);
        view.findViewById(R.id.task_choice1_bg).setOnClickListener(this);
        view.findViewById(R.id.task_choice4_bg).setOnClickListener(this);
        view.findViewById(R.id.task_choice3_bg).setOnClickListener(this);

        lib_task_choice4_grid2 = (GridView) view.findViewById(R.id.lib_task_choice4_grid2);
        lvSortMoney = (ListView) view.findViewById(R.id.lv_sort_money);
        cbTG = (CheckBox) view.findViewById(R.id.rb_tg);
        view.findViewById(R.id.btn_tg).setOnClickListener(this);
        view.findViewById(R.id.btn_jj).setOnClickListener(this);
        cbJJ = (CheckBox) view.findViewById(R.id.rb_jj);
        et_sort_mopney_low = (EditText) view.findViewById(R.id.et_sort_mopney_low);
        et_sort_mopney_max = (EditText) view.findViewById(R.id.et_sort_mopney_max);
        // This watcher and the one on the max field keep the bounty preset list in step with what
        // is typed. Every row is unchecked first, then at most one is checked again, because each
        // preset case needs a different low value.
        et_sort_mopney_low.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtil.isEmpty(s.toString())) {
                    tvSortMoney.setEnabled(true);
                } else {
                    tvSortMoney.setEnabled(true);
                }
                if (taskChoice5Adapter != null && taskChoice5Adapter.getDatas() != null) {
                    for (int i = 0; i < taskChoice5Adapter.getDatas().size(); i++) {
                        TaskChoice4AdaterData taskChoice4AdaterData = taskChoice5Adapter.getDatas().get(i);
                        taskChoice4AdaterData.setIsCheck(false);
                        // The switch runs only when the low field has text and either the max
                        // field has text or this is the last row. Example: low 1000 with max 3000
                        // checks row 2. Low 10000 with an empty max reaches only the last row,
                        // which matches case 5 only when it is row 5. Low 200 with an empty max
                        // checks nothing.
                        if (!TextUtil.isEmpty(s.toString()) && !(TextUtil.isEmpty(et_sort_mopney_max.getText().toString()) && i != taskChoice5Adapter.getDatas().size() - 1)) {
                            switch (i) {
                                case 1:
                                    if ("100".equals(s.toString()) && "1000".equals(et_sort_mopney_max.getText().toString())) {
                                        taskChoice4AdaterData.setIsCheck(true);
                                    }
                                    break;
                                case 2:
                                    if ("1000".equals(s.toString()) && "3000".equals(et_sort_mopney_max.getText().toString())) {
                                        taskChoice4AdaterData.setIsCheck(true);
                                    }
                                    break;
                                case 3:
                                    if ("3000".equals(s.toString()) && "5000".equals(et_sort_mopney_max.getText().toString())) {
                                        taskChoice4AdaterData.setIsCheck(true);
                                    }
                                    break;
                                case 4:
                                    if ("5000".equals(s.toString()) && "10000".equals(et_sort_mopney_max.getText().toString())) {
                                        taskChoice4AdaterData.setIsCheck(true);
                                    }
                                    break;
                                case 5:
                                    if ("10000".equals(s.toString()) && TextUtil.isEmpty(et_sort_mopney_max.getText().toString())) {
                                        taskChoice4AdaterData.setIsCheck(true);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Row 0 is checked only when both fields are empty, for instance after
                            // the user deletes both values.
                            if (i == 0
                                    && TextUtil.isEmpty(s.toString())
                                    && TextUtil.isEmpty(et_sort_mopney_max.getText().toString())) {
                                taskChoice4AdaterData.setIsCheck(true);
                            }
                        }
                    }
                    // Redraws the list so the recomputed checks show.
                    taskChoice5Adapter.notifyDataSetChanged();
                }
            }
        });
        // Mirror of the low-field watcher: here s is the max value and the low value is read from
        // the other field.
        et_sort_mopney_max.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtil.isEmpty(et_sort_mopney_low.getText().toString())) {
                    tvSortMoney.setEnabled(true);
                } else {
                    tvSortMoney.setEnabled(true);
                }
                if (taskChoice5Adapter != null && taskChoice5Adapter.getDatas() != null) {
                    for (int i = 0; i < taskChoice5Adapter.getDatas().size(); i++) {
                        TaskChoice4AdaterData taskChoice4AdaterData = taskChoice5Adapter.getDatas().get(i);
                        taskChoice4AdaterData.setIsCheck(false);
                        // The same gate as for the low field: the low field must have text, and
                        // the max field must have text unless this is the last row.
                        if (!TextUtil.isEmpty(et_sort_mopney_low.getText().toString()) && !(TextUtil.isEmpty(s.toString()) && i != taskChoice5Adapter.getDatas().size() - 1)) {
                            switch (i) {
                                case 1:
                                    if ("100".equals(et_sort_mopney_low.getText().toString()) && "1000".equals(s.toString())) {
                                        taskChoice4AdaterData.setIsCheck(true);
                                    }
                                    break;
                                case 2:
                                    if ("1000".equals(et_sort_mopney_low.getText().toString()) && "3000".equals(s.toString())) {
                                        taskChoice4AdaterData.setIsCheck(true);
                                    }
                                    break;
                                case 3:
                                    if ("3000".equals(et_sort_mopney_low.getText().toString()) && "5000".equals(s.toString())) {
                                        taskChoice4AdaterData.setIsCheck(true);
                                    }
                                    break;
                                case 4:
                                    if ("5000".equals(et_sort_mopney_low.getText().toString()) && "10000".equals(s.toString())) {
                                        taskChoice4AdaterData.setIsCheck(true);
                                    }
                                    break;
                                case 5:
                                    if ("10000".equals(et_sort_mopney_low.getText().toString()) && TextUtil.isEmpty(s.toString())) {
                                        taskChoice4AdaterData.setIsCheck(true);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            if (i == 0
                                    && TextUtil.isEmpty(et_sort_mopney_low.getText().toString())
                                    && TextUtil.isEmpty(s.toString())) {
                                taskChoice4AdaterData.setIsCheck(true);
                            }
                        }
                    }
                    taskChoice5Adapter.notifyDataSetChanged();
                }
            }
        });

        mRgFilterTask = (RadioGroup) view.findViewById(R.id.rg_filter_task);
        mRgFilterArea = (RadioGroup) view.findViewById(R.id.rg_filter_area);

        adapter2 = new TaskChoice4Adapter(getActivity());
        taskChoice5Adapter = new TaskChoice5Adapter(getActivity());
        lib_task_choice4_grid2.setAdapter(adapter2);
        lvSortMoney.setAdapter(taskChoice5Adapter);
        adapter2.setDatas(dataList2);
        taskChoice5Adapter.setDatas(dataList1);

        view.findViewById(R.id.lib_task_choice1_reset).setOnClickListener(this);
        view.findViewById(R.id.lib_task_choice1_ok).setOnClickListener(this);

        view.findViewById(R.id.lib_task_choice2_reset).setOnClickListener(this);
        view.findViewById(R.id.lib_task_choice2_ok).setOnClickListener(this);

        expandableListView.setAdapter(taskChoiceFistAdapter);
        group1_1.setOnCheckedChangeListener(this);
        taskChoiceFistAdapter.SetChildOnClickListener(this);
        taskChoiceFistAdapter.SetGroupOnClickListener(this);
        // Choosing a preset writes both fields, which fires both watchers. After the first setText
        // the other field still holds its old value, and the second setText recomputes the checks
        // with both new values.
        taskChoice5Adapter.setListener(new TaskChoice5Adapter.OnTask5ItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isCheck) {
                // Row 0 empties both fields. Rows 1 to 5 fill them with 100–1000, 1000–3000,
                // 3000–5000 and 5000–10000, and row 5 sets 10000 with an empty max.
                switch (position) {
                    case 0:
                        et_sort_mopney_low.setText("");
                        et_sort_mopney_max.setText("");
                        break;
                    case 1:
                        et_sort_mopney_low.setText("100");
                        et_sort_mopney_max.setText("1000");
                        break;
                    case 2:
                        et_sort_mopney_low.setText("1000");
                        et_sort_mopney_max.setText("3000");
                        break;
                    case 3:
                        et_sort_mopney_low.setText("3000");
                        et_sort_mopney_max.setText("5000");
                        break;
                    case 4:
                        et_sort_mopney_low.setText("5000");
                        et_sort_mopney_max.setText("10000");
                        break;
                    case 5:
                        et_sort_mopney_low.setText("10000");
                        et_sort_mopney_max.setText("");
                        break;
                    default:
                        break;
                }
            }
        });

        radio1 = (RadioButton) view.findViewById(R.id.radio1);
        radio1.setOnClickListener(this);
        radio2 = (RadioButton) view.findViewById(R.id.radio2);
        radio2.setOnClickListener(this);
        radio3 = (RadioButton) view.findViewById(R.id.radio3);
        radio3.setOnClickListener(this);
        radio4 = (RadioButton) view.findViewById(R.id.radio4);
        radio4.setOnClickListener(this);
        view.findViewById(R.id.close_img).setOnClickListener(this);

        mLayoutAssisant = view.findViewById(R.id.layout_assisant);
        mLayoutAssisant.setOnClickListener(this);

        swipeRefreshLayout = (WkSwipeRefreshLayout) view.findViewById(R.id.rwdt_f_refresh);
        wkRelativeLayout = (WkRelativeLayout) view.findViewById(R.id.wkRelativeLayout);
        choiceHeadView = (ChoiceHeadView) view.findViewById(R.id.rwdt_f_choice);
        listView = (WkListView) view.findViewById(R.id.rwdt_f_listview);

        tvSortMoney = (TextView) view.findViewById(R.id.tv_sort_money_btn);
        tvSortMoney.setOnClickListener(this);
        view.findViewById(R.id.task_sort_money_bg).setOnClickListener(this);
        view.findViewById(R.id.task_sort_indus_bg).setOnClickListener(this);
        choiceHeadView.setTwoText(getString(R.string.shaixuan));
        choiceHeadView.setThreeText(getString(R.string.sork));
        choiceHeadView.setFourText("赏金");
        choiceHeadView.setOnChoiceChangeUpdateListener(this);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);
        // Adds the guide header before the adapter is set. onItemClick subtracts the header count
        // for this reason.
        showGuidView(listView);
        listView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        wkRelativeLayout.setOnReTryListener(this);
        titleTextTV = view.findViewById(R.id.nav_title);
        titleTextTV.setText(R.string.join_case);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        // Applies a message count that setMsgNum may have stored before tv_msg existed.
        setMsgNum(mMsgNum);
        loactionBtn = (ImageButton) view.findViewById(R.id.nav_back);
        loactionBtn.setImageResource(R.mipmap.dingwei_p);
        loactionBtn.setOnClickListener(this);
        loactionBtn.setVisibility(View.GONE);
        searchBtn = (ImageButton) view.findViewById(R.id.nav_right1);
        searchBtn.setOnClickListener(this);
        view.findViewById(R.id.nav_right2).setOnClickListener(this);

        // Attaches the task-type grid handler, which only toggles a cell through
        // adapter2.ChangeDate2.
        initViewData();

        try {
            //视图创建前已通过oneClassifyChoose选择了分类
            if (bOneClassifyChoose) {
                // Replays a category choice made through oneClassifyChoose before the views
                // existed. The flag is cleared first so the replay runs once.
                bOneClassifyChoose = false;

                // classifyReset reads indusItemList, which may still be null here. Its own catch
                // stops it partway without leaving this block.
                classifyReset();//初始化
                //清空二级分类
                if (taskMenus != null) {
                    // taskMenus is null until the category data has been loaded, hence the check.
                    taskMenus.clear();
                    taskChoiceFistAdapter.setDatas(taskMenus);
                }
                fistIndex = "0";

                // An outside choice is shown as the all cell being selected, with the pressed sy_p
                // icon.
                bSelectAllClassify = true;
                choice1_radio1.setTextColor(Color.parseColor("#f74d4d"));
                Drawable d = getResources().getDrawable(R.mipmap.sy_p);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                choice1_radio1.setCompoundDrawables(d, null, null, null);
                choice1_radio1.setBackgroundColor(Color.parseColor("#ffffff"));

                close();
                // indusName and indus_id were both stored by oneClassifyChoose, so the first load
                // below already filters by that category.
                oneCheckName = indusName;
                check1.setText(oneCheckName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts with every panel hidden.
        reset();

        // Receives a choice from the three-level SortIndusHelper lists. It closes the overlay,
        // stores the id and title, and reloads the list from page 0.
        SortIndusHelper.getInstance().setOnSortIndusListener(new SortIndusHelper.OnSortIndusListener() {
            @Override
            public void onSelected(String title, String indusId) {
                close(); //分类选择完毕,fragment需要关闭
                indus_id = indusId;
                oneCheckName = title; //更新标题
                if (TextUtil.isEmpty(oneCheckName)) {
                    oneCheckName = "分类";
                }
                check1.setText(oneCheckName);
                loadNetData(0, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });

        // 更多分类 is not kept as a label; it is replaced by the default.
        if (TextUtil.isEmpty(oneCheckName) || "更多分类".equals(oneCheckName)) {
            oneCheckName = "分类";
        }
        check1.setText(oneCheckName);

        // First load of the list with whatever filters are set so far.
        loadNetData(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * Requests guide labels only for logged-in users; otherwise the header is collapsed. The
     * request carries GETAUTH and this fragment's hash code, and its reply reaches
     * onRequestSuccess.
     */
    public void getGuidInfo() {
        if (isLogin()) {
            SendRequest.getGuideInfo(GETAUTH, hashCode());
        } else {
            hideGuidView();
        }
    }

    protected void toLogin() {
        ModuleUtil.gotoLogin(getActivity());
    }

    /*
    任务流程指引
     */
    private void showGuidView(WkListView wkListView) {
        // Inflated without a parent, then added as a list header. vhLables keeps its views for
        // changeGuidTabs.
        vhLables = new VHLables();
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.layout_rwdt_guid, null);
        vhLables.setTv_lable1(headView.findViewById(R.id.tv_lable_1));
        vhLables.setTv_lable2(headView.findViewById(R.id.tv_lable_2));
        vhLables.setImg_btn_more(headView.findViewById(R.id.img_more));
        vhLables.setLayout(headView.findViewById(R.id.layout));
        wkListView.addHeaderView(headView);

        // Starts collapsed so no empty header shows before guide data arrives; getGuidInfo then
        // requests that data.
        hideGuidView();
        getGuidInfo();
        // Tapping the header outside the labels opens the full guide screen.
        vhLables.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuidTaskActivity.newInstance(getActivity());
            }
        });
    }

    /**
     * Called from outside with a third-level choice. close runs first, and its own catch covers
     * views that are missing. The id and label are stored even without views; in that case the
     * method returns before SortIndusHelper or loading, and initView later loads with the stored
     * id.
     */
    public void selectedSonItem(String title, String id) {
        close(); //分类选择完毕,fragment需要关闭
        indus_id = id;
        oneCheckName = title; //更新标题

        if (check1 == null) {
            return;
        }

        if (TextUtil.isEmpty(oneCheckName) || "更多分类".equals(oneCheckName))
            oneCheckName = "分类";

        check1.setText(oneCheckName);
        // Brings the helper's lists in line with the chosen id before reloading page 0.
        SortIndusHelper.getInstance().selectThreeType(indus_id);
        loadNetData(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onResume() {
        L.e("RwdtFragment onResume");
        super.onResume();
        // Guide labels are requested again on every resume, after the base class has run.
        getGuidInfo();
    }

    private void initViewData() {
        // Tapping a task-type cell only toggles it in adapter2. Nothing is applied until the
        // filter panel's OK button.
        lib_task_choice4_grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter2.ChangeDate2(i);
            }
        });
    }

    /**
     * 隐藏全部
     */
    public void reset() {
        // Hides the five panels but not the layoutvie overlay that holds them; close and
        // ShowShuaiXuan handle the overlay.
        lib_task_choice1.setVisibility(View.GONE);
        lib_task_choice4.setVisibility(View.GONE);
        choice2.setVisibility(View.GONE);
        lib_task_choice3.setVisibility(View.GONE);
        lib_task_choice5.setVisibility(View.GONE);
        // Also drops the keyboard that the bounty fields may have opened.
        UIHelperUtil.hideSoftInput(et_sort_mopney_low);
    }

    /**
     * 网络请求
     */
    private void loadNetData(int page, HttpResult.HttpResultLoadState state) {
        // Only a first load switches wkRelativeLayout to its loading state. Refresh and load-more
        // keep the current list on screen.
        if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
            wkRelativeLayout.loadState();
        }
        // The first argument is page times ten, so page 2 sends 20. The reply carries LIST, and
        // the state decides how onRequestSuccess merges the rows.
        SendRequest.loadTaskRw(page * 10, model_id, indus_id, "", min_cash, max_cash, order, filter_task, filter_area, cashStatus, state, LIST, hashCode());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions include the guide header, so they are shifted first. With one header, tapping
        // position 3 opens adapter row 2. A tap on the header itself gives a negative index and is
        // ignored.
        i = i - listView.getHeaderViewsCount();
        if (i < 0) {
            return;
        }
        TaskListData menuEntity = adapter.getTaskData(i);
        positition = i;
        Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
        intent.putExtra("taskid", menuEntity.getTaskID());
        intent.putExtra("flag", 5);
        // Opened for a result with request code 160 so a join-count change can be written back to
        // row positition.
        startActivityForResult(intent, 160);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 160 with result code 150 and a non-null intent updates the row. number
        // defaults to 0 when the extra is absent.
        if (requestCode == 160) {
            if (resultCode == 150) {
                if (data != null) {
                    int number = data.getIntExtra("number", 0);
                    adapter.updateJoinCount(positition, number);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads page 0 without the loading screen and also refreshes the guide
        // labels.
        loadNetData(0, HttpResult.HttpResultLoadState.REFRESH);
        getGuidInfo();
    }

    @Override
    public void onLoadMore() {
        // PAGE advances only when a reply succeeds, so this requests the page after the last one
        // shown.
        loadNetData(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onReTryClick() {
        // A retry after an error repeats a first load from page 0.
        loadNetData(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRequestSuccess(int what, String result, String tag, HttpResult.HttpResultLoadState state, String method) {
        try {
            // Every reply first dismisses any progress dialog and shows the filter head row. The
            // assistant banner is shown too, unless the user closed it.
            dissprogressDialog();
            choose_head.setVisibility(View.VISIBLE);
            if (!isClose) {
                mLayoutAssisant.setVisibility(View.VISIBLE);
            }
            // status and msg come from the common JSON reply. For a successful list reply, msg is
            // parsed below as the total task count.
            int status = JsonUtil.getStatus(result);
            String msg = JsonUtil.getMsg(result);
            switch (what) {
                case LIST:
                    ArrayList<TaskListData> listDatas = new ArrayList<>();
                    // Rows are parsed before status is checked, so a failed reply simply yields an
                    // empty list.
                    TaskListJson.taskListJson(result, listDatas);
                    if (status == 1 && listDatas.size() > 0) {
                        int total = 0;
                        // If TypeConversionUtil throws NumberFormatException, total becomes −1 and
                        // the list update still goes ahead.
                        try {
                            total = TypeConversionUtil.stringToInteger(msg);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            total = -1;
                        }
                        // First load: the list is replaced and scrolled to the top, and PAGE goes
                        // back to 0. Any state other than FISTLOAD and REFRESH appends the rows
                        // and counts one more page. REFRESH replaces the rows and stops the
                        // spinner.
                        if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
                            PAGE = 0;
                            wkRelativeLayout.loadSuccess();
                            adapter.replaceItems(listDatas);
                            listView.setSelection(0);
                        } else if (state != HttpResult.HttpResultLoadState.REFRESH) {
                            adapter.addItems(listDatas);
                            PAGE++;
                        } else {
                            PAGE = 0;
                            swipeRefreshLayout.setRefreshing(false);
                            adapter.replaceItems(listDatas);
                        }
                        // Load-more is enabled again only while WKStringUtil.canLoadMore accepts
                        // the current row count against total.
                        listView.stopLoadMore();
                        listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), total));
                    } else {
                        // No rows or a failed status. A first load shows the empty view. Other
                        // loads stop their spinners and toast the server message, or a generic
                        // network error when the status was 1 but no rows came.
                        if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
                            wkRelativeLayout.loadNoData();
                        } else {
                            listView.stopLoadMore();
                            swipeRefreshLayout.setRefreshing(false);
                            if (status != 1) {
                                showToast(msg);
                            } else {
                                showToast(getString(R.string.lib_net_errors));
                            }
                        }
                    }
                    break;
                case GETAUTH:
                    // Guide replies are parsed whatever their status; parseGuideInfoData collapses
                    // the header when nothing usable arrives.
                    parseGuideInfoData(result);
                    break;
                case GETSHOP:
                    // An open shop goes to the screen the guide label chose; without one the
                    // open-shop flow runs.
                    if (status != 1) {
                        showToast(msg);
                        break;
                    }
                    // parseAuthShop reads the data object. For example, auth_status 1 with
                    // upstatus 1 opens resultClass, while upstatus 2 or auth_status 0 falls
                    // through to getShop.
                    AuthShop shop = UserProfileParser.parseAuthShop(new JSONObject(result).getJSONObject("data"));
                    if (shop.getAuth_status() == 1 && (shop.getUpstatus() == 0 || shop.getUpstatus() == 1)) {
                        startActivity(new Intent(getActivity(), resultClass));
                    } else {
                        getShop();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String method) {
        // Only list failures are handled here; other request codes fall through the switch.
        switch (what) {
            case LIST:
                try {
                    // Both spinners are stopped whatever the load state.
                    swipeRefreshLayout.setRefreshing(false);
                    listView.stopLoadMore();
                    // A failed first load shows the network-error view, whose retry calls
                    // onReTryClick. Other loads keep their rows and show the method string as a
                    // toast.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        choose_head.setVisibility(View.VISIBLE);
                        wkRelativeLayout.loadNetError();
                    } else {
                        showToast(method);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Request code for the shop-open check sent from setLableClick; onRequestSuccess matches it.
     */
    private static final int GETSHOP = 10011;
    private static final int GETREALNAME = 10012;


    /**
     * Looks up real-name info and opens RealNameH5Activity when the call succeeds.
     */
    private void getRealName() {
        showLoadingProgressDialog();
        myRepository.authInfo("", new Function1<BaseBean<RealNameBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<RealNameBean> realNameBean) {
                dissprogressDialog();
                // A false status only closes the progress dialog; no screen opens.
                if (realNameBean.getStatus()) {
                    RealNameBean realNameBean1 = realNameBean.getData();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RealNameH5Activity.class);
                    // An existing real name is passed in the real extra. Otherwise the cached real
                    // name and its auth flag in SharedManager are cleared before the page opens.
                    if (realNameBean1 != null && !TextUtil.isEmpty(realNameBean1.getRealname())) {
                        intent.putExtra("real", realNameBean1);
                    } else {
                        SharedManager.getInstance(getActivity()).set_Realname("");
                        SharedManager.getInstance(getActivity()).set_Auth_realname(0);
                    }
                    startActivity(intent);
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // Errors close the dialog and toast the exception's display message. The same
                // pattern ends every repository call below.
                dissprogressDialog();
                showToast(e.getDisplayMessage());
                return null;
            }
        });
    }

    /**
     * Chooses which shop screen to open from the shop status reply, sometimes chaining a second
     * shopCheck call. The progress dialog shown here stays up across both requests. Whichever
     * callback ends the chain dismisses it, including both error handlers.
     */
    private boolean getShop() {
        showLoadingProgressDialog();
        myRepository.shopStatue(new Function1<BaseBean<ShopStateBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<ShopStateBean> shopStateBean) {
                // A false status only dismisses the dialog, in the else at the end.
                if (shopStateBean.getStatus()) {
                    // With shop info, is_ok 1 means a working shop. Otherwise is_close picks the
                    // path: −1 leads to the open check, 1 to a toast with the audit message, and
                    // any other value to ShopAuthActivity after a successful detail check.
                    if (shopStateBean.getData().getShop_info() != null) {
                        if (shopStateBean.getData().getShop_info().is_ok() == 1) {
                            dissprogressDialog();
                            // The shop id is cached in SharedManager as text before
                            // ShopManagerActivity opens with the id, the url and the whole status
                            // data.
                            SharedManager.getInstance(getActivity()).setIs_Shop("" + shopStateBean.getData().getShop_info().getShop_id());
                            Intent intent = new Intent(getActivity(), ShopManagerActivity.class);
                            intent.putExtra("shop_id", shopStateBean.getData().getShop_info().getShop_id());
                            intent.putExtra("url", shopStateBean.getData().getShop_info().getUrl());
                            intent.putExtra("data", shopStateBean.getData());
                            startActivity(intent);
                        } else {
                            if (shopStateBean.getData().getShop_info().is_close() == -1) {
                                // A second shopCheck with open decides between opening a new shop
                                // and asking for identity verification.
                                myRepository.shopCheck("open", new Function1<BaseBean<ShopCheck1>, Unit>() {
                                    @Override
                                    public Unit invoke(BaseBean<ShopCheck1> shopCheckBase) {
                                        dissprogressDialog();
                                        if (shopCheckBase.getStatus()) {
                                            // A null address becomes empty text, so MyShopInfo
                                            // never receives null for it.
                                            String adderss = "";
                                            if (shopCheckBase.getData().getAddress() != null) {
                                                adderss = shopCheckBase.getData().getAddress();
                                            }
                                            MyShopInfo myShopInfo = new MyShopInfo(
                                                    shopCheckBase.getData().getShopInfo().getUrl(),
                                                    shopCheckBase.getData().getShopInfo().getShopName(),
                                                    shopCheckBase.getData().getProvinceId() + "",
                                                    shopCheckBase.getData().getCityId() + "",
                                                    shopCheckBase.getData().getAreaId() + "",
                                                    shopCheckBase.getData().getProvince() + shopCheckBase.getData().getCity() + shopCheckBase.getData().getArea(),
                                                    shopCheckBase.getData().getShopInfo().getShopDesc(),
                                                    shopCheckBase.getData().getShopInfo().getShopType() + "", adderss);
                                            // auth_status 1 opens ShopOpenNewActivity with yuopen
                                            // 1, and with type personal for shop_type 1 or company
                                            // for any other value. Otherwise a CardHintDialog
                                            // shows the server message and acts when confirmed.
                                            if (shopCheckBase.getData().getAuth_info() != null) {
                                                if (shopCheckBase.getData().getAuth_info().getAuth_status().equals("1")) {
                                                    String stringType = "personal";
                                                    if (shopStateBean.getData().getShop_info().getShop_type() == 1) {
                                                        stringType = "personal";
                                                    } else {
                                                        stringType = "company";
                                                    }
                                                    Intent intent1 = new Intent(getActivity(), ShopOpenNewActivity.class);
                                                    intent1.putExtra("type", stringType);
                                                    intent1.putExtra("yuopen", 1);
                                                    startActivity(intent1);
                                                } else {
                                                    // The dialog shows msg_info's message. Its confirm
                                                    // handler reads the same reply object again instead
                                                    // of making a new request.
                                                    CardHintDialog cardHintDialog = new CardHintDialog(getActivity(), shopCheckBase.getData().getMsg_info().getMsg(), 4);
                                                    cardHintDialog.setOnConfirmBtnClickListener(new CardHintDialog.IOnConfirmBtnClickListener() {
                                                        @Override
                                                        public void onConfirm(String Msg) {
                                                            // On confirm, auth_status 1 opens the shop form,
                                                            // another status starts getRealName, and missing
                                                            // auth info opens RealNameH5Activity. The dialog is
                                                            // dismissed in every case.
                                                            if (shopCheckBase.getData().getAuth_info() != null) {
                                                                if (shopCheckBase.getData().getAuth_info().getAuth_status().equals("1")) {
                                                                    String stringType = "personal";
                                                                    if (shopStateBean.getData().getShop_info().getShop_type() == 1) {
                                                                        stringType = "personal";
                                                                    } else {
                                                                        stringType = "company";
                                                                    }
                                                                    Intent intent1 = new Intent(getActivity(), ShopOpenNewActivity.class);
                                                                    intent1.putExtra("type", stringType);
                                                                    intent1.putExtra("yuopen", 1);
                                                                    startActivity(intent1);
                                                                } else {
                                                                    getRealName();
                                                                }
                                                                cardHintDialog.dismiss();
                                                            } else {
                                                                Intent intent1 = new Intent(getActivity(), RealNameH5Activity.class);
                                                                startActivity(intent1);
                                                                cardHintDialog.dismiss();
                                                            }
                                                        }
                                                    });
                                                    cardHintDialog.show();
                                                }
                                            } else {
                                                // No auth info at all: the dialog still shows, and
                                                // its confirm reaches the RealNameH5Activity branch
                                                // because the auth info is still absent.
                                                CardHintDialog cardHintDialog = new CardHintDialog(getActivity(), shopCheckBase.getData().getMsg_info().getMsg(), 4);
                                                cardHintDialog.setOnConfirmBtnClickListener(new CardHintDialog.IOnConfirmBtnClickListener() {
                                                    @Override
                                                    public void onConfirm(String Msg) {
                                                        if (shopCheckBase.getData().getAuth_info() != null) {
                                                            if (shopCheckBase.getData().getAuth_info().getAuth_status().equals("1")) {
                                                                String stringType = "personal";
                                                                if (shopStateBean.getData().getShop_info().getShop_type() == 1) {
                                                                    stringType = "personal";
                                                                } else {
                                                                    stringType = "company";
                                                                }
                                                                Intent intent1 = new Intent(getActivity(), ShopOpenNewActivity.class);
                                                                intent1.putExtra("type", stringType);
                                                                intent1.putExtra("yuopen", 1);
                                                                startActivity(intent1);
                                                            } else {
                                                                getRealName();
                                                            }
                                                            cardHintDialog.dismiss();
                                                        } else {
                                                            Intent intent1 = new Intent(getActivity(), RealNameH5Activity.class);
                                                            startActivity(intent1);
                                                            cardHintDialog.dismiss();
                                                        }
                                                    }
                                                });
                                                cardHintDialog.show();
                                            }

                                        }
                                        return null;
                                    }
                                }, new Function1<ApiException, Unit>() {
                                    @Override
                                    public Unit invoke(ApiException e) {
                                        dissprogressDialog();
                                        showToast(e.getDisplayMessage());
                                        return null;
                                    }
                                });

                            } else {
                                // is_close 1 needs no request: the audit message is toasted
                                // straight away.
                                if (shopStateBean.getData().getShop_info().is_close() == 1) {
                                    dissprogressDialog();
                                    ToastUtils.show(shopStateBean.getData().getShop_info().getAudit_msg());
                                } else {
                                    // Any other is_close value fetches shop details.
                                    // ShopAuthActivity then receives is_close as shopType, the
                                    // identity, the shop info and a MyShopInfo built from the
                                    // reply.
                                    myRepository.shopCheck("open", new Function1<BaseBean<ShopCheck1>, Unit>() {
                                        @Override
                                        public Unit invoke(BaseBean<ShopCheck1> shopAuthBean) {
                                            dissprogressDialog();
                                            if (shopAuthBean.getStatus()) {
                                                dissprogressDialog();
                                                String Identity = "";
                                                // Identity stays empty when the status reply has no
                                                // auth info.
                                                if (shopStateBean.getData().getAuth_info() != null) {
                                                    Identity = shopStateBean.getData().getAuth_info().getIdentity();
                                                }
                                                String adderss = "";
                                                if (shopAuthBean.getData().getAddress() != null) {
                                                    adderss = shopAuthBean.getData().getAddress();
                                                }
                                                MyShopInfo myShopInfo = new MyShopInfo(
                                                        shopAuthBean.getData().getShopInfo().getUrl(),
                                                        shopAuthBean.getData().getShopInfo().getShopName(),
                                                        shopAuthBean.getData().getProvinceId() + "",
                                                        shopAuthBean.getData().getCityId() + "",
                                                        shopAuthBean.getData().getAreaId() + "",
                                                        shopAuthBean.getData().getProvince() + shopAuthBean.getData().getCity() + shopAuthBean.getData().getArea(),
                                                        shopAuthBean.getData().getShopInfo().getShopDesc(),
                                                        shopAuthBean.getData().getShopInfo().getShopType() + "", adderss);
                                                // Opened only when the detail check's status is
                                                // true; a false status just closes the dialog.
                                                Intent intent1 = new Intent(getActivity(), ShopAuthActivity.class);
                                                intent1.putExtra("shopType", shopStateBean.getData().getShop_info().is_close());
                                                intent1.putExtra("type", Identity);
                                                intent1.putExtra("shopInfo", shopStateBean.getData().getShop_info());
                                                intent1.putExtra("data", myShopInfo);
                                                startActivity(intent1);
                                            }
                                            return null;
                                        }
                                    }, new Function1<ApiException, Unit>() {
                                        @Override
                                        public Unit invoke(ApiException e) {
                                            dissprogressDialog();
                                            showToast(e.getDisplayMessage());
                                            return null;
                                        }
                                    });
                                }

                            }
                        }
                    } else {
                        // No shop info at all: the open check decides directly. auth_status 1
                        // opens ShopOpenNewActivity with the identity as type; otherwise the hint
                        // dialog handles the confirm as in the branches above.
                        myRepository.shopCheck("open", new Function1<BaseBean<ShopCheck1>, Unit>() {
                            @Override
                            public Unit invoke(BaseBean<ShopCheck1> shopCheckBase) {
                                dissprogressDialog();
                                if (shopCheckBase.getStatus()) {
                                    if (shopCheckBase.getData().getAuth_info() != null) {
                                        if (shopCheckBase.getData().getAuth_info().getAuth_status().equals("1")) {
                                            Intent intent1 = new Intent(getActivity(), ShopOpenNewActivity.class);
                                            intent1.putExtra("type", shopCheckBase.getData().getAuth_info().getIdentity());
                                            startActivity(intent1);
                                        } else {
                                            // Unverified auth: confirming runs getRealName when
                                            // auth_status is still not 1.
                                            CardHintDialog cardHintDialog = new CardHintDialog(getActivity(), shopCheckBase.getData().getMsg_info().getMsg(), 4);
                                            cardHintDialog.setOnConfirmBtnClickListener(new CardHintDialog.IOnConfirmBtnClickListener() {
                                                @Override
                                                public void onConfirm(String Msg) {
                                                    if (shopCheckBase.getData().getAuth_info() != null) {
                                                        if (shopCheckBase.getData().getAuth_info().getAuth_status().equals("1")) {
                                                            Intent intent1 = new Intent(getActivity(), ShopOpenNewActivity.class);
                                                            intent1.putExtra("type", shopCheckBase.getData().getAuth_info().getIdentity());
                                                            startActivity(intent1);
                                                        } else {
                                                            getRealName();
                                                        }
                                                        cardHintDialog.dismiss();
                                                    } else {
                                                        Intent intent1 = new Intent(getActivity(), RealNameH5Activity.class);
                                                        startActivity(intent1);
                                                        cardHintDialog.dismiss();
                                                    }
                                                }
                                            });
                                            cardHintDialog.show();
                                        }
                                    } else {
                                        // Missing auth info still shows the dialog, whose confirm
                                        // then opens RealNameH5Activity.
                                        CardHintDialog cardHintDialog = new CardHintDialog(getActivity(), shopCheckBase.getData().getMsg_info().getMsg(), 4);
                                        cardHintDialog.setOnConfirmBtnClickListener(new CardHintDialog.IOnConfirmBtnClickListener() {
                                            @Override
                                            public void onConfirm(String Msg) {
                                                if (shopCheckBase.getData().getAuth_info() != null) {
                                                    if (shopCheckBase.getData().getAuth_info().getAuth_status().equals("1")) {
                                                        Intent intent1 = new Intent(getActivity(), ShopOpenNewActivity.class);
                                                        intent1.putExtra("type", shopCheckBase.getData().getAuth_info().getIdentity());
                                                        startActivity(intent1);
                                                    } else {
                                                        getRealName();
                                                    }
                                                    cardHintDialog.dismiss();
                                                } else {
                                                    Intent intent1 = new Intent(getActivity(), RealNameH5Activity.class);
                                                    startActivity(intent1);
                                                    cardHintDialog.dismiss();
                                                }
                                            }
                                        });
                                        cardHintDialog.show();
                                    }
                                }
                                return null;
                            }
                        }, new Function1<ApiException, Unit>() {
                            @Override
                            public Unit invoke(ApiException e) {
                                dissprogressDialog();
                                showToast(e.getDisplayMessage());
                                return null;
                            }
                        });
                    }
                } else {
                    // A false status from the first call ends the flow with only the dialog
                    // closed.
                    dissprogressDialog();
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // A failed status call closes the dialog and toasts the ApiException's display
                // message.
                dissprogressDialog();
                showToast(e.getDisplayMessage());
                return null;
            }
        });


        return false;
    }

    private void parseGuideInfoData(String result) {
        // Stays null unless the status is 1 and parsing succeeds.
        List<GuideTaskModel> taskModelList = null;
        try {
            if (JsonUtil.getStatus(result) == 1) {
                JSONObject jsonObject = new JSONObject(result);
                // optJSONArray returns null when data is missing or not an array. The toString
                // call then throws into the catch and the list stays null.
                String data = jsonObject.optJSONArray("data").toString();
                taskModelList = new Gson().fromJson(data,
                        new TypeToken<List<GuideTaskModel>>() {
                        }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the header is updated on every path; a null list from any
            // failure collapses it.
            changeGuidTabs(taskModelList);
        }
    }

    private void changeGuidTabs(List<GuideTaskModel> list) {
        // Empty or missing data collapses the header. One item shows only the first label. Two
        // items fill both labels. More than two also show the more button, but only the first two
        // titles are displayed.
        if (list == null || list.size() <= 0) {
            hideGuidView();
            return;
        }
        showGuidView();
        if (list.size() <= 2) {
            vhLables.getImg_btn_more().setVisibility(View.GONE);
            // With a single item the second label is hidden and no new click handler is set on the
            // first label.
            if (list.size() == 1) {
                vhLables.getTv_lable2().setVisibility(View.GONE);
                vhLables.getTv_lable1().setText(list.get(0).getTitle());
                // A single item of type 9 expands the header only to collapse it again, leaving it
                // hidden.
                if (list.get(0).getType() == 9) {
                    hideGuidView();
                }
            } else {
                setGuidLablesDetail(list);
            }
        } else {
            vhLables.getImg_btn_more().setVisibility(View.VISIBLE);
            setGuidLablesDetail(list);
        }
    }

    /**
     * 关闭任务流程指引
     */
    public void hideGuidView() {
        // Nothing to hide before showGuidView has created the holder.
        if (vhLables == null) {
            return;
        }
        // Collapses the header by giving it zero height instead of removing it, so the list's
        // header count used by onItemClick stays the same. The adapter is then notified so the
        // list lays out again.
        vhLables.getLayout().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        adapter.notifyDataSetChanged();
    }

    private void showGuidView() {
        // Restores wrap-content height; vhLables must already exist, which is true once
        // showGuidView has run.
        vhLables.getLayout().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.notifyDataSetChanged();
    }

    private void setGuidLablesDetail(List<GuideTaskModel> list) {
        // Reads items 0 and 1, so the list must hold at least two; changeGuidTabs only calls this
        // with two or more.
        vhLables.getTv_lable1().setText(list.get(0).getTitle());
        vhLables.getTv_lable2().setText(list.get(1).getTitle());
        setLableClick(vhLables.getTv_lable1(), list.get(0).getType());
        setLableClick(vhLables.getTv_lable2(), list.get(1).getType());
    }

    /**
     * 任务提示列表点击
     */
    private void setLableClick(TextView textView, int type) {
        // Each label's click decides by type. Types 6, 7 and 8 return before the shared
        // startActivity at the end, because they open their screen from an asynchronous reply
        // instead.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                switch (type) {
                    case 0:
                    case 2:
                    case 3:
                    case 4://跳转到账号管理页面
                        resultClass = AccountManageActivity.class;
                        intent.setClass(getActivity(), resultClass);
                        break;
                    case 1://完善资料   -》跳转到ModifInfomationActivity
                        intent.setClass(getActivity(), ModifInfomationActivity.class);
                        break;
                    case 5://填写技能标签   -》跳转到完善技能标签
                        intent.setClass(getActivity(), SkillLabelActivity.class);
                        break;
                    case 9://诚信认证
                        intent.setClass(getActivity(), OpenHonestyActivity.class);
                        break;
                    case 6://店铺认证
                        // Type 6 checks the shop status. A shop with is_ok 1 opens
                        // ShopManagerActivity, any other shop opens ShopAuthActivity with is_close
                        // as shopType, and no shop runs the open check with its hint dialog.
                        showLoadingProgressDialog();
                        myRepository.shopStatue(new Function1<BaseBean<ShopStateBean>, Unit>() {
                            @Override
                            public Unit invoke(BaseBean<ShopStateBean> shopStateBeanBaseBean) {
                                if (shopStateBeanBaseBean.getStatus()) {
                                    if (shopStateBeanBaseBean.getData().getShop_info() != null) {
                                        // The dialog closes as soon as shop info is found, before
                                        // either screen opens.
                                        dissprogressDialog();
                                        String type = "";
                                        if (shopStateBeanBaseBean.getData().getShop_info().is_ok() == 1) {
                                            SharedManager.getInstance(getActivity()).setIs_Shop("" + shopStateBeanBaseBean.getData().getShop_info().getShop_id());
                                            Intent intent = new Intent(getActivity(), ShopManagerActivity.class);
                                            intent.putExtra("shop_id", shopStateBeanBaseBean.getData().getShop_info().getShop_id());
                                            intent.putExtra("url", shopStateBeanBaseBean.getData().getShop_info().getUrl());
                                            startActivity(intent);
                                        } else {
                                            // type stays empty when the reply has no auth info.
                                            if (shopStateBeanBaseBean.getData().getAuth_info() != null) {
                                                type = shopStateBeanBaseBean.getData().getAuth_info().getIdentity();
                                            }
                                            Intent intent = new Intent(getActivity(), ShopAuthActivity.class);
                                            intent.putExtra("shopType", shopStateBeanBaseBean.getData().getShop_info().is_close());
                                            intent.putExtra("type", type);
                                            intent.putExtra("shopInfo", shopStateBeanBaseBean.getData().getShop_info());
                                            startActivity(intent);
                                        }
                                    } else {
                                        // The same open-check flow as the no-shop branch of
                                        // getShop, except that the dialog is built with 3 instead
                                        // of 4.
                                        myRepository.shopCheck("open", new Function1<BaseBean<ShopCheck1>, Unit>() {
                                            @Override
                                            public Unit invoke(BaseBean<ShopCheck1> shopCheckBase) {
                                                dissprogressDialog();
                                                if (shopCheckBase.getStatus()) {
                                                    if (shopCheckBase.getData().getAuth_info() != null) {
                                                        if (shopCheckBase.getData().getAuth_info().getAuth_status().equals("1")) {
                                                            Intent intent1 = new Intent(getActivity(), ShopOpenNewActivity.class);
                                                            intent1.putExtra("type", shopCheckBase.getData().getAuth_info().getIdentity());
                                                            startActivity(intent1);
                                                        } else {
                                                            // Unverified auth shows msg_info's message; its
                                                            // confirm handler reads the same reply again.
                                                            CardHintDialog cardHintDialog = new CardHintDialog(getActivity(), shopCheckBase.getData().getMsg_info().getMsg(), 3);
                                                            cardHintDialog.setOnConfirmBtnClickListener(new CardHintDialog.IOnConfirmBtnClickListener() {
                                                                @Override
                                                                public void onConfirm(String Msg) {
                                                                    if (shopCheckBase.getData().getAuth_info() != null) {
                                                                        if (shopCheckBase.getData().getAuth_info().getAuth_status().equals("1")) {
                                                                            Intent intent1 = new Intent(getActivity(), ShopOpenNewActivity.class);
                                                                            intent1.putExtra("type", shopCheckBase.getData().getAuth_info().getIdentity());
                                                                            startActivity(intent1);
                                                                        } else {
                                                                            getRealName();
                                                                        }
                                                                        cardHintDialog.dismiss();
                                                                    } else {
                                                                        Intent intent1 = new Intent(getActivity(), RealNameH5Activity.class);
                                                                        startActivity(intent1);
                                                                        cardHintDialog.dismiss();
                                                                    }
                                                                }
                                                            });
                                                            cardHintDialog.show();
                                                        }
                                                    } else {
                                                        CardHintDialog cardHintDialog = new CardHintDialog(getActivity(), shopCheckBase.getData().getMsg_info().getMsg(), 3);
                                                        cardHintDialog.setOnConfirmBtnClickListener(new CardHintDialog.IOnConfirmBtnClickListener() {
                                                            @Override
                                                            public void onConfirm(String Msg) {
                                                                if (shopCheckBase.getData().getAuth_info() != null) {
                                                                    if (shopCheckBase.getData().getAuth_info().getAuth_status().equals("1")) {
                                                                        Intent intent1 = new Intent(getActivity(), ShopOpenNewActivity.class);
                                                                        intent1.putExtra("type", shopCheckBase.getData().getAuth_info().getIdentity());
                                                                        startActivity(intent1);
                                                                    } else {
                                                                        getRealName();
                                                                    }
                                                                    cardHintDialog.dismiss();
                                                                } else {
                                                                    Intent intent1 = new Intent(getActivity(), RealNameH5Activity.class);
                                                                    startActivity(intent1);
                                                                    cardHintDialog.dismiss();
                                                                }
                                                            }
                                                        });
                                                        cardHintDialog.show();
                                                    }
                                                }
                                                return null;
                                            }
                                        }, new Function1<ApiException, Unit>() {
                                            @Override
                                            public Unit invoke(ApiException e) {
                                                dissprogressDialog();
                                                showToast(e.getDisplayMessage());
                                                return null;
                                            }
                                        });
                                    }
                                } else {
                                    dissprogressDialog();
                                }

                                return null;
                            }
                        }, new Function1<ApiException, Unit>() {
                            @Override
                            public Unit invoke(ApiException e) {
                                dissprogressDialog();
                                showToast(e.getDisplayMessage());
                                return null;
                            }
                        });

                        // Returns so the empty intent at the end is not started; the callbacks
                        // open the screen.
                        return;
                    case 7://开店
                        // getShop goes straight to the status checks. resultClass is set here, but
                        // only the GETSHOP reply reads it.
                        resultClass = ShopManagerActivity.class;
                        getShop();
                        return;
                    case 8://发布服务
                        showLoadingProgressDialog();
                        resultClass = ReleaseServiceActivity.class;
                        // onRequestSuccess opens resultClass once the shop check confirms an open shop;
                        // the reply comes to the fragment's hash code, not the click listener's.
                        SendRequest.getShopOpen(GETSHOP, RwdtFragment.this.hashCode());
                        return;
                    default:
                        break;
                }
                startActivity(intent);
            }
        });

    }


    /**
     * 分类面板的显示或关闭
     */
    @Override
    public void changeFirst(boolean isChecked) { //是否选中
        // These four ChoiceHeadView callbacks close the keyboard. When checked, each hides all
        // panels and shows its own; when unchecked, each closes the overlay. Unlike the
        // head_layout clicks in onClick they do not call ShowShuaiXuan, so the overlay's
        // visibility is left as it is.
        KeyBoardUtil.closeKeyBoard(getActivity());
        if (isChecked) {
            reset();
            lib_task_choice4.setVisibility(View.VISIBLE);
        } else {
            close();
        }
    }


    /**
     * 赏金面板的显示或关闭
     */
    @Override
    public void chanegForth(boolean isChecked) {

        // Shows the bounty panel, lib_task_choice5.
        KeyBoardUtil.closeKeyBoard(getActivity());
        if (isChecked) {
            reset();
            lib_task_choice5.setVisibility(View.VISIBLE);
        } else {
            close();
        }

    }

    /**
     * 筛选面板的显示或关闭
     */
    @Override
    public void chanegSecond(boolean isChecked) {

        KeyBoardUtil.closeKeyBoard(getActivity());
        if (isChecked) {

            reset();
            // The filter controls are first brought back to the last confirmed values through
            // getDefaultCheck.
            getDefaultCheck();
            choice2.setVisibility(View.VISIBLE);
        } else {
            close();
        }

    }

    /**
     * 排序面板的显示或关闭
     */
    @Override
    public void chanegThird(boolean isChecked) {
        // Shows the sort panel, lib_task_choice3.
        KeyBoardUtil.closeKeyBoard(getActivity());
        if (isChecked) {
            reset();
            lib_task_choice3.setVisibility(View.VISIBLE);
        } else {
            close();
        }
    }

    /**
     * 按当前筛选条件恢复筛选面板的选中状态
     */
    private void getDefaultCheck() {
        // Rebuilds the filter panel from the applied state. The task-type cells come from list,
        // passed to adapter2, or from setDatelistFalse when it is empty. cbTG or cbJJ follow
        // cashStatus 1 or 3, with neither checked for any other value, including null. The two
        // radio groups follow filter_task and filter_area.
        isTaskCashCheck = false;
        if (list != null && list.size() > 0) {
            adapter2.ChaneMoreDatasTrue(list);
        } else {
            adapter2.setDatelistFalse();
        }
        //托管/紧急
        if ("1".equals(cashStatus)) {
            cbTG.setChecked(true);
            cbJJ.setChecked(false);
        } else if ("3".equals(cashStatus)) {
            cbTG.setChecked(false);
            cbJJ.setChecked(true);
        } else {
            cbTG.setChecked(false);
            cbJJ.setChecked(false);
        }
        //任务难度
        if (filter_task.equals("0")) {
            // filter_task 0 maps to rb_filter_task_false, so TaskChoice2OkBtn must keep the
            // inverse mapping.
            mRgFilterTask.check(R.id.rb_filter_task_false);
        } else {
            mRgFilterTask.check(R.id.rb_filter_task_true);
        }
        //服务区域
        if (filter_area.equals("0")) {
            // filter_area uses the opposite pairing: value 0 selects rb_filter_area_true, matching
            // what TaskChoice2OkBtn writes.
            mRgFilterArea.check(R.id.rb_filter_area_true);
        } else {
            mRgFilterArea.check(R.id.rb_filter_area_false);
        }
    }

    /**
     * 重置筛选面板
     */
    private void resetFilter() {
        // Resets only the panel's controls; the applied values stay until OK is pressed.
        isTaskCashCheck = false;
        adapter2.setDatelistFalse();
        cbTG.setChecked(false);
        cbJJ.setChecked(false);

        mRgFilterTask.check(R.id.rb_filter_task_false);
        mRgFilterArea.check(R.id.rb_filter_area_true);
    }

    @Override
    public void onClick(View



                                v) {
        // Sort rows, the money OK button, the panel OK buttons and background taps each close the
        // overlay. The four sort rows and the money and filter OK paths then reload page 0 with
        // the new values.
        switch (v.getId()) {
            case R.id.radio1:
                // Moves the tick to the chosen row before order changes.
                setRadioChoice3Drawable(1);
                order = "all";
                close();
                loadNetData(0, HttpResult.HttpResultLoadState.FISTLOAD);
                break;
            case R.id.radio2://最新发布
                setRadioChoice3Drawable(2);
                order = "pub_time";
                close();
                loadNetData(0, HttpResult.HttpResultLoadState.FISTLOAD);
                break;
            case R.id.radio3://赏金从高到低
                setRadioChoice3Drawable(3);
                order = "cash_desc";
                close();
                loadNetData(0, HttpResult.HttpResultLoadState.FISTLOAD);
                break;
            case R.id.radio4://赏金从低到高
                setRadioChoice3Drawable(4);
                order = "cash_asc";
                close();
                loadNetData(0, HttpResult.HttpResultLoadState.FISTLOAD);
                break;
            case R.id.tv_sort_money_btn:
                // Both bounds are copied as raw text: an empty field sends an empty bound, and any
                // other text is passed on as typed.
                UIHelperUtil.hideSoftInput(et_sort_mopney_low);
                min_cash = et_sort_mopney_low.getText().toString();
                max_cash = et_sort_mopney_max.getText().toString();
                close();
                loadNetData(0, HttpResult.HttpResultLoadState.FISTLOAD);
                break;
            case R.id.head_layout1: //分类
                // With category data already parsed, the panel opens at once. Otherwise the local
                // industry file is read first and the panel opens from its callback.
                if (indusItemList != null && indusItemList.size() > 0) {
                    ShowShuaiXuan();
                    lib_task_choice4.setVisibility(View.VISIBLE);
                    choiceHeadView.setWhatCheck(1);
                } else {
                    showLoadingProgressDialog();
                    ParseIndus.readLocalIndusDatasUpdate(getActivity(), new SDCardUtil.FileCallback() {
                        @Override
                        public void onSuccess(String datas) {
                            try {
                                // The helper receives the three category list views and the
                                // panel's reset and OK buttons, then selects indus_id so the
                                // current choice shows.
                                SortIndusHelper.getInstance().initDatas(datas);
                                SortIndusHelper.getInstance().initViews(
                                        (ListView) mRootLayout.findViewById(R.id.lv_indus_parent),
                                        (ListView) mRootLayout.findViewById(R.id.lv_indus_brother),
                                        (ListView) mRootLayout.findViewById(R.id.lv_indus_son),
                                        (Button) mRootLayout.findViewById(R.id.lib_task_choice4_reset),
                                        (Button) mRootLayout.findViewById(R.id.lib_task_choice4_ok));
                                SortIndusHelper.getInstance().selectThreeType(indus_id);
                                // The same text also feeds initIndustryDatas, which sets
                                // indusItemList and so makes the next tap take the fast path.
                                initIndustryDatas(datas);
                                dissprogressDialog();

                                ShowShuaiXuan();
                                lib_task_choice4.setVisibility(View.VISIBLE);
                                choiceHeadView.setWhatCheck(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                dissprogressDialog();
                                // Any failure while building the panel closes the dialog and shows
                                // a retry toast; the panel stays hidden.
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
            case R.id.head_layout2: //筛选
                // Only shows a hint when fine location is not granted; no permission is requested
                // here.
                if (!XXPermissions.isGranted(getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
                    toastHint("定位权限使用说明\n用于获取地理位置用户获取附近服务");
                }
                ShowShuaiXuan();
                choice2.setVisibility(View.VISIBLE);
                choiceHeadView.setWhatCheck(2);
                // Unlike the other head taps, the filter panel is restored from the applied values
                // after it is shown.
                getDefaultCheck();
                break;
            case R.id.head_layout3: //排序
                ShowShuaiXuan();
                lib_task_choice3.setVisibility(View.VISIBLE);
                choiceHeadView.setWhatCheck(3);
                break;
            case R.id.head_layout4: //赏金
                ShowShuaiXuan();
                lib_task_choice5.setVisibility(View.VISIBLE);
                choiceHeadView.setWhatCheck(4);
                break;
            // Taps on a panel's background close the overlay without applying anything.
            case R.id.task_choice1_bg:
            case R.id.task_choice4_bg:
            case R.id.task_choice3_bg:
                close();
                break;
            case R.id.task_sort_money_bg:
            case R.id.task_sort_indus_bg:
                close();
                break;
            case R.id.nav_right1://搜索
                close();
                SearchActivity.newInstance(getActivity());
                break;
            case R.id.nav_right2://消息
                close();
                // The message screen needs a login; otherwise the login screen opens.
                if (isLogin()) {
                    MessageActivity.newInstance(getActivity());
                } else {
                    toLogin();
                }
                break;
            case R.id.lib_task_choice1_reset:
                // Reset unchecks the seven buttons. classifyReset also clears every cached
                // selection and empties the second-level list.
                for (int i = 0; i < radioButtonList.size(); i++) {
                    radioButtonList.get(i).setChecked(false);
                }
                classifyReset();
                break;
            // classifyOk builds indus_id and the label from the selections, then reloads.
            case R.id.lib_task_choice1_ok:
                classifyOk();
                break;
            case R.id.lib_task_choice2_reset:
                // Clears the panel only; nothing is applied until OK.
                resetFilter();
                break;
            case R.id.lib_task_choice2_ok:
                // Copies the panel into model_id, cashStatus, filter_task and filter_area before
                // the overlay closes and page 0 loads.
                TaskChoice2OkBtn();
                close();
                loadNetData(0, HttpResult.HttpResultLoadState.FISTLOAD);
                break;
            case R.id.close_img:
                // Remembered so later replies do not show the banner again.
                isClose = true;
                mLayoutAssisant.setVisibility(View.GONE);
                break;
            case R.id.layout_assisant:
                SmallAidesActivity.newInstance(getActivity());
                break;
            case R.id.btn_jj://紧急
                // cbTG and cbJJ work as a pair with at most one checked: checking one clears the
                // other, and tapping a checked box unchecks it.
                cbJJ.setChecked(!cbJJ.isChecked());
                if (cbJJ.isChecked()) {
                    cbTG.setChecked(false);
                }
                break;
            case R.id.btn_tg://托管
                cbTG.setChecked(!cbTG.isChecked());
                if (cbTG.isChecked()) {
                    cbJJ.setChecked(false);
                }
                break;
        }
    }

    private void setRadioChoice3Drawable(int i) {
        // Clears every tick, then draws industry_dagou on the right of the chosen row. A value
        // outside 1 to 4 leaves every row unticked.
        radio1.setCompoundDrawables(null, null, null, null);
        radio2.setCompoundDrawables(null, null, null, null);
        radio3.setCompoundDrawables(null, null, null, null);
        radio4.setCompoundDrawables(null, null, null, null);
        Drawable d = getResources().getDrawable(R.mipmap.industry_dagou);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

        switch (i) {
            case 1:
                radio1.setCompoundDrawables(null, null, d, null);
                break;
            case 2:
                radio2.setCompoundDrawables(null, null, d, null);
                break;
            case 3:
                radio3.setCompoundDrawables(null, null, d, null);
                break;
            case 4:
                radio4.setCompoundDrawables(null, null, d, null);
                break;
        }
    }

    public void setIHomeShowBg(IHomeShowBg iHomeShowBg) {
        this.iHomeShowBg = iHomeShowBg;
    }

    private void ShowShuaiXuan() {
        // Hides every panel and shows the overlay; callers then make one panel visible.
        reset();
        taskChoiceFistAdapter.Notify();
        KeyBoardUtil.closeKeyBoard(getActivity());
        if (iHomeShowBg != null) {
            iHomeShowBg.isHomeShowBg(true);
        }
        layoutvie.setVisibility(View.VISIBLE);
        // The head view's first tab is relabelled with the current category label each time the
        // overlay opens.
        choiceHeadView.setOneText(oneCheckName);
    }


    /**
     * 筛选确定
     */
    public void TaskChoice2OkBtn() {

        // Rebuilt on every OK, so getDefaultCheck restores exactly what was confirmed.
        list = new ArrayList<Integer>();

        if (!isTaskCashCheck) positon = -1;
        // Collects the checked cells of adapter2 by position.
        for (int i = 0; i < dataList2.size(); i++) {
            if (adapter2.getData(i).isCheck) {
                list.add(i);
            }
        }
        if (list == null || list.size() == 0) {
            model_id = "";
        } else {

            // Positions become 1-based ids joined by commas. Cells 0 and 2 checked give model_id
            // 1,3; no checked cell gives an empty model_id.
            for (int j = 0; j < list.size(); j++) {
                if (j == 0) {
                    model_id = String.valueOf(list.get(0) + 1);
                } else {
                    model_id = model_id + "," + String.valueOf(list.get(j) + 1);
                }
            }
        }


        // cbTG takes priority if both boxes are checked; the click handlers keep the two
        // exclusive.
        String j = "";
        if (cbTG.isChecked()) {
            j = "1";
        } else if (cbJJ.isChecked()) {
            j = "3";
        }
        cashStatus = j;

        // Writes the radio choices back as 0 or 1, using the same pairing that getDefaultCheck
        // reads.
        if (mRgFilterTask.getCheckedRadioButtonId() == R.id.rb_filter_task_true) {
            filter_task = "1";
        } else {
            filter_task = "0";
        }

        if (mRgFilterArea.getCheckedRadioButtonId() == R.id.rb_filter_area_true) {
            filter_area = "0";
        } else {
            filter_area = "1";
        }
    }


    /**
     * 关闭筛选
     */
    public void close() {
        // The body is guarded because close can run before initView has found these views, for
        // example from selectedSonItem, which calls it before checking for views.
        try {
            UIHelperUtil.hideSoftInput(et_sort_mopney_low);
            if (iHomeShowBg != null) {
                iHomeShowBg.isHomeShowBg(false);
            }
            // Hides the overlay and returns the head view to its default tabs, after the host has
            // been told the overlay is gone.
            layoutvie.setVisibility(View.GONE);
            choiceHeadView.setDefault();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置菜单选中，且更换菜单颜色
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Every first-level cell gets the unselected background. The checked one then turns white
        // and loads its second-level menu through desMenu, which also sets fistIndex to that
        // category's g_id.
        try {
            for (int j = 0; j < radioButtonList.size(); j++) {
                radioButtonList.get(j).setBackgroundColor(Color.parseColor("#f5f5f5"));
            }
            choice1_radio1.setBackgroundColor(Color.parseColor("#f5f5f5"));

            // Button ids map to firstSelectedIndex 1 to 7 and to the indusItemList item with the
            // same index. If data is not loaded or the matching item is missing, the lookup throws
            // and the catch leaves the menu unchanged.
            if (i == R.id.choice1_radio2) {
                firstSelectedIndex = 1;
                choice1_radio2.setBackgroundColor(Color.parseColor("#ffffff"));
                desMenu(indusItemList.get(1).getGid());
            } else if (i == R.id.choice1_radio3) {
                firstSelectedIndex = 2;
                choice1_radio3.setBackgroundColor(Color.parseColor("#ffffff"));
                desMenu(indusItemList.get(2).getGid());
            } else if (i == R.id.choice1_radio4) {
                firstSelectedIndex = 3;
                choice1_radio4.setBackgroundColor(Color.parseColor("#ffffff"));
                desMenu(indusItemList.get(3).getGid());
            } else if (i == R.id.choice1_radio5) {
                firstSelectedIndex = 4;
                choice1_radio5.setBackgroundColor(Color.parseColor("#ffffff"));
                desMenu(indusItemList.get(4).getGid());
            } else if (i == R.id.choice1_radio6) {
                firstSelectedIndex = 5;
                choice1_radio6.setBackgroundColor(Color.parseColor("#ffffff"));
                desMenu(indusItemList.get(5).getGid());
            } else if (i == R.id.choice1_radio7) {
                firstSelectedIndex = 6;
                choice1_radio7.setBackgroundColor(Color.parseColor("#ffffff"));
                desMenu(indusItemList.get(6).getGid());
            } else if (i == R.id.choice1_radio8) {
                firstSelectedIndex = 7;
                choice1_radio8.setBackgroundColor(Color.parseColor("#ffffff"));
                desMenu(indusItemList.get(7).getGid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        KeyBoardUtil.closeKeyBoard(getActivity());
        // Returning false lets the touch continue to the view's normal handling.
        return false;
    }

    @Override
    public void groupOnClickListener(int groupPosition) {
        // Tapping the open group collapses it. Tapping another group collapses the open one,
        // expands the new one, scrolls to it and records it, so at most one group is open.
        if (nowExpandGroupPosition == groupPosition) {
            nowExpandGroupPosition = -1;
            expandableListView.collapseGroup(groupPosition);
        } else {
            expandableListView.collapseGroup(nowExpandGroupPosition);
            expandableListView.expandGroup(groupPosition);
            expandableListView.setSelectedGroup(groupPosition);
            nowExpandGroupPosition = groupPosition;
        }
    }

    @Override
    public void childOnClickListener(String data, String gid) {

    }

    /**
     * 一级按钮是否选中或没选中
     */
    @Override
    public void firstLevelSelectOrNo() {
        // Called from the adapter after a selection change. It checks whether any group or child
        // in taskMenus is selected, then shows the current first-level cell with its selected or
        // normal icon and colour.
        try {
            boolean bSelect = false;
            //遍历判断二级任务是否有被选中的任务
            Iterator<TaskMenu> menuIterator = taskMenus.iterator();
            // Stops at the first selected group or child; bSelect stays false when taskMenus is
            // empty.
            while (menuIterator.hasNext()) {
                TaskMenu menu = menuIterator.next();
                if (menu.getbSelect() == 1) {
                    bSelect = true;
                    break;
                } else {
                    // getLists is never null here, because desMenu gives every group a list that
                    // holds at least the added all entry.
                    List<TaskMenu> taskMenuList = menu.getLists();
                    for (TaskMenu sonMenu : taskMenuList) {
                        if (sonMenu.getbSelect() == 1) {
                            bSelect = true;
                            break;
                        }
                    }
                }

                if (bSelect) {
                    break;
                }
            }

            //根据当前一级分类找到对应的Drawable
            int drawableId = 0, selectDrawableId = 0;
            // Finds the icons of the category named by fistIndex. When no item's g_id matches,
            // both ids stay 0 and the resource lookup below fails into the catch.
            Iterator<ParseIndus.IndusItem> iterator = indusItemList.iterator();
            while (iterator.hasNext()) {
                ParseIndus.IndusItem indusItem = iterator.next();
                if (fistIndex.equals(indusItem.getGid())) {
                    drawableId = indusItem.getResNormal();
                    selectDrawableId = indusItem.getResSelected();
                }
            }

            if (bSelect) {
                Drawable d = getResources().getDrawable(selectDrawableId);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                // firstSelectedIndex 0 refers to choice1_radio1. Any other value n selects
                // radioButtonList entry n − 1 and checks it.
                if (firstSelectedIndex == 0) {
                    choice1_radio1.setTextColor(Color.parseColor("#f74d4d"));
                    choice1_radio1.setCompoundDrawables(d, null, null, null);
                } else {
                    RadioButton radioButton = radioButtonList.get(firstSelectedIndex - 1);
                    radioButton.setChecked(true);
                    radioButton.setTextColor(Color.parseColor("#f74d4d"));
                    radioButton.setCompoundDrawables(d, null, null, null);

                    // A selection under another category drops the all choice and gives
                    // choice1_radio1 item 0's normal icon on the grey background.
                    bSelectAllClassify = false;
                    choice1_radio1.setTextColor(Color.parseColor("#323232"));
                    Drawable allDrawable = getResources().getDrawable(indusItemList.get(0).getResNormal());
                    allDrawable.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    choice1_radio1.setCompoundDrawables(allDrawable, null, null, null);
                    choice1_radio1.setBackgroundColor(Color.parseColor("#f5f5f5"));
                }
            } else {
                // With nothing selected, the cell keeps its check but returns to the normal icon
                // and dark text.
                Drawable d = getResources().getDrawable(drawableId);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                if (firstSelectedIndex == 0) {
                    choice1_radio1.setTextColor(Color.parseColor("#323232"));
                    choice1_radio1.setCompoundDrawables(d, null, null, null);
                } else {
                    RadioButton radioButton = radioButtonList.get(firstSelectedIndex - 1);
                    radioButton.setChecked(true);
                    radioButton.setTextColor(Color.parseColor("#323232"));
                    radioButton.setCompoundDrawables(d, null, null, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 重置按钮
     */
    private void classifyReset() {
        try {
            // Clears the all choice and shows choice1_radio1 with the unpressed sy_d icon. The
            // loop then returns each first-level cell to unchecked, grey, dark text and its normal
            // icon.
            bSelectAllClassify = false;
            choice1_radio1.setTextColor(Color.parseColor("#323232"));
            Drawable d = getResources().getDrawable(R.mipmap.sy_d);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            choice1_radio1.setCompoundDrawables(d, null, null, null);
            choice1_radio1.setBackgroundColor(Color.parseColor("#f5f5f5"));

            for (int i = 0; i < radioButtonList.size(); i++) {
                RadioButton radioButton = radioButtonList.get(i);
                if (radioButton.isChecked()) {
                    radioButton.setChecked(false);
                }
                radioButton.setBackgroundColor(Color.parseColor("#f5f5f5"));
                radioButton.setTextColor(Color.parseColor("#323232"));

                // Button i takes item i + 1's icon, so indusItemList must hold at least eight
                // items; otherwise the lookup throws and the catch stops the reset at that button.
                d = getResources().getDrawable(indusItemList.get(i + 1).getResNormal());
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                radioButton.setCompoundDrawables(d, null, null, null);
            }

            // Flags are cleared in every cached list, not only the one showing, because classifyOk
            // reads all of taskMenusMap.
            for (Map.Entry<String, ArrayList<TaskMenu>> entry : taskMenusMap.entrySet()) {
                ArrayList<TaskMenu> pTaskMenu = entry.getValue();
                for (TaskMenu menu : pTaskMenu) {
                    menu.setbSelect(0);
                    List<TaskMenu> sonTaskMenu = menu.getLists();
                    for (TaskMenu sonMenu : sonTaskMenu) {
                        sonMenu.setbSelect(0);
                    }
                }
            }

            // The showing list is cleared as well, then emptied so the second-level panel shows
            // nothing.
            for (TaskMenu menu : taskMenus) {
                menu.setbSelect(0);
                List<TaskMenu> sonTaskMenu = menu.getLists();
                for (TaskMenu sonMenu : sonTaskMenu) {
                    sonMenu.setbSelect(0);
                }
            }
            taskMenus.clear();
            taskChoiceFistAdapter.setDatas(taskMenus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确定按钮
     */
    private void classifyOk() {

        try {
            // Closes the overlay first, then rebuilds indus_id and oneCheckName from empty
            // strings.
            close();
            indus_id = "";
            oneCheckName = "";
            //判断全部是否选择
            if (bSelectAllClassify) {
                // With the all cell chosen, indus_id is 0 and the label is 全部, and the cache is
                // not read.
                indus_id = "0";
                oneCheckName = "全部";
            } else {
                // taskMenusMap is a HashMap, so the joined ids and names follow its iteration
                // order, not the order in which the user picked categories.
                for (Map.Entry<String, ArrayList<TaskMenu>> entry : taskMenusMap.entrySet()) {
                    ArrayList<TaskMenu> pTaskMenu = entry.getValue();
                    for (int i = 0; i < pTaskMenu.size(); i++) {
                        TaskMenu menu = pTaskMenu.get(i);
                        // When the group at index 0 has its own flag set, only its g_id is added
                        // and the rest of that list is skipped by the break; otherwise its
                        // children are read like any other group's.
                        if (i == 0 && menu.getbSelect() == 1) {
                            if (menu.getbSelect() == 1) {
                                if (!TextUtil.isEmpty(indus_id)) {
                                    indus_id += ",";
                                    oneCheckName += ",";
                                }
                                indus_id += menu.getGid();
                                if ("全部".equals(menu.getName())) {
                                    oneCheckName += jsonMapFirst.get(menu.getGid());
                                } else {
                                    oneCheckName += menu.getName();
                                }
                                break;
                            }
                        } else {
                            // Child 0 is the all entry that desMenu added. When it is selected,
                            // the first-level g_id it carries and the group's name are appended
                            // and the remaining children are skipped. Otherwise each selected
                            // child adds its own indus_id and name.
                            for (int j = 0; j < menu.getLists().size(); j++) {
                                TaskMenu sonMenu = menu.getLists().get(j);
                                if (j == 0) {
                                    if (sonMenu.getbSelect() == 1) {
                                        // A comma goes before each piece after the first. For
                                        // example, children 12 and 15 give indus_id 12,15, with
                                        // their names joined the same way.
                                        if (!TextUtil.isEmpty(indus_id)) {
                                            indus_id += ",";
                                            oneCheckName += ",";
                                        }
                                        indus_id += sonMenu.getGid();
                                        oneCheckName += menu.getName();
                                        break;
                                    }
                                } else {
                                    if (sonMenu.getbSelect() == 1) {
                                        if (!TextUtil.isEmpty(indus_id)) {
                                            indus_id += ",";
                                            oneCheckName += ",";
                                        }
                                        indus_id += sonMenu.getId();
                                        oneCheckName += sonMenu.getName();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // With nothing selected both values stay empty: indus_id is sent empty and the label
            // falls back to 分类.
            if (TextUtil.isEmpty(oneCheckName)) {
                oneCheckName = "分类";
            }
            check1.setText(oneCheckName);
            loadNetData(0, HttpResult.HttpResultLoadState.FISTLOAD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Paired with the addObserver call in initData.
        getLifecycle().removeObserver(myRepository);
        super.onDestroy();
    }

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(getActivity(), "");
    }

    /**
     * Plain holder for the guide header's container, its two labels and its more button, filled
     * once in showGuidView.
     */
    class VHLables {
        RelativeLayout layout;
        TextView tv_lable1, tv_lable2;
        ImageView img_btn_more;

        public RelativeLayout getLayout() {
            return layout;
        }

        public void setLayout(RelativeLayout layout) {
            this.layout = layout;
        }

        public TextView getTv_lable1() {
            return tv_lable1;
        }

        public void setTv_lable1(TextView tv_lable1) {
            this.tv_lable1 = tv_lable1;
        }

        public TextView getTv_lable2() {
            return tv_lable2;
        }

        public void setTv_lable2(TextView tv_lable2) {
            this.tv_lable2 = tv_lable2;
        }

        public ImageView getImg_btn_more() {
            return img_btn_more;
        }

        public void setImg_btn_more(ImageView img_btn_more) {
            this.img_btn_more = img_btn_more;
        }
    }

    /**
     * 外部调用此方法选择分类
     * indusName  分类名称
     * indusId    分类id
     */
    public void oneClassifyChoose(String indusName, String indusId) {
        try {
            // The name and id are stored before the view check, so a call made before initView
            // still takes effect when initView runs.
            this.indusName = indusName;
            indus_id = indusId;
            if (check1 != null) {  //判断是否有可用的视图
                // Views exist, so the choice is applied now: the category panel is reset, the all
                // cell is marked and page 0 is reloaded.
                this.oneCheckName = indusName;
                classifyReset();  //重置
                for (int i = 0; i < radioButtonList.size(); i++) {
                    RadioButton radioButton = radioButtonList.get(i);
                    if (radioButton.isChecked()) {
                        radioButton.setChecked(false);
                    }
                    radioButton.setBackgroundColor(Color.parseColor("#f5f5f5"));
                }

                //清空二级分类
                if (taskMenus != null) {
                    taskMenus.clear();
                    taskChoiceFistAdapter.setDatas(taskMenus);
                }
                fistIndex = "0";

                bSelectAllClassify = true;
                choice1_radio1.setTextColor(Color.parseColor("#f74d4d"));
                Drawable d = getResources().getDrawable(R.mipmap.sy_p);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                choice1_radio1.setCompoundDrawables(d, null, null, null);
                choice1_radio1.setBackgroundColor(Color.parseColor("#ffffff"));

                close();
                check1.setText(oneCheckName);
                loadNetData(0, HttpResult.HttpResultLoadState.FISTLOAD);
            } else {
                // No views yet: initView sees this flag, repeats the same steps and loads with the
                // stored id.
                bOneClassifyChoose = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMsgNum(int msgNum) {
        // Stored even when there is no view yet, so initView can apply it later.
        mMsgNum = msgNum;
        if (tv_msg != null) {
            if (msgNum > 0) {
                tv_msg.setVisibility(View.VISIBLE);
                // Counts above 99 show as 99+, so 120 shows 99+ and 7 shows 7. A count of zero or
                // below hides the badge.
                tv_msg.setText(msgNum > 99 ? "99+" : "" + msgNum);
            } else {
                tv_msg.setVisibility(View.GONE);
            }
        }
    }
}

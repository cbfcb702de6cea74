/*
 * Shows a paged, sticky-header list of finance records that can be narrowed by an income, charge
 * or expense type picked from one of three popups. On start it asks the server for the three type
 * lists (request codes 2, 3 and 4), and for the first page of records (code 1) when the starting
 * column is 0; onRequestSuccess routes each reply by its code to parseType or parseRecords. A
 * sort-menu click stores the column in mSortColum and opens that column's popup. Picking a type
 * copies mSortColum into currentTab, clears the other filters and reloads from page 0. loadRecords
 * and parseRecords share pageIndex, the three filter strings and financeList.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.Finance_Search;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.FinanceSearchPopWindow;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.widget.ChoiceHeadView;
import com.norreza.epwk_lib.widget.FinanceLinearView;
import com.norreza.epwk_lib.widget.SortMuiltView;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.headerlsitview.listheaders.StickyListHeadersListView;
import com.norreza.weike.android.adapter.StickyListAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.Finance;
import com.norreza.weike.android.parser.FinanceParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.SortMenuController;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceActivity extends BaseAsyncActivity implements StickyListHeadersListView.OnHeaderClickListener, AdapterView.OnItemClickListener, StickyListHeadersListView.OnLoadingMoreLinstener, WkRelativeLayout.OnReTryListener,
        ChoiceHeadView.OnChoiceChangeListener, View.OnClickListener, SortMenuController.SortMenuListener, PopupWindow.OnDismissListener {
    /**
     * Expense type popup; parseType builds it and attaches ExpenseType when the code 3 reply
     * arrives.
     */
    private FinanceSearchPopWindow expensePoup;
    /**
     * Income type popup, built in parseType from the code 2 reply with IncomeType as its click
     * handler.
     */
    private FinanceSearchPopWindow incomPoup;
    /**
     * Charge type popup, built in the default branch of parseType, which handles the code 4 reply.
     */
    private FinanceSearchPopWindow chargePoup;
    private StickyListHeadersListView recordListView;
    private ChoiceHeadView choiceHead;
    private WkRelativeLayout loadStateLayout;
    /**
     * Rows shown by the adapter: replaced when a reply comes back for pageIndex 0 and appended to
     * on later pages. It stays null until the first records reply is parsed.
     */
    private ArrayList<Finance> financeList;
    private StickyListAdapter stickyListAdapter;
    private CheckBox incomeCheckBox, chargeCheckBox, expenseCheckBox;
    /**
     * The three type lists stay null until parseType stores them; the column handlers check for
     * null or empty before opening a popup.
     */
    private ArrayList<Finance_Search> incomeTypeList;
    private ArrayList<Finance_Search> expenseTypeList;
    private ArrayList<Finance_Search> chargeTypeList;
    /**
     * Selected type ids, sent as type_in, type_out and type_charge; null means no filter on that
     * side, and resetValue sets all three back to null.
     */
    private String incomeType;
    private String expenseType;
    private String chargeType;
    /**
     * Page counter: the request sends pageIndex * 10 as "page", and each records reply adds 2. So
     * offsets run 0, 20, 40, which matches the page size of 20.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private LayoutInflater inflater;
    private RelativeLayout footerView;
    private View bg;
    private View moreText;
    private TextView termText;
    /**
     * Set when a load-more request is sent and cleared only by a status 1 records reply; until
     * then further scroll-to-end events send no request.
     */
    private boolean isLoadMore = false;
    /**
     * Column whose filters are in effect. It changes only when a choice is confirmed, in changeOne
     * or a popup pick.
     */
    private int currentTab;
    /**
     * Column last clicked in the sort menu, stored before the choice is confirmed.
     */
    private int mSortColum;
    private View anchor;
    private SortMenuController mSortMenu;

    @Override
    protected int setContentView() {
        return R.layout.activity_finance;
    }

    /**
     * Reads the starting column from the "index" extra (default 0) into both column fields. The
     * popups are created before their type lists are requested because parseType fills them when
     * the replies arrive.
     */
    @Override
    protected void initData(Bundle bundle) {
        Intent intent = getIntent();
        currentTab = intent.getIntExtra("index", 0);
        mSortColum = currentTab;

        incomPoup = new FinanceSearchPopWindow();
        expensePoup = new FinanceSearchPopWindow();
        chargePoup = new FinanceSearchPopWindow();
        requestIncome();
        requestExpense();
        requestCharge();
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.user_mingxi));
        inflater = LayoutInflater.from(this);
        footerView = (RelativeLayout) inflater.inflate(R.layout.layout_common_listview_footer, null);
        incomeCheckBox = (CheckBox) findViewById(R.id.depositMoneyCheck);
        chargeCheckBox = (CheckBox) findViewById(R.id.payMoneyCheck);
        expenseCheckBox = (CheckBox) findViewById(R.id.withdrawCheck);

        moreText = footerView.findViewById(R.id.footerLoadingTextView);
        termText = (TextView) footerView.findViewById(R.id.footerLoadingOverTextView);
        termText.setText(getString(R.string.main_my_not_more_income));

        loadStateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        anchor = findViewById(R.id.stickyPopup);
        recordListView = (StickyListHeadersListView) findViewById(R.id.recordListView);
        bg = findViewById(R.id.popup_window_bg);
        // The four titles map to columns 0 to 3, which onCheckedItem dispatches to the all,
        // income, charge and expense handlers.
        SortMenuController sortMenu = new SortMenuController(this);
        sortMenu.setCheckType(SortMuiltView.CheckType.Up_Red_Dowm_Red);
        sortMenu.setFirstInvisible(true);
        sortMenu.setTitles("全部", "收入", "充值", "支出");
        sortMenu.setListener(this);
        sortMenu.setSortColumn(currentTab);
        mSortMenu = sortMenu;
        // Opening on column 3 changes the expense box label before any type list has loaded.
        if (currentTab == 3) {
            expenseCheckBox.setText("提现");
        }
        choiceHead = (ChoiceHeadView) findViewById(R.id.choiceHead);
        // The "all" box starts checked and disabled, so it can't be unchecked while it is the
        // active choice.
        choiceHead.setOneCheck(true);
        choiceHead.setOneCheckEnable(false);
        choiceHead.setOneImageVisible(View.GONE);
        choiceHead.setOneText("全部");
        choiceHead.setTwoText("收入");
        choiceHead.setThreeText("支出");
        choiceHead.setOnChoiceChangeListener(this);



        stickyListAdapter = new StickyListAdapter(this);
        recordListView.addFooterView(footerView);
        recordListView.setAdapter(stickyListAdapter);
        recordListView.setOnItemClickListener(this);
        recordListView.setOnHeaderClickListener(this);
        recordListView.setLoadingMoreListener(this);
        recordListView.setLoadable(true);
        loadStateLayout.setOnReTryListener(this);
        // Shows the loading state at once. Only column 0 requests records here, with LOADMORE, so
        // loadRecords does not repeat this loading-state call.
        loadStateLayout.loadState();
        if(currentTab==0){
            loadRecords(HttpResult.HttpResultLoadState.LOADMORE);
        }
    }

    @Override
    public void changeOne(boolean isCheck) {
        try {
            if (isCheck) {
                currentTab=mSortColum;
                choiceHead.setOneCheckEnable(false);
                resetValue();
                loadRecords(HttpResult.HttpResultLoadState.FISTLOAD);
            }else {
                choiceHead.setOneCheckEnable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnLoadingMore() {
        // Shows the footer texts while the next page loads; onRequestSuccess hides both again.
        moreText.setVisibility(View.VISIBLE);
        termText.setVisibility(View.VISIBLE);
        if (!isLoadMore) {
            isLoadMore = true;
            loadRecords(HttpResult.HttpResultLoadState.LOADMORE);

        }

    }

    @Override
    public void chanegTwo(boolean isCheck) {
        if (incomeTypeList != null && incomeTypeList.size() > 0) {
            if (isCheck) {
                incomPoup.show(anchor);
                bg.setVisibility(View.VISIBLE);
            } else {
                if (incomeTypeList != null && incomeTypeList.size() > 0) {
                    incomPoup.dismiss();
                    if (incomeType == null && expenseType == null) {
                        choiceHead.setOneCheck(true);
                    }
                }
            }
        } else {
            choiceHead.setDefault();
        }
    }

    @Override
    public void chanegThree(boolean isCheck) {
        if (expenseTypeList != null && expenseTypeList.size() > 0) {
            if (isCheck) {
                expensePoup.show(anchor);
                bg.setVisibility(View.VISIBLE);
            } else {
                expensePoup.dismiss();
                if (incomeType == null && expenseType == null) {
                    choiceHead.setOneCheck(true);
                }
            }
        } else {
            choiceHead.setDefault();
        }
    }

    @Override
    public void onSortCleared() {
        hidePoupoWindow();
        mSortMenu.setSortColumn(currentTab);
    }


    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this,"");
    }

    /**
     * Request codes 2, 3 and 4 must match the cases in onRequestSuccess. hashCode() ties each
     * reply to this activity instance.
     */
    private void requestIncome() {
        ApiRequests.getInList(2, hashCode());
    }

    private void requestExpense() {
        ApiRequests.getOutFinanceList(3, hashCode());
    }

    private void requestCharge() {
        ApiRequests.getChargeList(4, hashCode());
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header,
                              int itemPosition, long headerId, boolean currentlySticky) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the list size is the footer row, so it is ignored.
        if (financeList.size() == position) return;
        Intent intent = new Intent();
        intent.setClass(this, FinanceDetailActivity.class);
        // Sends "detail" rather than "money", so FinanceDetailActivity fetches the record by id.
        intent.putExtra("type", "detail");
        intent.putExtra("id", financeList.get(position).getFina_id());
        startActivity(intent);
    }

    @Override
    public void onReTryClick() {
        loadStateLayout.loadState();
        loadRecords(HttpResult.HttpResultLoadState.REFRESH);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        loadStateLayout.loadNoData();
        choiceHead.setDefault();
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String status, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        moreText.setVisibility(View.GONE);
        termText.setVisibility(View.GONE);
        switch (requestCode) {
            case 1:
                parseRecords(data);
                // Added after parseRecords, so the parser still sees 0 for the first page. It is
                // added on every code 1 reply, whatever status that reply carries.
                pageIndex = pageIndex + 2;
                break;
            case 2:
                parseType(data, 2);
                break;
            case 3:
                parseType(data, 3);
                break;
            case 4:
                parseType(data, 4);
                break;
        }
    }

    private void hidePoupoWindow() {
        expensePoup.dismiss();
        incomPoup.dismiss();
        chargePoup.dismiss();
    }

    /**
     * Income pick: confirms the column, clears all filters, then sets only the income filter. The
     * box label takes the type name, except that an item named like the "all" title keeps the
     * generic income label.
     */
    class IncomeType implements FinanceLinearView.OnFinanceClick {

        @Override
        public void onFinanceClick(int index) {

            currentTab = mSortColum;
            mSortMenu.setSortColumn(currentTab);
            resetValue();
            incomeType = String.valueOf(incomeTypeList.get(index).getFinance_id());
            incomeCheckBox.setText("全部".equals(incomeTypeList.get(index).getFinance_name()) ? "收入" : incomeTypeList.get(index).getFinance_name());
            pageIndex = 0;
            loadRecords(HttpResult.HttpResultLoadState.REFRESH);
        }
    }

    /**
     * Expense pick; works like IncomeType but sets expenseType and the expense box.
     */
    class ExpenseType implements FinanceLinearView.OnFinanceClick {

        @Override
        public void onFinanceClick(int index) {
            currentTab = mSortColum;
            mSortMenu.setSortColumn(currentTab);
            resetValue();
            expenseType = String.valueOf(expenseTypeList.get(index).getFinance_id());
            expenseCheckBox.setText("全部".equals(expenseTypeList.get(index).getFinance_name()) ? "支出" : expenseTypeList.get(index).getFinance_name());
            pageIndex = 0;
            loadRecords(HttpResult.HttpResultLoadState.REFRESH);
        }
    }

    /**
     * Charge pick; works like IncomeType but sets chargeType and the charge box.
     */
    class ChargeType implements FinanceLinearView.OnFinanceClick {

        @Override
        public void onFinanceClick(int index) {
            currentTab = mSortColum;
            mSortMenu.setSortColumn(currentTab);
            resetValue();
            chargeType = String.valueOf(chargeTypeList.get(index).getFinance_id());
            chargeCheckBox.setText("全部".equals(chargeTypeList.get(index).getFinance_name()) ? "充值" : chargeTypeList.get(index).getFinance_name());
            pageIndex = 0;
            loadRecords(HttpResult.HttpResultLoadState.REFRESH);
        }
    }

    /**
     * Restores the default labels, clears the filters and page, and closes the popups. It then
     * clears the selection in every popup except the one for currentTab; for example, column 2
     * cleans the income and expense popups but keeps the charge pick. Column 0 cleans all three.
     */
    private void resetValue() {
        incomeCheckBox.setText("收入");
        chargeCheckBox.setText("充值");
        expenseCheckBox.setText("支出");
        expenseType = null;
        incomeType = null;
        chargeType = null;
        pageIndex = 0;
        expensePoup.dismiss();
        incomPoup.dismiss();
        chargePoup.dismiss();
        if(currentTab==1){
            chargePoup.clean();
            expensePoup.clean();
        }
        if(currentTab==2){
            incomPoup.clean();
            expensePoup.clean();
        }
        if(currentTab==3){
            incomPoup.clean();
            chargePoup.clean();
        }
        if(currentTab==0){
            incomPoup.clean();
            chargePoup.clean();
            expensePoup.clean();
        }
    }

    /**
     * Resets the menu's last-clicked id before each request. Only FISTLOAD and REFRESH hide the
     * dim background and show the loading state, so a load-more keeps the current rows on screen.
     */
    private void loadRecords(HttpResult.HttpResultLoadState state) {
        mSortMenu.setLastClickedId(0);
        if (state == HttpResult.HttpResultLoadState.FISTLOAD || state == HttpResult.HttpResultLoadState.REFRESH) {
            bg.setVisibility(View.GONE);
            loadStateLayout.loadState();
        }
        HashMap<String, String> p = new HashMap<>();
        // For example, pageIndex 4 sends page "40" with pagesize "20".
        p.put("page", String.valueOf(pageIndex * 10));
        p.put("pagesize", String.valueOf(pageSize));
        // Null filters are left out of the query, so the server applies no filter for that type.
        if (incomeType != null) {
            p.put("type_in", incomeType);
        }
        if (expenseType != null) {
            p.put("type_out", expenseType);
        }
        if (chargeType != null) {
            p.put("type_charge", chargeType);
        }
        ApiRequests.getFinanceList(p, 1, hashCode());
    }

    private void parseRecords(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int status = jsonObject.getInt("status");
            // Any parsed reply resets the head. "All" is re-checked only when neither the income
            // nor the expense filter is set.
            choiceHead.setDefault();
            if (incomeType == null && expenseType == null) {
                choiceHead.setOneCheck(true);
            }
            // Status 1 carries a page of rows. The first page replaces the list (and shows no-data
            // if it is empty); a later empty page ends loading and shows the server's message in
            // the footer.
            if (status == 1) {
                termText.setText(getString(R.string.main_my_not_more_income));
                recordListView.setLoadable(true);
                loadStateLayout.loadSuccess();
                isLoadMore = false;
                ArrayList<Finance> list = FinanceParser.parseFinanceList(jsonObject.getJSONArray("data"));
                if (pageIndex == 0) {
                    financeList = list;
                    if(financeList.size()==0){
                        loadStateLayout.loadNoData();
                    }
                    stickyListAdapter.setFinances(financeList);
                    recordListView.setSelection(0);
                } else {
                    if (list.size() > 0) {
                        financeList.addAll(list);
                    } else {
                        recordListView.setLoadable(false);
                        termText.setVisibility(View.VISIBLE);
                        termText.setText(jsonObject.getString("msg"));
                    }
                    stickyListAdapter.setFinances(financeList);
                }

            } else if (status == 2) {
                ArrayList<Finance> list = FinanceParser.parseFinanceList(jsonObject.getJSONArray("data"));
                loadStateLayout.loadSuccess();
                recordListView.setLoadable(false);
                if (pageIndex > 0) {
                    financeList.addAll(list);
                } else {
                    financeList = new ArrayList<Finance>();
                    financeList.addAll(list);
                }
                stickyListAdapter.setFinances(financeList);
                termText.setVisibility(View.VISIBLE);
                termText.setText(jsonObject.getString("msg"));
            } else if (status == 3) {
                if (financeList != null && financeList.size() > 0 && pageIndex > 0) {
                    recordListView.setLoadable(false);
                    termText.setVisibility(View.VISIBLE);
                    termText.setText(jsonObject.getString("msg"));
                } else {
                    loadStateLayout.loadNoData();
                }
            } else {
                loadStateLayout.loadNoData();
                WKToast.show(this, jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            // A malformed reply shows no data, leaving the list and isLoadMore as they were.
            loadStateLayout.loadNoData();
            e.printStackTrace();
        }
    }

    /**
     * Column 2 handler: opens the charge popup only on check and only when the charge list has
     * arrived. Unchecking does nothing here.
     */
    public void showChargeFilters(boolean isCheck) {
        if (chargeTypeList != null && chargeTypeList.size() > 0) {
            if (isCheck) {
                chargePoup.show(anchor);
                bg.setVisibility(View.VISIBLE);
            }

        }else{
            choiceHead.setDefault();
        }
    }

    /**
     * Stores a type list under its request code and builds that popup at full window width. When
     * the starting column matches, one item is checked in advance.
     */
    private void parseType(String data, int index) {
        try {
            JSONObject obj = new JSONObject(data);
            int status = obj.getInt("status");
            if (status == 1) {
                ArrayList<Finance_Search> list = FinanceParser.parseFinanceSearchList(obj);
                switch (index) {
                    case 2:
                        incomeTypeList = list;
                        incomPoup.initPopuWindow(this, DeviceUtil.getWindowWidth(this), incomeTypeList, new IncomeType(), this);
                        incomPoup.setOnWindowDissmissListener(this);
                        if(currentTab==1){
                            incomPoup.checkItem(0);
                        }
                        break;
                    case 3:
                        expenseTypeList = list;
                        expensePoup.initPopuWindow(this, DeviceUtil.getWindowWidth(this), expenseTypeList, new ExpenseType(), this);
                        expensePoup.setOnWindowDissmissListener(this);
                        // When opened on column 3, checks the first expense type with the
                        // withdrawal name if one exists, else the first item. For example, a match
                        // at index 2 checks item 2.
                        if(currentTab==3){
                            int position = 0;
                            boolean matchTixian = false;
                            for(int m = 0; m < expenseTypeList.size();m++){
                                if("提现".equals(expenseTypeList.get(m).getFinance_name())){
                                    matchTixian = true;
                                    position = m;
                                    break;
                                }
                            }
                            if(matchTixian){
                                expensePoup.checkItem(position);
                            }else {
                                expensePoup.checkItem(0);
                            }

                        }
                        break;
                    default:
                        chargeTypeList = list;
                        chargePoup.initPopuWindow(this, DeviceUtil.getWindowWidth(this), chargeTypeList, new ChargeType(), this);
                        chargePoup.setOnWindowDissmissListener(this);
                        if(currentTab==2){
                            chargePoup.checkItem(0);
                        }
                        break;
                }
            } else {
                WKToast.show(this, obj.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss() {
        bg.setVisibility(View.GONE);
        mSortMenu.setLastClickedId(0);
    }

    @Override
    public void onClick(View view) {
        hidePoupoWindow();
        mSortMenu.setSortColumn(currentTab);
    }

    @Override
    public void onCheckedItem(int id, boolean ischecked) {
        hidePoupoWindow();
        mSortColum = id;
        switch (id){
            case 0:
                changeOne(ischecked);
                break;
            case 1:
                chanegTwo(ischecked);
                break;
            case 2:
                showChargeFilters(ischecked);
                break;
            case 3:
                chanegThree(ischecked);
                break;
        }

    }
}

/*
 * Shows the user's credit balance and two lists of point tasks, one for earning and one for
 * spending, switched by a radio group in the list header. A type 1 request loads the balance and
 * per-task completion flags, and onRequestSuccess hands that response to parseIntegralJson.
 * parseIntegralJson combines the flags with task titles read from two bundled JSON assets and
 * fills the adapter. Tapping an unfinished row either opens the matching task screen or sends a
 * reward request (type 2 or 3), whose success adds credit and marks the row done locally. Screens
 * opened with request code 111 trigger a full reload when they return.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.AssetManagerUtil;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.IntegralManagementAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.IntegralManagementData;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralManagementActivity extends BaseAsyncActivity implements RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, WkRelativeLayout.OnReTryListener {

    private TextView creditText;
    private IntegralManagementAdapter adapter;
    /**
     * Earning tasks in asset order; index i uses icon itemIcons[i] and appears at list position i
     * + 1, because the header occupies position 0.
     */
    private ArrayList<IntegralManagementData> integralItems;
    /**
     * Spending options, shown while signinMode is false.
     */
    private ArrayList<IntegralManagementData> useIntegralItems;
    private RadioGroup radioGroup;
    private ListView listView;
    private WkRelativeLayout loadView;
    /**
     * Completion flags from the server, where "1" means done; parseIntegralJson fills them and
     * they are passed to task screens as extras.
     */
    private String setAreaStatus;
    private String regStatus;
    private String mobileAuthStatus;
    private String realnameAuthStatus;
    private String taskViewStatus;
    private String handStatus;
    private SharedManager sharedManager;
    /**
     * One icon per earning task, indexed by asset position, so GetIntegralJson.json may list at
     * most seven entries.
     */
    private int[] itemIcons = {R.mipmap.integral_icon1,
            R.mipmap.integral_icon2,
            R.mipmap.integral_icon3,
            R.mipmap.integral_icon4,
            R.mipmap.integral_icon5,
            R.mipmap.integral_icon6,
            R.mipmap.integral_icon7};
    /**
     * There is a single spending icon, so UseIntegralJson.json may hold only one entry.
     */
    private int[] useIcons = {R.mipmap.integral_prize};
    /**
     * True while the earning list is shown; it decides which list parseIntegralJson binds and what
     * row 1 opens.
     */
    private boolean signinMode = true;//签到模式
    /**
     * Balance shown in creditText; reward responses add to it locally instead of reloading it.
     */
    private int credit = 0;


    /**
     * Parses a successful type 1 response, then rebuilds both lists from the assets and binds the
     * one for the current tab. A malformed response is only logged, and the status strings keep
     * their previous values.
     */
    public void parseIntegralJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONObject dataObject = object.getJSONObject("data");
            setAreaStatus = dataObject.getString("set");
            regStatus = dataObject.getString("reg");
            mobileAuthStatus = dataObject.getString("auth_mobile");
            realnameAuthStatus = dataObject.getString("auth_realname");
            credit = dataObject.getInt("reward_credit");
            taskViewStatus = dataObject.getString("task_view");
            // share is read but not stored; getString still throws if the key is missing, and that
            // skips reading hand.
            dataObject.getString("share");
            handStatus = dataObject.getString("hand");
            creditText.setText(String.valueOf(credit));

        } catch (JSONException e) {

            e.printStackTrace();
        }
        // Fresh lists on every call, so a reload after returning from a task screen replaces the
        // rows instead of appending to them.
        integralItems = new ArrayList<>();
        useIntegralItems = new ArrayList<>();
        AssetManagerUtil managerUtil = AssetManagerUtil
                .getInstance(this);
        String integralStr = managerUtil
                .openFile("GetIntegralJson.json");
        try {
            JSONArray jsonArray = new JSONArray(integralStr);
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                IntegralManagementData data = new IntegralManagementData();
                data.setImgUrl(itemIcons[i]);
                data.setContent(jsonArray.getJSONObject(i)
                        .getString("content"));
                data.setTitle(jsonArray.getJSONObject(i).getString("title"));
                // Only three rows take a server status: index 3 (auth), index 5 (reg) and index 6
                // (set area). Auth counts as done only when both flags are "1", so mobile "1" with
                // real-name "0" gives "0". Every other row starts as "0" so it stays clickable.
                switch (i) {
                    case 3:
                        if (mobileAuthStatus.equals("1") && realnameAuthStatus.equals("1")) {
                            data.setStatus("1");
                        } else {
                            data.setStatus("0");
                        }
                        break;
                    case 5:
                        data.setStatus(regStatus);
                        break;
                    case 6:
                        data.setStatus(setAreaStatus);
                        break;
                    default:
                        data.setStatus("0");
                        break;
                }

                integralItems.add(data);

            }


        } catch (JSONException e) {

            e.printStackTrace();
        }
        String useIntegralStr = managerUtil.openFile("UseIntegralJson.json");
        try {
            JSONArray jsonArray = new JSONArray(useIntegralStr);
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                IntegralManagementData data = new IntegralManagementData();
                data.setImgUrl(useIcons[i]);
                data.setContent(jsonArray.getJSONObject(i)
                        .getString("content"));
                data.setTitle(jsonArray.getJSONObject(i).getString("title"));
                data.setStatus("0");
                useIntegralItems.add(data);
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

        // Binds the list for the current tab, so a reload does not swap the visible list under the
        // user.
        adapter.setItems(signinMode ? integralItems : useIntegralItems);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        // Created here because initView attaches the adapter to the list before any data arrives.
        adapter = new IntegralManagementAdapter(this);
    }

    /**
     * Type 1 is the load request; case 1 of onRequestSuccess handles its response, and a failure
     * shows the network error state.
     */
    public void requestData() {
        ApiRequests.getCreditIndex(1, hashCode());
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.integral_management));

        setR2BtnImage(R.mipmap.financial_account);
        // The header holds the balance and the tab radio group. It is added as a list header,
        // which shifts every adapter item down by one position.
        View view = LayoutInflater.from(this).inflate(
                R.layout.item_integral_management_activity, null);
        radioGroup = (RadioGroup) view.findViewById(R.id.integral_radio);
        creditText = (TextView) view.findViewById(R.id.integral_number);
        radioGroup.setOnCheckedChangeListener(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.addHeaderView(view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadView = (WkRelativeLayout) findViewById(R.id.loadview);
        // Stays in the loading state until the type 1 response switches it to success, no data or
        // network error.
        loadView.loadState();
        loadView.setOnReTryListener(this);
        requestData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the code used for screens that can change the balance or task state; the reload
        // runs whatever result code they return.
        switch (requestCode) {
            case 111:
                requestData();
                break;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.signin_radio:
                adapter.setItems(integralItems);
                signinMode = true;
                break;
            case R.id.use_integral_radio:
                adapter.setItems(useIntegralItems);
                signinMode = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the header and rows marked "1" are finished, so both are ignored;
        // otherwise position p maps to item p - 1. Only row 1 depends on the tab; the other cases
        // assume the earning list, the only list with more than one row.
        if (position < 1 || adapter.getItem(position - 1).getStatus().equals("1")) return;

        Intent intent = new Intent();
        switch (position) {
            case 1:
                if (signinMode) {
                    intent.setClass(this, SigninActivity.class);
                    intent.putExtra("credit", String.valueOf(credit));
                    startActivity(intent);
                } else {
                    intent.setClass(this, IntegralUseActivity.class);
                    intent.putExtra("credit", String.valueOf(credit));
                    startActivityForResult(intent, 111);
                }
                break;
            case 2:
                intent.setClass(this, IntegralLookTaskActivity.class);
                intent.putExtra("credit", String.valueOf(credit));
                intent.putExtra("is_finish", taskViewStatus);
                startActivity(intent);
                break;
            case 3:
                intent.setClass(this, IntegralShareAppActivity.class);
                startActivityForResult(intent, 111);
                break;
            case 4:
                // If the cached profile says both mobile and real-name auth are done but the
                // server reported neither as done, a type 3 request claims the reward directly.
                // Every other case opens the auth screen with both flags.
                if (sharedManager.get_Auth_mobile() == 1 && sharedManager.get_Auth_realname() == 1) {
                    if (!realnameAuthStatus.equals("1") && !mobileAuthStatus.equals("1")) {
                        showLoadingProgressDialog();
                        ApiRequests.getAuth(3, 3, hashCode());
                        return;
                    }
                }
                intent.setClass(this, IntegralAuthenActivity.class);
                intent.putExtra("mobile_status", mobileAuthStatus);
                intent.putExtra("real_status", realnameAuthStatus);
                startActivityForResult(intent, 111);
                break;
            case 5:
                intent.setClass(this, IntegralDeliveryActivity.class);
                intent.putExtra("is_finish", handStatus);
                startActivity(intent);
                break;
            case 6:
                // Row 6 opens no screen; it sends the type 2 request and shows a progress dialog
                // until the reply.
                showLoadingProgressDialog();
                ApiRequests.getRegView(2, hashCode());
                break;
            case 7:
                intent.setClass(this, IntegralSetAreaActivity.class);
                intent.putExtra("is_finish", setAreaStatus);
                startActivityForResult(intent, 111);
            default:
                break;
        }
    }

    @Override
    protected void onR2BtnClick() {
        // Opens the credit detail list with type 0.
        Intent intent = new Intent(this, IntegralDetailActivity.class);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @Override
    public void onReTryClick() {
        // Restores the loading state before refetching, so the error view is replaced while the
        // request runs.
        loadView.loadState();
        requestData();
    }

    @Override
    public void onRequestFail(int requestType, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String trim) {
        // Only a failed initial load swaps the content for the network error view; failed reward
        // requests just close the dialog and show the message.
        if (requestType == 1) {
            loadView.loadNetError();
        }
        dissprogressDialog();
        WKToast.show(this, trim);
    }

    @Override
    public void onRequestSuccess(int requestType, String result, String result2, HttpResult.HttpResultLoadState httpResultLoadState, String trim) {
        // Dispatches on the type given when the request was sent. On status 1, types 2 and 3 add
        // 50 or 100 credits, play a sound asset, mark item 5 or 3 as done and rebind
        // integralItems. Those requests start only from the earning tab, so rebinding
        // integralItems matches what is on screen.
        dissprogressDialog();
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (requestType) {
            case 1:
                // A status other than 1 is shown as an empty result, not as a network error.
                if (status == 1) {
                    loadView.loadSuccess();
                    parseIntegralJson(result);
                } else {
                    loadView.loadNoData();
                }
                break;
            case 2:
                WKToast.show(this, msg);
                if (status == 1) {
                    credit = credit + 50;
                    creditText.setText(String.valueOf(credit));
                    MediaPlayUtil.getInstance(this).playAssetsMedia("epwk.mp3");
                    integralItems.get(5).setStatus("1");
                    adapter.setItems(integralItems);
                }
                break;
            case 3:
                WKToast.show(this, msg);
                if (status == 1) {
                    mobileAuthStatus = "1";
                    realnameAuthStatus = "1";
                    credit = credit + 100;
                    creditText.setText(String.valueOf(credit));
                    MediaPlayUtil.getInstance(this).playAssetsMedia("epwk.mp3");
                    integralItems.get(3).setStatus("1");
                    adapter.setItems(integralItems);
                }
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_integral_management;
    }
}

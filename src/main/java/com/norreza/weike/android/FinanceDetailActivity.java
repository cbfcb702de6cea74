/*
 * Shows one finance record. If the "type" extra is "money", it draws the record passed as the
 * "finance" parcel right away. Otherwise it requests the record by the "id" extra (request code
 * 1); the reply goes through parseDetail into detail and then to bindDetail. Tapping the task line
 * opens TaskDetailActivity for the record's task id.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.FinanceDetailModel;
import com.norreza.weike.android.parser.FinanceParser;
import com.norreza.weike.android.service.LoginService;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceDetailActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * The record on screen: taken from the intent parcel on the "money" path, or from parseDetail
     * after a fetch.
     */
    private FinanceDetailModel detail;
    private TextView moneyView, typeView, detailView,
            timeView, taskNameView, titleView;
    private ImageView statusIcon;
    private WkRelativeLayout loadStateLayout;
    private String recordType;
    private String financeId;

    /**
     * On status 1, parses "data" into detail and fills the views before the layout leaves its
     * loading state. Any other status shows no data with the server message. A JSON error is only
     * printed, so the loading state stays.
     */
    private void parseDetail(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                JSONObject obj = jsonObject.getJSONObject("data");
                detail = FinanceParser.parseFinanceDetail(obj);
                bindDetail();
                loadStateLayout.loadSuccess();
            } else {
                loadStateLayout.loadNoData();
                WKToast.show(this, jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestDetail() {
        ApiRequests.getFinanceDetail(financeId, 1, hashCode());
    }

    private void bindDetail() {

        moneyView.setText(detail.getMoney());

        // Money text starting with "-" is drawn red and anything else green, so the sign of the
        // server string decides the colour.
        if (moneyView.getText().toString().startsWith("-")) {
            moneyView.setTextColor(getResources().getColor(R.color.input_frame_red));
        } else {
            moneyView.setTextColor(getResources().getColor(R.color.green));
        }

        detailView.setText(detail.getDetail());
        // 如果金额相关联任务 则显示 项目合同
        if (!(detail.getTask_id().equals("") || detail.getTask_id().equals("0"))) {
            // The two task rows are made visible only when the task id is neither empty nor "0".
            findViewById(R.id.ll1).setVisibility(View.VISIBLE);
            findViewById(R.id.ll2).setVisibility(View.VISIBLE);
        }
        typeView.setText(Html.fromHtml(detail.getType()));
        // The server time is in seconds and is scaled to milliseconds; for example, 60 becomes
        // 60000 ms. It is formatted in the device's default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Long(detail.getTime() * 1000));
        timeView.setText(time);

        // With no task name the task line is hidden; otherwise it reads "#" plus the id, then the
        // trimmed name in brackets.
        if (detail.getTask_name() == null || detail.getTask_name().isEmpty()) {
            taskNameView.setVisibility(View.GONE);
        } else {
            taskNameView.setText("#" + detail.getTask_id() + "(" + detail.getTask_name().trim() + ")");
        }


        detail.getStatus();
        
        // Status 0, 1 and 2 choose the waiting, success and failure icons. Any other value leaves
        // the layout's icon unchanged.
        switch (detail.getStatus()) {
            case 0:
                statusIcon.setImageResource(R.drawable.ic_finance_waitting);
                break;
            case 1:
                statusIcon.setImageResource(R.drawable.ic_finance_success);
                break;
            case 2:
                statusIcon.setImageResource(R.drawable.ic_finance_fail);
                break;
            default:
                break;
        }
        titleView.setText(detail.getTitle());
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_finance_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        detail = intent.getParcelableExtra("finance");
        recordType = intent.getStringExtra("type");
        financeId = intent.getStringExtra("id");
    }

    @Override
    protected void initView() {
        moneyView = (TextView) findViewById(R.id.money);
        typeView = (TextView) findViewById(R.id.status);
        taskNameView = (TextView) findViewById(R.id.associatedHetong);
        detailView = (TextView) findViewById(R.id.detail);
        taskNameView.setOnClickListener(this);

        timeView = (TextView) findViewById(R.id.time);
        titleView = (TextView) findViewById(R.id.typeDetailtitle);
        statusIcon = (ImageView) findViewById(R.id.typeDetailImageStatus);
        loadStateLayout = (WkRelativeLayout) findViewById(R.id.loadStateLayout);

        loadStateLayout.loadState();
        // The "money" path draws from the parcel with no request. The amount is formatted with two
        // decimals (12.5 shows as "12.50") and always shown in red. The status line shows the
        // record's detail text, and the icon is fixed to waiting.
        if ((recordType != null && recordType.equals("money"))) {
            setTitleText(getString(R.string.main_my_tixian_detail));
            DecimalFormat df = new DecimalFormat(".00");
            moneyView.setText(df.format(TypeConversionUtil.stringToDouble(detail.getMoney())));
            moneyView.setTextColor(getResources().getColor(R.color.input_frame_red));
            typeView.setText(Html.fromHtml(detail.getDetail()));
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Long(detail.getTime() * 1000));
            timeView.setText(time);

            if (detail.getTask_name() == null || detail.getTask_name().isEmpty()) {
                taskNameView.setVisibility(View.GONE);
            } else {
                taskNameView.setText("#" + detail.getTask_id() + "(" + detail.getTask_name() + ")");
            }


            statusIcon.setImageResource(R.drawable.ic_finance_waitting);
            titleView.setText(getString(R.string.main_my_tixian_detail_success));
            loadStateLayout.loadSuccess();
        } else {
            setTitleText(getString(R.string.main_my_mingxi_detail));
            requestDetail();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.associatedHetong:
                Intent intent = new Intent();
                intent.setClass(this, TaskDetailActivity.class);
                intent.putExtra("taskid", detail.getTask_id());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        loadStateLayout.loadNoData();
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String status, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        // Code 1 is the only request this screen sends, matching requestDetail.
        switch (requestCode) {
            case 1:
                parseDetail(data);
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this,"");
    }
}

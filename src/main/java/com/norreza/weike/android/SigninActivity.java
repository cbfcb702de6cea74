/*
 * Shows a monthly sign-in calendar and the user's credit. initView puts the loading layout into
 * its loading state, prints the credit extra in red and requests the sign-in data. The reply is
 * turned into a list of SigninModel cells: header labels, blank leading cells, then one cell per
 * day. Signed days are flagged, and the list is handed to a seven-column grid. A positive number
 * in the reply's msg also triggers a toast and a sound for users whose auth_mobile flag is 1.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.CalendarsAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.SigninModel;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.widget.ItemGridLayoutManager;
import com.norreza.weike.android.widget.SpaceItemDecoration;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SigninActivity extends BaseAsyncActivity{
    private RecyclerView recyclerView;

    private CalendarsAdapter adapter;
    private TextView creditView;

    private String days;
    private String week;
    private String[] signinDays;
    private ArrayList<SigninModel> signinModels;

    private WkRelativeLayout loadLayout;

    @Override
    protected int setContentView() {
        return R.layout.activity_signin_layout;
    }

    @Override
    protected void initData(Bundle bundle) {
        adapter = new CalendarsAdapter(this);
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.calendar_rv);
        loadLayout = (WkRelativeLayout) findViewById(R.id.lay_wkload);

        loadLayout.loadState();

        setupCalendar();

        setTitleText(getString(R.string.my_signin));

        String credit = getIntent().getStringExtra("credit");
        creditView = (TextView) findViewById(R.id.signin_credit_tv);
        // The credit extra is wrapped in a font tag, so Html.fromHtml colours only the number
        // inside the user_credit_hint text.
        creditView.setText(Html.fromHtml(getString(R.string.user_credit_hint, "<font color=\"#f84e4e\">" + credit + "</font>")));

        requestSigninData();
    }

    private void setupCalendar(){

    }

    private void requestSigninData(){
        // The 1 matches the single case handled in onRequestSuccess.
        ApiRequests.getSignInfo(1,hashCode());
    }

    @Override
    public void onRequestSuccess(int offset, String result, String resultData,
            HttpResult.HttpResultLoadState dataType, String requestUserName) {
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (offset){
            case 1:
                // A status of 0 switches the loading layout to its fail view.
                if(status == 0){
                    loadLayout.loadFail();
                    return;
                }
                try{
                    // A fresh list is built for each reply; the adapter receives it through
                    // addSignins only after every cell is in place.
                    signinModels = new ArrayList<>();
                    JSONObject json_data = new JSONObject(result).getJSONObject("data");
                    days = JsonFormat.getJSONString(json_data, "days");
                    week = JsonFormat.getJSONString(json_data, "week");
                    String sign_list = JsonFormat.getJSONString(json_data, "sign_list");

                    // Entries from sign_list must equal a cell's day text exactly; for example,
                    // "2,5" flags the cells labelled 2 and 5. An empty sign_list never assigns
                    // signinDays.
                    if(sign_list.length() > 0){
                        if(sign_list.contains(",")){
                            signinDays = sign_list.split(",");
                        }else{
                            signinDays = new String[]{sign_list};
                        }
                    }

                    // The header labels come first, one cell each, ahead of the blanks and the
                    // days.
                    String[] arr = getResources().getStringArray(R.array.sign_head_item);
                    for(String day:arr){
                        signinModels.add(new SigninModel(day));
                    }

                    // Empty cells before the first day of the month
                    if(TypeConversionUtil.stringToInteger(week) < 7){
                        // week is the count of blanks, so with week 3 the first day lands in the
                        // fourth column of the weekday rows; a value of 7 or more adds no blanks.
                        for(int i=0;i<TypeConversionUtil.stringToInteger(week);i++){
                            signinModels.add(new SigninModel());
                        }
                    }
                    // Day cells are labelled 1 to days; with days 30 this appends 30 cells after
                    // the headers and blanks.
                    for(int d=0;d<TypeConversionUtil.stringToInteger(days);d++){
                        SigninModel signinModel = new SigninModel();
                        signinModel.setDay(String.valueOf(d+1));

                        signinModels.add(signinModel);
                    }

                    if(signinDays != null){
                        for(String day:signinDays){
                            // Each signed day is compared with every cell, header and blank cells
                            // included, and every match is flagged.
                            for(int i=0;i<signinModels.size();i++){
                                if(day.equals(signinModels.get(i).getDay())){
                                    signinModels.get(i).setSignin(true);
                                }
                            }
                        }
                    }
                    int credit = 0;
                    try{
                        // A msg that is not a number, caught below, leaves credit at 0, so no
                        // toast or sound plays.
                        credit = TypeConversionUtil.stringToInteger(msg);
                    }catch (NumberFormatException e){}
                    // The toast with the amount and the asset sound need both a positive credit
                    // and an auth_mobile value of exactly 1.
                    if(credit > 0 && SharedManager.getInstance(this).get_Auth_mobile() == 1){
                        WKToast.show(this, getString(R.string.sign_in_toast,msg));
                        MediaPlayUtil.getInstance(this).playAssetsMedia("epwk.mp3");
                    }

                    adapter.addSignins(signinModels);
                    recyclerView.setAdapter(adapter);
                    // The layout manager and the item spacing both take the final item count, so
                    // they are set only after the adapter is filled.
                    recyclerView.setLayoutManager(new ItemGridLayoutManager(this, 7, adapter.getItemCount(),recyclerView));
                    recyclerView.addItemDecoration(new SpaceItemDecoration(this,adapter.getItemCount(),0));

                    loadLayout.loadSuccess();
                }catch (JSONException e){
                    e.printStackTrace();
                    // A JSON error, such as a missing data object, shows the fail view before any
                    // cell reaches the adapter.
                    loadLayout.loadFail();
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int offset, HttpResult.HttpResultStatus errorType, HttpResult.HttpResultLoadState loadState,
            String requestUserName) {
        // Every failed request, whatever its offset, switches to the fail view.
        loadLayout.loadFail();
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }
}

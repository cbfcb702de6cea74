/*
 * Lists the user's bank cards and sends each tap to the matching detail, verification or
 * resubmission screen. On start the repository is attached to the lifecycle, and three requests go
 * out: one loads the card list, one loads real-name info and one loads the notice text for the
 * header. The card list is shared with the adapter and refilled in place, and each refresh also
 * rewrites two cached boolean flags in YSPUtils. Row taps and hint confirmations end in
 * getBankInfo, which fetches a single card and chooses the next screen from its status fields. An
 * event with code 202 reloads the list after two seconds.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.YSPUtils;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.BankListAdapter;
import com.norreza.weike.android.dialog.BankDeleteHintDialog;
import com.norreza.weike.android.dialog.OpeningAccountHintDialog;
import com.norreza.weike.android.listener.Click;
import com.norreza.weike.android.repository.MyRepository;
import com.norreza.weike.android.util.PayUtil;
import com.milanix.networklib.bean.BankBean;
import com.milanix.networklib.bean.BankSendBean;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.OpenHintBean;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.helper.exception.ApiException;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Serves as the click listener for the add-card row and for the close icon in the list header.
 */
public class BankListActivity extends BaseAsyncActivity implements View.OnClickListener {
    private WkRelativeLayout layout;
    private BankListAdapter baseAdapter;
    /**
     * Reused for every navigation in this class; each branch overwrites it before calling
     * startActivity.
     */
    Intent intent;
    private RecyclerView recyclerView;
    /**
     * The adapter is built on this same list, so getData clears and refills it in place rather
     * than replacing it.
     */
    private ArrayList<BankBean> data = new ArrayList<>();
    View view;
    TextView tv_close;
    /**
     * Registered as a lifecycle observer in initData and removed in onDestroy.
     */
    private MyRepository myRepository = new MyRepository();
    /**
     * Set to true only when getAuthInfo sees zone 2; nothing in this class sets it back to false.
     */
    boolean isHK=false;
    @Override
    protected int setContentView() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(myRepository);
        // Must be assigned before getData, which calls loadState on it straight away.
        layout=findViewById(R.id.layout);
        // The callbacks of these requests use baseAdapter and tv_close, so initRecyclerView must
        // already have assigned both.
        getData();
        getAuthInfo();
        getTip();
    }

    @Override
    protected void initView() {
        setTitleText("银行卡认证");
        initRecyclerView();
        findViewById(R.id.cl_add_bank).setOnClickListener(this);
    }
    public void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the shared data list and three callbacks: delete, hint and plain
        // item click.
        baseAdapter = new BankListAdapter(R.layout.recycler_item_bank_list, data, new BankListAdapter.OnItemClickListener() {

            @Override
            public void delete(BankBean bankBean) {
                // The delete request is sent only after the user confirms in the dialog; the int
                // passed to OnClick is ignored.
                BankDeleteHintDialog dialog=new BankDeleteHintDialog(BankListActivity.this);
                dialog.setOnClick(new Click() {
                    @Override
                    public void OnClick(int m) {
                        showLoadingProgressDialog();
                        // The card id is concatenated with an empty string so that it is passed as
                        // a String.
                        myRepository.deleteBank(bankBean.getBank_a_id()+"", new Function1<BaseBean<Void>, Unit>() {
                            @Override
                            public Unit invoke(BaseBean<Void> stringBaseBean) {
                                dissprogressDialog();
                                // The row is removed from the adapter only when status is true,
                                // but the server message is shown as a toast in both cases.
                                if(stringBaseBean.getStatus()){
                                    baseAdapter.remove(bankBean);
                                }
                                showToast(stringBaseBean.getMsg());
                                return null;
                            }
                        }, new Function1<ApiException, Unit>() {
                            @Override
                            public Unit invoke(ApiException e) {
                                // On a network error the row stays, and the error's display text
                                // is shown instead.
                                dissprogressDialog();
                                showToast(e.getDisplayMessage());
                                return null;
                            }
                        });
                    }
                });
                dialog.show();
            }

            @Override
            public void onTip(final BankBean bean) {
                showLoadingProgressDialog();
                myRepository.openHint(new Function1<BaseBean<OpenHintBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<OpenHintBean> openHintBeanBaseBean) {
                        dissprogressDialog();
                        if(openHintBeanBaseBean.getStatus()){
                            // Only the exact string "1" shows the dialog; any other value skips
                            // straight to the card details.
                            if(openHintBeanBaseBean.getData().getClose().equals("1")){
                                OpeningAccountHintDialog dialog = new OpeningAccountHintDialog(BankListActivity.this, openHintBeanBaseBean.getData().getTips(), 1);
                                dialog.setOnConfirmBtnClickListener(new OpeningAccountHintDialog.IOnConfirmBtnClickListener() {
                                    @Override
                                    public void onConfirm(String content) {
                                        dialog.dismiss();
                                        getBankInfo(bean);
                                    }
                                });
                                dialog.show();
                            }else{
                                getBankInfo(bean);
                            }
                        }else{
                            getBankInfo(bean);
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException e) {
                        dissprogressDialog();
                        getBankInfo(bean);
                        // Even on failure the card request still goes ahead; the error text is
                        // shown alongside it.
                        ToastUtils.show(e.getDisplayMessage());
                        return null;
                    }
                });
            }

            @Override
            public void onItemClick(final BankBean bean) {
                getBankInfo(bean);
            }
        });
        recyclerView.setAdapter(baseAdapter);
        // The header is inflated without a parent. It holds the notice text that getTip fills in
        // and the close icon that onClick uses to remove it.
        view = LayoutInflater.from(this).inflate(R.layout.recycler_bank_head, null);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        tv_close = view.findViewById(R.id.tv_close);
        baseAdapter.addHeaderView(view);
    }

    /**
     * Loads one card and opens a screen based on its fields. When auth_plat is 2, the choice
     * follows default_card, then xmgh_added_status, then new_zone. For any other platform it
     * follows auth_status. Combinations that match no case open nothing.
     */
    public void getBankInfo(final BankBean bean) {
        showLoadingProgressDialog();
        myRepository.bankInfo(bean.getBank_a_id(), new Function1<BaseBean<BankBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<BankBean> bankBeanBaseBean) {
                dissprogressDialog();
                // When status is false, the progress dialog is only dismissed; no screen opens and
                // no message appears.
                if (bankBeanBaseBean.getStatus()) {
                    BankBean data = bankBeanBaseBean.getData();
                    if (data.getAuth_plat() == 2) {
                        String bankId = bankBeanBaseBean.getData().getBank_a_id();
                        String mobile = bankBeanBaseBean.getData().getMobile();
                        // The scene flag is true only when sceneinfo's scene is exactly "reg"; it
                        // matters only for the new_zone 2 and 3 paths and for the isScene extra.
                        boolean scene = false;
                        if (data.getSceneinfo().getScene().equals("reg")) {
                            scene = true;
                        }
                        // default_card 1 goes straight to BankInfoActivity with isJSK true, and 0
                        // goes through the checks below. Any other value does nothing.
                        switch (data.getDefault_card()) {
                            case 0:
                                // An xmgh_added_status of 1 opens the info screen at once,
                                // whatever new_zone and scene are.
                                if (data.getXmgh_added_status() == 1) {
                                    intent = new Intent(BankListActivity.this, BankInfoActivity.class);
                                    intent.putExtra("isJSK", false);
                                    intent.putExtra("data", data);
                                    startActivity(intent);
                                } else {
                                    // new_zone 1 ignores the scene flag. new_zone 2 or 3 sends an
                                    // SMS request when scene is "reg" and otherwise uses the same
                                    // status switch. Other zones open nothing.
                                    switch (data.getSceneinfo().getNew_zone()) {
                                        case 1:
                                            switch (data.getXmgh_added_status()) {
                                                case -1:
                                                    intent = new Intent(BankListActivity.this, BankRZSubmitActivity.class);
                                                    // The extra key here is "isJsk", whereas the
                                                    // BankInfoActivity paths use "isJSK"; keys are
                                                    // case-sensitive and must match what each target
                                                    // screen reads.
                                                    intent.putExtra("isJsk", true);
                                                    intent.putExtra("isFail", true);
                                                    intent.putExtra("data", data);
                                                    startActivity(intent);
                                                    break;
                                                case 0:
                                                    // type is true for every account_type except 3; for
                                                    // example, account_type 1 gives true and 3 gives
                                                    // false.
                                                    boolean type = false;
                                                    if (data.getAccount_type() != 3) {
                                                        type = true;
                                                    }
                                                    intent = new Intent(BankListActivity.this, BankRZActivity.class);
                                                    intent.putExtra("type", type);
                                                    intent.putExtra("name", data.getReal_name());
                                                    intent.putExtra("bank_num", data.getBank_account());
                                                    intent.putExtra("authBankId", data.getBank_a_id());
                                                    intent.putExtra("phone", data.getMobile());
                                                    // Carries the inverse of scene, so a card whose
                                                    // scene is "reg" gets false here and any other scene
                                                    // gets true.
                                                    intent.putExtra("isScene", !scene);
                                                    intent.putExtra("data", data);
                                                    startActivity(intent);
                                                    break;
                                                case 2:
                                                    intent = new Intent(BankListActivity.this, BankInfoActivity.class);
                                                    intent.putExtra("isJSK", false);
                                                    intent.putExtra("data", data);
                                                    startActivity(intent);
                                                    break;
                                            }
                                            break;
                                        case 2:
                                        case 3:
                                            if (scene) {
                                                // The progress dialog is already dismissed at this
                                                // point. A false status or a network error is
                                                // ignored without any message.
                                                myRepository.sendSms(bankId, mobile, new Function1<BaseBean<BankSendBean>, Unit>() {
                                                    @Override
                                                    public Unit invoke(BaseBean<BankSendBean> sendBeanBaseBean) {
                                                        if (sendBeanBaseBean.getStatus()) {
                                                            // "reged" shows a toast and posts event 202; any
                                                            // other scene opens the returned URL as a web page.
                                                            if (sendBeanBaseBean.getData().getScene().equals("reged")) {
                                                                WKToast.show(BankListActivity.this, "账号已存在");
                                                                // onMessageEvent below handles code 202 by reloading
                                                                // the card list after two seconds.
                                                                EventBusUtils.sendEvent(new EventBusEvent(202));
                                                            } else {
                                                                PayUtil.htmlLoadUr(BankListActivity.this, sendBeanBaseBean.getData().getRetUrl(), "注册", 0);
                                                            }
                                                        }
                                                        return null;
                                                    }
                                                }, new Function1<ApiException, Unit>() {
                                                    @Override
                                                    public Unit invoke(ApiException e) {
                                                        return null;
                                                    }
                                                });
                                            } else {
                                                // This path runs only when scene is false, so the
                                                // isScene extra sent from it is always true.
                                                switch (data.getXmgh_added_status()) {
                                                    case -1:
                                                        intent = new Intent(BankListActivity.this, BankRZSubmitActivity.class);
                                                        intent.putExtra("isJsk", true);
                                                        intent.putExtra("isFail", true);
                                                        intent.putExtra("data", data);
                                                        startActivity(intent);
                                                        break;
                                                    case 0:
                                                        boolean type = false;
                                                        if (data.getAccount_type() != 3) {
                                                            type = true;
                                                        }
                                                        intent = new Intent(BankListActivity.this, BankRZActivity.class);
                                                        intent.putExtra("type", type);
                                                        intent.putExtra("name", data.getReal_name());
                                                        intent.putExtra("bank_num", data.getBank_account());
                                                        intent.putExtra("authBankId", data.getBank_a_id());
                                                        intent.putExtra("phone", data.getMobile());
                                                        intent.putExtra("isScene", !scene);
                                                        intent.putExtra("data", data);
                                                        startActivity(intent);
                                                        break;
                                                    case 2:
                                                        intent = new Intent(BankListActivity.this, BankInfoActivity.class);
                                                        intent.putExtra("isJSK", false);
                                                        intent.putExtra("data", data);
                                                        startActivity(intent);
                                                        break;
                                                }
                                            }
                                            break;
                                    }
                                }
                                break;
                            case 1:
                                intent = new Intent(BankListActivity.this, BankInfoActivity.class);
                                intent.putExtra("isJSK", true);
                                intent.putExtra("data", data);
                                startActivity(intent);
                                break;
                        }


                    } else {
                        // For platforms other than 2: auth_status 0 depends on
                        // pay_to_user_cash_status, with 0 or 3 opening BankInfoActivity and 1
                        // opening BankInfoPtActivity, while other values open nothing. auth_status
                        // 1 opens the info screen, and 2 opens resubmission as failed.
                        switch (data.getAuth_status()) {
                            case 0:
                                if (data.getPay_to_user_cash_status() == 0 || data.getPay_to_user_cash_status() == 3) {
                                    intent = new Intent(BankListActivity.this, BankInfoActivity.class);
                                    intent.putExtra("isJSK", false);
                                    intent.putExtra("data", data);
                                    startActivity(intent);
                                } else if (data.getPay_to_user_cash_status() == 1) {
                                    intent = new Intent(BankListActivity.this, BankInfoPtActivity.class);
                                    intent.putExtra("isJSK", false);
                                    intent.putExtra("data", data);
                                    startActivity(intent);
                                }
                                break;
                            case 1:
                                intent = new Intent(BankListActivity.this, BankInfoActivity.class);
                                intent.putExtra("isJSK", false);
                                intent.putExtra("data", data);
                                startActivity(intent);
                                break;
                            case 2:
                                intent = new Intent(BankListActivity.this, BankRZSubmitActivity.class);
                                // Unlike the platform-2 failure paths, this one sends isJsk as
                                // false while still marking isFail.
                                intent.putExtra("isJsk", false);
                                intent.putExtra("isFail", true);
                                intent.putExtra("data", data);
                                startActivity(intent);
                                break;
                        }
                    }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // On a network error the dialog is only dismissed; the user sees no message and
                // stays on the list.
                dissprogressDialog();
                return null;
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // The repository is detached before the superclass finishes destruction, mirroring the
        // addObserver call in initData.
        getLifecycle().removeObserver(myRepository);
        super.onDestroy();

    }

    @Override
    protected void singleLogin() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cl_add_bank:
                // Opens a blank submission screen with no extras, unlike the failed-card paths,
                // which pass data and isFail.
                startActivity(new Intent(this, BankRZSubmitActivity.class));
                break;
            case R.id.iv_close:
                // this.view is needed because the method's parameter, also named view, shadows the
                // header field.
                baseAdapter.removeHeaderView(this.view);

                break;
        }
    }

    private void getData(){
        // loadState shows the loading state. loadSuccess follows any response, even one with
        // status false, and loadFail follows only an ApiException.
        layout.loadState();
        myRepository.bankList("", new Function1<BaseBean<List<BankBean>>, Unit>() {
            @Override
            public Unit invoke(BaseBean<List<BankBean>> listBaseBean) {
                if(listBaseBean.getStatus()){
                    // The list is cleared before the null check, so a successful response with
                    // null data leaves the list empty.
                    data.clear();
                    if(listBaseBean.getData()!=null){
                        data.clear();
                        data.addAll(listBaseBean.getData());
                    }
                    // setList receives the very list it already holds, and notifyDataSetChanged
                    // then redraws every row.
                    baseAdapter.setList(data);
                    baseAdapter.notifyDataSetChanged();
                    // Recompute the cached card flags from the fresh list
                    YSPUtils.putBoolean("MRK",false);
                    YSPUtils.putBoolean("SHFZT",false);
                    // MRK becomes true if any card is a default card, or is a platform-2 card with
                    // xmgh_added_status 0 and auth_status 0. SHFZT becomes true if any platform-2
                    // card's scene is "exam". With no cards, both stay false from the reset above.
                    for (int i=0; i<data.size(); i++) {
                     if(data.get(i).getDefault_card()==1){
                         YSPUtils.putBoolean("MRK",true);
                     }
                     if(data.get(i).getAuth_plat()==2&&data.get(i).getXmgh_added_status()==0&&data.get(i).getAuth_status()==0){
                         YSPUtils.putBoolean("MRK",true);
                     }
                     if(data.get(i).getAuth_plat()==2&&data.get(i).getSceneinfo().getScene().equals("exam")){
                         YSPUtils.putBoolean("SHFZT",true);
                     }
                    }
                }
                layout.loadSuccess();
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                layout.loadFail();
                return null;
            }
        });
    }

    private void getTip(){

        // The "auth_bank" key selects which notice text the request returns; that text goes into
        // the header's tv_close.
        myRepository.withdrawNoticeMsg("auth_bank", new Function1<BaseBean<String>, Unit>() {
            @Override
            public Unit invoke(BaseBean<String> stringBaseBean) {
                if(stringBaseBean.getStatus()){
                    String data=stringBaseBean.getData();
                    // An empty or null notice leaves the header text as it is in the layout.
                    if(!TextUtils.isEmpty(data)) {
                        // The notice text carries literal "\n" sequences for line breaks
                        String re = data.replace("\\n", "\n");
                        tv_close.setText(re);
                    }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // On failure only a toast appears, and the header text is left unchanged.
                ToastUtils.show(e.getDisplayMessage());
                return null;
            }
        });
    }

    private void getAuthInfo(){
        // Stores the identity value whenever status is true and data is present. Zone 2 also
        // stores the real name and sets isHK, and other zones leave any earlier isHK and yname
        // values as they were. Failures are ignored.
        myRepository.authInfo("", new Function1<BaseBean<RealNameBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<RealNameBean> stringBaseBean) {

                if(stringBaseBean.getStatus()&&stringBaseBean.getData()!=null){
                    YSPUtils.putString("identity",stringBaseBean.getData().getIdentity());
                    if(stringBaseBean.getData().getZone()==2){
                        YSPUtils.putBoolean("isHK",true);
                        YSPUtils.putString("yname",stringBaseBean.getData().getRealname());
                        isHK=true;
                    }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {

                return null;
            }
        });
    }

    @Override
    public void onRequestSuccess(int whatApi, String status, String data, HttpResult.HttpResultLoadState loadState, String json) {

    }

    @Override
    public void onRequestFail(int whatApi, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String json) {

    }
    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            case 202:
                // The 2000 ms delay is posted on the header's text view, so getData runs on the UI
                // thread two seconds after the event.
                tv_close.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                },2000);
                break;
        }
    }
}

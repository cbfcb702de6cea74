/*
 * Renders the user-center tab: login state, VIP status, account totals, task counters and a
 * recommended-task tip, and routes taps to other screens. Data moves in a loop: ApiRequests calls
 * carry a request code plus this fragment's hashCode(), replies arrive in onRequestSuccess, and
 * handlers parse the JSON, write it into SharedManager, and then either redraw from SharedManager
 * or start an activity. bPrepare, set only at the end of initView, gates requestData,
 * refreshVipInfo and isLogin, so nothing runs against unbound views. actionType and shopAction
 * record which tap started a request, so the reply handler knows where to navigate.
 */
package com.norreza.weike.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.AboutActivity;
import com.norreza.weike.android.AccountManageActivity;
import com.norreza.weike.android.DepositAcitvity;
import com.norreza.weike.android.FeedbackNewActivity;
import com.norreza.weike.android.FinanceActivity;
import com.norreza.weike.android.HistoryActivity;
import com.norreza.weike.android.HomeActivity;
import com.norreza.weike.android.IntegralManagementActivity;
import com.norreza.weike.android.MessageActivity;
import com.norreza.weike.android.ModifInfomationActivity;
import com.norreza.weike.android.MyFavoriteActivity;
import com.norreza.weike.android.MyFinanceActivity;
import com.norreza.weike.android.MyJoinTaskActivity;
import com.norreza.weike.android.MyServiceListActivity;
import com.norreza.weike.android.OpenHonestyActivity;
import com.norreza.weike.android.PhoneAuthenticationActivity;
import com.norreza.weike.android.PromotActivity;
import com.norreza.weike.android.R;
import com.norreza.weike.android.RealNameActivity;
import com.norreza.weike.android.RealNameAndBankAuthActivity;
import com.norreza.weike.android.RestrictionActivity;
import com.norreza.weike.android.ShopAuthActivity;
import com.norreza.weike.android.ShopManagerActivity;
import com.norreza.weike.android.ShopOpenActivity;
import com.norreza.weike.android.SkillLabelActivity;
import com.norreza.weike.android.SpeedDatingTaskNewActivity;
import com.norreza.weike.android.ToolManagerActivity;
import com.norreza.weike.android.ToolManagerBuyActivity;
import com.norreza.weike.android.ToolManagerBuyWithListActivity;
import com.norreza.weike.android.VipBuyActivity;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.AuthShop;
import com.norreza.weike.android.model.CerModel;
import com.norreza.weike.android.model.RealName;
import com.norreza.weike.android.model.RealnameAndBank;
import com.norreza.weike.android.model.ToolManagerData;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.payrelated.PayOrderActivity;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.ActivityRouter;
import com.norreza.weike.android.util.AnimationUtil;
import com.norreza.weike.android.util.TextHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick serves every view registered in initView, branching on the view id; touch handling
 * for the tip panel is a separate anonymous listener.
 */
public class UserCenterFragment extends BaseAsyncFragment implements View.OnClickListener {

    /**
     * Pending action for a code 5 reply: 0 opens account management, 1 opens withdrawal, and -1
     * (also restored by refreshUserInfo when logged in) makes handleAccount only save data.
     */
    private int actionType = -1;
    private HomeActivity homeActivity;
    private SharedManager sharedManager;
    /**
     * Holds the badge count so a value set before the view exists can be applied when initView
     * runs.
     */
    private int tipCount;
    private TextView badgeText;
    private ImageView avatarView;
    private ImageView vipIcon;
    private ImageView loginHintIcon;
    private LinearLayout vipLayout;
    private LinearLayout vipNameLayout;
    private TextView vipTipText;
    private LinearLayout vipTimeLayout;
    private TextView vipTimeText;
    private ImageView notVipIcon;
    private ImageView vipBadgeIcon;
    private TextView nickNameText;
    private TextView wkRankText;
    private TextView vipNameText;
    private View userInfoPanel;
    private TextView loginPromptText;
    private RelativeLayout tipPanel;
    private TextView shopNameText;
    private TextView bidTaskNumText;
    private TextView matchTaskNumText;
    private TextView favoriteTaskNumText;
    private TextView visitHistoryNumText;

    private TextView recommendTipText;
    private ImageView closeTipButton;

    /**
     * Y of the ACTION_DOWN on the tip panel, compared with each ACTION_MOVE to decide whether
     * releasing the finger dismisses the panel.
     */
    private float touchStartY;
    /**
     * True when the latest move is below the press point (screen Y grows downward); read on
     * ACTION_UP.
     */
    private boolean tipSwipeUp;
    /**
     * Once true, updateAccountStats never shows the recommendation panel again for this fragment
     * instance, even if later replies carry a positive count.
     */
    private boolean tipShown;

    private LinearLayout earnLayout;
    private TextView earnText;
    private LinearLayout withdrawLayout;
    private TextView withdrawText;
    private LinearLayout rechargeLayout;
    private TextView rechargeText;

    private LinearLayout taskLayout;
    private TextView taskNumberText;
    private LinearLayout serviceLayout;
    private TextView serviceNumberText;
    private TextView shopVisitText;

    private LinearLayout joinTaskLayout;
    private TextView taskNumText;

    /**
     * Does nothing until initView has finished. Type 6 is the quiet refresh used on view creation
     * and resume, so it skips the progress dialog; every other type shows it, and onRequestSuccess
     * or onRequestFail dismisses it. The types used here (5, 6, 14) match cases in
     * onRequestSuccess: 5 goes to handleAccount, 14 saves and opens profile editing, and 6 saves
     * and redraws the totals.
     */
    public void requestData(int requestType) {
        if (!bPrepare) {
            return;
        }
        if (requestType != 6) {
            showLoadingProgressDialog();
        }
        ApiRequests.getUserInfo(requestType, hashCode());
    }

    /**
     * Its reply, code 4, goes to handleRealName, which opens the real-name screen. No progress
     * dialog is shown here.
     */
    private void requestRealName() {
        ApiRequests.getAuthInfo(4, hashCode());
    }

    /**
     * Always returns false, so the callers in onClick start nothing themselves. Navigation happens
     * in parseShopInfo once the code 2 reply arrives, and it reads shopAction to pick the
     * destination.
     */
    private boolean requestShopInfo() {
        showLoadingProgressDialog();
        ApiRequests.getCheckShopInfo(2, hashCode());
        return false;
    }

    /**
     * Set just before requestShopInfo: 1 from the service entries sends a usable shop to
     * MyServiceListActivity, and -1 from the apply entry sends it to ShopManagerActivity.
     */
    private int shopAction = -1; //点击商铺申请的操作

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_tab5, container, false);
    }

    /**
     * Makes two independent decisions from cached flags. Is_Vip decides VIP icon, expiry row and
     * badge. Real-name authentication decides the name row and tip text. Example: a VIP who is not
     * name-authenticated sees the expiry date but no name row, plus the fixed "four privileges
     * unavailable" tip. vipLayout is enabled only for VIPs, and a disabled view delivers no clicks
     * to onClick.
     */
    public void refreshVipInfo() {
        if (!bPrepare) {
            return;
        }
        if (sharedManager.getIs_Vip() == 1) {
            vipLayout.setEnabled(true);
            vipIcon.setVisibility(View.VISIBLE);
            vipTimeLayout.setVisibility(View.VISIBLE);
            // The cached expiry string gets the suffix meaning "expires".
            vipTimeText.setText(sharedManager.getVipTime() + "到期");
            notVipIcon.setVisibility(View.GONE);
            vipBadgeIcon.setVisibility(View.VISIBLE);
        } else {
            vipLayout.setEnabled(false);
            vipIcon.setVisibility(View.GONE);
            vipTimeLayout.setVisibility(View.GONE);
            notVipIcon.setVisibility(View.VISIBLE);
            vipBadgeIcon.setVisibility(View.GONE);
        }
        if (sharedManager.get_Auth_realname() == 1) {
            if (!TextUtil.isEmpty(sharedManager.getVipName())) {
                vipNameLayout.setVisibility(View.VISIBLE);
                vipNameText.setText(sharedManager.getVipName());
            } else {
                vipNameLayout.setVisibility(View.GONE);
            }
            vipTipText.setText(sharedManager.getVipTip());
        } else {
            vipNameLayout.setVisibility(View.GONE);
            vipTipText.setText("您当前有四大优享特权无法使用");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // refreshUserInfo, called at the end of initView, reads sharedManager, so this must
        // already be set when the view is built.
        sharedManager = SharedManager.getInstance(getActivity());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView(View view) {
        // Paired with unregister in onDestroy; between the two, onHandleEventMsg receives events
        // on the main thread.
        EventBusUtils.register(this);   // 注册EventBus

        badgeText = view.findViewById(R.id.message_badge);
        // Applies any count that setBadgeCount received before badgeText existed.
        setBadgeCount(tipCount);

        avatarView = view.findViewById(R.id.user_center_avatar);
        avatarView.setOnClickListener(this);

        vipIcon = view.findViewById(R.id.user_center_vip);
        loginHintIcon = view.findViewById(R.id.user_center_login_hint_icon);
        loginHintIcon.setOnClickListener(this);

        nickNameText = view.findViewById(R.id.user_center_nick_name);
        shopNameText = view.findViewById(R.id.user_center_shopname);

        bidTaskNumText = view.findViewById(R.id.user_center_bid_task_num);
        matchTaskNumText = view.findViewById(R.id.user_center_match_task_num);
        favoriteTaskNumText = view.findViewById(R.id.user_center_favorite_task_num);
        visitHistoryNumText = view.findViewById(R.id.user_center_visit_history_num);
        wkRankText = view.findViewById(R.id.user_center_wk_rank_level);

        //处理沉浸式标题栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sizes the spacer view to the status-bar height so the header content sits below the
            // status bar.
            View mViewStatus = view.findViewById(R.id.fag_tab5_view_status);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            int statusHeight = ImmersionBar.getStatusBarHeight(getActivity());
            lp.height = statusHeight;
            mViewStatus.setLayoutParams(lp);
        }

        vipLayout = view.findViewById(R.id.user_center_vip_layout);
        vipLayout.setOnClickListener(this);
        vipNameLayout = view.findViewById(R.id.user_center_vip_name_layout);
        vipTipText = view.findViewById(R.id.user_center_vip_used);
        vipTimeLayout = view.findViewById(R.id.user_center_vip_time_layout);
        vipTimeText = view.findViewById(R.id.user_center_vip_time);
        notVipIcon = view.findViewById(R.id.user_center_novip);
        notVipIcon.setOnClickListener(this);
        vipBadgeIcon = view.findViewById(R.id.user_center_vip_sign);
        vipNameText = view.findViewById(R.id.user_center_vip_name);

        userInfoPanel = view.findViewById(R.id.user_center_header);
        loginPromptText = view.findViewById(R.id.user_center_login_text);

        //申请开店
        view.findViewById(R.id.user_center_apply).setOnClickListener(this);
        view.findViewById(R.id.user_center_earn_again).setOnClickListener(this);
        view.findViewById(R.id.user_center_task_num_layout).setOnClickListener(this);
        view.findViewById(R.id.user_center_quick_distribute).setOnClickListener(this);
        //任务--我的收藏
        view.findViewById(R.id.user_center_my_collect).setOnClickListener(this);
        //浏览记录
        view.findViewById(R.id.user_center_task_browse_history).setOnClickListener(this);
        view.findViewById(R.id.user_center_risk_warning).setOnClickListener(this);
        //提现
        view.findViewById(R.id.user_center_withdraw).setOnClickListener(this);
        view.findViewById(R.id.user_center_general_tool).setOnClickListener(this);
        view.findViewById(R.id.user_center_handle_pwd).setOnClickListener(this);
        //关于我们
        view.findViewById(R.id.user_center_about_us).setOnClickListener(this);
        //我的消息
        view.findViewById(R.id.user_center_message).setOnClickListener(this);
        view.findViewById(R.id.user_center_skill_setting).setOnClickListener(this);
        view.findViewById(R.id.user_center_my_service).setOnClickListener(this);
        view.findViewById(R.id.user_center_skill_info_and_setting).setOnClickListener(this);
        view.findViewById(R.id.user_center_msg_tip).setOnClickListener(this);
        view.findViewById(R.id.user_center_suggestie_tkfeedback).setOnClickListener(this);

        tipPanel = view.findViewById(R.id.user_center_recommend_tip);
        // Lets the tip panel be dismissed by dragging. On ACTION_UP after a downward drag it hides
        // the panel and returns true, which consumes the release so the panel's click (opening
        // task categories) does not also fire. Every other path returns false, so a plain tap
        // still reaches onClick.
        tipPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        tipSwipeUp = false;
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveY = event.getY();
                        if (touchStartY < moveY) {
                            tipSwipeUp = true;
                        } else {
                            tipSwipeUp = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (tipSwipeUp) {
                            tipPanel.setVisibility(View.GONE);
                            tipPanel.setAnimation(AnimationUtil.getHideAnimation());
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        tipPanel.setOnClickListener(this);
        recommendTipText = view.findViewById(R.id.user_center_recommend_text);
        closeTipButton = view.findViewById(R.id.user_center_recommend_close);
        closeTipButton.setOnClickListener(this);

        view.findViewById(R.id.user_center_finance).setOnClickListener(this);
        view.findViewById(R.id.user_center_personalsetting).setOnClickListener(this);
        view.findViewById(R.id.user_center_vip_buy).setOnClickListener(this);
        view.findViewById(R.id.user_center_promote).setOnClickListener(this);
        view.findViewById(R.id.user_center_service_history).setOnClickListener(this);
        view.findViewById(R.id.user_center_free_tool).setOnClickListener(this);
        view.findViewById(R.id.user_center_tool_apply).setOnClickListener(this);
        view.findViewById(R.id.user_center_service_market_research_tool).setOnClickListener(this);
        view.findViewById(R.id.user_center_work_spread_tool).setOnClickListener(this);
        view.findViewById(R.id.user_center_design_idea_tool).setOnClickListener(this);
        view.findViewById(R.id.user_center_pro_manage_tool).setOnClickListener(this);

        // 收益
        earnLayout = view.findViewById(R.id.user_center_earn_layout);
        earnLayout.setOnClickListener(this);
        earnText = view.findViewById(R.id.user_center_earn);

        // 提现
        withdrawLayout = view.findViewById(R.id.user_center_withdraw_layout);
        withdrawLayout.setOnClickListener(this);
        withdrawText = view.findViewById(R.id.user_center_withdraw_text);

        // 充值
        rechargeLayout = view.findViewById(R.id.user_center_recharge_layout);
        rechargeLayout.setOnClickListener(this);
        rechargeText = view.findViewById(R.id.user_center_recharge);

        // 任务数量
        taskLayout = view.findViewById(R.id.user_center_task_layout);
        taskLayout.setOnClickListener(this);
        taskNumberText = view.findViewById(R.id.user_center_task_number);

        // 服务数量
        serviceLayout = view.findViewById(R.id.user_center_service_layout);
        serviceLayout.setOnClickListener(this);
        serviceNumberText = view.findViewById(R.id.user_center_service_number);

        joinTaskLayout = view.findViewById(R.id.user_center_join_task_layout);
        joinTaskLayout.setOnClickListener(this);
        taskNumText = view.findViewById(R.id.user_center_task_num);

        // 浏览人数
        shopVisitText = view.findViewById(R.id.user_center_person_number);
        LinearLayout shopVisitLayout = view.findViewById(R.id.user_center_person_layout);

        // Set only after every view field is bound. Before this, requestData, refreshVipInfo and
        // isLogin return early.
        bPrepare = true;

        // Draws the cached state at once, then a quiet type 6 request refreshes it from the server
        // when a token exists.
        refreshUserInfo();
        if (isLogin()) {    // 若登录即刷新用户信息
            requestData(6);
        }
    }

    @Override
    public boolean isLogin() {
        if (!bPrepare) {
            return false;
        }
        String accessToken = sharedManager.getUser_Access_Token();
        return !TextUtils.isEmpty(accessToken);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 300:
                refreshVipInfo();
                break;
            case 500:
                if (resultCode == 123) {
                    refreshUserInfo();
                }
                break;
            case 501:
                if (resultCode == 123) {
                    if (homeActivity != null) {
                        homeActivity.switchTab(0);
                    }
                    try {
                        goToLogin();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        OtherManager otherManager = OtherManager.getInstance(getActivity());
        otherManager.saveRegistPhone("");
        if (context instanceof HomeActivity) {
            this.homeActivity = (HomeActivity) context;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.user_center_about_us) {  //关于我们
            intent.setClass(getActivity(), AboutActivity.class);
            startActivityForResult(intent, 501);
            return;
        } else if (v.getId() == R.id.user_center_promote) {
            PromotActivity.newInstance(getActivity());
            return;
        } else if (v.getId() == R.id.user_center_novip || v.getId() == R.id.user_center_vip_layout) {
            intent.setClass(getActivity(), RestrictionActivity.class);
            intent.putExtra("title", getString(R.string.account_vip));
            intent.putExtra("url", UIHelperUtil.COM_VIP_LINK);
            intent.putExtra("isHtml", String.valueOf(1));
            startActivity(intent);
            return;
        }
        if (!isLogin()) {   //未登录
            try {
                goToLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            switch (v.getId()) {
                case R.id.user_center_recommend_tip:     // 推荐任务
                    // Hides the tip and opens the task category list with the all-categories label
                    // and id "0".
                    tipPanel.setVisibility(View.GONE);
                    if (homeActivity != null) {
                        homeActivity.openTaskCategory("所有分类", "0");
                    }
                    break;
                case R.id.user_center_apply:    //要开店
                    shopAction = -1;
                    if (requestShopInfo()) {
                        intent.setClass(getActivity(), ShopManagerActivity.class);
                        startActivityForResult(intent, 300);
                    }
                    break;
                case R.id.user_center_tool_apply:
                    intent.setClass(getActivity(), OpenHonestyActivity.class);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                    break;
                // Uses the cached full user-info reply when present. handleAccount parses it like
                // a fresh code 5 reply, saves it again, and then opens account management because
                // actionType is 0. Without a cache it fetches first.
                case R.id.user_center_handle_pwd:
                    actionType = 0;
                    String account = sharedManager.getUserInfoJson();
                    if (!TextUtil.isEmpty(account)) {
                        handleAccount(account);
                    } else {
                        requestData(5);
                    }
                    break;
                case R.id.user_center_withdraw:     // 提现
                    // When the cached mobile-auth flag is not 1, the flag may be stale. The code
                    // refetches, and handleAccount re-checks it after saving, choosing withdrawal
                    // or phone authentication.
                    if (sharedManager.get_Auth_mobile() == 1) {
                        intent.setClass(getActivity(), DepositAcitvity.class);
                        startActivity(intent);
                    } else {
                        actionType = 1;
                        requestData(5);
                    }
                    break;
                case R.id.user_center_avatar:   // 修改个人信息
                    // Same cache-or-fetch pattern as account management. Code 14 saves the reply
                    // and then passes it to openModifyInfo.
                    String userInfo2 = sharedManager.getUserInfoJson();
                    if (!TextUtil.isEmpty(userInfo2)) {
                        openModifyInfo(userInfo2);
                    } else {
                        requestData(14);
                    }
                    break;
                case R.id.user_center_service_history:
                    // The tool entries differ only in the target activity and the ToolManagerData
                    // type sent under "toolManagerDataBo".
                    ToolManagerData paidData = new ToolManagerData();
                    paidData.setType(1);
                    intent.setClass(getActivity(), ToolManagerBuyActivity.class);
                    intent.putExtra("toolManagerDataBo", paidData);
                    startActivity(intent);
                    break;
                case R.id.user_center_free_tool:
                    intent.setClass(getActivity(), ToolManagerBuyActivity.class);
                    ToolManagerData data = new ToolManagerData();
                    data.setType(2);
                    intent.putExtra("toolManagerDataBo", data);
                    startActivity(intent);
                    break;
                case R.id.user_center_work_spread_tool:
                    intent.setClass(getActivity(), ToolManagerBuyWithListActivity.class);
                    ToolManagerData data1 = new ToolManagerData();
                    data1.setType(6);
                    intent.putExtra("toolManagerDataBo", data1);
                    startActivity(intent);
                    break;
                case R.id.user_center_service_market_research_tool:
                    intent.setClass(getActivity(), ToolManagerBuyWithListActivity.class);
                    ToolManagerData data2 = new ToolManagerData();
                    data2.setType(5);
                    intent.putExtra("toolManagerDataBo", data2);
                    startActivity(intent);
                    break;
                case R.id.user_center_risk_warning:
                    intent.setClass(getActivity(), IntegralManagementActivity.class);
                    startActivity(intent);
                    break;
                case R.id.user_center_my_collect:     // 我的收藏
                    intent.setClass(getActivity(), MyFavoriteActivity.class);
                    startActivity(intent);
                    break;
                case R.id.user_center_quick_distribute:
                    SpeedDatingTaskNewActivity.newInstance(getActivity());
                    break;
                case R.id.user_center_task_browse_history:    //浏览记录
                    intent = new Intent(getActivity(), HistoryActivity.class);
                    UIHelperUtil.startActivity(getActivity(), intent);
                    break;
                case R.id.user_center_personalsetting:
                    intent = new Intent(getActivity(), ToolManagerActivity.class);
                    UIHelperUtil.startActivity(getActivity(), intent);
                    break;
                case R.id.user_center_earn_again:
                    intent.setClass(getActivity(), PayOrderActivity.class);
                    startActivity(intent);
                    break;
                case R.id.user_center_general_tool:
                    intent.setClass(getActivity(), MyFinanceActivity.class);
                    startActivity(intent);
                    break;
                case R.id.user_center_skill_setting:     // 技能设置
                    intent.setClass(getActivity(), SkillLabelActivity.class);
                    startActivity(intent);
                    break;
                case R.id.user_center_finance:
                    intent = new Intent(getActivity(), ToolManagerActivity.class);
                    UIHelperUtil.startActivity(getActivity(), intent);
                    break;
                case R.id.user_center_vip_buy:
                    Intent vipIntent = new Intent();
                    vipIntent.setClass(getActivity(), VipBuyActivity.class);
                    startActivityForResult(vipIntent, 500);
                    break;
                case R.id.user_center_recommend_close:
                    tipPanel.setVisibility(View.GONE);
                    tipPanel.setAnimation(AnimationUtil.getHideAnimation());
                    break;
                // The three finance shortcuts open FinanceActivity with different "index" extras:
                // earnings 1, recharge 2, withdrawal 3.
                case R.id.user_center_earn_layout:      // 收益
                    intent.setClass(getActivity(), FinanceActivity.class);
                    intent.putExtra("index", 1);
                    startActivity(intent);
                    break;
                case R.id.user_center_withdraw_layout:  // 提现
                    intent.setClass(getActivity(), FinanceActivity.class);
                    intent.putExtra("index", 3);
                    startActivity(intent);
                    break;
                case R.id.user_center_recharge_layout:  // 充值
                    intent.setClass(getActivity(), FinanceActivity.class);
                    intent.putExtra("index", 2);
                    startActivity(intent);
                    break;
                case R.id.user_center_task_layout:
                case R.id.user_center_join_task_layout:
                    intent.setClass(getActivity(), MyJoinTaskActivity.class);
                    // Started through the host activity, so the result for code 102 is delivered
                    // to the activity's onActivityResult, not this fragment's.
                    getActivity().startActivityForResult(intent, 102);
                    break;
                case R.id.user_center_task_num_layout:
                    intent.setClass(getActivity(), MyJoinTaskActivity.class);
                    getActivity().startActivityForResult(intent, 102);
                    break;
                case R.id.user_center_service_layout:   // 我的服务
                case R.id.user_center_my_service:
                    // Marks the request as coming from a service entry, so parseShopInfo opens the
                    // service list instead of shop management for an existing shop.
                    shopAction = 1;
                    if (requestShopInfo()) {
                        intent.setClass(getActivity(), MyServiceListActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.user_center_msg_tip:
                    FeedbackNewActivity.newInstance(getActivity());
                    break;
                // 消息中心
                case R.id.user_center_message:
                    MessageActivity.newInstance(getActivity());
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onDestroyView keeps events arriving while the
        // view is torn down. Handlers then reach views bound by the last initView.
        EventBusUtils.unregister(this);
    }

    // 接收EventBus通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEventMsg(EventBusEvent eventBusEvent) {
        // Event code 109 triggers a code 5 fetch. handleAccount saves the data and navigates only
        // if actionType is currently 0 or 1.
        if (eventBusEvent.getCode() == 109) {
            requestData(5);
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        WKToast.show(getActivity(), msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String tag, HttpResult.HttpResultLoadState loadState, String msg) {
        // Dismisses the dialog for every reply before dispatching on the code. The later calls
        // inside individual cases repeat this and change nothing further.
        dissprogressDialog();
        switch (requestCode) {
            case 5:
                dissprogressDialog();
                handleAccount(result);
                break;

            case 4:
                handleRealName(result);
                break;

            case 2: {
                parseShopInfo(result);
            }
            break;

            case 14:
                dissprogressDialog();
                saveUserInfo(result);
                openModifyInfo(result);
                break;

            case 12:
                dissprogressDialog();
                handleRealNameAndBank(result);
                break;

            // The quiet refresh: caches the profile, then updateAccountStats redraws both the
            // header and the money and count fields.
            case 6:
                saveUserInfo(result);
                updateAccountStats();
                break;
        }
    }

    @Override
    public void onResume() {
        L.e("UserCenterFragment onResume");
        super.onResume();
        // Runs on every resume, including returns from screens launched here, so edits made
        // elsewhere appear without a manual refresh.
        if (isLogin()) {    // 若登录即刷新用户信息
            requestData(6);
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.singleLogin(getActivity(), "");
    }

    /**
     * Handles code 12. On status 1 it parses "data". If parsing fails or the real name is empty,
     * it clears the cached real-name and bank fields and opens the auth screen with no extra.
     * Otherwise it passes the parsed object as "realandbank". Any other status toasts the server
     * "msg", and malformed JSON is only logged.
     */
    private void handleRealNameAndBank(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if (status == 1) {
                RealnameAndBank realnameAndBank = null;
                try {
                    JSONObject dataJson = json.getJSONObject("data");
                    realnameAndBank = UserProfileParser.parseRealnameAndBank(dataJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), RealNameAndBankAuthActivity.class);
                if (realnameAndBank == null || realnameAndBank.getRealname() == null || realnameAndBank.getRealname().isEmpty()) {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                    sharedManager.set_Auth_bank(0);
                    sharedManager.set_Bank("");
                } else {
                    intent.putExtra("realandbank", realnameAndBank);
                }
                startActivity(intent);
            } else {
                String msg = json.getString("msg");
                WKToast.show(getActivity(), msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * refreshUserInfo runs right after the login screen is launched, before login can finish, so
     * it redraws the current state. The logged-in view comes later, from onResume's type 6
     * request.
     */
    public void goToLogin() throws Exception {
        ActivityRouter.jumpToLogin(getActivity());
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        // Despite the name, this is true when no token is stored, meaning the logged-out branch.
        boolean login = TextUtils.isEmpty(sharedManager.getUser_Access_Token());
        if (login) {      // 未登录
            tipPanel.setVisibility(View.GONE);
            userInfoPanel.setVisibility(View.GONE);
            loginPromptText.setVisibility(View.VISIBLE);
            loginHintIcon.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
            // Logged out, every counter and money field is reset to "0", so no previous user's
            // figures stay on screen.
            earnText.setText("0");
            withdrawText.setText("0");
            rechargeText.setText("0");
            taskNumberText.setText("0");
            serviceNumberText.setText("0");
            shopVisitText.setText("0");
            taskNumText.setText("0");

            vipLayout.setEnabled(false);
            vipNameLayout.setVisibility(View.GONE);
            vipTipText.setText("您当前有四大优享特权无法使用");
            vipTimeLayout.setVisibility(View.GONE);
            notVipIcon.setVisibility(View.VISIBLE);
            vipBadgeIcon.setVisibility(View.GONE);

            bidTaskNumText.setText("0");
            matchTaskNumText.setText("0");
            favoriteTaskNumText.setText("0");
            visitHistoryNumText.setText("0");
        } else {
            userInfoPanel.setVisibility(View.VISIBLE);
            wkRankText.setText(sharedManager.getWkRank());
            loginHintIcon.setVisibility(View.GONE);
            avatarView.setVisibility(View.VISIBLE);
            loadAvatar();
            loginPromptText.setVisibility(View.GONE);

            refreshVipInfo();

            // Logging in or redrawing clears any pending account action, so a later code 5 reply
            // only saves data.
            actionType = -1;
            // Long nicknames are cut to 20 characters plus "..." (a 25-character name shows its
            // first 20). A name of exactly 20 is shown whole.
            nickNameText.setText(sharedManager.getNick_name().length() > 20 ? sharedManager.getNick_name().substring(0, 20) + "..." : sharedManager.getNick_name());
            if (!TextUtil.isEmpty(sharedManager.getShopname())) {
                shopNameText.setVisibility(View.VISIBLE);
                shopNameText.setText(sharedManager.getShopname());
            } else {
                shopNameText.setVisibility(View.GONE);
            }

            // Each task counter falls back to "0" when its cached string is empty.
            bidTaskNumText.setText(!TextUtil.isEmpty(sharedManager.getMyBidTaskNum()) ? sharedManager.getMyBidTaskNum() : "0");
            matchTaskNumText.setText(!TextUtil.isEmpty(sharedManager.getMyMatchTaskNum()) ? sharedManager.getMyMatchTaskNum() : "0");
            favoriteTaskNumText.setText(!TextUtil.isEmpty(sharedManager.getMyFavoriteTaskNum()) ? sharedManager.getMyFavoriteTaskNum() : "0");
            visitHistoryNumText.setText(!TextUtil.isEmpty(sharedManager.getMyTaskVisitHistoryNum()) ? sharedManager.getMyTaskVisitHistoryNum() : "0");
        }
    }

    private void loadAvatar() {
        // Loads the cached icon URL as a circular image into the avatar view.
        GlideImageLoad.loadCircleImage(getActivity(), sharedManager.getUser_Icon(), avatarView);
    }

    /**
     * Handles the code 2 shop check, launched from the apply or service entries. Status -10086
     * stops silently. Any other non-1 status toasts "msg". On status 1, the parsed shop's real
     * name, identity and upstatus are cached and a destination is chosen. Example: auth_status 1,
     * is_close -2 and is_new 1 opens ShopAuthActivity. Auth_status 1 with upstatus 1 and
     * shopAction 1 opens MyServiceListActivity. Upstatus 2 opens ShopOpenActivity carrying the
     * shop.
     */
    private void parseShopInfo(String json) {
        try {
            Intent intent = new Intent();
            JSONObject mJsonObject = new JSONObject(json);
            int status = mJsonObject.getInt("status");
            String msg = mJsonObject.getString("msg");
            if (status == -10086) {
                dissprogressDialog();
                return;
            }
            if (status == 1) {
                AuthShop authShop = null;
                try {
                    JSONObject dataJson = mJsonObject.getJSONObject("data");
                    authShop = UserProfileParser.parseAuthShop(dataJson);
                    sharedManager.set_Realname(authShop.getRealname());
                    sharedManager.set_Realname_Type(authShop.getIdentity());
                    sharedManager.setShop_status(String.valueOf(authShop.getUpstatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (authShop != null) {
                    // An auth_status of -1 goes straight to opening a shop, ahead of the
                    // authentication check below.
                    if (authShop.getAuth_status() == -1) {
                        intent.setClass(getActivity(), ShopOpenActivity.class);
                        startActivityForResult(intent, 400);
                    } else {
                        //尚未认证
                        if (authShop.getAuth_status() != 1) {
                            // Any auth_status other than -1 or 1 is treated as not yet
                            // authenticated. The code fetches real-name info, whose code 4 reply
                            // opens RealNameActivity, and returns before the dismiss below.
                            requestRealName();
                            return;
                        }
                        // A new shop whose is_close is -2 or -3 must go through shop
                        // authentication before anything else.
                        if ((authShop.getIs_close() == -2 || authShop.getIs_close() == -3) && authShop.getIs_new() == 1) {
                            dissprogressDialog();
                            intent.setClass(mContext, ShopAuthActivity.class);
                            startActivity(intent);
                            return;
                        }
                        // Upstatus 0 or 1 counts as an existing shop. A new shop with upstatus 0
                        // still needs authentication first, and any other combination goes where
                        // shopAction points.
                        if (authShop.getUpstatus() == 0 || authShop.getUpstatus() == 1) {
                            if (authShop.getUpstatus() == 0 && authShop.getIs_new() == 1) {
                                dissprogressDialog();
                                intent.setClass(mContext, ShopAuthActivity.class);
                                startActivity(intent);
                                return;
                            } else {
                                if (shopAction == 1) {
                                    intent.setClass(getActivity(), MyServiceListActivity.class);
                                    startActivity(intent);
                                } else {
                                    intent.setClass(getActivity(), ShopManagerActivity.class);
                                    startActivityForResult(intent, 300);
                                }
                            }
                        } else {
                            // 跳转开店
                            intent.setClass(getActivity(), ShopOpenActivity.class);
                            intent.putExtra("shop", authShop);
                            startActivityForResult(intent, 400);
                        }
                    }
                } else {
                    // 跳转开店
                    intent.setClass(getActivity(), ShopOpenActivity.class);
                    startActivityForResult(intent, 400);
                }
                dissprogressDialog();
            } else {
                dissprogressDialog();
                WKToast.show(getActivity(), msg);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Accepts either a fresh code 5 reply or the cached reply from account management. Status
     * -10086 stops silently. Status 1 saves "data" into SharedManager before the mobile-auth flag
     * is read, so the withdrawal check uses fresh values. Any other status still navigates, using
     * the old cached flags.
     */
    private void handleAccount(String data) {
        Intent intent = new Intent();
        int status;
        try {
            JSONObject object = new JSONObject(data);
            status = object.getInt("status");
            if (status == -10086) {
                dissprogressDialog();
                return;
            }
            if (status == 1) {
                JSONObject dataJson = object.getJSONObject("data");
                UserProfileParser.saveUserInfo(getActivity(), dataJson);
            }
            // Navigation depends only on actionType: 0 opens account management for result code
            // 200, 1 chooses withdrawal or phone authentication, and -1 does nothing more.
            if (actionType == 0) {
                intent.setClass(getActivity(), AccountManageActivity.class);
                startActivityForResult(intent, 200);
            } else if (actionType == 1) {
                if (sharedManager.get_Auth_mobile() == 1) {
                    intent.setClass(getActivity(), DepositAcitvity.class);
                    startActivity(intent);
                } else {
                    // Without mobile authentication, the user is told why and sent to phone
                    // authentication instead of withdrawal.
                    WKToast.show(getActivity(), getString(R.string.message_phone_auth_remind));
                    intent.setClass(getActivity(), PhoneAuthenticationActivity.class);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Malformed JSON still leads to the same screen as a successful parse, so the tap is
            // never silently dropped.
            e.printStackTrace();
            if (actionType == 0) {
                intent.setClass(getActivity(), AccountManageActivity.class);
                startActivityForResult(intent, 200);
            } else if (actionType == 1) {
                if (sharedManager.get_Auth_mobile() == 1) {
                    intent.setClass(getActivity(), DepositAcitvity.class);
                    startActivity(intent);
                } else {
                    WKToast.show(getActivity(), getString(R.string.message_phone_auth_remind));
                    intent.setClass(getActivity(), PhoneAuthenticationActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Builds the certificate list for the profile editor from data.honor via Gson. Any non-1
     * status, missing array, empty array, or exception, including a missing "data" object, leaves
     * the list empty, but ModifInfomationActivity still opens. It uses request code 500, and a
     * result of 123 redraws the header.
     */
    private void openModifyInfo(String json) {
        List<CerModel> cerModelList;
        ArrayList<CerModel> data = new ArrayList<>();
        try {
            if (JsonUtil.getStatus(json) == 1) {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                if (dataJsonObject.has("honor")) {
                    JSONArray certJsonArray = dataJsonObject.optJSONArray("honor");
                    if (certJsonArray != null && certJsonArray.length() > 0) {
                        cerModelList = new Gson().fromJson(certJsonArray.toString(), new TypeToken<List<CerModel>>() {
                        }.getType());
                        if (cerModelList != null && cerModelList.size() > 0) {
                            data.addAll(cerModelList);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), ModifInfomationActivity.class);
        intent.putExtra("data", data);
        startActivityForResult(intent, 500);
    }

    /**
     * Handles code 4, reached from parseShopInfo when the shop is not authenticated. It caches the
     * new-auth flag when parsing succeeds. If parsing fails or the real name is empty, it clears
     * the cached real name and auth flag, so refreshVipInfo then shows the fixed tip. It always
     * opens RealNameActivity, with "real" attached only when a name exists.
     */
    private void handleRealName(String result) {
        try {
            JSONObject mJsonObject = new JSONObject(result);
            int status = mJsonObject.getInt("status");
            if (status == 1) {
                RealName realName = null;
                try {
                    JSONObject dataJson = mJsonObject.getJSONObject("data");
                    realName = UserProfileParser.parseRealName(dataJson);
                    sharedManager.set_Is_new_auth(realName.getAuth_new());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                dissprogressDialog();
                intent.setClass(getActivity(), RealNameActivity.class);
                if (realName == null || TextUtil.isEmpty(realName.getRealname())) {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                } else {
                    intent.putExtra("real", realName);
                }
                startActivity(intent);
            } else {
                dissprogressDialog();
                String msg = mJsonObject.getString("msg");
                WKToast.show(getActivity(), msg);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Only a status 1 reply is cached, both as the raw string (reused by the account and avatar
     * taps) and as parsed fields. Failures leave the previous cache as it was.
     */
    private void saveUserInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if (status == 1) {
                sharedManager.setUserInfoJson(result);
                JSONObject dataJson = json.getJSONObject("data");
                UserProfileParser.saveUserInfo(getActivity(), dataJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //当前消息数量
    public void setBadgeCount(int msgCount) {
        // Stored before the null check, so a count set before the view exists is applied later by
        // initView. Example: 150 shows "99+", 7 shows "7", and 0 or a negative count hides the
        // badge.
        tipCount = msgCount;
        if (badgeText != null) {
            if (msgCount > 0) {
                badgeText.setVisibility(View.VISIBLE);
                badgeText.setText(msgCount > 99 ? "99+" : "" + msgCount);
            } else {
                badgeText.setVisibility(View.GONE);
            }
        }
    }

    private void updateAccountStats() {
        try {
            // Redraws the header from the freshly saved cache first. The money and count fields
            // below are set only here, since refreshUserInfo zeroes them only when logged out.
            refreshUserInfo();

            // Cached money strings are converted to double and shown through
            // TextHelper.formatPrice. Empty counts fall back to "0".
            double moneyEarn = TypeConversionUtil.stringToDouble(sharedManager.get_money_earn());
            earnText.setText(TextHelper.formatPrice(moneyEarn));
            double moneyWithdraw = TypeConversionUtil.stringToDouble(sharedManager.get_money_withdraw());
            withdrawText.setText(TextHelper.formatPrice(moneyWithdraw));
            double moneyRecharge = TypeConversionUtil.stringToDouble(sharedManager.get_money_recharge());
            rechargeText.setText(TextHelper.formatPrice(moneyRecharge));
            taskNumberText.setText(TextUtil.isEmpty(sharedManager.get_task_number()) ? "0" : sharedManager.get_task_number());
            serviceNumberText.setText(TextUtil.isEmpty(sharedManager.get_service_number()) ? "0" : sharedManager.get_service_number());
            shopVisitText.setText(TextUtil.isEmpty(sharedManager.get_shop_visit()) ? "0" : sharedManager.get_shop_visit());
            taskNumText.setText(!TextUtil.isEmpty(sharedManager.get_task_num()) ? sharedManager.get_task_num() : "0");

            // 任务推荐
            int recommendNumber = 0;
            try {
                // A conversion failure is logged and leaves the count at 0, so no tip appears.
                recommendNumber = TypeConversionUtil.stringToInteger(sharedManager.get_task_recommend_num());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shows the tip at most once per fragment instance and only for a positive count. For
            // example, 3 produces the sentence with "3个" in white, and the panel slides in using
            // the show animation.
            if (!tipShown) {
                if (recommendNumber > 0) {
                    tipShown = true;
                    recommendTipText.setText(Html.fromHtml("这里有<font color=\"#ffffff\">" + recommendNumber + "个</font>适合您的任务"));
                    tipPanel.setVisibility(View.VISIBLE);
                    tipPanel.setAnimation(AnimationUtil.getShowAnimation());
                }
            }
        } catch (Exception e) {
            // Any failure while drawing the totals is logged and leaves the fields at whatever was
            // set before it.
            e.printStackTrace();
        }
    }
}

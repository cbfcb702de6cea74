/*
 * Shows a checklist of account setup entries (profile details, phone, real name, bank card, skill
 * tags, shop) and hides each entry whose cached state in SharedManager already marks it done.
 * Clicking an entry does one of two things: it opens that entry's screen and closes this one, or
 * it sends an API request tagged with a numeric id (2 shop, 3 bank, 4 real name) while a progress
 * dialog shows. onRequestSuccess routes each response by that id to a handler. The handler parses
 * the JSON, writes results back into SharedManager and opens the next screen. Every click first
 * requires a cached login token.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.model.BankInfo;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.AuthShop;
import com.norreza.weike.android.model.RealName;
import com.norreza.weike.android.model.RealnameAndBank;
import com.norreza.weike.android.parser.BankInfoParser;
import com.norreza.weike.android.parser.UserProfileParser;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.ActivityRouter;

import org.json.JSONObject;

public class SmallAidesTwoActivity extends BaseAsyncActivity implements View.OnClickListener{

    /**
     * Cache of login and verification state: the visibility checks and click gates read it, and
     * the response handlers write it.
     */
    private SharedManager sharedManager;

    @Override
    protected int setContentView() {
        return R.layout.activity_small_aides_two;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance( this );
    }

    @Override
    protected void initView() {
        setTitleText( getString( R.string.experience_baby_small_aides ) );
        refreshAuthViews();
        this.findViewById( R.id.small_aides_userinfo ).setOnClickListener( this );
        this.findViewById( R.id.small_aides_phone ).setOnClickListener( this );
        this.findViewById( R.id.small_aides_realname ).setOnClickListener( this );
        this.findViewById( R.id.small_aides_bank ).setOnClickListener( this );
        this.findViewById( R.id.small_aides_skill ).setOnClickListener( this );
        this.findViewById( R.id.small_aides_shop ).setOnClickListener( this );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-reads the cache so entries completed in a screen that returns here are hidden.
        refreshAuthViews();
    }

    // 根据登录状态及各项认证结果刷新
    private void refreshAuthViews() {
        // Without an access token only the profile entry stays, forced visible, and the early
        // return skips every per-item check.
        if (TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
            this.findViewById( R.id.small_aides_realname ).setVisibility( View.GONE );
            this.findViewById( R.id.small_aides_phone ).setVisibility( View.GONE );
            this.findViewById( R.id.small_aides_bank ).setVisibility( View.GONE );
            this.findViewById( R.id.small_aides_shop ).setVisibility( View.GONE );
            this.findViewById( R.id.small_aides_skill ).setVisibility( View.GONE );
            this.findViewById( R.id.small_aides_userinfo ).setVisibility( View.VISIBLE );
            return;
        }
        // Once logged in, the method only hides entries and never makes one visible again. Real
        // name counts as done only when its flag equals exactly 1, while phone and bank accept any
        // positive value.
        if (sharedManager.get_Auth_realname() == 1) {
            this.findViewById( R.id.small_aides_realname ).setVisibility( View.GONE );
        }
        if (sharedManager.get_Auth_mobile() > 0) {
            this.findViewById( R.id.small_aides_phone ).setVisibility( View.GONE );
        }
        if (sharedManager.get_Auth_bank() > 0) {
            this.findViewById( R.id.small_aides_bank ).setVisibility( View.GONE );
        }
        // Same three-part test as openShopOrRequest: real-name flag 1, a shop flag other than "0",
        // and a shop status that converts to 1. Keep both in step, or a hidden entry and the click
        // route would disagree.
        if (sharedManager.get_Auth_realname() == 1 && !sharedManager.getIs_Shop().equals( "0" ) &&
                TypeConversionUtil.stringToInteger( sharedManager.getShop_status() ) == 1) {
            this.findViewById( R.id.small_aides_shop ).setVisibility( View.GONE );
        }
        // Hidden only when all four cached contact fields are non-empty; a single blank field
        // keeps the profile entry visible.
        if (!sharedManager.get_residency().equals( "" ) && !sharedManager.get_phone().equals( "" )
                && !sharedManager.get_qq().equals( "" ) && !sharedManager.get_email().equals( "" ) ) {
            this.findViewById( R.id.small_aides_userinfo ).setVisibility( View.GONE );
        }
    }

    @Override
    public void onClick(View v) {
        // Checked before the view id, so no entry opens a screen or sends a request for a
        // logged-out user.
        if (!isLoggedIn()) {
            goLogin();
            return;
        }
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.small_aides_userinfo:
                intent.setClass( this, ModifInfomationActivity.class );
                startActivity( intent );
                // Screens opened directly replace this activity, so the user does not come back to
                // the checklist from them.
                finish();
                break;
            case R.id.small_aides_phone:
                intent.setClass( this, PhoneAuthenticationActivity.class );
                startActivity( intent );
                finish();
                break;
            case R.id.small_aides_realname:
                requestRealName();
                break;
            case R.id.small_aides_bank:
                // Bank verification needs a verified real name first; otherwise a toast shows, the
                // real-name request is sent instead, and the return skips the bank request.
                if (sharedManager.get_Auth_realname() != 1) {
                    WKToast.show( this, getString( R.string.toast_bank_auth ) );
                    requestRealName();
                    return;
                }
                requestBankInfo();
                break;
            case R.id.small_aides_skill:
                intent.setClass( this, SkillLabelActivity.class );
                startActivity( intent );
                finish();
                break;
            case R.id.small_aides_shop:
                // Either opens shop management straight from the cache or asks the server first,
                // depending on the same test as refreshAuthViews.
                openShopOrRequest();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(int Id, String json, String msgCode,
                                 HttpResult.HttpResultLoadState loadState, String addr) {
        switch (Id) {
            case 2://店铺信息
                // No dismiss here: handleShopInfo dismisses the dialog itself on each of its
                // paths, and one of those paths starts a new real-name request.
                handleShopInfo(json);
                break;
            case 3://银行卡信息
                // Dismissed by the caller because handleBankInfo and handleRealNameAndBank never
                // dismiss the dialog themselves.
                dissprogressDialog();
                handleBankInfo(json);
                break;
            case 4://实名信息
                dissprogressDialog();
                handleRealName(json);
                break;
            case 7://实名+银行卡合并信息
                dissprogressDialog();
                handleRealNameAndBank(json);
                break;
            default:
                dissprogressDialog();
                break;
        }

    }

    @Override
    public void onRequestFail(int Id, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String result) {
        dissprogressDialog();
        WKToast.show( this, result );
    }

    private void requestRealName() {
        showLoadingProgressDialog();
        // Id 4 makes onRequestSuccess hand the response to handleRealName; id 3 below goes to
        // handleBankInfo.
        ApiRequests.getAuthInfo( 4, hashCode() );
    }

    private void requestBankInfo() {
        showLoadingProgressDialog();
        ApiRequests.getAuthBankInfo( 3, hashCode() );
    }

    // ------------------ 业务逻辑 ------------------

    private void openShopOrRequest() {
        // When the cache already shows an approved shop, management opens with no network call;
        // otherwise id 2 fetches the shop state and handleShopInfo decides where to go.
        if (sharedManager.get_Auth_realname() == 1 && !sharedManager.getIs_Shop().equals( "0" ) &&
                TypeConversionUtil.stringToInteger( sharedManager.getShop_status() ) == 1) {
            Intent intent = new Intent();
            intent.setClass( this, ShopManagerActivity.class );
            startActivity( intent );
            finish();
        } else {
            showLoadingProgressDialog();
            ApiRequests.getCheckShopInfo( 2, hashCode());
        }
    }

    private void handleShopInfo(String json) {
        try {
            Intent intent = new Intent();
            JSONObject result = new JSONObject( json );
            int status = result.getInt( "status" );
            String msg = result.getString( "msg" );
            // This status ends handling quietly: only the dialog is dismissed, with no toast and
            // no navigation.
            if (status == -10086) {
                dissprogressDialog();
                return;
            }
            if (status == 1) {
                // Stays null if the data object is missing or fails to parse, and the null branch
                // below then opens shop opening with no extra. If parsing succeeds but a cache
                // write throws, authShop is still used.
                AuthShop authShop = null;
                try {
                    JSONObject data = result.getJSONObject( "data" );
                    authShop = UserProfileParser.parseAuthShop( data );
                    sharedManager.set_Realname( authShop.getRealname() );
                    sharedManager.set_Realname_Type( authShop.getIdentity() );
                    // Caching the upload status lets the next openShopOrRequest skip the request
                    // when it equals 1.
                    sharedManager.setShop_status( String.valueOf( authShop.getUpstatus() ) );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (authShop != null) {
                    // Routing: auth_status -1 opens shop opening with no extra. Auth_status 1 with
                    // upstatus 0 or 1 opens shop management. Auth_status 1 with any other
                    // upstatus, such as 2, opens shop opening with the parsed shop as the "shop"
                    // extra. Any other auth_status goes to real-name verification.
                    if (authShop.getAuth_status() == -1) {
                        intent.setClass( this, ShopOpenActivity.class );
                        startActivity( intent );
                    } else if (authShop.getAuth_status() == 1) {
                        if (authShop.getUpstatus() == 0 || authShop.getUpstatus() == 1) {
                            intent.setClass( this, ShopManagerActivity.class );
                            startActivity( intent );
                        } else {
                            intent.setClass( this, ShopOpenActivity.class );
                            intent.putExtra( "shop", authShop );
                            startActivity( intent );
                        }
                    } else {
                        // Returns before finish, so this screen stays open while the real-name
                        // request runs.
                        dissprogressDialog();
                        requestRealName();
                        return;
                    }
                } else {
                    intent.setClass( this, ShopOpenActivity.class );
                    startActivity( intent );
                }
                dissprogressDialog();
                finish();
            } else {
                dissprogressDialog();
                WKToast.show( this, msg );
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    private void handleRealName(String json) {
        try {
            JSONObject result = new JSONObject( json );
            int status = result.getInt( "status" );
            if (status == 1) {
                RealName real = null;
                try {
                    JSONObject data = result.getJSONObject( "data" );
                    real = UserProfileParser.parseRealName( data );
                    // If parsing throws, real stays null and RealNameActivity opens with no extra,
                    // as for an unverified user.
                    sharedManager.set_Is_new_auth( real.getAuth_new() );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dissprogressDialog();
                Intent intent = new Intent();
                intent.setClass( this, RealNameActivity.class );
                // A non-empty real name is passed on as the "real" extra. Otherwise the cached
                // name is cleared and the real-name flag reset to 0, so the bank and shop checks
                // treat the user as unverified.
                if (real != null && !TextUtil.isEmpty( real.getRealname() )) {
                    intent.putExtra( "real", real );
                } else {
                    sharedManager.set_Realname( "" );
                    sharedManager.set_Auth_realname( 0 );
                }
                startActivity( intent );
                finish();
            } else {
                dissprogressDialog();
                WKToast.show( this, result.getString( "msg" ) );
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    private void handleBankInfo(String json) {
        try {
            JSONObject result = new JSONObject( json );
            int status = result.getInt( "status" );
            if (status == 1) {
                // A missing data object or a parse error falls to the outer catch, which only
                // logs: no screen opens and no message appears.
                JSONObject data = result.getJSONObject( "data" );
                BankInfo info = BankInfoParser.parseBankInfo( data );
                Intent intent = new Intent();
                intent.setClass( this, BankAuthenticationActivity.class );
                intent.putExtra( "bankinfo", info );
                startActivity( intent );
                finish();
            } else {
                WKToast.show( this, result.getString( "msg" ) );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleRealNameAndBank(String json) {
        try {
            JSONObject result = new JSONObject( json );
            int status = result.getInt( "status" );
            if (status == 1) {
                RealnameAndBank real = null;
                try {
                    JSONObject data = result.getJSONObject( "data" );
                    real = UserProfileParser.parseRealnameAndBank( data );
                } catch (Exception e) {
                }
                Intent intent = new Intent();
                intent.setClass( this, RealNameAndBankAuthActivity.class );
                // Without a real name, four cached values are reset so real name and bank both
                // read as unverified. Otherwise the parsed object goes to the next screen as
                // "realandbank".
                if (real == null || real.getRealname() == null || real.getRealname().isEmpty()) {
                    sharedManager.set_Realname( "" );
                    sharedManager.set_Auth_realname( 0 );
                    sharedManager.set_Auth_bank( 0 );
                    sharedManager.set_Bank( "" );
                } else {
                    intent.putExtra( "realandbank", real );
                }
                startActivity( intent );
                finish();
            } else {
                WKToast.show( this, result.getString( "msg" ) );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isLoggedIn() {
        // Login is judged only by a non-empty cached access token.
        return (!TextUtil.isEmpty(sharedManager.getUser_Access_Token()));
    }

    public void goLogin() {
        ActivityRouter.jumpToLogin( this );
    }

    @Override
    protected void singleLogin() {
        LoginService.login(this, "");
    }
}

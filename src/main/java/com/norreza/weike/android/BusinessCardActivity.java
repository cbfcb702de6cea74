/*
 * Shows the logged-in user's business card: head image, four contact fields, a credit block and
 * three grade icons. All of these are filled from values cached in SharedManager, not from a
 * server reply. updateViews picks each field's text from an auth or presence check and from the
 * setting saved by BusCardSettingActivity: 2 shows the stored value, and any other value passes it
 * through a WKStringUtil encrypt method. The settings screen is opened for a result, and every
 * return runs updateViews again. A getCardEdit request goes out on each open until a status 1
 * reply sets the created-card flag.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.service.LoginService;

public class BusinessCardActivity extends BaseAsyncActivity {

    private SharedManager sharedManager;

    private ImageView cardIconYuan, cardIconShou, cardIconWan;

    private TextView nameText, phoneText, wechatText, emailText,
                     creditScoreText, ratingText, salesText, moneyText;
    private View creditLayout;


    @Override
    protected int setContentView() {
        return R.layout.activity_business_card;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText("我的专属名片");
        setR3BtnText("设置");
        ImageView imgHead = (ImageView) findViewById(R.id.card_head_img);

        nameText = (TextView) findViewById(R.id.card_name);
        creditLayout = findViewById(R.id.credit_layout);
        phoneText = (TextView) findViewById(R.id.card_phone);
        wechatText = (TextView) findViewById(R.id.card_wechat);
        emailText = (TextView) findViewById(R.id.card_email);
        creditScoreText = (TextView) findViewById(R.id.card_credit_score);
        ratingText = (TextView) findViewById(R.id.card_well_rating);
        salesText = (TextView) findViewById(R.id.card_sales);
        moneyText = (TextView) findViewById(R.id.card_money);

        cardIconYuan = (ImageView) findViewById(R.id.card_icon_yuan);
        cardIconShou = (ImageView) findViewById(R.id.card_icon_shou);
        cardIconWan = (ImageView) findViewById(R.id.card_icon_wan);

        GlideImageLoad.loadInHead(this, sharedManager.getUser_Icon(), imgHead);
        updateViews();

        // The request is sent only while the flag is 0. A success sets it to 1 in
        // onRequestSuccess; a failure leaves it at 0, so the next open tries again.
        if (sharedManager.getCreatedBusCard() == 0) {
            requestCardInfo();
        }

    }

    private void requestCardInfo() {
        ApiRequests.getCardEdit(10011, hashCode());
    }

    private void updateViews() {
        // Name, phone and email show the fixed placeholder unless their auth flag is exactly 1;
        // weixin instead checks that a value is stored. Example: realname auth 1 with setting 1
        // shows the encryptReanName result, and setting 2 shows the stored real name.
        nameText.setText(sharedManager.get_Auth_realname() == 1?
                (sharedManager.getCardHideUserName() == 2
                        ? sharedManager.getRealname()
                        : WKStringUtil.encryptReanName(sharedManager.getRealname()) )
                :"未设置");
        phoneText.setText(sharedManager.get_Auth_mobile() == 1?
                (sharedManager.getCardHidePhone() == 2
                        ? sharedManager.get_phone()
                        : WKStringUtil.encryptPhoneNum(sharedManager.get_phone()))
                :"未设置");
        wechatText.setText(!TextUtil.isEmpty(sharedManager.get_weixin())
                    ? (sharedManager.getCardHideWeixin() == 2
                         ? sharedManager.get_weixin()
                         : WKStringUtil.encryptWXNum(sharedManager.get_weixin()))
                    :"未设置");
        emailText.setText(sharedManager.get_Auth_email() == 1?
               (sharedManager.getCardHideEmail() == 2
                       ? sharedManager.get_email()
                       : WKStringUtil.encryptEmail(sharedManager.get_email()))
                :"未设置");

        // Unless the setting is 2, the credit row is GONE and takes no space. Its texts below are
        // still filled in either case.
        creditLayout.setVisibility(sharedManager.getCardHideCredit() == 2? View.VISIBLE: View.GONE);
        // Concatenating with "" turns the numeric score and the sales count into strings for
        // setText.
        creditScoreText.setText("" + sharedManager.geCreditScore());
        ratingText.setText(sharedManager.getHaoPing());
        salesText.setText("" + sharedManager.getTotalSale());
        moneyText.setText(sharedManager.getMoneyTodal());

        // The array must hold at least three entries: indexes 0, 1 and 2 feed the three icon views
        // in that order.
        int[] arr = sharedManager.getCardIconsArr();
        cardIconYuan.setImageResource(getCardIconRes(1, arr[0]));
        cardIconShou.setImageResource(getCardIconRes(2, arr[1]));
        cardIconWan.setImageResource(getCardIconRes(3, arr[2]));
    }

    /**
     * Picks a mipmap from the icon slot (type 1 to 3) and the grade. Grades 20, 30 and 40 select
     * the tong, yin and jin images; any other grade selects the huise image. Example: type 2 with
     * grade 30 gives shou_yin, and grade 0 gives shou_huise. A type outside 1 to 3 returns 0.
     */
    private int getCardIconRes(int type, int grade) {
        int resId = 0;
        switch (type) {
            case 1:
                switch (grade) {
                    case 20:
                        resId = R.mipmap.yuan_tong;
                        break;

                    case 30:
                        resId = R.mipmap.yuan_yin;
                        break;

                    case 40:
                        resId = R.mipmap.yuan_jin;
                        break;

                    default:
                        resId = R.mipmap.yuan_huise;
                        break;
                }
                break;

            case 2:
                switch (grade) {
                    case 20:
                        resId = R.mipmap.shou_tong;
                        break;

                    case 30:
                        resId = R.mipmap.shou_yin;
                        break;

                    case 40:
                        resId = R.mipmap.shou_jin;
                        break;

                    default:
                        resId = R.mipmap.shou_huise;
                        break;
                }
                break;

            case 3:
                switch (grade) {
                    case 20:
                        resId = R.mipmap.wan_tong;
                        break;

                    case 30:
                        resId = R.mipmap.wan_yin;
                        break;

                    case 40:
                        resId = R.mipmap.wan_jin;
                        break;

                    default:
                        resId = R.mipmap.wan_huise;
                        break;
                }
                break;
        }
        return resId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result, including a settings screen closed without saving, because
        // neither code is checked. Redrawing from the cache then shows the same values as before.
        updateViews(); //更新UI
    }

    @Override
    protected void onR3BtnClick() {
        Intent intent = new Intent(this, BusCardSettingActivity.class);
        // BusCardSettingActivity sets RESULT_OK only after a successful save; request code 1111 is
        // not read back here.
        startActivityForResult(intent, 1111);
    }

    @Override
    protected void singleLogin() {
        LoginService.start(this, "");
    }

    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String Error) {

    }

    @Override
    public void onRequestSuccess(int what, String response, String Msg, HttpResult.HttpResultLoadState loadState, String Error) {
        // The what code is not examined because getCardEdit is the only request this screen sends.
        // The reply body is not used to refresh the views; only the flag is recorded.
        if (JsonUtil.getStatus(response) == 1) {
            sharedManager.setCreatedBusCard(1);
        }
    }

}

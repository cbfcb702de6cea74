/*
 * Order-payment screen with two tabs, each an UnPayOrderFragment built for type 1 or type 2 and
 * hosted in one container. Switching tabs hides both fragments, then adds or shows the chosen one.
 * initView looks fragments up by the tags "first" and "second", so fragments restored by the
 * fragment manager are reused; it then shows the default tip and opens the second tab. Activity
 * results go to both fragments, and the tip text links to FinanceActivity.
 */
package com.norreza.weike.android.payrelated;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.norreza.epwk_lib.BaseActivity;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.weike.android.FinanceActivity;
import com.norreza.weike.android.HomeActivity;
import com.norreza.epwk_lib.R;
import com.norreza.weike.android.myapplication.WkApplication;
import com.norreza.weike.android.util.TextHelper;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener {

    public static int typeFirst = 1;
    public static int typeSecond = 2;

    TextView tabFirst;
    TextView tabSecond;

    TextView emptyTip;

    UnPayOrderFragment firstFragment;
    UnPayOrderFragment secondFragment;

    /**
     * Id of the selected tab view; it starts at 0, which no resource id takes, so the first
     * onClick call switches tabs.
     */
    int currentTabId;


    @Override
    protected int setContentView() {
        return R.layout.app_activity_pay_order;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void hideAllFragments() {
        tabFirst.setSelected(false);
        tabSecond.setSelected(false);
        // Committed as its own transaction, ahead of the one onClick builds to add or show the
        // chosen tab.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (firstFragment != null) {
            ft.hide(firstFragment);
        }
        if (secondFragment != null) {
            ft.hide(secondFragment);
        }
        ft.commit();
    }

    public void showPendingTip(String count) {
        emptyTip.setVisibility(View.VISIBLE);
        // An empty or "0" count shows only the finance-bill hint.
        if (TextUtil.isEmpty(count) || "0".equals(count)) {
            String textRsc = "您还可以点击【财务账单】查看更多财务信息";
            // Offset 6 is where 【 sits in this text, and the second 6 matches the six characters
            // of 【财务账单】.
            TextHelper.setClickableText(emptyTip, textRsc, 6, 6, R.color.main_blue, new TextHelper.OnSpanClickListener() {
                @Override
                public void onClick(View widget) {
                    UIHelperUtil.startActivity(PayOrderActivity.this, new Intent(PayOrderActivity.this, FinanceActivity.class));
                }
            });
        } else {
            String textRsc = "您有" + count + "笔待支付订单，请尽快完成支付！\n您还可以点击【财务账单】查看更多财务信息";
            // The first line plus its newline takes 2 + count.length() + 16 characters, so the
            // link offset is count.length() + 18 + 6. For count "12" that gives 26, the index of 【
            // on the second line.
            TextHelper.setClickableText(emptyTip, textRsc, 6 + count.length() + 18, 6, R.color.main_blue, new TextHelper.OnSpanClickListener() {
                @Override
                public void onClick(View widget) {
                    UIHelperUtil.startActivity(PayOrderActivity.this, new Intent(PayOrderActivity.this, FinanceActivity.class));
                }
            });
        }
    }

    @Override
    protected void initView() {
        setTitleText("订单支付");
        tabFirst = (TextView) findViewById(R.id.tab_first);
        tabSecond = (TextView) findViewById(R.id.tab_second);
        emptyTip = (TextView) findViewById(R.id.empty_tip);
        tabFirst.setOnClickListener(this);
        tabSecond.setOnClickListener(this);
        firstFragment = (UnPayOrderFragment) getSupportFragmentManager().findFragmentByTag("first");
        secondFragment = (UnPayOrderFragment) getSupportFragmentManager().findFragmentByTag("second");
        showPendingTip("");
        // currentTabId is still 0 here, so the second tab opens on entry.
        onClick(tabSecond);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both fragments get the result, whichever tab is visible.
        if (this.secondFragment != null) {
            this.secondFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (this.firstFragment != null) {
            this.firstFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the shared tab target before HomeActivity starts; super.onBackPressed() then closes
        // this screen.
        WkApplication.targetTab = 3;
        UIHelperUtil.startActivity(this, new Intent(this, HomeActivity.class));
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Clicking the tab that is already selected does nothing.
        if (v.getId() == currentTabId) {
            return;
        }
        currentTabId = v.getId();

        hideAllFragments();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.tab_first:
                // Created once and added under its tag; later clicks only show it again, so its
                // state is kept.
                if (firstFragment == null) {
                    firstFragment = UnPayOrderFragment.newInstance(typeFirst);
                    ft.add(com.norreza.epwk_lib.R.id.container, this.firstFragment, "first");
                } else {
                    ft.show(this.firstFragment);
                }
                tabFirst.setSelected(true);
                break;
            case R.id.tab_second:
                if (secondFragment == null) {
                    secondFragment = UnPayOrderFragment.newInstance(typeSecond);
                    ft.add(com.norreza.epwk_lib.R.id.container, this.secondFragment, "second");
                } else {
                    ft.show(this.secondFragment);
                }
                tabSecond.setSelected(true);
                break;
        }
        ft.commit();
    }
}

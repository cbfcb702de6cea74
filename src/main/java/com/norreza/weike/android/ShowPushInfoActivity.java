/*
 * Shows a push message as a full screen. The title and HTML content arrive as intent extras and
 * are displayed only when the push extra equals 1; otherwise the layout's own texts stay. A tap on
 * the confirm button or anywhere on the root layout closes the screen.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseActivity;

public class ShowPushInfoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout root_layout;
    private TextView title_tv, content_tv;
    private Button comfirm_btn;
    private int push = 12;

    @Override
    protected void initData(Bundle bundle) {
        // The initial value of 12 is always overwritten here; a missing extra gives 0, which
        // leaves the views as the layout defines them.
        push = getIntent().getIntExtra("push", 0);
    }

    @Override
    protected void initView() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        content_tv = (TextView) findViewById(R.id.content_tv);
        comfirm_btn = (Button) findViewById(R.id.comfirm_btn);
        root_layout = (RelativeLayout) findViewById(R.id.root_layout);
        comfirm_btn.setOnClickListener(this);
        root_layout.setOnClickListener(this);
        if (push == 1) {
            push = 0;
            String title = getIntent().getStringExtra("title");
            String content = getIntent().getStringExtra("content");
            title_tv.setText(title);
            // The content is parsed as HTML, then left-aligned and recoloured, replacing the
            // layout's styling for the default text.
            content_tv.setText(Html.fromHtml(content));
            content_tv.setGravity(Gravity.LEFT);
            content_tv.setTextColor(getResources().getColor(R.color.color_333));
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_show_push_info_layout;
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

/*
 * Shows a consent dialog whose body is assembled as HTML from texts stored in preferences under
 * txt1, txt2 and txt3; web_url decides how the link markup is laid out and is_force can hide the
 * decline button. onCreateView builds the body and passes it through getClickableHtml, which
 * overlays each URL span with a ClickableSpan drawn in link blue without underline. The no and yes
 * buttons notify the optional OnClickListener and then dismiss, while a tap on the body either
 * hands txt2 and the stored URL to the listener or opens the rule screen. Setters return the
 * dialog so calls chain before show.
 */
package com.norreza.epwk_lib.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.YSPUtils;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * 提示dialog
 */


public class HintDialog extends BaseDialog<HintDialog> implements View.OnClickListener{
    private TextView tv_title, tv_content,tv_no,tv_yes;
    private String title, content, type, noTxt, yesTxt;
    private Context context;
    private OnClickListener clickListener;
    /**
     * "0" means no external policy URL is stored; onCreateView overwrites this from preferences,
     * and onClick reads it to choose what a tap on the body does.
     */
    String web_url="0";
    /**
     * Kept as a field because onClick passes it to the listener as the link text when a policy URL
     * is stored.
     */
    String txt2="";
    /**
     * Back key and outside touches are both disabled, so the dialog closes only through the no or
     * yes button.
     */
    public HintDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        View mView = View.inflate(mContext, R.layout.dialog_hint, null);
        tv_title = (TextView) mView.findViewById(R.id.tv_title);
        tv_content = (TextView) mView.findViewById(R.id.tv_content);
        web_url= YSPUtils.getString("web_url","0");
        String isForce=YSPUtils.getString("is_force","");
        // Stored texts use the placeholder [换行] for line breaks; turning it into <br> makes
        // Html.fromHtml render real breaks.
        String txt1=YSPUtils.getString("txt1","").replace("[换行]","<br>");
        txt2=YSPUtils.getString("txt2","").replace("[换行]","<br>");
        String txt3=YSPUtils.getString("txt3","");
        txt3=txt3.replace("[换行]","<br>");
        String content="<font color=\"#222222\" style=\"white-space:pre\">";
        // Example: with web_url "0" the body reads txt1, a policy link, txt2, a second policy
        // link, then txt3; with any other value txt2 itself becomes the single link text between
        // txt1 and txt3.
        if (web_url.equals("0")){
            content+="    "+txt1+
                    "<font color=\"#008bcb\"><a href= \"\" color=\"#008bcb\">《隐私政策》</a ></font>" +
                    txt2+
                    "<font color=\"#008bcb\"><a href=\"\" color=\"#008bcb\">《隐私政策》</a ></font>"+txt3+"</font>";
        }
        else {
            content+="    "+txt1+
                    "<font color=\"#008bcb\"><a href= color=\"#008bcb\">"+txt2+"</a ></font>" +
                    txt3+"</font>";
        }

        tv_content.setText(getClickableHtml(content));
        // The movement method lets taps reach the ClickableSpans, and the listener on the whole
        // view also handles taps on the body.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setOnClickListener(this);
        tv_no = (TextView) mView.findViewById(R.id.tv_no1);
        tv_no.setOnClickListener(this);
        // An is_force value of "1" removes the decline button, leaving the yes button as the only
        // way to close.
        if (isForce.equals("1")){
            tv_no.setVisibility(View.GONE);
        }
        tv_yes = (TextView) mView.findViewById(R.id.tv_yes1);
        tv_yes.setOnClickListener(this);

        return mView;
    }

    @Override
    public void setUiBeforShow() {
        // Custom labels are applied only when non-empty; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(noTxt)) {
            tv_no.setText(noTxt);
        }
        if (!TextUtils.isEmpty(yesTxt)) {
            tv_yes.setText(yesTxt);
        }
        if (TextUtils.isEmpty(content)) {
            getData();
        }
    }

    /**
     * Shows the dialog without dimming the screen behind it.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_no1) {
            if (clickListener != null) {
                clickListener.onNoClick();
            }
            dismiss();
        } else if (i == R.id.tv_yes1) {
            if (clickListener != null) {
                clickListener.onYesClick();
            }
            dismiss();
        } else if (i == R.id.tv_content) {
            if (clickListener != null) {
                // A stored URL wins: the listener gets txt2 and the URL, and the route below is
                // skipped. With no listener set, a body tap does nothing.
                if (!web_url.equals("0")){
                    clickListener.web(txt2,web_url);
                    return;
                }
                // With no URL stored, the app's rule screen is opened through ARouter with a fixed
                // title and type.
                ARouter.getInstance().build("/app/RuleActivity")
                        .withString("title", "隐私政策")
                        .withString("type", "yinsixieyi")
                        .navigation();
            }
        }

    }

    public HintDialog setType(String type) {
        this.type = type;
        return this;
    }

    public HintDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public HintDialog setNoTxt(String noTxt) {
        this.noTxt = noTxt;
        return this;
    }

    public HintDialog setYesTxt(String yesTxt) {
        this.yesTxt = yesTxt;
        return this;
    }

    public HintDialog setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Callbacks for the decline button, the accept button, and a body tap when a policy URL is
     * stored.
     */
    public interface OnClickListener {
        void onNoClick();

        void onYesClick();

        void web(String text,String url);
    }

    private void getData() {
    }

    /**
     * Html.fromHtml turns each anchor into a URLSpan, and each one is overlaid with a
     * ClickableSpan so the link's look and tap handling are controlled here.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html
                );
        SpannableStringBuilder clickableHtmlBuilder
                = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {

            setLinkClickable(clickableHtmlBuilder, span
            );
        }
        return clickableHtmlBuilder;
    }
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        // The new span covers exactly the URLSpan's range; the URLSpan itself is left in the
        // builder.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        clickableHtmlBuilder.getSpanEnd(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // A link whose URL contains "agreement.html" reports a decline; other links report
                // nothing here, since tapping the text already opens the policy.
                if (clickListener != null && urlSpan.getURL().contains("agreement.html")){
                    clickListener.onNoClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Forces the same link blue used in the markup and drops the default underline.
                ds.setColor(Color.parseColor("#008bcb"));
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}

/*
 * Shows a two-button dialog that fetches rule text for a URL through a repository and renders it
 * as HTML in a WebView. A state layout switches between loading, success, no-data and
 * network-error views. Setters store the URL, title, repository and listener. Before showing,
 * setUiBeforShow fills the title and button texts and starts loadContent when no content is held
 * yet; the state layout's retry calls loadContent again. Button clicks go to the optional listener
 * and then dismiss, and back presses and outside taps are ignored.
 */
package com.norreza.weike.android.dialog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.repository.CommonRepository;
import com.flyco.dialog.widget.base.BaseDialog;

import com.norreza.weike.android.R;

public class RuleDialog extends BaseDialog<RuleDialog> implements View.OnClickListener {
    private TextView titleView, leftButton, rightButton;
    private WkRelativeLayout stateLayout;
    private WebView webView;
    private CommonRepository repository;
    /**
     * content stays null until a load succeeds. After that it holds the wrapped HTML, and
     * setUiBeforShow no longer starts a load.
     */
    private String url, title, content, leftText, rightText;
    private RuleDialogListener listener;
    private Context context;

    public RuleDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    public RuleDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                if (listener != null) {
                    listener.onLeftClick();
                }
                break;
            case R.id.right_btn:

                if (listener != null) {
                    listener.onRightClick();
                }

                break;
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View view =
            View.inflate(mContext, R.layout.rule_dialog, null);

        titleView = view.findViewById(R.id.tv_title);
        stateLayout = view.findViewById(R.id.state_layout);
        stateLayout.setAllviewColor();
        // Retry goes through the same loadContent path, so it shows loading again and uses the
        // stored url.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadContent();
            }
        });

        webView = view.findViewById(R.id.web_view);
        webView.setSaveEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        // Caching is off, so each load fetches fresh content. The mixed-content setter exists only
        // from API 21, which is why it is behind the version check.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The single-column layout is applied on every device model except the one reporting the
        // string X9077.
        if (!Build.MODEL.equals("X9077")) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }

        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        leftButton = view.findViewById(R.id.left_btn);
        leftButton.setOnClickListener(this);
        rightButton = view.findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void setUiBeforShow() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }

        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }

        // A load starts only when content is empty. setRepository must have been called by now,
        // because loadContent calls the repository without a null check.
        if (TextUtils.isEmpty(content)) {
            loadContent();
        }
    }

    /**
     * Shows the loading state, then asks the repository for the rules at url. If the status is
     * true and the data has non-empty content, the content is wrapped, loaded into the WebView and
     * the success state shown. If the status is true but the data or its content is null or empty,
     * the no-data state is shown. A false status shows the network-error state. The error callback
     * shows the same state and also a toast with the error's message.
     */
    private void loadContent() {
        stateLayout.loadState();

        repository.loadRules(url, dataResponseBean -> {

            if (dataResponseBean.getStatus()) {

                if (dataResponseBean.getData() != null && !TextUtils.isEmpty(dataResponseBean.getData().getContent())) {
                    content = dataResponseBean.getData().getContent();
                    // The prefix adds viewport meta tags and a stylesheet that makes images full
                    // width and sets paragraphs to 15px. The storing is done to the field, so
                    // later shows skip reloading.
                    content =
                        "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'>"
                            + "<meta name='apple-mobile-web-app-capable' content='yes'>"
                            + "<meta name='apple-mobile-web-app-status-bar-style' content='black'>"
                            + "<meta name='format-detection' content='telephone=no'>"
                            + "<style type='text/css'>"
                            + "img{width:100%} "
                            + "p{font-size:15px}"
                            + "</style>" + content;
                    webView.getSettings().setDefaultTextEncodingName("UTF-8");
                    // The page is loaded from a string with a UTF-8 charset and no base URL, so
                    // the text encoding does not depend on WebView defaults.
                    webView.loadDataWithBaseURL(null, content, "text/html; charset=UTF-8", "UTF-8", null);
                    stateLayout.loadSuccess();
                } else {
                    stateLayout.loadNoData();
                }

            } else {
                stateLayout.loadNetError();
            }
            return null;
        }, error -> {
            stateLayout.loadNetError();
            WKToast.show(context, error.getErrorMessage());
            return null;
        });
    }

    /**
     * Required whenever the dialog is shown without content, since loadContent uses this field
     * directly.
     */
    public RuleDialog setRepository(CommonRepository repository) {
        this.repository = repository;
        return this;
    }

    public RuleDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public RuleDialog setOnRuleClickListener(RuleDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public interface RuleDialogListener {

        void onLeftClick();

        void onRightClick();
    }
}

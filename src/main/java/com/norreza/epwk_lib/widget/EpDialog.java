/*
 * Builds and shows the app's message, confirm, input and notice dialogs on top of the platform
 * Dialog. Most constructors store one callback interface in its own field and then call one
 * private init variant. Every init variant follows the same order: request no title bar, make the
 * window background transparent, set cancel rules, inflate a layout, fill its views and register
 * this object as the click handler. onClick and onBackPressed then choose which callback to fire
 * by checking the listener fields in a fixed order. The public setters return this so calls can be
 * chained on a dialog whose content was set through setRootView.
 */
package com.norreza.epwk_lib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;

/**
 * Implements View.OnClickListener itself, so every button wired inside an init variant sends its
 * clicks to the single onClick below.
 */
public class EpDialog extends Dialog implements View.OnClickListener {
    /**
     * Listener for the plain two-button dialogs; checked first by onBackPressed, but in onClick
     * only after the two edit listeners.
     */
    private CommonDialogListener listener;
    private CommonImageDialogListener imagelistener;
    private CommonOneImageDialogListener oneImageDialogListener;
    private CommonDialogIKnowListener commonDialogIKnowListener;
    /**
     * When this is set, onClick passes the typed text to ok without closing the dialog.
     */
    private CommonEditDialogListener editlistener;
    private CommonReLoginDialogListener reLoginDialogListener;
    /**
     * Usually the content view, but initHtml and the title-only init leave it pointing at a title
     * view, so setMsg writes into whichever view was assigned last; it stays null when the layout
     * comes from setRootView.
     */
    private TextView mText;
    private EditText mEdit;
    /**
     * Mark view looked up by the image variants; clicks on it reach imagelistener through onClick.
     */
    private View mImage;
    private int color_2;//按钮颜色
    private int update;//标题对齐方式左对齐
    private CommonEditThreeDialogListener commonEditThreeDialogListener;

    /**
     * No layout is set here; use setRootView and the chained setters afterwards.
     */
    public EpDialog(Context context) {
        super(context);
    }

    /**
     * The title goes into the content view, not the title view, and the OK label comes from the
     * btn_text_confirm string.
     */
    public EpDialog(Context context, String title, int showMark, CommonImageDialogListener imagelistener) {
        super(context);
        this.imagelistener = imagelistener;
        init(title, context.getString(R.string.btn_text_confirm), showMark);
    }

    /**
     * Themed variant with no layout, meant for the setRootView builder path.
     */
    public EpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The second string becomes the OK button label, because init(title, okText, showMark) treats
     * its second argument as button text.
     */
    public EpDialog(Context context, String title, String content, int showMark, CommonImageDialogListener listener) {
        super(context);
        this.imagelistener = listener;
        init(title, content, showMark);
    }

    /**
     * The single string is shown in the content view; button labels stay as the layout defines
     * them.
     */
    public EpDialog(Context context, String title, CommonDialogListener listener) {
        super(context);
        this.listener = listener;
        init(title);
    }

    /**
     * The first string fills the content view and the second becomes the OK button label.
     */
    public EpDialog(Context context, String title, String content, CommonDialogListener listener) {
        super(context);
        this.listener = listener;
        init(title, content);
    }

    /**
     * Shows the title in the title view and hides the content view.
     */
    public EpDialog(Context context, String title, String okText, boolean flag, CommonDialogListener listener) {
        super(context);
        this.listener = listener;
        init(title, okText, flag);
    }

    /**
     * Title, HTML-rendered body and OK label; the dialog cannot be closed by back or outside
     * touch.
     */
    public EpDialog(Context context, String title, String content, String okText,
                    CommonDialogListener listener) {
        super(context);
        this.listener = listener;
        init(title, content, okText);
    }

    /**
     * update is assigned before init because init reads it; passing 1 uses the left-aligned title
     * view and left-aligns the body.
     */
    public EpDialog(Context context, String title, String content, String okText, int update,
                    CommonDialogListener listener) {
        super(context);
        this.update = update;
        this.listener = listener;
        init(title, content, okText);
    }

    /**
     * HTML title and body in a dialog that back or an outside touch can close.
     */
    public EpDialog(Context context, String title, String content, int type, CommonDialogListener listener) {
        super(context);
        this.listener = listener;
        initHtml(title, content);
    }

    /**
     * Resolves to the two-argument initKnow, so title fills the content view and content replaces
     * the single button's label when non-empty.
     */
    public EpDialog(Context context, String title, String content, CommonDialogIKnowListener commonDialogIKnowListener) {
        super(context);
        this.commonDialogIKnowListener = commonDialogIKnowListener;
        initKnow(title, content);
    }

    /**
     * Resolves to the four-argument initKnow: title becomes the content text, content becomes the
     * button label, and type picks the visual variant.
     */
    public EpDialog(Context context, String title, String content, int type, CommonOneImageDialogListener oneImageDialogListener) {
        super(context);
        this.oneImageDialogListener = oneImageDialogListener;
        initKnow(context, title, content, type);
    }

    /**
     * No listener is stored, so a click on the know button reaches only the this.cancel() at the
     * top of onClick's last branch.
     */
    public EpDialog(Context context, String title, String content, String knowText) {
        super(context);
        initKnow(title, content, knowText);
    }

    /**
     * Uses the delete-bank layout with an input field and a forget link; the context must be an
     * Activity, because the dismiss handler casts it.
     */
    public EpDialog(Context context, String content, boolean flag, CommonEditThreeDialogListener commonEditThreeDialogListener) {
        super(context);
        this.commonEditThreeDialogListener = commonEditThreeDialogListener;
        initDelBank(context, content);
    }

    /**
     * Input dialog: content is the prompt, editText the prefilled value and hint the placeholder.
     */
    public EpDialog(Context context, String content, String okText, String editText, String hint,
                    CommonEditDialogListener editlistener) {
        super(context);
        this.editlistener = editlistener;
        init(content, okText, editText, hint, true);
    }

    /**
     * Uses the safecode layout; the text entered in its edit field goes to editlistener.ok.
     */
    public EpDialog(Context context, String title, String content, CommonEditDialogListener editlistener) {
        super(context);
        this.editlistener = editlistener;
        initsafe(title, content);
    }

    /**
     * The Activity supplies the density used for the top margin, the first string fills the
     * content view and the second labels the Cancel button.
     */
    public EpDialog(Activity context, String title, String content, String okText, boolean showBottom, CommonDialogListener listener) {
        super(context);
        this.listener = listener;
        init(title, content, okText, showBottom, context);
    }

    /**
     * The only cancelable two-button variant; the relogin listener also hears every dismissal
     * through the OnDismissListener set in init.
     */
    public EpDialog(String title, String content, String cancel, String okText, Activity context, CommonReLoginDialogListener reLoginDialogListener) {
        super(context);
        this.reLoginDialogListener = reLoginDialogListener;
        init(title, content, okText, cancel);
    }

    /**
     * The cancel label is set after init, because findViewById finds nothing until setContentView
     * has run.
     */
    public EpDialog(String title, String content, String cancel, String okText, Activity context, CommonDialogListener listener) {
        super(context);
        this.listener = listener;
        init(title, content, okText);
        Button btnCancel = (Button) this.findViewById(R.id.dialog_cancel);
        btnCancel.setText(cancel);
    }

    /**
     * Resolves to init(title, content): title fills the content view and okText labels the OK
     * button; then the cancel label is applied.
     */
    public EpDialog(String title, String cancel, String okText, Activity context, CommonDialogListener listener) {
        super(context);
        this.listener = listener;
        init(title, okText);
        Button btnCancel = (Button) this.findViewById(R.id.dialog_cancel);
        btnCancel.setText(cancel);
    }

    /**
     * Only whether cancel is null matters here: a non-null value turns on the red/gray button
     * colors through color_2, and its text is not put on a button.
     */
    public EpDialog(Context context, String title, String content, String okText, String cancel, CommonDialogListener listener) {
        super(context);
        this.listener = listener;
        if (cancel != null) {
            color_2 = 1;
        }
        init(title, content, okText);
    }


    /**
     * requestWindowFeature must come before setContentView; the platform throws if a feature is
     * requested after content is added.
     */
    private void init(String title, String content, String okText) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.layout_epdialog);
        mText = ((TextView) this.findViewById(R.id.dialog_content));
        mText.setVisibility(View.VISIBLE);
        TextView tv;
        // With update == 1 the secondary title view is used and the main title hidden, so only one
        // title appears.
        if (update == 1) {
            tv = (TextView) this.findViewById(R.id.dialog_title1);
            mText.setGravity(Gravity.LEFT);
            tv.setGravity(Gravity.LEFT);
            this.findViewById(R.id.dialog_title).setVisibility(View.GONE);
        } else {
            tv = (TextView) this.findViewById(R.id.dialog_title);
        }
        tv.setText(title);
        tv.setVisibility(View.VISIBLE);
        // Content is parsed as HTML, so tags in it render as formatting and a plain string shows
        // as is.
        mText.setText(Html.fromHtml(content));
        Button btnOk = (Button) this.findViewById(R.id.dialog_ok);
        btnOk.setText(okText);
        btnOk.setOnClickListener(this);
        Button btnCancel = (Button) this.findViewById(R.id.dialog_cancel);
        // Recoloring happens only after both buttons are found; with color_2 at 0 the layout
        // colors stay.
        if (color_2 > 0) {
            btnOk.setTextColor(getContext().getResources().getColor(R.color.kuang_red));
            btnCancel.setTextColor(getContext().getResources().getColor(R.color.gray));
        }
        btnCancel.setOnClickListener(this);
    }

    /**
     * Unlike the other init variants, this one lets back and outside touch close the dialog, and
     * reports each dismissal to the relogin listener.
     */
    private void init(String title, String content, String okText, String cancelStr) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(R.layout.layout_epdialog);
        mText = ((TextView) this.findViewById(R.id.dialog_content));
        // Called only from the relogin constructor, where update is still 0, so the else branch
        // runs in practice.
        if (update == 1) {
            TextView tv = (TextView) this.findViewById(R.id.dialog_title1);
            mText.setGravity(Gravity.LEFT);
            tv.setGravity(Gravity.LEFT);
            tv.setText(title);
            tv.setVisibility(View.VISIBLE);
        } else {
            TextView tv = (TextView) this.findViewById(R.id.dialog_title);
            tv.setText(title);
            tv.setVisibility(View.VISIBLE);

        }
        mText.setText(Html.fromHtml(content));
        Button btnOk = (Button) this.findViewById(R.id.dialog_ok);
        btnOk.setText(okText);
        btnOk.setOnClickListener(this);
        this.findViewById(R.id.dialog_cancel).setOnClickListener(this);

        Button btnCancel = (Button) this.findViewById(R.id.dialog_cancel);
        btnCancel.setText(cancelStr);
        // Fires on every dismissal, whether from a button, back press or outside touch, so
        // reLoginDialogListener.dismiss runs in addition to ok or cancel.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (reLoginDialogListener != null) {
                    reLoginDialogListener.dismiss();
                }
            }
        });
    }


    /**
     * The string parameter is shown as the body text; OK, Cancel and the forget link all go to
     * onClick's three-button branch.
     */
    private void initDelBank(final Context context, String title) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(R.layout.layout_del_bank_dialog);
        mEdit = ((EditText) this.findViewById(R.id.dialog_edit));
        mText = ((TextView) this.findViewById(R.id.dialog_content));
        mText.setText(title);
        this.findViewById(R.id.dialog_ok).setOnClickListener(this);
        this.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        this.findViewById(R.id.dialog_to_forget).setOnClickListener(this);

        // Hides the soft keyboard that the edit field may have opened; the cast fails if the
        // dialog was built with a non-Activity context.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyBoardUtil.closeKeyBoard((Activity) context);
            }
        });
    }

    /**
     * Hides the two-button row and shows the single know button; a null or empty okText keeps the
     * layout's own label.
     */
    private void initKnow(String title, String content, String okText) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.layout_epdialog);
        mText = ((TextView) this.findViewById(R.id.dialog_content));
        View twobtn = this.findViewById(R.id.layout_twobtn);
        TextView textView = (TextView) this.findViewById(R.id.dialog_title);
        textView.setText(title);
        textView.setVisibility(View.VISIBLE);
        View knowbtn = this.findViewById(R.id.layout_know);
        twobtn.setVisibility(View.GONE);
        knowbtn.setVisibility(View.VISIBLE);
        mText.setText(content);
        Button btnOk = (Button) this.findViewById(R.id.know);
        if (okText != null && !okText.isEmpty()) {
            btnOk.setText(okText);
        }
        btnOk.setOnClickListener(this);
    }

    /**
     * mText is first used for the title and then reassigned to the content view, so afterwards
     * setMsg changes the body.
     */
    private void initHtml(String title, String text) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(R.layout.layout_epdialog);
        mText = ((TextView) this.findViewById(R.id.dialog_title));
        mText.setText(Html.fromHtml(title));
        mText.setVisibility(View.VISIBLE);
        mText = ((TextView) this.findViewById(R.id.dialog_content));
        mText.setText(Html.fromHtml(text));
        mText.setVisibility(View.VISIBLE);
        Button btnOk = (Button) this.findViewById(R.id.dialog_ok);
        btnOk.setOnClickListener(this);
        this.findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    /**
     * dialog_type 1 shows the mark and sets the explain image, 0 hides both title views, and 5
     * shows the reLogin_title string as the title; any other value leaves visibility as the layout
     * sets it.
     */
    private void initKnow(final Context context, String content, String okText, int dialog_type) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.layout_epdialog);
        mText = ((TextView) this.findViewById(R.id.dialog_content));
        View twobtn = this.findViewById(R.id.layout_twobtn);
        View knowbtn = this.findViewById(R.id.layout_know);
        mImage = this.findViewById(R.id.exclamation_mark);
        ImageView imageView = (ImageView) this.findViewById(R.id.diaolog_img);
        // The image is clickable in every type, and oneImageDialogListener.mark_click receives the
        // click.
        imageView.setOnClickListener(this);

        if (dialog_type == 1) {
            mImage.setVisibility(View.VISIBLE);
            mText.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.image_explain);
        }
        if (dialog_type == 0) {
            mText.setVisibility(View.VISIBLE);
            this.findViewById(R.id.dialog_title).setVisibility(View.GONE);
            this.findViewById(R.id.dialog_title1).setVisibility(View.GONE);
        }
        if (dialog_type == 5) {
            TextView textView = (TextView) this.findViewById(R.id.dialog_title);
            mText.setVisibility(View.VISIBLE);
            textView.setText(context.getString(R.string.reLogin_title));
            textView.setVisibility(View.VISIBLE);
        }
        twobtn.setVisibility(View.GONE);
        knowbtn.setVisibility(View.VISIBLE);
        mText.setText(content);
        Button btnOk = (Button) this.findViewById(R.id.know);
        if (okText != null && !okText.isEmpty()) {
            btnOk.setText(okText);
        }
        btnOk.setOnClickListener(this);
    }


    /**
     * Single-button notice with a body and no title.
     */
    private void initKnow(String content, String okText) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.layout_epdialog);
        mText = ((TextView) this.findViewById(R.id.dialog_content));
        View twobtn = this.findViewById(R.id.layout_twobtn);
        View knowbtn = this.findViewById(R.id.layout_know);
        twobtn.setVisibility(View.GONE);
        knowbtn.setVisibility(View.VISIBLE);
        mText.setText(content);
        mText.setVisibility(View.VISIBLE);
        Button btnOk = (Button) this.findViewById(R.id.know);
        if (okText != null && !okText.isEmpty()) {
            btnOk.setText(okText);
        }
        btnOk.setOnClickListener(this);
    }

    /**
     * The title and body are both rendered as HTML; mEdit is assigned here so onClick can read its
     * text.
     */
    private void initsafe(String title, String content) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.layout_safecode);
        TextView text = (TextView) this.findViewById(R.id.dialog_title);
        text.setText(Html.fromHtml(title));
        mText = (TextView) this.findViewById(R.id.dialog_content);
        mText.setText(Html.fromHtml(content));
        Button btnOk = (Button) this.findViewById(R.id.dialog_ok);

        btnOk.setOnClickListener(this);
        mEdit = ((EditText) this.findViewById(R.id.dialog_edit));
        this.findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }


    /**
     * The title string goes into the content view and content labels the Cancel button.
     */
    private void init(String title, String content, String okText,
                      boolean isShowContent, Activity context) {

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.layout_epdialog);
        mText = ((TextView) this.findViewById(R.id.dialog_content));
        mText.setText(title);
        if (isShowContent) {
            mText.setVisibility(View.VISIBLE);
            // New WRAP_CONTENT params replace the layout's own params for the content view, adding
            // a 20 dp top margin converted with the Activity's density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DensityUtil.dp2px(context, 20);
            mText.setLayoutParams(layoutParams);
        }
        Button btnOk = (Button) this.findViewById(R.id.dialog_ok);
        btnOk.setText(okText);

        btnOk.setOnClickListener(this);

        Button btnCancel = (Button) this.findViewById(R.id.dialog_cancel);
        btnCancel.setText(content);
        btnCancel.setOnClickListener(this);
    }

    /**
     * Message-only confirm dialog; both buttons keep their layout labels.
     */
    private void init(String title) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.layout_epdialog);
        mText = ((TextView) this.findViewById(R.id.dialog_content));
        mText.setVisibility(View.VISIBLE);
        mText.setText(title);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
        this.findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    private void init(String title, String content) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.layout_epdialog);
        mText = ((TextView) this.findViewById(R.id.dialog_content));
        mText.setText(title);
        mText.setVisibility(View.VISIBLE);
        Button btnOk = (Button) this.findViewById(R.id.dialog_ok);
        btnOk.setText(content);

        btnOk.setOnClickListener(this);
        this.findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    // title only: shown in the title view, content view hidden
    private void init(String title, String okText, boolean flag) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.layout_epdialog);
        mText = ((TextView) this.findViewById(R.id.dialog_title));
        mText.setText(title);
        mText.setVisibility(View.VISIBLE);
        this.findViewById(R.id.dialog_title1).setVisibility(View.GONE);
        this.findViewById(R.id.dialog_content).setVisibility(View.GONE);
        Button btnOk = (Button) this.findViewById(R.id.dialog_ok);
        btnOk.setText(okText);
        btnOk.setOnClickListener(this);
        this.findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    /**
     * The input variant of the shared layout: the main block and edit field are made visible.
     */
    private void init(String content, String okText, String editText,
                      String hint, boolean isSafe) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.layout_epdialog);
        this.findViewById(R.id.layout_main).setVisibility(View.VISIBLE);
        View line = this.findViewById(R.id.line);
        mText = ((TextView) this.findViewById(R.id.dialog_content));

        Button btnOk = (Button) this.findViewById(R.id.dialog_ok);
        btnOk.setText(okText);
        btnOk.setOnClickListener(this);

        mEdit = ((EditText) this.findViewById(R.id.dialog_edit));
        mEdit.setVisibility(View.VISIBLE);
        // The separator gets fresh WRAP_CONTENT params with a zero top margin, which drops any
        // margin the layout gave it.
        if (line != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DensityUtil.dp2px(mText.getContext(), 0);
            line.setLayoutParams(layoutParams);
        }
        // A null hint is turned into an empty hint, which clears any hint the layout sets.
        if (hint != null) {
            mEdit.setHint(hint);
        } else {
            mEdit.setHint("");
        }
        // An empty or null prompt hides the content view, so the dialog shows only the input and
        // buttons.
        if (content != null && !content.equals("")) {
            mText.setText(content);
        } else {
            mText.setVisibility(View.GONE);
        }
        // The cursor goes after the prefilled text, e.g. "abc" puts the selection at index 3.
        if (editText != null) {
            mEdit.setText(editText);
            mEdit.setSelection(editText.length());
        }
        this.findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    /**
     * The title fills the content view; the mark is always clickable but shown only when showMark
     * is 1.
     */
    private void init(String title, String okText, int showMark) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.layout_epdialog);
        mText = ((TextView) this.findViewById(R.id.dialog_content));
        mText.setText(title);

        Button btnOk = (Button) this.findViewById(R.id.dialog_ok);
        btnOk.setText(okText);
        btnOk.setOnClickListener(this);

        mImage = this.findViewById(R.id.exclamation_mark);
        mImage.setOnClickListener(this);

        if (showMark == 1) {
            mImage.setVisibility(View.VISIBLE);
        }
        this.findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }


    /**
     * The base method cancels only when the dialog is cancelable, so for the non-cancelable
     * variants the dialog stays open after listener.cancel or imagelistener.cancel unless the
     * callback closes it; the last branch cancels directly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (listener != null) {
            listener.cancel(this);
        } else if (imagelistener != null) {
            imagelistener.cancel(this);
        } else if (commonDialogIKnowListener != null) {
            commonDialogIKnowListener.iKnow();
        } else {
            this.cancel();
        }
    }

    /**
     * Branches are tried in field order and only the first non-null listener is served.
     */
    @Override
    public void onClick(View v) {
        // In the two edit branches OK does not close the dialog, so the callback can check the
        // input and dismiss when it chooses.
        if (editlistener != null) {
            if (v.getId() == R.id.dialog_ok) {
                editlistener.ok(this, mEdit.getText().toString());
            } else if (v.getId() == R.id.dialog_cancel) {
                this.cancel();
                editlistener.cancel(this);
            }
        } else if (commonEditThreeDialogListener != null) {
            if (v.getId() == R.id.dialog_ok) {
                commonEditThreeDialogListener.ok(this, mEdit.getText().toString());
            } else if (v.getId() == R.id.dialog_cancel) {
                this.cancel();
                commonEditThreeDialogListener.cancel(this);
            } else if (v.getId() == R.id.dialog_to_forget) {
                this.cancel();
                commonEditThreeDialogListener.toForget(this);
            }
        } else {
            // Every other variant is cancelled before any callback, including clicks on ids that
            // no branch handles, so callbacks run with the dialog already closing.
            this.cancel();
            if (listener != null) {
                if (v.getId() == R.id.dialog_ok) {
                    listener.ok();
                } else if (v.getId() == R.id.dialog_cancel) {
                    listener.cancel(this);
                }
                // Runs after ok or cancel for the plain listener even when the click matched
                // neither button.
                this.dismiss();
            } else if (imagelistener != null) {
                if (v.getId() == R.id.dialog_ok) {
                    imagelistener.ok();
                } else if (v.getId() == R.id.dialog_cancel) {
                    imagelistener.cancel(this);
                } else if (v.getId() == R.id.exclamation_mark) {
                    imagelistener.mark_click();
                }
            } else if (oneImageDialogListener != null) {
                if (v.getId() == R.id.know) {
                    oneImageDialogListener.ok();
                } else if (v.getId() == R.id.diaolog_img) {
                    oneImageDialogListener.mark_click();
                }
            } else if (reLoginDialogListener != null) {
                if (v.getId() == R.id.dialog_ok) {
                    reLoginDialogListener.ok();
                } else if (v.getId() == R.id.dialog_cancel) {
                    reLoginDialogListener.cancel(this);
                }
            } else if (commonDialogIKnowListener != null) {
                if (v.getId() == R.id.know) {
                    commonDialogIKnowListener.iKnow();
                }
            }
        }

    }


    /**
     * Callback for the plain two-button dialogs; cancel gets the dialog so the caller can use it.
     */
    public interface CommonDialogListener {
        /**
         * 提交对话框
         */
        public void ok();

        /**
         * 取消对话框
         */
        public void cancel(EpDialog dialog);

    }

    /**
     * Used only by setOnButtonsClickListener, which has already dismissed the dialog before
     * calling it, so no dialog is passed.
     */
    public interface CommonDialogListener1 {
        /**
         * 提交对话框
         */
        public void ok();

        /**
         * 取消对话框
         */
        public void cancel();

    }

    /**
     * ok receives the edit field's text as a string, which may be empty.
     */
    public interface CommonEditDialogListener {
        /**
         * 提交对话框
         */
        public void ok(EpDialog dialog, String content);

        /**
         * 取消对话框
         */
        public void cancel(EpDialog dialog);
    }

    /**
     * toForget is fired by the dialog_to_forget view in the delete-bank layout, after the dialog
     * is cancelled.
     */
    public interface CommonEditThreeDialogListener {
        /**
         * 提交对话框
         */
        public void ok(EpDialog dialog, String content);

        /**
         * 忘记密码
         */
        public void toForget(EpDialog dialog);

        /**
         * 取消对话框
         */
        public void cancel(EpDialog dialog);
    }

    public interface CommonDialogIKnowListener {
        /**
         * Called from the know button, or from onBackPressed when neither the plain nor the image
         * listener is set.
         */
        public void iKnow();

    }

    /**
     * dismiss fires on every dismissal through the OnDismissListener, so it can follow ok or
     * cancel.
     */
    public interface CommonReLoginDialogListener {
        /**
         * 重新登录
         */
        public void ok();

        /**
         * 取消对话框
         */
        public void cancel(EpDialog dialog);

        /**
         * 对话框消失回调
         */
        public void dismiss();
    }

    /**
     * 带标记图片的dialog
     */
    public interface CommonImageDialogListener {
        /**
         * 提交对话框
         */
        public void ok();

        /**
         * 取消对话框
         */
        public void cancel(EpDialog dialog);

        /**
         * 点击标记
         */
        public void mark_click();
    }

    /**
     * 带标记图片的dialog
     */
    public interface CommonOneImageDialogListener {
        /**
         * 提交对话框
         */
        public void ok();

        /**
         * 点击标记
         */
        public void mark_click();
    }

    /**
     * Starts the builder path: it must run before the other chained setters, because they look up
     * views in the content it sets, and it makes the dialog cancelable.
     */
    public EpDialog setRootView(int rootView) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(rootView);
        return this;
    }

    /**
     * Each wrapper dismisses first and then calls the callback; both ids must exist in the content
     * view, or findViewById returns null.
     */
    public EpDialog setOnButtonsClickListener(int cancel, int ok, final CommonDialogListener1 dialogListener) {
        this.findViewById(cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                dialogListener.cancel();
            }
        });
        this.findViewById(ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                dialogListener.ok();
            }
        });
        return this;
    }

    /**
     * The view at viewId must be an ImageView, or the cast throws.
     */
    public EpDialog setImageSrc(int viewId, int id) {
        ((ImageView) this.findViewById(viewId)).setImageResource(id);
        return this;
    }

    /**
     * Replaces any click handler already on the view with one that dismisses the dialog before
     * passing the click on.
     */
    public EpDialog setOnClickListener(int viewId, final View.OnClickListener onClickListener) {
        this.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClickListener.onClick(v);
            }
        });
        return this;
    }

    /**
     * Makes the view visible before setting its text, so a view hidden in the layout appears; it
     * must be a TextView.
     */
    public EpDialog setText(int viewId, String str) {
        this.findViewById(viewId).setVisibility(View.VISIBLE);
        ((TextView) this.findViewById(viewId)).setText(str);
        return this;
    }

    /**
     * false uses GONE rather than INVISIBLE, so the view takes no space.
     */
    public EpDialog setViewVisiable(int viewId, boolean visibility) {
        this.findViewById(viewId).setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Removes decor padding and sets full width so the window can sit flush, e.g. Gravity.BOTTOM
     * for a bottom panel.
     */
    public EpDialog setLocation(int gravity) {
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = gravity;
        window.setAttributes(layoutParams);
        return this;
    }


    /**
     * Sets outside-touch and back-key cancelling to the same value in one call.
     */
    public EpDialog setOntsideCanclable(boolean isCancel) {
        this.setCanceledOnTouchOutside(isCancel);
        this.setCancelable(isCancel);
        return this;
    }

    /**
     * Does nothing when mText is still null, as on the setRootView path.
     */
    public void setMsg(String msg) {
        if (mText != null) {
            mText.setText(msg);
        }
    }
}

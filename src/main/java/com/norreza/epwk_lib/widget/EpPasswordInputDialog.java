/*
 * Shows a full-screen dialog that collects a six-character password typed into an EditText, with
 * six TextViews that appear one by one to mirror how many characters have been typed. The text
 * watcher drives everything: each change updates the visible placeholders, and the sixth character
 * hands the text to the InputPsdListener and closes the dialog. The cancel and forget buttons also
 * go through the listener, and tapping the input area reopens the soft keyboard. The constructor
 * builds the views, wires the listeners and requests the keyboard, so the caller only sets a
 * listener and calls show().
 */
package com.norreza.epwk_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;

public class EpPasswordInputDialog extends Dialog implements View.OnClickListener{
    private Context context;
    InputPsdListener inputPsdListener;
    EditText etInputPsd;
    TextView etPsd1;
    TextView etPsd2;
    TextView etPsd3;
    TextView etPsd4;
    TextView etPsd5;
    TextView etPsd6;
    TextView tvForget;
    View btnCancle;

    public EpPasswordInputDialog(Context context) {
        this(context, 0);
    }

    public EpPasswordInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }


    public EpPasswordInputDialog setInputPsdListener(InputPsdListener inputPsdListener) {
        this.inputPsdListener = inputPsdListener;
        return this;
    }

    private void initViews(Context context) {
        this.context = context;
        // Neither back nor outside taps close the dialog, so it only closes through the cancel
        // button, the forget link or a complete six-character entry.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.layout_ep_password_input_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        btnCancle = findViewById(R.id.rly_btn_back);

        tvForget = (TextView) findViewById(R.id.tv_forget_psd);

        etPsd1 = (TextView) findViewById(R.id.et_psd_1);
        etPsd2 = (TextView) findViewById(R.id.et_psd_2);
        etPsd3 = (TextView) findViewById(R.id.et_psd_3);
        etPsd4 = (TextView) findViewById(R.id.et_psd_4);
        etPsd5 = (TextView) findViewById(R.id.et_psd_5);
        etPsd6 = (TextView) findViewById(R.id.et_psd_6);

        etInputPsd = (EditText) findViewById(R.id.et_input_psd);

        initClickListener();
        initTextWatch();
        openInput();
    }

    private void initClickListener(){
        btnCancle.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        findViewById(R.id.touch_input).setOnClickListener(this);
    }
    /**
     * Hides all six placeholders, then shows those whose position is at most num. For example, num
     * 3 shows etPsd1 to etPsd3, num 0 leaves all six hidden, and any num above 6 shows all six.
     */
    private void hidePsd(int num){
        etPsd1.setVisibility(View.INVISIBLE);
        etPsd2.setVisibility(View.INVISIBLE);
        etPsd3.setVisibility(View.INVISIBLE);
        etPsd4.setVisibility(View.INVISIBLE);
        etPsd5.setVisibility(View.INVISIBLE);
        etPsd6.setVisibility(View.INVISIBLE);
        if(num > 5){
            etPsd6.setVisibility(View.VISIBLE);
        }
        if(num > 4){
            etPsd5.setVisibility(View.VISIBLE);
        }
        if(num > 3){
            etPsd4.setVisibility(View.VISIBLE);
        }
        if(num > 2){
            etPsd3.setVisibility(View.VISIBLE);
        }
        if(num > 1){
            etPsd2.setVisibility(View.VISIBLE);
        }
        if(num > 0){
            etPsd1.setVisibility(View.VISIBLE);
        }
    }

    private void initTextWatch(){
        etInputPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, deletions included, so the placeholders shrink again when
                // characters are removed.
                if(TextUtil.isEmpty(s.toString())){
                    hidePsd(0);
                }else{
                    hidePsd(s.length());
                    // The password is reported only at exactly six characters, and only when a
                    // listener is set. Without a listener the dialog stays open at six characters.
                    if(s.length() == 6){
                        if(inputPsdListener != null){
                            inputPsdListener.onInputDone(s.toString());
                            EpPasswordInputDialog.this.dismiss();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        // With a listener, the listener decides what happens and receives the dialog so it can
        // dismiss it. Without a listener, cancel just dismisses.
        if(v == btnCancle){
            if(inputPsdListener != null) {
                inputPsdListener.onCancle(this);
            }else{
                this.dismiss();
            }
        }else if(v == tvForget){
            // Forget does nothing at all when no listener is set.
            if(inputPsdListener != null){
                inputPsdListener.onForget();
                this.dismiss();
            }
        }else if(v.getId() == R.id.touch_input){
            // Lets the user bring the keyboard back after hiding it, because the EditText itself
            // may not be what the user taps.
            UIHelperUtil.showSoftInput(etInputPsd);
        }
    }

    /**
     * This is called from the constructor, before the dialog is attached. Focus is requested
     * first, and the keyboard request is posted with a 100 ms delay rather than made at once.
     */
    public void openInput(){
        etInputPsd.requestFocus();
        etInputPsd.postDelayed(new Runnable() {
            @Override
            public void run() {
                UIHelperUtil.showSoftInput(etInputPsd);
            }
        },100);
    }
    @Override
    public void show() {

        super.show();
    }

    public interface InputPsdListener{
        void onInputDone(String password);
        void onForget();
        /**
         * onCancle receives the dialog because the cancel path leaves closing it to the listener.
         */
        void onCancle(EpPasswordInputDialog dialog);
    }
}

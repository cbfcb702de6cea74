/*
 * Shows a titleless loading dialog on a transparent window that touches outside it and the back
 * key cannot cancel, with a message in the layout's text view. The one-argument constructor shows
 * a default string resource; the other shows the given text, or the layout's own text when it is
 * null.
 */
package com.norreza.epwk_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

public class Progress_Dialog extends Dialog{
    private TextView msg;


	/**
	 * Assigned before init in each constructor because init reads it for the window background.
	 */
	private int colorResource;

    public Progress_Dialog(Context context) {
        super(context);
        colorResource = android.R.color.transparent;
        init();
        setMessage(R.string.loading_value);
    }
    public Progress_Dialog(Context context, String message) {
        super(context);
        colorResource = android.R.color.transparent;
        init();
        if (message != null) {
            msg.setText(message);
        }
    }
    /**
     * The title feature is requested before setContentView, and msg is looked up only after the
     * content view exists.
     */
    private void init(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(colorResource);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.layout_loading_dialog);
        msg = (TextView) findViewById(R.id.dialog_msg);


    }

    /**
     * A null message leaves the current text in place.
     */
    public void setMessage(String message){
        if(message != null){
            msg.setText(message);
        }
    }
    /**
     * A resource id of 0 is ignored, keeping the current text.
     */
    public void setMessage(int resId){
        if(resId != 0){
            msg.setText(resId);
        }
    }


}

/*
 * A RelativeLayout title bar that inflates its own layout during construction and adds it as a
 * child. It keeps the middle title text and the right-hand title text so the setters can change
 * them. It has only the attribute-set constructor, so it is built from XML or with an
 * AttributeSet.
 */
package com.norreza.weike.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

public class TitleBar extends RelativeLayout {
    private LayoutInflater inflater;
    private Context context;
    private RelativeLayout titleLayout;
    private TextView titleText, rightTitleText;


    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initViews();
    }

    private void initViews() {
        // Inflating with a null root drops the layout_ attributes of the inflated root, so addView
        // gives it default layout params.
        this.titleLayout = (RelativeLayout) this.inflater.inflate(
                R.layout.lib_titlebar, null);
        this.addView(titleLayout);
        ImageView leftBtn = (ImageView) this.findViewById(R.id.leftbutton);

        titleText = (TextView) this.findViewById(R.id.middelbutton);
        Button rightSkipBtn = (Button) this.findViewById(R.id.rightSkipButton);
        Button rightBtn = (Button) this.findViewById(R.id.rightButton);
        rightTitleText = this.findViewById(R.id.rightTitleText);
    }

    public void setRightTitleText(String string) {
        rightTitleText.setText(string);
    }

    public void setRightTitleTextVisible(boolean isVisible) {
        if (isVisible) {
            rightTitleText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the text's space in the bar, so the neighbouring views do not shift.
            rightTitleText.setVisibility(INVISIBLE);
        }
    }

    public void setTitle(String string) {
        this.titleText.setText(string);
    }

    public void setTitle(int string) {
        // The int is a string resource id; getText keeps any styling in the resource.
        this.titleText.setText(context.getText(string));
    }
}

/*
 * Shows a centered dialog-style popup with a title, a message and one button, and dims the
 * activity window to 40% opacity while it is up. initPopuWindow inflates the layout and creates
 * the PopupWindow only while the field is null, fills in the texts, and shows it. The button and
 * the back key both dismiss the popup and null the field, so the next call builds a fresh window.
 * The dismiss listener sets the window opacity back to 1.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

public class TaskBankPopWindow implements View.OnClickListener

{
    private TextView text_ok, text_title, text_content;

    private PopupWindow popuWindow;

    private View contentView;

    public void initPopuWindow(View parent, final Activity activity, String title, String content, String ok_btnName) {

        if (popuWindow == null) {

            contentView = LayoutInflater.from(activity).inflate(R.layout.layout_bank_popwindow, null);

            popuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

        // Colour 0 is fully transparent. Setting a background drawable is also what lets outside
        // touches dismiss the popup on older platforms.
        ColorDrawable bgroundDrawable = new ColorDrawable(0);

        popuWindow.setBackgroundDrawable(bgroundDrawable);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

        lp.alpha = 0.4f;

        activity.getWindow().setAttributes(lp);

        text_ok = (TextView) contentView.findViewById(R.id.text_ok);
        text_title = (TextView) contentView.findViewById(R.id.text_title);
        text_content = (TextView) contentView.findViewById(R.id.text_content);
        text_ok.setOnClickListener(this);
        text_title.setText(title);
        text_content.setText(content);
        text_ok.setText(ok_btnName);

        popuWindow.setOutsideTouchable(true);

        popuWindow.setFocusable(true);
        // On API 24 and above, the popup is shifted down from the centre by half the screen height
        // minus 300 px; for example, a 1920 px tall screen gives a 660 px offset.
        if (Build.VERSION.SDK_INT < 24){//小于7.0
            popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }else {//7.0及以上

            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            int height = dm.heightPixels;
            popuWindow.showAtLocation(parent, Gravity.CENTER, 0, height/2 - 300);
        }
        popuWindow.update();

        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the back key so the activity does not also handle it, and nulls the
                // field so the next initPopuWindow inflates again.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popuWindow.dismiss();
                    popuWindow = null;
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the OK button is registered with this listener, so this is the sole branch.
        if (id == R.id.text_ok) {
            popuWindow.dismiss();
            popuWindow = null;

        }

    }
}

/*
 * Shows a non-cancelable dialog that describes one BaobeiBean. onCreateView inflates the layout
 * and caches its views, and setUiBeforShow then fills them from the bean, so the views must exist
 * before it runs. A long press on the image hands the image URL to the listener's onSave, and a
 * tap on the close icon dismisses the dialog.
 */
package com.norreza.weike.android.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.weike.android.R;
import com.milanix.networklib.bean.BaobeiBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BaseDialog;

public class BaobeiDialog extends BaseDialog<BaobeiDialog> implements View.OnClickListener {
    private Context context;
    private BaobeiBean baobeiBean;
    private TextView tv_title, tv1, tv2, tv3, tv4;
    private SimpleDraweeView sdv;
    private ImageView iv_close;

    public BaobeiDialog setClickListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnClickListener {
        void close();

        void onSave(String imgUrl);
    }

    private OnClickListener listener;

    /**
     * Back presses and taps outside the dialog do not cancel it, which leaves the close icon to
     * dismiss it. The bean must be non-null, because setUiBeforShow reads it without a check.
     */
    public BaobeiDialog(Context context, BaobeiBean baobeiBean) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.baobeiBean = baobeiBean;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_baobei, null);
        tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        sdv = (SimpleDraweeView) inflate.findViewById(R.id.sdv);
        tv1 = inflate.findViewById(R.id.tv1);
        tv2 = inflate.findViewById(R.id.tv2);
        tv3 = inflate.findViewById(R.id.tv3);
        tv4 = inflate.findViewById(R.id.tv4);
        iv_close = inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        return inflate;
    }

    private void getData() {

    }

    @Override
    public void setUiBeforShow() {

        sdv.setImageURI(baobeiBean.getImage());
        sdv.setOnLongClickListener(new View.OnLongClickListener() {
            // Returning false leaves the long click unconsumed. The listener is read at press
            // time, so one set after the dialog is shown still takes effect.
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onSave(baobeiBean.getImage());
                }
                return false;
            }
        });
        tv_title.setText(baobeiBean.getH1_txt());
        tv1.setText(baobeiBean.getTop_txt());
        tv2.setText(baobeiBean.getNotice1());
        tv3.setText(baobeiBean.getNotice2());
        tv4.setText(baobeiBean.getValidity_txt());
    }

    /**
     * Turns off the window dim before calling show, so the screen behind the dialog stays
     * undimmed.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}

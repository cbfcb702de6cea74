/*
 * Bottom dialog that lists WeChat, QQ and email contacts, each with a copy button. onCreateView
 * inflates the layout and looks up its views, setData stores a ContactData, and setUiBeforShow,
 * the base dialog's hook before display, reads the three values and shows only the rows whose
 * value passes a validity filter. Copy buttons put the value on the clipboard and show a toast
 * while leaving the dialog open; any other click dismisses it.
 */
package com.norreza.epwk_lib.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.ContactData;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * 
 * 描述：联系方式的popup
 */
public class ContactForZbGyPopupWindow extends BottomBaseDialog<ContactForZbGyPopupWindow> implements OnClickListener {

    private Context context;
    private View view;
    private RelativeLayout line_wechat;
    private TextView wechatT;
    private TextView btnCopyWechat;
    private RelativeLayout line_qq;
    private TextView qqT;
    private TextView btnCopyQQ;
    private RelativeLayout line_email;
    private TextView emailT;
    private TextView btnCopyEmail;
    /**
     * These copies are filled only in setUiBeforShow, so the copy buttons use the values from the
     * last display.
     */
    private String wechat;
    private String qq;
    private String email;
    private ContactData data;

    public ContactForZbGyPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    private void initView() {
        line_wechat = (RelativeLayout) view.findViewById(R.id.line_wechat);
        wechatT = (TextView) view.findViewById(R.id.lib_contact_wechat_t);
        btnCopyWechat = (TextView) view.findViewById(R.id.tv_copy_wechat);
        line_qq = (RelativeLayout) view.findViewById(R.id.line_qq);
        qqT = (TextView) view.findViewById(R.id.lib_contact_qq_t);
        btnCopyQQ = (TextView) view.findViewById(R.id.tv_copy_qq);
        line_email = (RelativeLayout) view.findViewById(R.id.line_email);
        emailT = (TextView) view.findViewById(R.id.lib_contact_email_t);
        btnCopyEmail = (TextView) view.findViewById(R.id.tv_copy_email);
        view.findViewById(R.id.lib_contact_close).setOnClickListener(this);
        btnCopyWechat.setOnClickListener(this);
        btnCopyQQ.setOnClickListener(this);
        btnCopyEmail.setOnClickListener(this);


    }

    /**
     * The copy branches keep the dialog open; the close view and any other id fall into the final
     * else and dismiss.
     */
    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (id == R.id.tv_copy_wechat) {
            DeviceUtil.copyString2Clipbord(context, wechat);
            WKToast.show(context, "微信账号复制成功");
        } else if (id == R.id.tv_copy_qq) {
            DeviceUtil.copyString2Clipbord(context, qq);
            WKToast.show(context, "QQ账号复制成功");
        } else if (id == R.id.tv_copy_email) {
            DeviceUtil.copyString2Clipbord(context, email);
            WKToast.show(context, "邮箱账号复制成功");
        } else {
            dismiss();
        }
    }

    @Override
    public View onCreateView() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_lib_contact_for_zbgy, null);
        initView();
        return view;
    }

    /**
     * Must be called before the dialog is shown, because setUiBeforShow reads this field and does
     * nothing while it is null.
     */
    public void setData(ContactData data) {
        this.data = data;
    }

    @Override
    public void setUiBeforShow() {
        // With no data the rows keep the visibility they have in the inflated layout.
        if (data == null) return;
        wechat = data.getWechat();
        qq = data.getQq();
        email = data.getMail();

        // A row is shown only if its value is non-empty, not just whitespace, not the literal
        // "null" or "NULL", and neither "-1" nor "-2". For example, "  " and "NULL" hide the row,
        // while "abc123" shows it with that text.
        if (!TextUtils.isEmpty(wechat) && !TextUtils.isEmpty(wechat.trim()) && !"null"
                .equals(wechat) && !"NULL".equals(wechat)) {
            // "-1" and "-2" both hide the row, just as an empty value does.
            if ("-1".equals(wechat)) {
                line_wechat.setVisibility(View.GONE);
            } else if ("-2".equals(wechat)) {
                line_wechat.setVisibility(View.GONE);
            } else {
                line_wechat.setVisibility(View.VISIBLE);
                wechatT.setText(wechat);
            }

        } else {
            line_wechat.setVisibility(View.GONE);
        }

        // Same filter as WeChat, applied to the QQ value.
        if (!TextUtils.isEmpty(qq) && !TextUtils.isEmpty(qq.trim()) && !"null".equals(qq) && !"NULL"
                .equals(qq)) {
            if ("-1".equals(qq)) {
                line_qq.setVisibility(View.GONE);
            } else if ("-2".equals(qq)) {
                line_qq.setVisibility(View.GONE);
            } else {
                line_qq.setVisibility(View.VISIBLE);
                qqT.setText(qq);
            }

        } else {
            line_qq.setVisibility(View.GONE);
        }

        // Same filter again for the email row.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(email.trim()) && !"null".equals(email) && !"NULL"
                .equals(email)) {
            if ("-1".equals(email)) {
                line_email.setVisibility(View.GONE);
            } else if ("-2".equals(email)) {
                line_email.setVisibility(View.GONE);
            } else {
                line_email.setVisibility(View.VISIBLE);
                emailT.setText(email);
            }

        } else {
            line_email.setVisibility(View.GONE);
        }
    }

    /**
     * Turns off the dimmed background before calling the base show.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }
}

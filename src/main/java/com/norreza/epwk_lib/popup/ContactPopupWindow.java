/*
 * Bottom dialog that offers ways to contact someone: copyable WeChat, QQ and email rows, a
 * phone-call row, a send-message button and a join-VIP entry. Callers set a ContactData,
 * optionally a TaskDetailData, and an OnSendMsgListener before showing. setUiBeforShow then picks
 * one of two layouts: with task detail data, all contact rows and the phone row are hidden and
 * only the VIP entry may show; without it, each row is shown from the contact values. Clicks copy
 * values and keep the dialog open, or forward to the listener and dismiss.
 */
package com.norreza.epwk_lib.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.listener.OnSendMsgListener;
import com.norreza.epwk_lib.model.ContactData;
import com.norreza.epwk_lib.model.TaskDetailData;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * 
 * 描述：联系方式的popup
 */
public class ContactPopupWindow extends BottomBaseDialog<ContactPopupWindow> implements View.OnClickListener {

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
    private String wechat;
    private String qq;
    private String email;
    private String phone;
    private ContactData data;
    /**
     * Only whether this is null matters here; when set, setUiBeforShow switches to the layout that
     * hides every contact row and the phone row.
     */
    private TaskDetailData taskDetailData;
    private TextView tv_join_vip;
    /**
     * Default toast text for a blocked send; setUiBeforShow replaces it with the data's message
     * when that message is non-empty.
     */
    private String no_online_chat_msg = "抱歉，您当前不是V客优享不能发起微聊";
    private RelativeLayout lib_phone_call;
    private TextView tv_phone_call;
    private ImageView iv_once_valid;
    private TextView lib_contact_send;
    /**
     * Receives the phone, send and VIP actions; every use checks for null, so clicks without a
     * listener just dismiss.
     */
    private OnSendMsgListener msgListener;

    public ContactPopupWindow(Context context) {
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
        lib_phone_call = (RelativeLayout) view.findViewById(R.id.lib_phone_call);
        tv_phone_call = (TextView) view.findViewById(R.id.tv_phone_call);
        iv_once_valid = (ImageView) view.findViewById(R.id.iv_once_valid);
        lib_contact_send = (TextView)view.findViewById(R.id.lib_contact_send);
        tv_join_vip = (TextView) view.findViewById(R.id.tv_join_vip);
        view.findViewById(R.id.lib_contact_close).setOnClickListener(this);
        btnCopyWechat.setOnClickListener(this);
        btnCopyQQ.setOnClickListener(this);
        btnCopyEmail.setOnClickListener(this);
        lib_phone_call.setOnClickListener(this);
        lib_contact_send.setOnClickListener(this);
        tv_join_vip.setOnClickListener(this);

    }

    /**
     * Copy clicks return early so the dialog stays open. Close, phone, an allowed send, VIP and
     * any unmatched id all reach the dismiss at the end.
     */
    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (id == R.id.tv_copy_wechat) {
            DeviceUtil.copyString2Clipbord(context, wechat);
            WKToast.show(context, "微信账号复制成功");
            return;
        } else if (id == R.id.tv_copy_qq) {
            DeviceUtil.copyString2Clipbord(context, qq);
            WKToast.show(context, "QQ账号复制成功");
            return;
        } else if (id == R.id.tv_copy_email) {
            DeviceUtil.copyString2Clipbord(context, email);
            WKToast.show(context, "邮箱账号复制成功");
            return;
        } else if (id == R.id.lib_contact_close) {

        } else if (id == R.id.lib_phone_call) {
            if(msgListener != null){
                msgListener.onCallPhone();
            }
        } else if (id == R.id.lib_contact_send) {
            // Sending is allowed only when the cached IM flag equals 1; otherwise a toast shows
            // and the method returns before dismiss, so the dialog stays open.
            if (SharedManager.getInstance(context).getImIsShow() != 1) {
                WKToast.show(context, no_online_chat_msg);
                return;
            }
            if(msgListener != null){
                msgListener.onSendMsg();
            }

        } else if (id == R.id.tv_join_vip) {
            if (msgListener != null) {
                msgListener.onGotoVip();
            }
        }
        // Runs after every branch that did not return, including the empty close branch.
        dismiss();
    }

    @Override
    public View onCreateView() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_lib_contact, null);
        initView();
        return view;
    }

    /**
     * Must be set before showing; setUiBeforShow returns at once while this is null.
     */
    public void setData(ContactData data) {
        this.data = data;
    }

    public void setOnSendMsgListener(OnSendMsgListener msgListener) {
        this.msgListener = msgListener;
    }

    /**
     * Must be set before showing, since setUiBeforShow checks it only when the dialog is about to
     * display.
     */
    public void setTaskDetailData(TaskDetailData taskDetailData) {
        this.taskDetailData = taskDetailData;
    }

    @Override
    public void setUiBeforShow() {
        // Null data skips both layouts, including the task-detail one, so the rows keep their
        // inflated visibility.
        if (data == null) return;
        // The override happens before the layout branch, so a blocked send later uses the data's
        // message in either layout.
        if (!TextUtils.isEmpty(data.getNo_online_chat_msg()))
            no_online_chat_msg = data.getNo_online_chat_msg();
        if (taskDetailData != null) {
            line_wechat.setVisibility(View.GONE);
            line_qq.setVisibility(View.GONE);
            line_email.setVisibility(View.GONE);
            lib_phone_call.setVisibility(View.GONE);
            // A cached VIP flag of 1 hides the join-VIP entry; any other value, such as 0, shows
            // it.
            int is_vip = SharedManager.getInstance(context).getIs_Vip();
            if (is_vip == 1) {
                tv_join_vip.setVisibility(View.GONE);
            } else {
                tv_join_vip.setVisibility(View.VISIBLE);
            }
        } else {
            // The VIP entry is always hidden in the contact layout, and the copy fields are loaded
            // only here.
            tv_join_vip.setVisibility(View.GONE);
            wechat = data.getWechat();
            qq = data.getQq();
            email = data.getMail();
            phone = data.getPhone();
            // A row is shown only if its value is non-empty, not whitespace, not the literal
            // "null" or "NULL", and neither "-1" nor "-2"; any of these hides the row.
            if (!TextUtils.isEmpty(wechat) && !TextUtils.isEmpty(wechat.trim()) && !"null".equals(wechat) && !"NULL".equals(wechat)) {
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

            if (!TextUtils.isEmpty(qq) && !TextUtils.isEmpty(qq.trim()) && !"null".equals(qq) && !"NULL".equals(qq)) {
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

            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(email.trim()) && !"null".equals(email) && !"NULL".equals(email)) {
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

            // The phone value is never displayed and only selects the row's label and icon: empty
            // hides the row, "1" shows the direct-call label with the real-number icon, and any
            // other non-empty value, such as "0", shows the private-dial label with the once-valid
            // icon.
            if (TextUtils.isEmpty(phone)) {
                lib_phone_call.setVisibility(View.GONE);
            } else {
                lib_phone_call.setVisibility(View.VISIBLE);
                if ("1".equals(phone)) {
                    tv_phone_call.setText("打电话");
                    iv_once_valid.setImageResource(R.mipmap.real_number_icon);
                } else {
                    tv_phone_call.setText("隐私拨号");
                    iv_once_valid.setImageResource(R.mipmap.once_valid_icon);
                }
            }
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

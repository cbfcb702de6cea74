/*
 * Edits or creates one certificate entry (name, issuer, date, description and picture), sends it
 * to the server and returns the saved entry to the caller. An existing entry arrives as the "data"
 * extra and pre-fills the form; without it, the screen adds a new one. A new picture is picked
 * from the camera or the album into photoPath. On submit, a local picture is uploaded first (task
 * 10011); that reply stores the file id and calls submitCert again, which then posts the entry
 * (task 10012). The form values are kept in fields between the two requests so the second call can
 * reuse them.
 */
package com.norreza.weike.android;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.CerModel;
import com.norreza.weike.android.model.UploadFileModel;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.util.CalendarHelper;
import com.google.gson.Gson;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserCerActivity extends BaseAsyncActivity implements View.OnClickListener {
    private EditText certNameEdit;
    private EditText companyEdit;
    private EditText descEdit;
    private ImageView certPicView;
    private TextView certTimeView;
    private String certName;
    private String certTime;
    private String certCompany;
    private String certDesc;
    /**
     * Path of a newly chosen local picture. It is empty or null when no upload is needed, and it
     * is cleared after a successful upload so the second submitCert call goes straight to saving.
     */
    private String photoPath;
    /**
     * Upload reply; when set, the url and id of its first file replace the entry's picture in the
     * returned model.
     */
    private UploadFileModel uploadResult;
    /**
     * Server id of the picture sent with the entry, taken either from the existing entry or from
     * the upload reply.
     */
    private String fileId;
    private CerModel cert;
    /**
     * Id of the entry being edited, passed to addHonor; it stays null when no entry was given.
     */
    private String extId;

    @Override
    protected void initData(Bundle bundle) {
        cert = (CerModel) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void initView() {
        setTitleText("荣誉与证书");
        certPicView = (ImageView) findViewById(R.id.cert_pic);
        certNameEdit = (EditText) findViewById(R.id.cer_name);
        companyEdit = (EditText) findViewById(R.id.cer_company);
        descEdit = (EditText) findViewById(R.id.cer_desc_edit);
        certTimeView = (TextView) findViewById(R.id.cert_time);
        findViewById(R.id.date_del_linear).setOnClickListener(this);
        findViewById(R.id.cert_submit_button).setOnClickListener(this);
        certPicView.setOnClickListener(this);
        // Only when editing: copies the entry into the fields and the form, so submitting
        // unchanged text keeps its file id and entry id.
        if (cert != null) {
            certName = cert.getCert_name();
            certDesc = cert.getCert_desc();
            certCompany = cert.getCert_company();
            certTime = cert.getCert_time();
            extId = cert.getExt_id();
            fileId = cert.getFile_id();
            GlideImageLoad.loadDefault(this, cert.getCert_pic(), certPicView);
            certNameEdit.setText(certName);
            companyEdit.setText(certCompany);
            descEdit.setText(certDesc);
            certTimeView.setText(certTime);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_cer;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Album picks come back with result code 1 and a list under "photo"; only the
                // first path is used, which matches the size of 1 requested in onClick.
                if (resultCode == 1) {
                    photoPath = ((List<String>) data.getSerializableExtra("photo")).get(0);
                    GlideImageLoad.loadDefault(this, photoPath, certPicView);
                }
                break;
            case 9999:
                // Camera results are handed to OpenCamera, which returns the path of the saved
                // picture.
                photoPath = OpenCamera.getInstance().savePhoto(this, resultCode, data);
                GlideImageLoad.loadDefault(this, photoPath, certPicView);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks first. Only the dialog's cancel callback closes the screen; ok does
        // nothing and keeps the user editing.
        new EpDialog("是否放弃编辑修改", "放弃", "继续编辑", this, new EpDialog.CommonDialogListener() {
            @Override
            public void ok() {

            }

            @Override
            public void cancel(EpDialog dialog) {
                finish();
            }
        }).show();

    }

    @Override
    public void onClick(final View view) {
        int i = view.getId();
        if (i == R.id.cert_submit_button) {
            certName = certNameEdit.getText().toString();
            certCompany = companyEdit.getText().toString();
            certDesc = descEdit.getText().toString();
            certTime = certTimeView.getText().toString();
            // The name is the only required field; issuer, date and description may be empty.
            if (TextUtil.isEmpty(certName)) {
                showToast("请输入证书名称");
                return;
            }
            submitCert(certName, certCompany, certTime, certDesc, fileId);
        } else if (i == R.id.date_del_linear) {
            showDatePicker();
        } else if (i == R.id.cert_pic) {
            // Camera and storage permissions are requested together, and the picker opens only
            // when every one is granted.
            XXPermissions request = XXPermissions.with(this);
            request.permission(Manifest.permission.CAMERA);
            request.permission(Permission.Group.STORAGE);
            request.request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean allGranted) {
                    if (allGranted) {
                        HeadPopWindow popWindow = new HeadPopWindow();
                        popWindow.initPopuWindow(view, EditUserCerActivity.this, new HeadPopWindow.HeadPopCallBack() {
                            @Override
                            public void camera() {
                                OpenCamera.getInstance().openCamera(EditUserCerActivity.this);
                            }

                            @Override
                            public void album() {
                                Intent intent = new Intent();
                                intent.setClass(EditUserCerActivity.this, AlbumGridActivity.class);
                                intent.putExtra("size", 1);
                                startActivityForResult(intent, 100);
                            }
                        });
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean neverAskAgain) {
                    // When the user has blocked further prompts, the app's permission screen is
                    // opened so access can be granted by hand.
                    if (neverAskAgain) {
                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
                        XXPermissions.startPermissionActivity(EditUserCerActivity.this, permissions);
                    } else {
                        showToast("获取拍照存储权限失败");
                    }
                }
            });

        }
    }

    @Override
    public void onRequestFail(int taskId, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String errorMsg) {
        dissprogressDialog();
        showToast(errorMsg);
    }

    @Override
    public void onRequestSuccess(int taskId, String result, String url, HttpResult.HttpResultLoadState loadState, String cache) {
        // The dialog is closed on every reply; the upload path reopens it through submitCert.
        dissprogressDialog();
        switch (taskId) {
            case 10011:
                if (JsonUtil.getStatus(result) == 1) {
                    try {
                        uploadResult = new Gson().fromJson(result, UploadFileModel.class);
                        if (uploadResult != null) {
                            List<UploadFileModel.DataBean> list = uploadResult.getData();
                            // Only the first uploaded file is used, since one picture is picked.
                            fileId = list.get(0).getFile_id();
                            // Clearing the path makes the following submitCert call skip the
                            // upload and call addHonor.
                            photoPath = "";
                            submitCert(certName, certCompany, certTime, certDesc, fileId);
                        }
                    } catch (Exception e) {
                        showToast("数据异常，请稍候再试");
                    }
                } else {
                    showToast(JsonUtil.getMsg(result));
                }
                break;

            case 10012:
                if (JsonUtil.getStatus(result) == 1) {
                    Intent intent = new Intent();
                    // A missing entry means a new one is being created, so a blank model is filled
                    // from the form and the reply.
                    if (cert == null) {
                        cert = new CerModel();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result).optJSONObject("data");
                        // The id from the reply is stored in the returned model. A parse failure
                        // is printed, and the rest of the model is still filled and returned.
                        String data = JsonFormat.getJSONString(jsonObject, "ext_id");
                        cert.setExt_id(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    cert.setCert_pic(uploadResult == null ? cert.getCert_pic() : uploadResult.getData().get(0).getUrl());
                    cert.setFile_id(uploadResult == null ? cert.getFile_id() : uploadResult.getData().get(0).getFile_id());
                    cert.setCert_name(certName);
                    cert.setCert_company(certCompany);
                    cert.setCert_desc(certDesc);
                    cert.setCert_time(certTime);
                    cert.setItemType(1012);
                    // The caller gets the finished model back under "data" together with
                    // RESULT_OK.
                    intent.putExtra("data", cert);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // The server message is shown for both successful and failed replies.
                showToast(JsonUtil.getMsg(result));
                break;
        }

    }

    @Override
    protected void singleLogin() {
        LoginService.start(this,"");
    }


    private void showDatePicker() {
        int year;
        int month;
        int day;
        // The picker opens on the entry's stored date, parsed as yyyy.MM.dd, or on today for a new
        // entry or one without a date. It reads the entry rather than the text view, so a date
        // picked earlier in this visit is not the starting point.
        if (cert != null && !TextUtil.isEmpty(cert.getCert_time())) {
            String date_str = cert.getCert_time();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(CalendarHelper.parseDate(date_str, "yyyy.MM.dd"));
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            year = Calendar.getInstance().get(Calendar.YEAR);
            month = Calendar.getInstance().get(Calendar.MONTH);
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are 0-based, so 1 is added before the text is built.
                monthOfYear += 1;
                // A date later than now is refused and replaced by today's date. Otherwise months
                // below 10 get a leading zero while days do not; for example, month 3 and day 5
                // end in ".03.5".
                if (CalendarHelper.parseTimeMillis(year + "." + monthOfYear + "." + dayOfMonth, "yyyy.MM.dd") > System.currentTimeMillis()) {
                    showToast("不能超过当前时间");
                    certTimeView.setText(CalendarHelper.formatNow("yyyy.MM.dd"));
                } else
                    certTimeView.setText(year + "." + (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear) + "." + dayOfMonth);
            }
        }, year, month, day);
        dialog.show();
    }

    private void submitCert(String certName, String certCompany, String certTime, String certDesc, String fileId) {
        showLoadingProgressDialog();
        // A non-empty path without "http" is a local file that must be uploaded first; a remote
        // url, or no new picture, goes straight to saving with the current fileId.
        if (!TextUtil.isEmpty(photoPath) && !photoPath.contains("http")) {
            if (photoPath.startsWith("file://")) {
                photoPath = photoPath.replace("file://", "");
            }
            // The reply to task 10011 stores the file id and calls this method again.
            ApiRequests.uploadHonorBook(photoPath, 10011, hashCode());
        } else
            ApiRequests.addHonor(extId, certName, certCompany, certTime, certDesc, fileId, 10012, hashCode());

    }
}

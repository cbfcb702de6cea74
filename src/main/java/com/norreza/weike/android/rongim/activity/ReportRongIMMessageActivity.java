/*
 * Collects and submits a report against a chat user: a reason text, a report type, up to five
 * evidence photos, optional chat-record IDs and an anonymous flag. Photos arrive from the camera
 * or an album picker, are recompressed on background threads, and are handed to the main thread
 * through the handler. The handler appends them to photoPaths and photoModels, which are kept
 * index-aligned. Report types are fetched lazily on the first tap of the type row. Submission is
 * validated locally and sent through ApiRequests; its result comes back in onRequestSuccess or
 * onRequestFail under back code 100.
 */
package com.norreza.weike.android.rongim.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.BitMapUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.widget.PhotoWallLayout;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.R;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.report.ReportDialog;
import com.norreza.weike.android.rongim.model.ReportData;
import com.norreza.weike.android.service.LoginService;
import com.norreza.weike.android.widget.EditTextScrollView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.Permission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 融云聊天对象的举报
 */

public class ReportRongIMMessageActivity extends BaseAsyncActivity implements View.OnClickListener, PhotoWallLayout.OnPhotoWallListener {
    private EditText reasonEdit;//举报理由
    private ScrollView scrollView;
    private TextView recordCountText;//聊天记录条数
    private TextView wordCountText;//文字描述的字数
    private RecyclerView photoRecycler;//举报证据
    private Button submitButton;//提交举报按钮
    private LinearLayout headerLayout;//选择要举报的内容
    private LinearLayout typeLayout;//选择要举报的类型
    private TextView typeText;//显示举报类型
    private LinearLayout anonymousLayout;//匿名选择
    private ImageView anonymousIcon;//匿名选择的按钮
    private EditTextScrollView editScrollView;

    private String toUid;//被举报人的用户ID
    private String toUsername;//被举报人的用户名
    private String reportType;//举报类型的编号
    private String historyMsg;//历史信息的ID

    private ReportDialog typePicker;//举报类型选择框
    private List<ReportData> reportDataList;//举报类型的数据列表
    /**
     * Holds one model per entry in photoPaths at the same index; the preview popup reads this
     * list, and each removal deletes from both lists at the same position.
     */
    private ArrayList<PhotoWallModel> photoModels;//照片的相信信息列表
    /**
     * Holds the grid's backing list: every String path from photoPaths, then, while there are
     * fewer than maxPhotoCount photos, an Integer drawable ID that the adapter renders as the add
     * tile.
     */
    private ArrayList<Object> photoItems;//显示在拍照grid中的列表
    private ArrayList<String> photoPaths;//拍照的相信路径列表
    private CommonAdapter<Object> photoAdapter;//拍照的adpater
    /**
     * Sets the size threshold, 1048576 bytes, used by compressImage to decide whether to
     * recompress a JPEG at lower quality.
     */
    private long maxFileSize = 1024 * 1024;//照片的最大图片大小
    /**
     * Caps the evidence photos; refreshPhotoGrid hides the add tile once this many are present,
     * and the album picker is asked for only the remaining slots.
     */
    private int maxPhotoCount = 5;//最多允许拍攝的照片張數

    private HeadPopWindow headPopWindow;
    private PhotoWallPopWindow photoWallPopWindow;

    /**
     * Receives these IDs from the chat-record picker (request code 101); submitReport joins them
     * into a comma-separated string.
     */
    private ArrayList<Integer> charIds;//举报的聊天记录ID列表
    private boolean anonymous = false;//匿名举报
    private String reason;//举报的理由


    /**
     * Takes results from the compression threads so that list and adapter updates run on the
     * thread that created the activity; msg.obj is the photo path and msg.what selects the case.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String path = (String) msg.obj;
            switch (msg.what) {
                // Handles one album photo from a batch; the progress dialog stays up until the
                // batch ends with what 2.
                case 0:
                    photoPaths.add(path);
                    refreshPhotoGrid();
                    addPhotoModel(path);
                    break;
                // Handles a single camera photo, so the dialog started for the capture is
                // dismissed here along with adding the photo.
                case 1:
                    dissprogressDialog();
                    photoPaths.add(path);
                    refreshPhotoGrid();
                    addPhotoModel(path);
                    break;
                // Marks the end of an album batch; sent after every per-photo message, so it
                // arrives after all of them.
                case 2:
                    dissprogressDialog();
                    break;
            }

        }
    };

    /**
     * Requests camera and storage permissions before offering the image source popup; the popup is
     * built lazily and reused on later taps.
     */
    private void addImage() {
        XXPermissions permissionRequest = XXPermissions.with(this);
        permissionRequest.permission(Manifest.permission.CAMERA);
        permissionRequest.permission(Permission.Group.STORAGE);
        permissionRequest.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean isAllGranted) {
                // Shows the source popup only when every requested permission is granted; a
                // partial grant only shows a toast.
                if (isAllGranted) {
                    if (headPopWindow == null) {
                        headPopWindow = new HeadPopWindow();
                    }
                    showHeadPopWindow(photoRecycler);
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions, boolean isPermanentlyDenied) {
                // On permanent denial the system settings page for the denied permissions is
                // opened, because a new request would not prompt again.
                if (isPermanentlyDenied) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    //跳转到系统设置权限页面
                    XXPermissions.startPermissionActivity(ReportRongIMMessageActivity.this, deniedPermissions);
                } else {
                    showToast("获取拍照存储权限失败");
                }
            }
        });
    }

    /**
     * 初始化变量
     */
    @Override
    protected void initData(Bundle bundle) {
        // Creates every list before initView runs, since the grid adapter and restorePhotoPaths
        // read them.
        charIds = new ArrayList<>();
        reportDataList = new ArrayList<>();
        photoItems = new ArrayList<>();
        photoPaths = new ArrayList<>();
        photoModels = new ArrayList<>();
        toUid = getIntent().getStringExtra("to_uid");
        toUsername = getIntent().getStringExtra("to_username");
        // Lets the caller preset the report type; submission only checks that it is non-empty, so
        // a preset type lets the user skip the type picker.
        reportType = getIntent().getStringExtra("report_type");
        historyMsg = getIntent().getStringExtra("histroy_msg");
    }

    /**
     * 初始化控件变量
     */
    @Override
    protected void initView() {
        setTitleText("举报原因");

        scrollView = (ScrollView) findViewById(R.id.scroll);

        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        headerLayout.setOnClickListener(this);
        recordCountText = (TextView) findViewById(R.id.record_count_text);

        wordCountText = (TextView) findViewById(R.id.word_count);
        editScrollView = (EditTextScrollView) findViewById(R.id.et_edittext_quitjob);
        reasonEdit = (EditText) findViewById(R.id.reason_edit);


        // Enforces the 200-character limit by deleting the final character of the text whenever
        // the length exceeds 200; typing a 201st character removes it again.
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String edtTxt = s.toString();
                    //最多输入200个字
                    if (edtTxt.length() > 200) {
                        WKToast.show(ReportRongIMMessageActivity.this, "举报内容最多200个字");
                        s.delete(edtTxt.length() - 1, edtTxt.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length out of 200; a length above 200 would display as 0/200
                // because length keeps its initial 0.
                String addtional = reasonEdit.getText().toString();
                //最多输入200个字
                int length = 0;
                int allwords = 200;
                if (allwords >= addtional.length()) {
                    length = addtional.length();
                }

                wordCountText.setText(length + "/" + allwords);
            }
        });
        // Links the edit box to the outer ScrollView with a limit of 5 lines; how scrolling is
        // shared is decided inside EditTextScrollView.
        editScrollView.setScrollViews(scrollView, reasonEdit);
        editScrollView.setLimitLineCount(5);

        photoRecycler = (RecyclerView) findViewById(R.id.photo_grid);
        photoRecycler.setLayoutManager(
                new GridLayoutManager(this, 3));
        // Binds photoItems: String items are photos with a delete button and load through Glide,
        // and any other item is the add tile. Grid positions match photoPaths indices because the
        // add tile is always last.
        photoAdapter = new CommonAdapter<Object>(this, R.layout.item_report_evidence_layout, photoItems) {
            @Override
            protected void convert(ViewHolder holder, final Object item, final int position) {
                // 这里可以用item，因为adapter是传的参数list
                if (item instanceof String) {
                    holder.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removePhoto(position);
                        }
                    });
                    GlideImageLoad.loadDefault(ReportRongIMMessageActivity.this, (String) item, (ImageView) holder.getView(R.id.photo_image));
                } else {
                    holder.getView(R.id.iv_delete).setVisibility(View.GONE);
                    ((ImageView) holder.getView(R.id.photo_image)).setImageResource(R.drawable.icon_add_image);
                }
                // Tapping a photo opens the preview at its position, and tapping the add tile
                // starts the permission request and source selection.
                holder.getView(R.id.photo_image).setOnClickListener(new View.OnClickListener() {//设置子控件的点击事件
                    @Override
                    public void onClick(View v) {
                        if (item instanceof String) {
                            previewPhoto(position);
                        } else {
                            addImage();
                        }
                    }
                });
            }
        };
        photoRecycler.setAdapter(photoAdapter);

        typeLayout = (LinearLayout) findViewById(R.id.type_layout);
        typeLayout.setOnClickListener(this);
        typeText = (TextView) findViewById(R.id.type_text);


        anonymousLayout = (LinearLayout) findViewById(R.id.anonymous_layout);
        anonymousLayout.setOnClickListener(this);
        anonymousIcon = (ImageView) findViewById(R.id.anonymous_icon);

        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);

        // Builds the initial grid; with photoModels empty, only the add tile is shown.
        restorePhotoPaths();
    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes results by request code: 101 from the chat-record picker, 9999 from the camera,
        // and 1000 from the album picker.
        switch (requestCode) {
            case 101:
                // Requires result code 2 from the record picker; the count and ID list replace any
                // earlier selection.
                if (resultCode == 2) {
                    if (data != null) {
                        int num = data.getIntExtra("charNum", 0);
                        charIds = data.getIntegerArrayListExtra("charIdList");
                        recordCountText.setText(num + "条记录");
                    }
                }
                break;
            // Saves and compresses the camera photo off the main thread, then posts what 1 so the
            // handler adds it and dismisses the loading dialog.
            case 9999:
                if (resultCode == Activity.RESULT_OK) {
                    showLoadingProgressDialog(getString(R.string.loading));
                    new Thread(new Runnable() {//开启新线程，在新线程中处理耗时方法
                        @Override
                        public void run() {//重写run方法
                            String path = "file://" + compressImage(OpenCamera.getInstance().savePhoto(ReportRongIMMessageActivity.this, resultCode, data));
                            Message message = new Message();
                            message.obj = path;
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }).start();
                }
                break;
            // Accepts album results only with result code 0x01; the selected paths arrive as a
            // serializable list under the extra photo.
            case 1000:
                if (resultCode == 0x01) {
                    showLoadingProgressDialog(getString(R.string.loading));
                    final List<String> photos = (List<String>) data.getSerializableExtra("photo");
                    final int size = photos.size();
                    //开启线程，处理图片
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < size; i++) {
                                String photo = photos.get(i);
                                String compressed = compressImage(photo.replace("file://", ""));
                                Message message = new Message();
                                if (compressed != null) {
                                    photo = "file://" + compressed;
                                }
                                message.obj = photo;
                                message.what = 0;
                                handler.sendMessage(message);
                            }
                            // Posted after the loop, so the handler dismisses the dialog only once
                            // every selected photo has been added.
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    }).start();
                }
                break;
        }
    }

    /**
     * response点击事件
     */
    @Override
    public void onClick(View v) {
        // Shares one listener for the type row, the anonymous toggle and the submit button.
        switch (v.getId()) {
            case R.id.type_layout:
                // On the first tap the dialog does not exist yet, so the types are requested with
                // back code 99; onRequestSuccess builds and shows the picker. Later taps reuse the
                // cached list.
                if (typePicker == null) {
                    showLoadingProgressDialog();
                    ApiRequests.getReportType(99, hashCode());
                } else {
                    typePicker.show(v, this, reportDataList, new ReportDialog.OnReportSelectedListener() {
                        @Override
                        public void onReportSelected(String type, String content) {
                            reportType = type;
                            typeText.setText(content);
                        }
                    });
                }
                break;
            case R.id.anonymous_layout:
                //匿名切换
                if (anonymous) {
                    anonymous = false;
                    anonymousIcon.setImageResource(R.drawable.icon_checkbox_normal);
                } else {
                    anonymous = true;
                    anonymousIcon.setImageResource(R.drawable.icon_checkbox_selected);
                }
                break;
            case R.id.submit_button:
                //提交按钮
                reason = reasonEdit.getText().toString().trim();
                // Checks the trimmed reason for at least 5 characters, with the upper 200 enforced
                // by the text watcher, then requires at least one photo and a report type; the
                // first failing check shows a toast and stops.
                if (TextUtil.isEmpty(reason) || reason.length() < 5) {
                    WKToast.show(this, "请填写举报原因，5~200字");
                    return;
                }
                if (photoPaths == null || photoPaths.size() <= 0) {
                    WKToast.show(this, "请选择举报证据图片");
                    return;
                }
                if (TextUtil.isEmpty(reportType)) {
                    WKToast.show(this, "请选择举报类型");
                    return;
                }
                //提交请求
                submitReport();
                break;
        }
    }


    @Override
    public void onOkClick(View v, ArrayList<PhotoWallModel> models) {

    }

    @Override
    public void onDownClick(View v, int position) {
    }

    /**
     * Runs when a photo is deleted from the preview popup; removes the same index from both
     * parallel lists, as removePhoto does.
     */
    @Override
    public void onDelClick(View v, int position) {
        photoPaths.remove(position);
        refreshPhotoGrid();
        photoModels.remove(position);
    }

    /***http返回失败时执行**/
    @Override
    public void onRequestFail(int backCode, HttpResult.HttpResultStatus statusCode, HttpResult.HttpResultLoadState loadState, String msg) {
        // Dismisses the loading dialog for any failed request, both the type fetch and the
        // submission, and shows the server message.
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    /***http返回成功时执行**/
    @Override
    public void onRequestSuccess(int backCode, String data, String token, HttpResult.HttpResultLoadState loadState, String extend) {
        String msg;
        int status;
        // Dismisses the dialog first, for either back code, then reads status and msg from the
        // same response; status 1 means success.
        dissprogressDialog();
        status = JsonUtil.getStatus(data);
        msg = JsonUtil.getMsg(data);
        switch (backCode) {
            case 99:
                if (status == 1) {
                    try {
                        reportDataList.clear();
                        // Parses the data array of objects with type and content into
                        // reportDataList, which was cleared first so that a repeated fetch does
                        // not duplicate entries.
                        JSONObject object = new JSONObject(data);
                        JSONArray array = object.getJSONArray("data");
                        int len = array.length();
                        for (int index = 0; index < len; index++) {
                            JSONObject itemObjject = array.getJSONObject(index);
                            ReportData item = new ReportData();
                            item.setType(JsonFormat.getJSONString(itemObjject, "type"));
                            item.setContent(JsonFormat.getJSONString(itemObjject, "content"));
                            reportDataList.add(item);
                        }
                        // Creates the picker only after a successful parse; if parsing throws,
                        // typePicker stays null and the next tap fetches again.
                        typePicker = new ReportDialog();
                        typePicker.show(typeLayout, this, reportDataList, new ReportDialog.OnReportSelectedListener() {
                            @Override
                            public void onReportSelected(String type, String content) {
                                reportType = type;
                                typeText.setText(content);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 100:
                if (status == 1) {
                    WKToast.showReportSuccessToast();
                    // Returns result code 102 to the caller and closes the screen after a
                    // successful submission.
                    setResult(102);
                    finish();
                } else {
                    WKToast.show(this, msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void singleLogin() {
        // Passes this activity and an empty string to the shared single-login handler.
        LoginService.handleSingleLogin(this, "");
    }

    /**
     * 预览照片
     **/
    private void previewPhoto(int position) {
        // Creates the preview popup once, with this activity as its listener, so deletions inside
        // the preview reach onDelClick.
        if (photoWallPopWindow == null) {
            photoWallPopWindow = new PhotoWallPopWindow(this, 0, 8);
            photoWallPopWindow.setOnPhotoWallListener(this);
        }
        photoWallPopWindow.setDatas(photoModels, position);
    }

    /**
     * 刷新拍照的grid
     */
    private void refreshPhotoGrid() {
        // Rebuilds the grid from photoPaths; for example 3 photos give 3 paths plus the add tile,
        // while 5 photos give 5 paths and no tile.
        photoItems.clear();
        photoItems.addAll(photoPaths);
        if (photoItems.size() < maxPhotoCount) {
            photoItems.add(R.drawable.icon_add_image);
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 提交举报信息
     */
    private void submitReport() {
        showLoadingProgressDialog();
        ArrayList<String> imageList = new ArrayList<>();
        //获取图片的绝对路径
        for (int index = 0, len = photoPaths.size(); index < len; index++) {
            String imageUrl = photoPaths.get(index);
            if (imageUrl.startsWith("file://")) {
                imageUrl = imageUrl.replace("file://", "");
                imageList.add(imageUrl);
            }
        }

        // Joins the chat-record IDs with commas only between values, so [12, 34] becomes 12,34 and
        // an empty or null list gives an empty string.
        String char_id = "";
        if (charIds != null) {
            for (Integer id : charIds) {
                if (!TextUtil.isEmpty(char_id)) {
                    char_id += ",";
                }
                char_id += id;
            }
        }
        // The anonymous flag chooses the sixth argument: historyMsg when anonymous is true, an
        // empty string otherwise. All other arguments are the same, and both calls use back code
        // 100.
        if (anonymous) {
            ApiRequests.submitReportMsg(toUid, reason, reportType, toUsername, char_id, historyMsg, imageList, 100, hashCode());
        } else {
            ApiRequests.submitReportMsg(toUid, reason, reportType, toUsername, char_id, "", imageList, 100, hashCode());
        }
    }

    /**
     * 移除指定图片
     *
     * @param position 图片的position
     */
    private void removePhoto(int position) {
        // Removes from photoPaths before refreshing, because the grid is rebuilt from that list;
        // photoModels is then trimmed at the same index to keep the lists aligned.
        photoPaths.remove(position);
        refreshPhotoGrid();
        photoModels.remove(position);
    }

    /**
     * 根据图片信息列表恢复图片路径列表
     */
    private void restorePhotoPaths() {
        // Copies each model's photo URL into photoPaths in order, keeping the two lists
        // index-aligned, then redraws the grid.
        int size = photoModels.size();
        for (int index = 0; index < size; index++) {
            PhotoWallModel photoWallModel = photoModels.get(index);
            String path = photoWallModel.getPhotoUrl();
            photoPaths.add(path);
        }
        refreshPhotoGrid();
    }

    /**
     * 向图片列表中添加item
     *
     * @param path 图片的path
     */
    private void addPhotoModel(String path) {
        // Describes a locally added photo with type 1 and empty ID and name; it is appended in the
        // same order as the path in photoPaths.
        PhotoWallModel albumModel = new PhotoWallModel();
        albumModel.setPhotoId("");
        albumModel.setType(1);
        albumModel.setPhotoUrl(path);
        albumModel.setPhotoName("");
        photoModels.add(albumModel);
    }

    /**
     * 压缩图片，压缩结果写入缓存目录
     *
     * @param filePath 图片的绝对路径
     * @return 压缩后的缓存文件路径，压缩或写入失败时为传入的图片路径，无法读取图片时为null
     */
    private String compressImage(String filePath) {
        // Errors are caught as well as exceptions, so a failed decode or encode of a large bitmap
        // falls back to returning the original path.
        try {
            Bitmap image = BitMapUtil.getBitmapCompressFromFile(filePath);
            // Returns null when the file cannot be decoded; the album caller then keeps the
            // original URI.
            if (image == null) {
                return null;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            // Compares with long division, so the loop runs only while the JPEG is at least
            // 1048576 bytes; for example 1572864 bytes gives 1, which is above 0.55, and quality
            // drops from 100 to 90, then 80 and so on.
            while (baos.toByteArray().length / maxFileSize > 0.55) {
                baos.reset();//重置baos即清空baos
                image.compress(Bitmap.CompressFormat.JPEG, options -= 10, baos);
            }
            File oldFile = new File(filePath);
            // Names the cache file after the source file's name, so two sources with the same name
            // write to the same cache file.
            File file = new File(SDCardPaths.CACHE, "cache_" + oldFile.getName());
            FileOutputStream out;
            try {
                out = new FileOutputStream(file);
                baos.writeTo(out);
                out.close();
                // Returns the cache path only after the bytes are written and the stream is
                // closed; a write failure falls through to return the source path.
                return file.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        // The source path is returned when compressing or writing the cache file fails.
        return filePath;
    }


    /**
     * 显示选择图片来源的弹窗
     **/
    private void showHeadPopWindow(View view) {
        // Both callbacks start other activities whose results return through onActivityResult: the
        // album with code 1000, and the camera through OpenCamera, which the code expects back
        // under 9999.
        headPopWindow.initPopuWindow(view, this, new HeadPopWindow.HeadPopCallBack() {
            /** 相册 **/
            public void album() {
                Intent intent = new Intent();
                intent.setClass(ReportRongIMMessageActivity.this, AlbumGridActivity.class);
                // Requests only the free slots, for example 5 minus 2 existing photos gives 3, so
                // the total stays within maxPhotoCount.
                int size = maxPhotoCount - photoPaths.size();
                intent.putExtra("size", size);
                startActivityForResult(intent, 1000);
            }

            /** 相机 **/
            public void camera() {
                // Opening the camera is delegated to the shared OpenCamera instance, which also
                // saves the photo later in onActivityResult.
                OpenCamera.getInstance().openCamera(ReportRongIMMessageActivity.this);
            }
        });
    }

    @Override
    protected int setContentView() {
        // Supplies the layout that holds every view ID looked up in initView.
        return R.layout.activity_report_im_msg_layout;
    }
}

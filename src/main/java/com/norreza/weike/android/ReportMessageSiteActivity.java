/*
 * Runs a report screen where the user writes up to 200 characters of text, picks message records
 * on a separate selection screen, attaches up to three photos from the camera or album, and
 * submits it all through ApiRequests.submitReportMsg. Photos flow from onActivityResult to a
 * background thread that recompresses each image into the cache directory. The thread then posts
 * to the handler on the main thread, which appends the path to photoPaths and a matching
 * PhotoWallModel to photoWallModels. photoPaths and photoWallModels are kept index-aligned, and
 * photoItems, the adapter's backing list, is rebuilt from photoPaths only by refreshPhotoGrid. The
 * record selection returns ids in charIds, which submitReport joins into a comma-separated string.
 */
package com.norreza.weike.android;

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
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.BitMapUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.widget.PhotoWallLayout;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.model.MessageInsideListData;
import com.norreza.weike.android.model.MessageInsideListDataPush;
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

/**
 * Implements View.OnClickListener for the site row and submit button, and
 * PhotoWallLayout.OnPhotoWallListener so the photo preview popup can report deletions back through
 * onDelClick.
 */
public class ReportMessageSiteActivity extends BaseAsyncActivity implements View.OnClickListener, PhotoWallLayout.OnPhotoWallListener {
    private ScrollView scrollView;
    private LinearLayout siteLayout;
    private TextView recordCountText;
    private EditTextScrollView editScrollView;
    private RecyclerView photoRecycler;
    private CommonAdapter<Object> photoAdapter;
    private Button submitButton;
    private EditText contentEdit;

    /**
     * Ids returned by the record selection screen under request 101; they are passed back to that
     * screen when it is reopened, and joined for submission.
     */
    private ArrayList<Integer> charIds;

    /**
     * Adapter data: each String is a photo path and an Integer is the add tile.
     */
    private ArrayList<Object> photoItems;
    private ArrayList<String> photoPaths;

    private String content;
    /**
     * Taken from the "siteMsg" extra, or the MessageInsideListDataPush singleton when that extra
     * is absent; supplies the reported user's id and name for submitReport.
     */
    private MessageInsideListData siteMessage;

    private ArrayList<PhotoWallModel> photoWallModels;
    private PhotoWallPopWindow photoWallPopWindow;

    private HeadPopWindow headPopWindow;
    /**
     * 1 MiB, that is 1048576 bytes; it is the divisor of the size test in compressImage.
     */
    private long maxFileSize = 1024 * 1024;
    /**
     * Photo limit, which also caps the album pick at the free slots.
     */
    private int maxCount = 3;

    @Override
    protected int setContentView() {
        return R.layout.activity_report_site;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        charIds = new ArrayList<>();
        photoItems = new ArrayList<>();
        photoPaths = new ArrayList<>();
        photoWallModels = new ArrayList<>();

        getIntent().getStringExtra("taskid");
        getIntent().getStringExtra("workid");
        siteMessage = getIntent().getParcelableExtra("siteMsg");
        if (siteMessage == null) {
            siteMessage = MessageInsideListDataPush.getmInstance();
        }
    }

    @Override
    protected void initView() {
        setTitleText("举报");

        scrollView = findViewById(R.id.report_scroll);
        siteLayout = findViewById(R.id.layout_report_site);
        siteLayout.setOnClickListener(this);

        recordCountText = findViewById(R.id.text_site_count);

        editScrollView = findViewById(R.id.report_editText_scroll);
        contentEdit = findViewById(R.id.edit_report_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String editStr = editable.toString();
                    // Past 200 characters a toast is shown and the last character is deleted.
                    // Deleting from the Editable inside afterTextChanged calls this method again,
                    // so a longer paste is trimmed one character per call down to 200.
                    if (editStr.length() > 200) {
                        WKToast.show(ReportMessageSiteActivity.this, "举报内容最多200个字");
                        editable.delete(editStr.length() - 1, editStr.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        editScrollView.setScrollViews(scrollView, contentEdit);
        editScrollView.setLimitLineCount(9);

        photoRecycler = findViewById(R.id.report_photo_recycle);
        // Three columns match maxCount, so the grid holds at most one row of three tiles.
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        photoAdapter = new CommonAdapter<Object>(this, R.layout.gv_report_photo_item, photoItems) {

            @Override
            protected void convert(ViewHolder viewHolder, final Object item, final int position) {
                // A String item is an attached photo shown with its delete button; the Integer add
                // tile hides the delete button and shows the add icon instead.
                if (item instanceof String) {
                    viewHolder.getView(R.id.view_photo_del).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.view_photo_del).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes by the position bound when this row was converted;
                            // refreshPhotoGrid calls notifyDataSetChanged, which rebinds every
                            // row, so these positions are refreshed after each change.
                            removeImage(position);
                        }
                    });

                    GlideImageLoad.loadDefault(ReportMessageSiteActivity.this, (String) item, (ImageView) viewHolder.getView(R.id.img_photo_item));
                } else {
                    viewHolder.getView(R.id.view_photo_del).setVisibility(View.GONE);
                    ((ImageView) viewHolder.getView(R.id.img_photo_item)).setImageResource(R.mipmap.addpic);
                }

                // Tapping a photo opens the preview popup at that index; tapping the add tile
                // starts the permission request and then the picker.
                viewHolder.getView(R.id.img_photo_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item instanceof String) {
                            showPhotoWall(position);
                        } else {
                            addImage();
                        }
                    }
                });
            }
        };
        photoRecycler.setAdapter(photoAdapter);

        submitButton = findViewById(R.id.btn_report_submit);
        submitButton.setOnClickListener(this);

        loadExistingPhotos();
    }

    /**
     * Asks for camera and storage permissions together; the camera/album chooser opens only when
     * all of them are granted.
     */
    private void addImage() {
        XXPermissions request = XXPermissions.with(this);
        request.permission("android.permission.CAMERA");
        request.permission(Permission.Group.STORAGE);
        request.request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    if (headPopWindow == null) {
                        headPopWindow = new HeadPopWindow();
                    }
                    showHeadPopup(photoRecycler); //获取权限成功弹出提示框
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }

            }

            @Override
            public void onDenied(List<String> permissions, boolean displayed) {
                if (displayed) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    // When the callback's flag is true, the app's permission settings page is
                    // opened so the user can grant the permissions there.
                    XXPermissions.startPermissionActivity(ReportMessageSiteActivity.this, permissions);
                } else {
                    showToast("获取拍照存储权限失败");
                }

            }
        });

    }

    private void showPhotoWall(int position) {
        if (photoWallPopWindow == null) {
            // Created once and reused; later calls only replace its data and starting position.
            photoWallPopWindow = new PhotoWallPopWindow(this, 0, 8);
            photoWallPopWindow.setOnPhotoWallListener(this);
        }
        photoWallPopWindow.setDatas(photoWallModels, position);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Camera result: OpenCamera saves the captured photo, which is then compressed off the
            // main thread and posted as what=1, whose handler branch also closes the dialog.
            case 9999:
                if (resultCode == RESULT_OK) {
                    showLoadingProgressDialog(getString(R.string.compressing_photo));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String path = "file://" + compressImage(OpenCamera.getInstance().savePhoto(ReportMessageSiteActivity.this, resultCode, data));
                            Message message = new Message();
                            message.obj = path;
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }).start();
                }
                break;
            case 1000:
                if (resultCode == 1) {
                    showLoadingProgressDialog(getString(R.string.compressing_photo));
                    final List<String> photos = (List<String>) data.getSerializableExtra("photo");
                    final int size = photos.size();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < size; i++) {
                                String path = photos.get(i);
                                // The prefix is stripped for file access; if decoding fails and
                                // compressImage returns null, the original prefixed path is posted
                                // unchanged.
                                String comp = compressImage(path.replace("file://", ""));
                                Message message = new Message();
                                if (comp != null) {
                                    path = "file://" + comp;
                                }
                                message.obj = path;
                                // Each photo is posted as what=0, which leaves the dialog open.
                                // The closing what=2 message is sent after the loop from the same
                                // thread, so the handler processes it after every photo.
                                message.what = 0;
                                handler.sendMessage(message);
                            }
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    }).start();
                }
                break;
            case 101:
                // Record selection returns result code 2 with the count to display and the chosen
                // ids, which replace charIds.
                if (resultCode == 2 && data != null) {
                    int charNum = data.getIntExtra("charNum", 0);
                    charIds = data.getIntegerArrayListExtra("charIdList");
                    recordCountText.setText(charNum + "条记录");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created on the main thread with the no-argument constructor, so it runs on the main looper
     * and the list and adapter updates happen there rather than in the worker threads.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String path = (String) msg.obj;
            switch (msg.what) {
                case 0: {
                    // Path and model are appended together so the two lists stay index-aligned.
                    photoPaths.add(path);
                    refreshPhotoGrid();
                    addPhotoModel(path);
                    break;
                }
                case 1: {
                    dissprogressDialog();
                    photoPaths.add(path);
                    refreshPhotoGrid();
                    addPhotoModel(path);
                    break;
                }
                case 2: {
                    dissprogressDialog();
                    break;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_report_site: //选择记录
                //关闭键盘
                KeyBoardUtil.closeKeyBoard(ReportMessageSiteActivity.this);
                // The selection screen receives the current site message and ids, and its result
                // returns through request 101.
                Intent intent = new Intent(ReportMessageSiteActivity.this, MessageSiteSelectActivity.class);
                intent.putExtra("siteMsg", siteMessage);
                intent.putIntegerArrayListExtra("charIdList", charIds);
                startActivityForResult(intent, 101);
                break;
            case R.id.btn_report_submit: //提交
                // Text is trimmed before the emptiness check, so input made only of spaces becomes
                // an empty string.
                content = contentEdit.getText().toString().trim();
                if (TextUtil.isEmpty(content)) {
                    WKToast.show(ReportMessageSiteActivity.this, "请输入举报内容");
                } else {
                    submitReport();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDownClick(View view, int position) {
    }

    @Override
    public void onDelClick(View view, int position) {
        // Removes the same index from both lists, as removeImage does, so the grid and the preview
        // data stay in step.
        photoPaths.remove(position);
        refreshPhotoGrid();
        photoWallModels.remove(position);
    }

    @Override
    public void onOkClick(View view, ArrayList<PhotoWallModel> models) {
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String tag, HttpResult.HttpResultLoadState loadType, String message) {
        dissprogressDialog();

        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        // Status 1 means success: result code 102 is set for the caller and the screen closes. Any
        // other status only shows the server's message and keeps the form open.
        if (status == 1) {
            WKToast.show(ReportMessageSiteActivity.this, msg);
            setResult(102);
            finish();
        } else {
            WKToast.show(ReportMessageSiteActivity.this, msg);
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadType, String message) {
        // Closes the dialog opened in submitReport before showing the failure message.
        dissprogressDialog();
        WKToast.show(ReportMessageSiteActivity.this, message);
    }

    @Override
    protected void singleLogin() {
        LoginService.start(this, "");
    }

    private void removeImage(int index) {
        photoPaths.remove(index);
        refreshPhotoGrid();
        photoWallModels.remove(index);
    }

    /**
     * Example: with two photos the list becomes [p1, p2, add tile]; with three, the add tile is
     * left out, so no more photos can be added from the grid.
     */
    private void refreshPhotoGrid() {
        photoItems.clear();
        photoItems.addAll(photoPaths);
        if (photoItems.size() < maxCount) {
            photoItems.add(R.mipmap.photo_add);
        }
        photoAdapter.notifyDataSetChanged();
    }

    private void submitReport() {
        showLoadingProgressDialog();
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0, size = photoPaths.size(); i < size; i++) {
            String path = photoPaths.get(i);
            if (path.startsWith("file://")) {
                photos.add(path.replace("file://", ""));
            }
        }

        String uid = "";
        String uName = "";
        if (siteMessage != null) {
            uid = "" + siteMessage.getHe_id();
            uName = "" + siteMessage.getHe_username();
        }

        // Ids are joined with commas and no brackets, e.g. [3, 7, 9] gives "3,7,9"; a null or
        // empty charIds leaves an empty string.
        String charJson = "";
        if (charIds != null) {
            for (Integer charId : charIds) {
                if (!TextUtil.isEmpty(charJson)) {
                    charJson += ",";
                }
                charJson += charId;
            }
        }
        // Passes request code 100 and this activity's hashCode() along with the fields; the
        // loading dialog shown above is closed in onRequestSuccess or onRequestFail.
        ApiRequests.submitReportMsg(uid, content, "", uName, charJson, "", photos, 100, hashCode());
    }

    private void loadExistingPhotos() {
        // Copies any model URLs into photoPaths, then builds the grid; with no models this yields
        // only the add tile.
        for (int i = 0, size = photoWallModels.size(); i < size; i++) {
            String url = photoWallModels.get(i).getPhotoUrl();
            photoPaths.add(url);
        }
        refreshPhotoGrid();
    }

    private void addPhotoModel(String photoPath) {
        PhotoWallModel model = new PhotoWallModel();
        model.setPhotoId("");
        // Only the URL carries data; the id and name are left empty and the type is set to 1.
        model.setType(1);
        model.setPhotoUrl(photoPath);
        model.setPhotoName("");
        photoWallModels.add(model);
    }

    private String compressImage(String path) {
        // A null bitmap makes the method return null without writing any file.
        Bitmap bitmap = BitMapUtil.getBitmapCompressFromFile(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Quality starts at 100 and drops by 10 per pass. Because length / maxFileSize is long
        // division before the cast, the test holds only while the JPEG is at least 1048576 bytes:
        // 1.5 MB gives 1 > 0.55 and recompresses, while 900 KB gives 0 and stops.
        int quality = 100;
        // lower the JPEG quality in steps of 10 while the output is too large
        while ((double) (baos.toByteArray().length / maxFileSize) > 0.55D) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        File file = new File(path);
        // The cache copy is named after the source, e.g. IMG_1.jpg becomes cache_IMG_1.jpg in
        // SDCardPaths.CACHE, so a later photo with the same file name overwrites it.
        File file_cache = new File(SDCardPaths.CACHE, "cache_" + file.getName());

        try {
            FileOutputStream fos = new FileOutputStream(file_cache);
            baos.writeTo(fos);
            fos.close();
            // Callers display and upload the compressed cache file.
            return file_cache.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The cache file could not be written, so the source file is used.
        return path;
    }

    private void showHeadPopup(View parentView) {
        // Chooser callbacks: the camera choice hands off to OpenCamera, and the album choice opens
        // AlbumGridActivity under request code 1000.
        headPopWindow.initPopuWindow(parentView, this,
                new HeadPopWindow.HeadPopCallBack() {

                    @Override
                    public void camera() {
                        OpenCamera.getInstance().openCamera(ReportMessageSiteActivity.this);
                    }

                    @Override
                    public void album() {
                        Intent intent = new Intent();
                        intent.setClass(ReportMessageSiteActivity.this, AlbumGridActivity.class);
                        // Limits the album pick to the free slots, e.g. 3 - 2 = 1 when two photos
                        // are attached.
                        intent.putExtra("size", maxCount - photoPaths.size());
                        startActivityForResult(intent, 1000);
                    }
                });
    }
}

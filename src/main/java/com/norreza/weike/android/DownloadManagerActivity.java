/*
 * Lists downloaded photos and files from local storage and deletes them one at a time or in
 * batches. initData creates the lists and adapters, then starts scanThread. The thread walks the
 * photo folder and the file folder off the main thread, fills photoList, photoModels and fileList,
 * and posts message 1 to uiHandler, which hands the results to the adapters. The tab bar switches
 * between the file list (tab 0) and the photo grid, and each switch leaves edit mode. Edit mode
 * keeps a position-to-checked map for the visible view, and a second press of the edit button
 * deletes checked entries after confirmation.
 */
package com.norreza.weike.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.listener.AlbumCheckListener;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.database.DownFileModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.RadioGroupLinear;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.adapter.DownFileAdapter;
import com.norreza.weike.android.adapter.PhotoAdapter;
import com.norreza.weike.android.model.DownModel;
import com.norreza.weike.android.service.LoginService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 下载管理界面
 */
public class DownloadManagerActivity extends BaseAsyncActivity implements RadioGroupLinear.OnItemClickListener,
        View.OnClickListener, AlbumCheckListener {

    private ImageView backButton;
    private ImageView editButton;
    private TextView titleView;
    private Button cancelButton;
    private RadioGroupLinear tabGroup;
    private ListView listView;
    private GridView gridView;
    private View emptyView;
    /**
     * Set from the first edit-button press until cancel, a tab switch or a finished batch
     * deletion; list taps toggle selection only while it is true.
     */
    private boolean editMode;

    /**
     * Grid items kept in the same order as photoList, one per photo, built alongside it during the
     * scan and after each deletion.
     */
    private ArrayList<PhotoWallModel> photoModels;
    private ArrayList<DownModel> photoList;
    private ArrayList<DownModel> fileList;
    private PhotoAdapter photoAdapter;
    private DownFileAdapter fileAdapter;
    /**
     * Maps list position to checked state for the current edit session; keys run from 0 to size
     * minus 1, all false when edit mode starts.
     */
    private HashMap<Integer, Boolean> photoCheckStates;
    private HashMap<Integer, Boolean> fileCheckStates;

    @Override
    protected int setContentView() {
        return R.layout.activity_download_manager;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The dialog stays up until uiHandler receives the scan result.
        showLoadingProgressDialog();
        photoList = new ArrayList<>();
        fileList = new ArrayList<>();
        fileAdapter = new DownFileAdapter(this);
        photoModels = new ArrayList<>();
        photoAdapter = new PhotoAdapter(this, this);
        fileCheckStates = new HashMap<>();
        // Started last, so the lists and adapters the thread fills already exist when it runs.
        scanThread.start();
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        editButton = (ImageView) findViewById(R.id.iv_set);
        editButton.setImageResource(R.drawable.spread_h);
        emptyView = findViewById(R.id.album_empty);
        cancelButton = (Button) findViewById(R.id.left);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.download_manager));
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        tabGroup = (RadioGroupLinear) findViewById(R.id.download_tab);
        tabGroup.setTextArray(getResources().getStringArray(R.array.download_type), 0);
        tabGroup.setOnItemClickListener(this);
        listView = (ListView) findViewById(R.id.download_listview);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(photoAdapter);
        listView.setAdapter(fileAdapter);
        bindItemListeners();
    }

    private void bindItemListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // In edit mode a tap flips that position's flag and pushes the whole map back to
                // the adapter; outside edit mode taps do nothing.
                if (editMode) {
                    if (fileCheckStates.get(position)) {
                        fileCheckStates.put(position, false);
                    } else {
                        fileCheckStates.put(position, true);
                    }
                    fileAdapter.setCheckedMap(fileCheckStates);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // Long press asks to delete one file; confirming removes its database rows by file
                // name and deletes the file on disk.
                new EpDialog(DownloadManagerActivity.this, getString(R.string.delete_file),
                        getString(com.norreza.epwk_lib.R.string.lib_del), new EpDialog.CommonDialogListener() {

                    @Override
                    public void ok() {
                        File file = new File(fileList.get(position).getPath());
                        DataSupport.deleteAll(DownFileModel.class, "name = ?", fileList.get(position).getFilename());
                        SDCardUtil.deleteFile(file);
                        // Rebuilds the list without the deleted position and shifts the check
                        // flags to match. With four items and position 1 removed, old items 0, 2,
                        // 3 become 0, 1, 2, and old flag 2 moves to key 1. Missing flags count as
                        // false.
                        ArrayList<DownModel> files = new ArrayList<>();
                        HashMap<Integer, Boolean> states = new HashMap<>();
                        for (int i = 0; i < fileList.size(); i++) {
                            if (i != position) {
                                files.add(fileList.get(i));
                                states.put(files.size() - 1, Boolean.TRUE.equals(fileCheckStates.get(i)));
                            }
                        }
                        fileList = files;
                        fileAdapter.setFiles(fileList);
                        // The shifted flags replace the edit-session map only while edit mode is
                        // on.
                        if (editMode) {
                            fileCheckStates = states;
                            fileAdapter.setCheckedMap(fileCheckStates);
                        }
                    }

                    @Override
                    public void cancel(EpDialog dialog) {

                    }
                }).show();
                return false;
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                return false;
            }
        });
    }

    @Override
    protected void singleLogin() {
        LoginService.singleLogin(this, "");
    }

    @Override
    public void onItemClick(int position) {
        // Every tab switch ends edit mode first, so a check map never carries over to the other
        // view.
        resetEditMode();
        // Tab 0 shows the file list and any other tab the photo grid; an empty source shows the
        // empty view instead.
        if (position == 0) {
            if (fileList.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (photoList.size() > 0) {
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_set) {
            if (!editMode) {
                // The view that is visible decides which map is built with every entry unchecked.
                if (listView.getVisibility() == View.VISIBLE) {
                    fileCheckStates = new HashMap<>();
                    for (int i = 0; i < fileList.size(); i++)
                        fileCheckStates.put(i, false);
                    fileAdapter.setCheckedMap(fileCheckStates);
                } else {
                    photoCheckStates = new HashMap<>();
                    for (int i = 0; i < photoList.size(); i++)
                        photoCheckStates.put(i, false);
                    photoAdapter.setCheckedStates(photoCheckStates);
                }
                // Swaps the toolbar to its editing state: finish icon and cancel shown, back
                // hidden.
                editButton.setImageResource(R.drawable.finish_h);
                cancelButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                editMode = true;
            } else {
                // On the second press, counts the checked entries in the visible view; with none
                // checked only a toast appears.
                String content = "";
                int selectCount = 0;
                if (listView.getVisibility() == View.VISIBLE) {
                    content = getString(R.string.delete_file);
                    for (int i = 0; i < fileCheckStates.size(); i++) {
                        if (fileCheckStates.get(i)) {
                            selectCount++;
                        }
                    }
                } else {
                    content = getString(R.string.delete_photo);
                    // Photo selections are read back from the adapter rather than taken from the
                    // field.
                    photoCheckStates = photoAdapter.getCheckedStates();
                    for (int i = 0; i < photoCheckStates.size(); i++) {
                        if (photoCheckStates.get(i)) {
                            selectCount++;
                        }
                    }
                }
                if (selectCount > 0) {
                    final String finalContent = content;
                    new EpDialog(this, finalContent, getString(com.norreza.epwk_lib.R.string.lib_del),
                            new EpDialog.CommonDialogListener() {
                                @Override
                                public void ok() {
                                    // Checked entries are deleted from disk and unchecked ones are
                                    // kept in order. A list left empty is replaced by the empty
                                    // view instead of being passed to the adapter.
                                    ArrayList<DownModel> files = new ArrayList<>();
                                    if (listView.getVisibility() == View.VISIBLE) {
                                        for (int i = 0; i < fileCheckStates.size(); i++) {
                                            if (fileCheckStates.get(i)) {
                                                File file = new File(fileList.get(i).getPath());
                                                SDCardUtil.deleteFile(file);
                                            } else {
                                                files.add(fileList.get(i));
                                            }
                                        }
                                        fileList = files;
                                        if (fileList.size() > 0) {
                                            fileAdapter.setFiles(fileList);
                                        } else {
                                            listView.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // photoModels is rebuilt step by step with the kept photos
                                        // so both lists stay aligned for the adapter.
                                        photoModels = new ArrayList<>();
                                        for (int i = 0; i < photoCheckStates.size(); i++) {
                                            if (photoCheckStates.get(i)) {
                                                File file = new File(photoList.get(i).getPath());
                                                SDCardUtil.deleteFile(file);
                                            } else {
                                                files.add(photoList.get(i));
                                                PhotoWallModel model = new PhotoWallModel();
                                                model.setPhotoUrl(photoList.get(i).getPath());
                                                model.setType(1);
                                                photoModels.add(model);
                                            }
                                        }
                                        photoList = files;
                                        if (photoList.size() > 0) {
                                            photoAdapter.setData(photoList, photoModels);
                                        } else {
                                            gridView.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Leaves edit mode after either branch.
                                    resetEditMode();
                                }

                                @Override
                                public void cancel(EpDialog dialog) {

                                }
                            }).show();
                } else {
                    WKToast.show(this, getString(R.string.no_select));
                }
            }
        } else if (id == R.id.left) {
            resetEditMode();
        }
    }

    private void resetEditMode() {
        // Clears both adapters' check maps and restores the back button, hides cancel and resets
        // the edit icon.
        fileAdapter.setCheckedMap(null);
        photoAdapter.setCheckedStates(null);
        editMode = false;
        backButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        editButton.setImageResource(R.drawable.spread_h);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void scanFiles(File dir, int type) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                DownModel model = new DownModel();
                if (file.isDirectory()) {
                    scanFiles(file, type);
                } else {
                    if (type == 1) {//图片扫描到adapter中显示
                        if (file.getName().endsWith("mp3"))
                            continue;
                        model.setFilename(file.getName());
                        model.setFileSize(file.length());
                        model.setFileTime(file.lastModified());
                        model.setPath(file.getAbsolutePath());
                        photoList.add(model);
                        PhotoWallModel photoModel = new PhotoWallModel();
                        photoModel.setPhotoUrl("file://" + file.getAbsolutePath());
                        photoModel.setType(1);
                        photoModels.add(photoModel);
                    } else {
                        if (file.getName().endsWith("mp3"))
                            continue;
                        List<DownFileModel> downFileModels = DataSupport.where("name=?", file.getName())
                                .find(DownFileModel.class);
                        if (downFileModels != null && downFileModels.size() > 0) {
                            model.setFilename(downFileModels.get(0).getName());
                            model.setFileSize(file.length());
                            model.setFileTime(downFileModels.get(0).getTime());
                            model.setTaskid(downFileModels.get(0).getTask_id());
                            model.setPath(file.getAbsolutePath());
                            model.setId(downFileModels.get(0).getId());
                            fileList.add(model);
                        }
                    }
                }
            }
        } else if (type == 2) {
            SDCardUtil.deleteFilesByDirectory(dir);
        }
    }

    @Override
    public void onPhotoSelected(String photoUrl, int position, boolean isDefault, int selectCount) {

    }

    /**
     * Runs once. It appends to the lists on this background thread and leaves all view work to
     * uiHandler through message 1.
     */
    Thread scanThread = new Thread(new Runnable() {
        @Override
        public void run() {
            scanFiles(new File(SDCardPaths.FOLDERNAME), 1);
            scanFiles(new File(SDCardPaths.FILEPATH), 2);
            Message message = new Message();
            message.what = 1;
            uiHandler.sendMessage(message);
        }
    });

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper and
     * handleMessage may touch views.
     */
    public Handler uiHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dissprogressDialog();
                // A non-empty file list goes to the adapter, and an empty one replaces a visible
                // list with the empty view. Photos get the same check against the grid.
                if (fileList.size() > 0) {
                    fileAdapter.setFiles(fileList);
                } else {
                    if (listView.getVisibility() == View.VISIBLE) {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                if (listView.getVisibility() == View.VISIBLE)
                    fileAdapter.setFiles(fileList);

                if (photoList.size() > 0) {
                    photoAdapter.setData(photoList, photoModels);
                } else {
                    if (gridView.getVisibility() == View.VISIBLE) {
                        gridView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onRequestSuccess(int reqcode, String serverData, String response, HttpResult.HttpResultLoadState loadState, String msg) {

    }

    @Override
    public void onRequestFail(int reqcode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String msg) {

    }
}

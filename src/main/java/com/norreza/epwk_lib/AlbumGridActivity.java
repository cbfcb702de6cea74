package com.norreza.epwk_lib;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norreza.epwk_lib.adapter.AlbumGridAdapter;
import com.norreza.epwk_lib.adapter.AlbumListAdapter;
import com.norreza.epwk_lib.listener.AlbumCheckListener;
import com.norreza.epwk_lib.model.ImageFolder;
import com.norreza.epwk_lib.model.Picture;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The photo picker. Reads the device's images through MediaStore, shows them in a grid (all of
 * them, or one folder chosen from the folder list), lets the user pick up to the "size" extra,
 * and returns the picked paths ("file://" + path, in the order picked) as the "photo" extra
 * (an ArrayList of String) with result code 1.
 */
public class AlbumGridActivity extends BaseActivity implements AlbumCheckListener {

    /** result code the callers check for a finished pick */
    public static final int RESULT_PICKED = 1;

    private GridView gridView;
    private ListView folderListView;
    private TextView folderButton;
    private TextView confirmButton;
    private AlbumGridAdapter gridAdapter;
    private AlbumListAdapter folderAdapter;

    private int size = 1;
    private final ArrayList<String> selected = new ArrayList<>();
    private final List<ImageFolder> folders = new ArrayList<>();
    private final LinkedHashMap<String, List<String>> folderImages = new LinkedHashMap<>();
    private final List<String> allImages = new ArrayList<>();
    private String allName;

    @Override
    protected int setContentView() {
        return R.layout.epwk_activity_album_grid;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        size = getIntent().getIntExtra("size", 1);
        if (size < 1) size = 1;
    }

    @Override
    protected void initView() {
        setTitleText("相册");
        setR3BtnText("完成");
        gridView = (GridView) findViewById(R.id.album_grid);
        folderListView = (ListView) findViewById(R.id.folder_list);
        folderButton = (TextView) findViewById(R.id.album_list);
        confirmButton = (TextView) findViewById(R.id.album_confirm);
        allName = folderButton.getText().toString();

        gridAdapter = new AlbumGridAdapter(this, this);
        gridAdapter.setSize(size, 0);
        gridView.setAdapter(gridAdapter);

        folderAdapter = new AlbumListAdapter(this);
        folderListView.setAdapter(folderAdapter);
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageFolder folder = folders.get(position);
                showImages(folder.getDir() == null ? allImages : folderImages.get(folder.getDir()));
                folderButton.setText(folder.getName());
                folderListView.setVisibility(View.GONE);
            }
        });
        folderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderListView.setVisibility(folderListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        updateConfirm();
        loadImages();
    }

    @Override
    protected void onR3BtnClick() {
        finishWithSelection();
    }

    @Override
    public void onBackPressed() {
        if (folderListView != null && folderListView.getVisibility() == View.VISIBLE) {
            folderListView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    private void loadImages() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                queryImages();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) return;
                        folderAdapter.setData(folders);
                        showImages(allImages);
                    }
                });
            }
        }).start();
    }

    /** every image of the device, newest first, grouped by folder */
    private void queryImages() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png", "image/jpg"},
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor == null) return;
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) continue;
                File file = new File(path);
                String url = "file://" + path;
                allImages.add(url);
                File parent = file.getParentFile();
                String dir = parent == null ? "/" : parent.getAbsolutePath();
                List<String> list = folderImages.get(dir);
                if (list == null) {
                    list = new ArrayList<>();
                    folderImages.put(dir, list);
                }
                list.add(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        ImageFolder all = new ImageFolder();
        all.setName(allName);
        all.setCount(allImages.size());
        all.setFirstImagePath(allImages.isEmpty() ? null : allImages.get(0));
        folders.add(all);
        for (String dir : folderImages.keySet()) {
            List<String> list = folderImages.get(dir);
            ImageFolder folder = new ImageFolder();
            folder.setDir(dir);
            folder.setName(new File(dir).getName());
            folder.setCount(list.size());
            folder.setFirstImagePath(list.get(0));
            folders.add(folder);
        }
    }

    private void showImages(List<String> paths) {
        Picture[] pictures = new Picture[paths == null ? 0 : paths.size()];
        for (int i = 0; i < pictures.length; i++) {
            pictures[i] = new Picture(paths.get(i));
            pictures[i].setSelect(selected.contains(paths.get(i)));
        }
        gridAdapter.setSize(size, selected.size());
        gridAdapter.setData(pictures);
        gridView.setSelection(0);
    }

    @Override
    public void onPhotoSelected(String imagePath, int position, boolean isCheck, int nowSize) {
        if (isCheck) {
            if (!selected.contains(imagePath)) selected.add(imagePath);
        } else {
            selected.remove(imagePath);
        }
        updateConfirm();
    }

    private void updateConfirm() {
        confirmButton.setText("确定(" + selected.size() + "/" + size + ")");
        confirmButton.setEnabled(!selected.isEmpty());
    }

    private void finishWithSelection() {
        if (selected.isEmpty()) {
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("photo", new ArrayList<>(selected));
        setResult(RESULT_PICKED, data);
        finish();
    }
}

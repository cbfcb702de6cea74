/*
 * A process-wide singleton keeps the limit and the listener. open attaches a UI-less PickFragment,
 * which starts the album with that limit and passes the returned path list to the singleton's
 * deliver. The fragment looks the singleton up through getInstance when the result arrives, so
 * whichever listener is set at that moment gets the paths.
 */
package com.norreza.weike.android.wukongim.ipicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norreza.epwk_lib.AlbumGridActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：打开相册（AlbumGridActivity，最多 limit 张），选好后把本地路径交给 OnSelectedListener
 */
public class IPicker {

    public interface OnSelectedListener {
        void onSelected(List<String> result);
    }

    private static final String TAG = "IPicker";
    private static IPicker instance;

    private int limit = 1;
    private boolean cropEnable;
    private OnSelectedListener listener;

    public static synchronized IPicker getInstance() {
        if (instance == null) {
            instance = new IPicker();
        }
        return instance;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setCropEnable(boolean cropEnable) {
        this.cropEnable = cropEnable;
    }

    public boolean isCropEnable() {
        return cropEnable;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /** Opens the album through a headless fragment that receives the album's result. */
    public void open(Activity activity) {
        // The activity must be a FragmentActivity; any other Activity fails this cast.
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // An attached fragment is reused by its tag, so repeated opens do not stack fragments.
        PickFragment fragment = (PickFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PickFragment();
            // commitNow attaches the fragment at once, so pick can call requireActivity right
            // after. An asynchronous commit would leave it detached, and requireActivity would
            // throw.
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.pick(limit);
    }

    void deliver(List<String> paths) {
        // A null or empty result never reaches the listener.
        if (listener != null && paths != null && !paths.isEmpty()) {
            listener.onSelected(paths);
        }
    }

    public static class PickFragment extends Fragment {
        private static final int REQUEST_ALBUM = 0x1c;

        void pick(int limit) {
            Intent intent = new Intent(requireActivity(), AlbumGridActivity.class);
            // The limit goes to the album under the "size" extra and is 1 unless setLimit changed
            // it.
            intent.putExtra("size", limit);
            startActivityForResult(intent, REQUEST_ALBUM);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only results for this request code, with RESULT_PICKED and non-null data, are read.
            // A cancelled pick delivers nothing.
            if (requestCode == REQUEST_ALBUM && resultCode == AlbumGridActivity.RESULT_PICKED && data != null) {
                ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("photo");
                getInstance().deliver(paths);
            }
        }
    }
}

/*
 * Shows a full-screen PhotoWallLayout in a PopupWindow for browsing, deleting and saving photos.
 * The class listens to the layout's clicks and photo-wall events. Delete removes the item and
 * closes the window once none remain, download fetches the image and copies it out, OK passes the
 * list on, and a photo tap closes the window. Delete, a successful download and OK are passed on
 * to the listener set through setOnPhotoWallListener. setDatas loads the photos, selects one and
 * shows the window.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.PhotoWallLayout;
import com.norreza.epwk_lib.widget.PhotoWallLayout.OnPhotoWallClickListener;
import com.norreza.epwk_lib.widget.PhotoWallLayout.OnPhotoWallListener;
import com.norreza.epwk_lib.widget.WKToast;

import java.io.File;
import java.util.ArrayList;

public class PhotoWallPopWindow implements OnPhotoWallClickListener, OnPhotoWallListener {

    private PopupWindow window;
    private PhotoWallLayout photoWallLayout;
    private OnPhotoWallListener listener;
    private Activity context;

    public PhotoWallPopWindow(Activity context) {
        // The defaults 8 and 0 equal View.GONE and View.VISIBLE, and are passed to the delete and
        // download button visibility setters.
        this(context, 8, 0);
    }

    public PhotoWallPopWindow(Activity context, int delBtnVisibility, int downBtnVisibility) {
        this.context = context;
        photoWallLayout = new PhotoWallLayout(context);
        photoWallLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Below SDK 22 the layout is padded down by the status bar height.
        if (DeviceUtil.getAndroidSDKVersion() < 22) {
            photoWallLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        window = PopupWindowUtil.getPopupWindow(context, photoWallLayout);
        photoWallLayout.setDelBtnVisibility(delBtnVisibility);
        photoWallLayout.setDownBtnVisibility(downBtnVisibility);

        initData();
    }

    //获取状态栏高度
    private int getStatusBarHeight() {
        // The top of the window's visible display frame is taken as the status bar height.
        Rect rect = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    private void initData() {
        photoWallLayout.changeTypeView(0);
        photoWallLayout.setOnPhotowallClickListener(this);
        photoWallLayout.setOnPhotoWallListener(this);

    }

    /**
     * Closes the window when deleting leaves zero items.
     */
    public void delData(int position) {
        photoWallLayout.delData(position);
        if (photoWallLayout.getCount() <= 0) {
            window.dismiss();
        }
    }

    @Override
    public void onDelClick(View view, int position) {
        // The item is removed before the listener hears of it, so the window may already be
        // closed.
        delData(position);
        if (listener != null) {
            listener.onDelClick(view, position);
        }
    }

    @Override
    public void onDownClick(final View view, final int position) {
        final PhotoWallModel model = photoWallLayout.getData(position);
        if (model != null) {
            // The fetch reports back through a callback. A found file goes to SDCardUtil.copy
            // under a name made of the current time in milliseconds, a dot and
            // WKStringUtil.getLastType of the URL, and only then is the listener told. A missing
            // file shows the loading toast instead, and a null model does nothing.
            GlideImageLoad.getSDcardPath(context, model.getPhotoUrl(), new GlideImageLoad.OnImageDownListener() {
                @Override
                public void onDownEnd(File file) {
                    if (file!=null&&file.exists()){
                        SDCardUtil.copy(context, file.getPath(), System.currentTimeMillis() + "." + WKStringUtil.getLastType(model.getPhotoUrl()));
                        if (listener != null) {
                            listener.onDownClick(view, position);
                        }
                    }else {
                        WKToast.show(context, context.getString(R.string.image_loading));
                    }
                }
            });
        }

    }

    @Override
    public void onOkClick(View view, ArrayList<PhotoWallModel> mlist) {
        if (listener != null) {
            listener.onOkClick(view, mlist);
        }
    }

    /**
     * Loads the list, selects the given position and shows the window straight away.
     */
    public void setDatas(ArrayList<PhotoWallModel> mlist, int selectPosition) {
        photoWallLayout.setDatas(mlist);
        photoWallLayout.setCurrentItem(selectPosition);
        show();
    }

    public void setOnPhotoWallListener(OnPhotoWallListener listener) {
        this.listener = listener;
    }


    public void show() {
        window.showAtLocation(photoWallLayout, Gravity.BOTTOM, 0, 0);
    }

    public void setType(int type) {
        photoWallLayout.changeTypeView(type);
    }

    /**
     * Tapping a photo closes the window without telling the listener.
     */
    @Override
    public void onPohotoClick() {
        window.dismiss();
    }


}

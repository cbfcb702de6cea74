/*
 * Full-screen image viewer: initView reads the "imgUrl" extra, loads it with Glide into a zoomable
 * PhotoView, and the close button finishes the activity. The request callbacks, initData and
 * singleLogin are empty.
 */
package com.norreza.weike.android.wukongim;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.weike.android.R;
import com.lxj.xpopup.photoview.PhotoView;

public class ImgMsgActivity extends BaseAsyncActivity {
    String imgUrl;
    PhotoView photoView;
    @Override
    public void onRequestSuccess(int cmd, String path, String json, HttpResult.HttpResultLoadState loadState, String isCache) {

    }

    @Override
    public void onRequestFail(int cmd, HttpResult.HttpResultStatus state, HttpResult.HttpResultLoadState loadState, String error) {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_img_msg;
    }

    @Override
    protected void initView() {
        // A missing extra yields null, which is logged and passed to Glide unchanged.
        imgUrl = getIntent().getStringExtra("imgUrl");
        photoView = (PhotoView)findViewById(R.id.photo_view);
        Log.i("mylog","imgUrl"+imgUrl);
        Glide.with(this).load(imgUrl).into(photoView);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void singleLogin() {

    }
}

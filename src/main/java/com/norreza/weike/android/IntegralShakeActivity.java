/*
 * Runs a shake-to-draw lottery. Accelerometer readings past a threshold play a shake animation,
 * the end of that animation sends the lottery request, and the response shows an animated result
 * card with a vibration. The requesting flag is set when the animation starts and cleared in both
 * request callbacks, so further shakes cannot start a second draw. The sensor listener is
 * registered only between onResume and onPause, and back returns result 100 once any draw has
 * completed.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.service.LoginService;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralShakeActivity extends BaseAsyncActivity implements SensorEventListener {

    private ImageView shakeImage, resultImage;
    private View resultLayout;
    private View loadingView;
    private TextView titleText, contentText;

    private SensorManager sensorManager;
    private Vibrator vibrator;

    private Animation shakeAnimation;
    private String convertUrl;

    /**
     * Blocks playShakeAnimation from the start of the animation until the lottery response or
     * failure arrives.
     */
    private boolean requesting = false;
    /**
     * Set after any successfully parsed draw, win or not; only onBackPressed reads it.
     */
    private boolean hasWon = false;

    private TranslateAnimation resultAnimation;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Needs shakeAnimation already loaded by initData, because this method attaches the listener
     * that drives the request.
     */
    public void initAnimations() {
        // Slides the result card up from one parent height below its place to its final position.
        resultAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F);
        resultAnimation.setDuration(1000);
        resultAnimation.setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.accelerate_decelerate_interpolator));
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                requesting = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // The request waits for the animation to end, so a result never appears mid-shake.
            @Override
            public void onAnimationEnd(Animation animation) {
                loadingView.setVisibility(View.VISIBLE);
                ApiRequests.getLottery(1, IntegralShakeActivity.this.hashCode());
            }
        });
    }

    public void playShakeAnimation() {
        if (requesting) return;

        resultLayout.setVisibility(View.GONE);
        shakeImage.startAnimation(shakeAnimation);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.animationutils_loadanimation_0033);
        // Builds the draw history URL once, with the stored access token; onR2BtnClick opens it in
        // RestrictionActivity as an HTML page.
        convertUrl = "https://m.points-mall.example/point/convert_record?source=android&access_token="
                + SharedManager.getInstance(this).getUser_Access_Token();
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.integralshake));

        setR2BtnImage(R.mipmap.win_history);
        shakeImage = (ImageView) findViewById(R.id.img_shake);
        resultLayout = findViewById(R.id.award);
        titleText = (TextView) findViewById(R.id.award_title);
        contentText = (TextView) findViewById(R.id.award_content);
        resultImage = (ImageView) findViewById(R.id.award_image);
        loadingView = findViewById(R.id.loading_view);
        initAnimations();
    }

    @Override
    public void onBackPressed() {
        // Skips super and finishes directly, so the result set here is the one the caller
        // receives.
        if (hasWon) setResult(100);
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onR2BtnClick() {
        Intent intent = new Intent(this, RestrictionActivity.class);
        intent.putExtra("url", convertUrl);
        intent.putExtra("title", getString(R.string.integralshake_history));
        intent.putExtra("isHtml", "1");
        startActivity(intent);
    }

    @Override
    public void onRequestFail(int requestType, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String trim) {
        // Clearing the flag lets the next shake try again.
        requesting = false;
        loadingView.setVisibility(View.GONE);
        WKToast.show(this, trim);
    }

    @Override
    public void onRequestSuccess(int requestType, String result, String result2, HttpResult.HttpResultLoadState httpResultLoadState, String trim) {
        requesting = false;

        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);

        switch (requestType) {
            case 1:

                // A status other than 1 shows the server message and ends the draw without a
                // result card.
                if (status != 1) {
                    loadingView.setVisibility(View.GONE);
                    WKToast.show(this, msg);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject dataObject = json.getJSONObject("data");
                    int winResult = dataObject.getInt("is_win");

                    resultLayout.setVisibility(View.VISIBLE);
                    // is_win 0 shows the no-win image and 1 the win image; any other value keeps
                    // the previous image.
                    switch (winResult) {
                        case 0:
                            resultImage.setImageResource(R.mipmap.no_winning);
                            break;
                        case 1:
                            resultImage.setImageResource(R.mipmap.winning);
                            break;
                    }
                    // The message must hold a title and a body separated by <br/>; for example
                    // "A<br/>B" gives title A and content B.
                    String[] texts = msg.split("<br/>");
                    titleText.setText(texts[0]);
                    contentText.setText(texts[1]);
                    resultLayout.startAnimation(resultAnimation);
                    loadingView.setVisibility(View.GONE);

                    vibrator.vibrate(300);
                    hasWon = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so sensor events stop while the screen is not in
        // front.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Values are in m/s². The z limit is higher because a phone lying flat already reads
            // about 9.8 on z from gravity. At rest (0, 0, 9.8) nothing fires, while a jolt that
            // reads x = 12 passes the limit of 10 and starts the shake.
            if ((Math.abs(values[0]) > 10 || Math.abs(values[1]) > 10 || Math
                    .abs(values[2]) > 17)) {
                playShakeAnimation();
            }
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_integral_shake;
    }

}

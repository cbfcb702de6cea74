/*
 * Shows a carousel of invitation posters, each overlaid with one shared QR code, and shares the
 * selected poster as an image to WeChat friends or Moments. Loading goes through the repository,
 * whose result fills bannerList. A background thread then renders the QR bitmap from the returned
 * url and posts a message to the main-thread handler, which only then hands the list to the
 * banner, so every page binds with a finished bitmap. The adapter records each bound page view by
 * position and the page listener tracks the selected position. After storage permission is
 * granted, sharing screenshots that view.
 */
package com.norreza.weike.android

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.norreza.epwk_lib.BaseAsyncActivity
import com.norreza.epwk_lib.net.HttpResult
import com.norreza.epwk_lib.util.DensityUtil
import com.norreza.epwk_lib.util.DeviceUtil
import com.norreza.epwk_lib.util.GlideImageLoad
import com.norreza.epwk_lib.util.ScreenShot
import com.norreza.epwk_lib.util.WKStringUtil
import com.norreza.epwk_lib.widget.WKToast
import com.norreza.epwk_lib.widget.WkRelativeLayout
import com.norreza.epwk_lib.widget.xbanner.ScalePageTransformer
import com.norreza.weike.android.repository.InviteFriendRepository
import com.norreza.weike.android.service.LoginService
import com.milanix.networklib.bean.InvitationPosterBanner
import com.stx.xhb.androidx.XBanner

import kotlinx.android.synthetic.main.activity_invitation_poster.*

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.Permission

import java.util.ArrayList
import java.util.HashMap

class InvitationPosterActivity : BaseAsyncActivity() {

    /**
     * Poster entries built from the latest response. The adapter indexes it by page position, and
     * each successful load clears it before refilling.
     */
    private val bannerList: ArrayList<InvitationPosterBanner> by lazy { ArrayList<InvitationPosterBanner>() }
    /**
     * Position of the selected page, 0 until onPageSelected reports a change. Sharing uses it as
     * the viewMap key and in the screenshot file name.
     */
    private var posterIndex: Int = 0
    /**
     * Last view bound for each page position; rebinding a position overwrites its entry, and
     * sharing screenshots the entry for posterIndex.
     */
    private val viewMap: HashMap<Int, View> by lazy { HashMap<Int, View>() }
    /**
     * One QR bitmap shown on every page. The loading thread writes it, and onDestroy recycles and
     * clears it.
     */
    private var qrBitmap: Bitmap? = null
    /**
     * Created on first use. initData(bundle) registers it as a lifecycle observer and onDestroy
     * removes it.
     */
    private val repository: InviteFriendRepository by lazy { InviteFriendRepository() }


    override fun initView() {
        setTitleText("发送邀请海报")
        // Retrying reruns the full load, including the QR render.
        loadview.setOnReTryListener { loadPosterData() }
        adjustBannerHeight()
        // The adapter binds each page: it sizes the QR overlay, loads that position's poster
        // picture and sets the shared QR bitmap, so qrBitmap must be ready before banner data is
        // set.
        banner.loadImage(object : XBanner.XBannerAdapter {
            override fun loadBanner(banner: XBanner, model: Any, view: View, position: Int) {
                viewMap[position] = view
                val posterImage = view.findViewById<ImageView>(R.id.iv_poster_banner)
                val qrLayout = view.findViewById<FrameLayout>(R.id.fl_qr_code)!!
                val qrImage = view.findViewById<ImageView>(R.id.iv_qr_code)!!
                val qrLogo = view.findViewById<ImageView>(R.id.iv_qr_logo)!!

                layoutQrCode(qrLayout, qrLogo)

                GlideImageLoad.loadFitCenterImage(this@InvitationPosterActivity, bannerList[position].s_pic_format, posterImage)
                qrImage.setImageBitmap(qrBitmap)

            }
        })
        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                this@InvitationPosterActivity.posterIndex = position
            }
        })
        // Both buttons take the same permission and screenshot path and differ only in the target
        // platform name.
        ll_wxhy.setOnClickListener {
            requestPermissionAndShare(Wechat.NAME)
        }
        ll_wxpyq.setOnClickListener {
            requestPermissionAndShare(WechatMoments.NAME)
        }
        loadPosterData()
    }


    // 二维码图片控件布局测量
    private fun layoutQrCode(qrLayout: FrameLayout, qrLogo: ImageView) {
        // The overlay's parent must be a RelativeLayout, or this cast throws.
        val params = qrLayout.layoutParams as RelativeLayout.LayoutParams

        // Poster width is the screen width less 130dp, the same as in adjustBannerHeight, and the
        // 1080x1920 ratio gives its height. For example, a 1080px screen at density 3 gives 690px
        // wide and 690*1920/1080 = 1226px high.
        val width =
            DeviceUtil.getRealWindowWidth(this) - DensityUtil.dp2px(this@InvitationPosterActivity, 130f)
        // Each margin and size below is a design length over a design poster length, both through
        // dp2px, so density largely cancels and the result scales with the real poster. With width
        // 690 and height 1226: left margin about 690*80.5/245.5 ≈ 226, bottom margin about
        // 1226*20.75/436.5 ≈ 58, and side about 690*40/245.5 ≈ 112. The integer math multiplies
        // before dividing to keep precision.
        var height = width * 1920 / 1080

        //  径向距离 80.5dp
        params.leftMargin = width * DensityUtil.dp2px(this@InvitationPosterActivity, 80.5f)/DensityUtil.dp2px(this@InvitationPosterActivity, 87 + 158.5f)

        // 底部距离 20.75dp
        params.bottomMargin =
            height * DensityUtil.dp2px(this@InvitationPosterActivity, 20.75f)/DensityUtil.dp2px(this@InvitationPosterActivity, 47 + 389.5f)
        // 高宽 40dp
        params.width = width * DensityUtil.dp2px(this@InvitationPosterActivity, 40f)/DensityUtil.dp2px(this@InvitationPosterActivity, 87 + 158.5f)
        params.height =width * DensityUtil.dp2px(this@InvitationPosterActivity, 40f)/DensityUtil.dp2px(this@InvitationPosterActivity, 87 + 158.5f)

        // The logo takes 7 of the 245.5 design units of width, about 19px for a 690px poster.
        val logoParams = qrLogo.layoutParams as FrameLayout.LayoutParams
        // logo 7dp
        logoParams.width =width * DensityUtil.dp2px(this@InvitationPosterActivity, 7f)/DensityUtil.dp2px(this@InvitationPosterActivity, 87 + 158.5f)
        logoParams.height =width * DensityUtil.dp2px(this@InvitationPosterActivity, 7f)/DensityUtil.dp2px(this@InvitationPosterActivity, 87 + 158.5f)

        // The logo is sized but hidden, so only the code itself shows.
        qrLogo.visibility = View.GONE

    }

    // banner高度按海报1080x1920的比例计算，再加上下留白
    private fun adjustBannerHeight() {
        // For a 1226px poster at density 3, the 18dp margin twice adds 108px, giving a 1334px
        // banner.
        val layoutParams = banner.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = (DeviceUtil.getRealWindowWidth(this@InvitationPosterActivity) - DensityUtil.dp2px(
            this@InvitationPosterActivity,
            130f
        )) * 1920 / 1080 + DensityUtil.dp2px(this@InvitationPosterActivity, 18f * 2f)

    }

    override fun onRequestSuccess(
        requestType: Int,
        s: String?,
        msg: String?,
        loadingState: HttpResult.HttpResultLoadState?,
        jsonObject: String?
    ) {
        TODO("Not yet implemented")
    }

    override fun onRequestFail(
        requestType: Int,
        failType: HttpResult.HttpResultStatus?,
        loadingState: HttpResult.HttpResultLoadState?,
        msg: String?
    ) {
        TODO("Not yet implemented")
    }

    override fun initData(bundle: Bundle?) {
        // The repository receives this activity's lifecycle events until onDestroy removes it.
        lifecycle.addObserver(repository)
    }

    override fun singleLogin() {
        // Hands single-login handling to LoginService with this activity as context.
        LoginService.handleSingleLogin(this, "")
    }

    // 初始化banner数据
    private fun initData() {
        // Reached only from the handler's success message, after qrBitmap exists. Setting data
        // makes the adapter bind each page.
        banner.setBannerData(R.layout.banner_item_invitation_poster, bannerList)
        banner.setCustomPageTransformer(ScalePageTransformer())
    }

    override fun onDestroy() {
        // Dropping queued messages and nulling the handler turns a late message from the QR thread
        // into a no-op, so it cannot touch destroyed views.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        // Clearing the field after recycling leaves no reference to the unusable bitmap.
        qrBitmap?.recycle()
        qrBitmap = null
        lifecycle.removeObserver(repository)
        super.onDestroy()
    }

    /**
     * Built while the activity is constructed on the main thread, so messages from the QR thread
     * run on the main looper. Message 0 marks a failed QR render and 1 a finished one. Returning
     * false lets Handler.handleMessage run as well.
     */
    private var handler: Handler? = Handler(Handler.Callback { msg ->
        when (msg!!.what) {
            0 -> {
                loadview.loadFail()
                showToast("生成二维码失败")
            }
            1 -> {
                loadview.loadSuccess()
                initData()

            }
        }
        false
    })


    private fun loadPosterData() {
        // Shows the loading state until the handler or the failure callback replaces it.
        loadview.loadState()
        repository.loadInvitationPoster({
            // A response without data shows the empty state and skips the QR render.
            if (it.data != null) {
                bannerList.clear()
                // A missing or empty poster list leaves bannerList empty, but the QR code is still
                // rendered.
                if (it.data!!.haibao != null && it.data!!.haibao.size > 0) {
                    it.data!!.haibao.forEach {
                        val posterBanner = InvitationPosterBanner(it)
                        bannerList.add(posterBanner)
                    }
                }
                // The 190x190 QR render runs off the main thread. Either outcome is reported as a
                // handler message rather than touching views here.
                Thread {
                    try {
                        qrBitmap = WKStringUtil.createCode(this@InvitationPosterActivity,
                            it.data!!.url_code,
                            190,
                            190,
                            true)
                        handler?.sendEmptyMessage(1)
                    } catch (e: Exception) {
                        handler?.sendEmptyMessage(0)
                        e.printStackTrace()
                    }
                }.start()
            } else {
                loadview.loadNoData()
            }
        }, {
            // A request failure shows the retry state with the error message.
            loadview.loadFail()
            showToast(it.errorMessage())
        })
    }

    private fun requestPermissionAndShare(platformName: String) {
        val permissionRequest = XXPermissions.with(this)
        // Requests the whole storage group, which writing the screenshot file needs.
        permissionRequest.permission(*Permission.Group.STORAGE)
        permissionRequest.request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, isAllGranted: Boolean) {
                    // A partial grant stops here with a toast and shares nothing.
                    if (isAllGranted) {
                        try {
                            // 检查是否有微信客户端
                            val platform = ShareSDK.getPlatform(Wechat.NAME)
                            val validClient = platform.isClientValid()
                            if (!validClient) {
                                WKToast.show(this@InvitationPosterActivity, "请安装微信客户端")
                                return
                            }
                            // The name carries the page position, e.g. inviteQr2 for the third
                            // poster. The capture is the view recorded for posterIndex, poster and
                            // QR together.
                            val fileName = "inviteQr" + posterIndex
                            val fileImage = ScreenShot.shootView(this@InvitationPosterActivity, viewMap[posterIndex], fileName)
                            val paramsToshare = Platform.ShareParams()
                            paramsToshare.setImagePath(fileImage)
                            paramsToshare.shareType = Platform.SHARE_IMAGE
                            shareOnPlatform(paramsToshare, platformName)

                        } catch (e: Exception) {
                            // Any exception from the lookup, screenshot or share start ends in
                            // this generic failure toast.
                            showToast("分享失败")
                            e.printStackTrace()
                        }
                    } else {
                        showToast("获取权限成功，部分权限未正常授予")
                    }
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    // After a permanent denial, the user is sent to the settings page for the
                    // denied permissions.
                    if (doNotAskAgain) {
                        showToast("被永久拒绝授权，请手动授予存储权限")
                        XXPermissions.startPermissionActivity(this@InvitationPosterActivity, permissions)
                    } else {
                        showToast("获取存储权限失败")
                    }
                }

            })

    }

    private fun shareOnPlatform(paramsToshare: Platform.ShareParams, platformName: String) {
        // The listener is attached before share is called so it receives the result. The loading
        // dialog shown afterwards stays until onPause dismisses it.
        val shareSDK = ShareSDK.getPlatform(platformName)
        shareSDK.setPlatformActionListener(object : PlatformActionListener {
            override fun onComplete(platform: Platform, action: Int, hashMap: HashMap<String, Any>) {
                WKToast.show(this@InvitationPosterActivity, "分享成功")
            }

            override fun onCancel(platform: Platform, action: Int) {
                WKToast.show(this@InvitationPosterActivity, "分享取消")
            }

            override fun onError(platform: Platform, action: Int, throwable: Throwable) {
                WKToast.show(this@InvitationPosterActivity, "分享失败")

            }

        })
        shareSDK.share(paramsToshare)
        showLoadingProgressDialog()
    }

    override fun onPause() {
        super.onPause()
        // Dismisses the dialog shown by shareOnPlatform once another screen, such as the share
        // target, takes the foreground.
        dissprogressDialog()
    }

    override fun setContentView(): Int {
        return R.layout.activity_invitation_poster
    }


    companion object {
        /**
         * Opens the poster screen with no extras, since the activity loads everything itself.
         */
        fun start2(context: Context) {
            context.startActivity(Intent(context, InvitationPosterActivity::class.java))
        }
    }
}

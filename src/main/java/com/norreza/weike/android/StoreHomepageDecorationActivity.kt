/*
 * Keeps two editable image lists, slides and customs, loaded from ShopRepository and mirrored into
 * two LinearLayouts by fill. Adding images goes through the album picker and UploadManager, which
 * append new entries to the matching list; deleting removes an entry and redraws. Saving sends
 * both lists as one set of parallel lists, slides first, and on success the server's returned
 * decoration replaces what is shown. The activity lifecycle observes the repository from initData
 * until onDestroy.
 */
package com.norreza.weike.android

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norreza.epwk_lib.AlbumGridActivity
import com.norreza.epwk_lib.BaseAsyncActivity
import com.norreza.epwk_lib.net.HttpResult
import com.norreza.epwk_lib.util.GlideImageLoad
import com.norreza.epwk_lib.widget.WKToast
import com.norreza.weike.android.repository.ShopRepository
import com.norreza.weike.android.service.LoginService
import com.norreza.weike.android.util.UploadManager
import com.milanix.networklib.bean.DecorationBean
import com.milanix.networklib.bean.SlideCustomBean

/**
 * 店铺首页装修：店铺首页的轮播图（s_type 1）和自定义图片（s_type 2）。
 * 打开时读取当前装修，可删除或从相册添加图片（经 UploadManager 上传），保存时整体提交。
 */
class StoreHomepageDecorationActivity : BaseAsyncActivity(), View.OnClickListener {

    companion object {
        /**
         * Request codes for the album picker; the returned code decides which list and layout the
         * uploaded images join.
         */
        private const val REQUEST_SLIDE = 1001
        private const val REQUEST_CUSTOM = 1002

        @JvmStatic
        fun start(context: Context, shopId: String?) {
            val intent = Intent(context, StoreHomepageDecorationActivity::class.java)
            intent.putExtra("shop_id", shopId)
            context.startActivity(intent)
        }
    }

    private val repository = ShopRepository()
    private var shopId: String = ""
    private val slides = mutableListOf<SlideCustomBean>()
    private val customs = mutableListOf<SlideCustomBean>()
    private lateinit var slideLayout: LinearLayout
    private lateinit var customLayout: LinearLayout

    override fun setContentView(): Int = R.layout.activity_store_homepage_decoration

    override fun initView() {
        setTitleText(getString(R.string.store_homepage_decoration))
        slideLayout = findViewById<LinearLayout>(R.id.slide_layout)!!
        customLayout = findViewById<LinearLayout>(R.id.custom_layout)!!
        findViewById<View>(R.id.add_slide)!!.setOnClickListener(this)
        findViewById<View>(R.id.add_custom)!!.setOnClickListener(this)
        findViewById<View>(R.id.save_button)!!.setOnClickListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        lifecycle.addObserver(repository)
        // A missing shop id becomes an empty string rather than null.
        shopId = intent.getStringExtra("shop_id") ?: ""
        load()
    }

    private fun load() {
        showLoadingProgressDialog()
        repository.getDecoration(shopId, { bean ->
            dissprogressDialog()
            show(bean.data)
        }, { error ->
            dissprogressDialog()
            WKToast.show(this, error.message)
        })
    }

    private fun show(data: DecorationBean?) {
        // Both lists are rebuilt from scratch, so a reload or a save reply drops unsaved local
        // edits. A null data or a null list leaves that list empty.
        slides.clear()
        customs.clear()
        data?.slide?.let { slides.addAll(it) }
        data?.custom?.let { customs.addAll(it) }
        fill(slideLayout, slides)
        fill(customLayout, customs)
    }

    private fun fill(layout: LinearLayout, items: MutableList<SlideCustomBean>) {
        layout.removeAllViews()
        // Iterates over a copy, so the delete handlers, which change items, never touch the list
        // being looped over.
        for (item in items.toList()) {
            val row = layoutInflater.inflate(R.layout.item_store_homepage_decoration, layout, false)
            GlideImageLoad.loadDefault(this, item.s_pic_format, row.findViewById<ImageView>(R.id.decoration_image)!!)
            row.findViewById<TextView>(R.id.decoration_delete)!!.setOnClickListener {
                // Removes the entry this row was built from, then rebuilds every row from the
                // updated list.
                items.remove(item)
                fill(layout, items)
            }
            layout.addView(row)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.add_slide -> pick(REQUEST_SLIDE)
            R.id.add_custom -> pick(REQUEST_CUSTOM)
            R.id.save_button -> save()
        }
    }

    private fun pick(requestCode: Int) {
        val intent = Intent(this, AlbumGridActivity::class.java)
        intent.putExtra("size", 9)
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, a result code other than 1 and a missing intent all return here, so
        // a cancelled pick changes nothing.
        if ((requestCode != REQUEST_SLIDE && requestCode != REQUEST_CUSTOM) || resultCode != 1 || data == null) return
        @Suppress("UNCHECKED_CAST")
        val paths = data.getSerializableExtra("photo") as? List<String> ?: return
        if (paths.isEmpty()) return
        showLoadingProgressDialog()
        UploadManager.uploadFiles(paths, object : UploadManager.UploadCallback {
            override fun onUploadSuccess(fileIds: String, fileNames: List<String>) {
                // The UI work is posted with runOnUiThread because fill and the dialog touch
                // views.
                runOnUiThread {
                    dissprogressDialog()
                    val type = if (requestCode == REQUEST_SLIDE) "1" else "2"
                    val items = if (requestCode == REQUEST_SLIDE) slides else customs
                    // Each uploaded file name becomes a new entry of type "1" for slides or "2"
                    // for customs, appended after the existing entries.
                    for (name in fileNames) items.add(SlideCustomBean(name, "", type, 1))
                    fill(if (requestCode == REQUEST_SLIDE) slideLayout else customLayout, items)
                }
            }

            override fun onUploadError(msg: String) {
                runOnUiThread {
                    dissprogressDialog()
                    WKToast.show(this@StoreHomepageDecorationActivity, msg)
                }
            }
        })
    }

    private fun save() {
        // Concatenation puts slides first, then customs, and the three mapped lists share this
        // order, so index i in each describes the same image. Example: 2 slides and 1 custom give
        // lists of 3 with types 1, 1, 2.
        val all = slides + customs
        showLoadingProgressDialog()
        repository.updateDecoration(shopId, all.map { it.s_pic_format }, all.map { it.s_id }, all.map { it.s_type }, { bean ->
            dissprogressDialog()
            WKToast.show(this, getString(R.string.save_success))
            show(bean.data)
        }, { error ->
            dissprogressDialog()
            WKToast.show(this, error.message)
        })
    }

    override fun onRequestSuccess(p0: Int, p1: String?, p2: String?, p3: HttpResult.HttpResultLoadState?, p4: String?) {
    }

    override fun onRequestFail(p0: Int, p1: HttpResult.HttpResultStatus?, p2: HttpResult.HttpResultLoadState?, p3: String?) {
    }

    override fun singleLogin() {
        LoginService.handleSingleLogin(this, "")
    }

    override fun onDestroy() {
        // Removed before super.onDestroy, pairing with the addObserver call in initData.
        lifecycle.removeObserver(repository)
        super.onDestroy()
    }
}

package com.norreza.weike.android.util

import android.text.TextUtils
import com.norreza.epwk_lib.myapplication.BaseApplication
import com.norreza.epwk_lib.util.YSPUtils
import com.norreza.weike.android.repository.CommonRepository
import com.norreza.weike.android.repository.WukongImRepository
import java.io.File
import java.util.Locale
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

object FileWukongUpload {

    val commonRepository: CommonRepository by lazy { CommonRepository() }

    val wukongImRepository: WukongImRepository by lazy { WukongImRepository() }

    var mUploadNumber = 0

    var mListener: UploadListener? = null

    var mFileIds = ""

    val mHttpPaths: MutableList<String> by lazy { mutableListOf<String>() }

    val mUploadFilePaths: MutableList<String> by lazy { mutableListOf<String>() }
    /**
     * 文件类型
     */
    var mFileType = ""

    /**
     * 文件分类名称
     */
    var mObjType = ""

    /**
     * Luban's ignoreBy threshold in kilobytes, half the value FileUpload uses, so images below it
     * are left as they are.
     */
    val IMAGE_SIZE = 1024

    fun uploadFile(uploadFile: String, fileType: String, objType: String, listener: UploadListener) {
        val list = mutableListOf<String>()
        list.add(uploadFile)
        uploadFiles(list, fileType, objType, listener)
    }

    fun uploadFiles(uploadFilePaths: List<String>, fileType: String, objType: String, listener: UploadListener?) {
        if (uploadFilePaths.size <= 0) {
            listener?.onFail("文件不能为空")
            return
        }
        mFileIds = ""
        mHttpPaths.clear()
        mUploadNumber = 0
        mUploadFilePaths.clear()
        mUploadFilePaths.addAll(uploadFilePaths)
        mListener = listener
        mFileType = fileType
        mObjType = objType
        upload(mUploadFilePaths[0])
    }

    fun uploadShopFile(uploadFile: String, listener: UploadListener) {
        val list = mutableListOf<String>()
        list.add(uploadFile)
        uploadShopFiles(list, listener)
    }

    /**
     * Same batch setup as uploadFiles, but with the fixed form values "att" and "app_shop_diy".
     */
    fun uploadShopFiles(uploadFilePaths: List<String>, listener: UploadListener?) {
        if (uploadFilePaths.size <= 0) {
            listener?.onFail("文件不能为空")
            return
        }
        mFileIds = ""
        mHttpPaths.clear()
        mUploadNumber = 0
        mUploadFilePaths.clear()
        mUploadFilePaths.addAll(uploadFilePaths)
        mListener = listener
        mFileType = "att"
        mObjType = "app_shop_diy"
        upload(mUploadFilePaths[0])
    }

    /**
     * A file missing on disk fails the batch at once; both the audio and the image branch hand the
     * file to uploadFile.
     */
    private fun upload(path: String) {
        var path_ = path
        if (path_.startsWith("file://")) {
            path_ = path_.substring(7)
        }
        val file = File(path_)
        if (!file.exists()) {
            mListener?.onFail("文件不存在")
            return
        }
        if (path_.endsWith(".mp3")) {

            val mediaType = "audio/mpeg".toMediaTypeOrNull()
            if (null != mediaType) {
                uploadFile(file, mediaType)
            }
        } else {
            // gif images are left uncompressed
            Luban.with(BaseApplication.getContext()).load(path_)
                .ignoreBy(IMAGE_SIZE).setFocusAlpha(true)
                .filter { path -> !(TextUtils.isEmpty(path) || path.lowercase(Locale.getDefault()).endsWith(".gif")) }
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess(file: File) {

                        val mediaType = "image/*".toMediaTypeOrNull()
                        if (null != mediaType) {
                            uploadFile(file, mediaType)
                        }
                    }

                    override fun onError(e: Throwable) {
                        mListener?.onFail("上传失败")
                    }
                }).launch()

        }
    }

    /**
     * Compared with FileUpload, the request goes to the IM repository with the user's IM id, and
     * it uses a different field name and success test.
     */
    private fun uploadFile(file: File, mediaType: MediaType) {

        val fileType: RequestBody = mFileType
            .toRequestBody("multipart/form-data".toMediaTypeOrNull())

        val objType: RequestBody = mObjType
            .toRequestBody("multipart/form-data".toMediaTypeOrNull())

        val requestFile: RequestBody = file
            .asRequestBody(mediaType)

        // The server receives the file under the form field "uploadFile".
        val body: MultipartBody.Part = MultipartBody.Part
            .createFormData("uploadFile", file.name, requestFile)

        // Reads the IM user id stored under "im-uid"; the !! below needs it to be non-null,
        // otherwise a NullPointerException is thrown before any request is made.
        val mUid = YSPUtils.getString("im-uid")

        wukongImRepository.uploadFile(fileType,objType,body,mUid!!,{
            // Success is judged only by code 200, and the returned url (not full_name) is
            // collected.
            if (it.code == 200) {
                if (!TextUtils.isEmpty(mFileIds)) {
                    mFileIds = "$mFileIds,"
                }
                mFileIds = mFileIds + it.data.file_id
                mHttpPaths.add(it.data.url)
                mUploadNumber++
                if (mUploadNumber >= mUploadFilePaths.size) {
                    mListener?.onSuccess(mFileIds, mHttpPaths)
                } else {
                    // The next path starts from this success callback, which keeps the files in
                    // list order.
                    upload(mUploadFilePaths[mUploadNumber])
                }
            } else {
                mListener?.onFail("上传失败")
            }
        },{
            // Request errors pass displayMessage to the listener and end the batch.
            mListener?.onFail(it.displayMessage)
        })
    }


    /**
     * onSuccess receives the shared mHttpPaths list, which the next batch clears, so callers
     * should copy it to keep it.
     */
    interface UploadListener {
        fun onFail(msg: String)
        fun onSuccess(fileIds: String, httpPaths: List<String>)
    }


}

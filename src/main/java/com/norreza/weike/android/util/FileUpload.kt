/*
 * Uploads one or more local files to the server through CommonRepository, one at a time, and
 * reports the result to an UploadListener. A batch call stores the paths, form values and listener
 * in the object's shared fields, and then upload prepares the current file. Paths ending in .mp3
 * are sent as audio, and every other path first goes through Luban image compression. uploadFile
 * builds the multipart request. Each accepted response records the returned id and path and then
 * starts the next file, so files go strictly in list order. Because all state lives in this
 * singleton, starting a new batch resets the progress of any earlier one.
 */
package com.norreza.weike.android.util

import android.text.TextUtils
import com.norreza.epwk_lib.myapplication.BaseApplication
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

object FileUpload {

    val commonRepository: CommonRepository by lazy { CommonRepository() }

    val wukongImRepository: WukongImRepository by lazy { WukongImRepository() }

    /**
     * Index of the next path to send, which also equals the number of files the server has already
     * accepted.
     */
    var mUploadNumber = 0

    /**
     * Gets onSuccess after the last file or onFail at the first failure, after which no further
     * files are sent.
     */
    var mListener: UploadListener? = null

    /**
     * Server file ids joined by commas in upload order; for example, ids 12 then 34 give "12,34".
     */
    var mFileIds = ""

    /**
     * Server paths (full_name) of the uploaded files, in the same order as mFileIds.
     */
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
     * Luban's ignoreBy threshold in kilobytes; images below it are passed on without compression.
     */
    val IMAGE_SIZE = 2048

    fun uploadFile(uploadFile: String, fileType: String, objType: String, listener: UploadListener) {
        val list = mutableListOf<String>()
        list.add(uploadFile)
        uploadFiles(list, fileType, objType, listener)
    }

    /**
     * An empty list fails at once through the listener given here, before any shared field is
     * reset.
     */
    fun uploadFiles(uploadFilePaths: List<String>, fileType: String, objType: String, listener: UploadListener?) {
        if (uploadFilePaths.size <= 0) {
            listener?.onFail("文件不能为空")
            return
        }
        // The response handler compares mUploadNumber with the copied paths to detect the end of
        // the batch, so both must be reset before the first upload.
        mFileIds = ""
        mHttpPaths.clear()
        mUploadNumber = 0
        mUploadFilePaths.clear()
        mUploadFilePaths.addAll(uploadFilePaths)
        mListener = listener
        mFileType = fileType
        mObjType = objType
        // Only the first path starts here; each later path is started from the previous file's
        // success callback.
        upload(mUploadFilePaths[0])
    }

    fun uploadShopFile(uploadFile: String, listener: UploadListener) {
        val list = mutableListOf<String>()
        list.add(uploadFile)
        uploadShopFiles(list, listener)
    }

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
        // The check is case-sensitive, so "song.MP3" takes the image branch below.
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

                    // A compression error ends the batch, and the remaining files are not sent.
                    override fun onError(e: Throwable) {
                        mListener?.onFail("上传失败")
                    }
                }).launch()

        }
    }

    private fun uploadFile(file: File, mediaType: MediaType) {

        val fileType: RequestBody = mFileType
            .toRequestBody("multipart/form-data".toMediaTypeOrNull())

        val objType: RequestBody = mObjType
            .toRequestBody("multipart/form-data".toMediaTypeOrNull())

        val requestFile: RequestBody = file
            .asRequestBody(mediaType)

        // The server receives the file under the form field "file", with the local file name.
        val body: MultipartBody.Part = MultipartBody.Part
            .createFormData("file", file.name, requestFile)

        commonRepository.uploadFile(fileType,objType,body,{
            // A response counts as accepted only when status is true and data is present; anything
            // else ends the batch.
            if (it.status && it.data != null) {
                // Adds a separator only between ids, so the string never starts with a comma.
                if (!TextUtils.isEmpty(mFileIds)) {
                    mFileIds = "$mFileIds,"
                }
                mFileIds = mFileIds + it.data.file_id
                mHttpPaths.add(it.data.full_name)
                // With three paths, counts 1 and 2 start the next upload and count 3 triggers
                // onSuccess.
                mUploadNumber++
                if (mUploadNumber >= mUploadFilePaths.size) {
                    mListener?.onSuccess(mFileIds, mHttpPaths)
                } else {
                    upload(mUploadFilePaths[mUploadNumber])
                }
            } else {
                mListener?.onFail("上传失败")
            }
        },{
            // Request errors pass the error's displayMessage to the listener and end the batch.
            mListener?.onFail(it.displayMessage)
        })
    }

    private fun wukonguploadFile(file: File, mediaType: MediaType) {

        val fileType: RequestBody = mFileType
            .toRequestBody("multipart/form-data".toMediaTypeOrNull())

        val objType: RequestBody = mObjType
            .toRequestBody("multipart/form-data".toMediaTypeOrNull())

        val requestFile: RequestBody = file
            .asRequestBody(mediaType)

        val body: MultipartBody.Part = MultipartBody.Part
            .createFormData("file", file.name, requestFile)

        commonRepository.uploadFile(fileType,objType,body,{

            if (it.status && it.data != null) {
                if (!TextUtils.isEmpty(mFileIds)) {
                    mFileIds = "$mFileIds,"
                }
                mFileIds = mFileIds + it.data.file_id
                mHttpPaths.add(it.data.full_name)
                mUploadNumber++
                if (mUploadNumber >= mUploadFilePaths.size) {
                    mListener?.onSuccess(mFileIds, mHttpPaths)
                } else {
                    upload(mUploadFilePaths[mUploadNumber])
                }
            } else {
                mListener?.onFail("上传失败")
            }
        },{
            mListener?.onFail(it.displayMessage)
        })
    }

    /**
     * onSuccess receives the shared mHttpPaths list itself, which the next batch clears, so
     * callers should copy it if they keep it.
     */
    interface UploadListener {
        fun onFail(msg: String)
        fun onSuccess(fileIds: String, httpPaths: List<String>)
    }


}

package com.norreza.weike.android.util

import android.text.TextUtils
import com.norreza.epwk_lib.myapplication.BaseApplication
import com.norreza.weike.android.repository.CommonRepository
import java.io.File
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

object UploadManager{
    private var uploadModule:String = ""
    private var uploadFolder:String = ""
    var callback:UploadCallback? =null
        private set
    val uploadFilePaths:MutableList<String> by lazy {
        mutableListOf<String>()
    }
    val uploadedFileNames:MutableList<String> by lazy {
        mutableListOf<String>()
    }
    /**
     * 2 * 1024 = 2048 is passed to Luban's ignoreBy, which takes kilobytes, so images up to about
     * 2 MB are not compressed.
     */
    private var compressThresholdKb = 2 * 1024
    var uploadIndex:Int = 0
    /**
     * Holds the ids joined by commas in upload order, e.g. ids 11 then 12 become "11,12"; it is
     * reset only when a new uploadFiles call starts.
     */
    var fileIds:String = ""
    val repository : CommonRepository by lazy{
        CommonRepository()
    }

    interface UploadCallback {
        fun onUploadSuccess(fileIds: String, fileNames: List<String>)
        fun onUploadError(msg: String)
    }

    fun uploadFiles(uploadFilePaths: List<String>, uploadCallback: UploadCallback?){
        // An empty list fails at once and leaves the state of any previous run untouched.
        if(uploadFilePaths.size <= 0){
            uploadCallback?.onUploadError("文件不能为空")
            return
        }
        fileIds = ""
        uploadedFileNames.clear()
        uploadIndex = 0
        this.uploadFilePaths.clear()
        this.uploadFilePaths.addAll(uploadFilePaths)
        callback = uploadCallback
        uploadModule = "att"
        uploadFolder = "app_shop_diy"
        // Only the first file starts here; each later one starts from postFile's success callback,
        // so uploads within one run never overlap.
        processFile(this.uploadFilePaths[0])
    }

    private fun processFile(path: String){
        var path = path
        if (path.startsWith("file://")) {
            path = path.substring(7)
        }
        val file = File(path)
        // A missing file stops the chain: ids already added to fileIds stay there, and
        // onUploadSuccess is never called for this run.
        if (!file.exists()) {
            if (null != callback) {
                callback!!.onUploadError("文件不存在")
            }
            return
        }
        if (path.endsWith(".mp3")) {
            val contentType = "audio/mpeg".toMediaTypeOrNull()
            if (null != contentType) {
                postFile(file, contentType)
            }
        } else {
            val builder = Luban.with(BaseApplication.getContext())
            builder.load(path)
            builder.ignoreBy(compressThresholdKb)
            builder.setFocusAlpha(true)
            // compress only non-empty paths that are not GIFs
            builder.filter(CompressionPredicate {
                        !TextUtils.isEmpty(it)&&!it.lowercase().endsWith(".gif")})
            builder.setCompressListener(object : OnCompressListener {

                override fun onStart() {

                }

                override fun onSuccess(file: File) {
                    val contentType1 = "image/*".toMediaTypeOrNull()
                    if (null != contentType1) {
                        postFile(file, contentType1)
                    }
                }

                override fun onError(e: Throwable) {
                    if (null != callback) {
                        callback!!.onUploadError("上传失败")
                    }
                }
            })
            builder.launch()
        }
    }

    private fun postFile(file:File,contentType: MediaType){
        val mfile = file.asRequestBody(contentType)
        val module =
            uploadModule.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val folder =
            uploadFolder.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val fff = MultipartBody.Part.createFormData("file", file.name, mfile)
        repository.uploadFile(module, folder, fff, { fileBean->
            if (fileBean.status && null != fileBean.data) {
                if (!TextUtils.isEmpty(fileIds)) {
                    fileIds += ","
                }
                fileIds += fileBean.data.file_id
                uploadedFileNames.add(fileBean.data.full_name)
                uploadIndex += 1
                // With three paths, the third success makes uploadIndex 3, which equals the list
                // size, so the callback fires instead of another processFile.
                if (uploadIndex >= uploadFilePaths.size) {
                    if (null != callback) {
                        callback!!.onUploadSuccess(fileIds,uploadedFileNames)
                    }
                } else
                    processFile(uploadFilePaths[uploadIndex])
            } else {
                if (null != callback) {
                    callback!!.onUploadError("上传失败")
                }
            }
        }, {e->
            if (null != callback) {
                callback!!.onUploadError(e.message)
            }
        })

    }

}

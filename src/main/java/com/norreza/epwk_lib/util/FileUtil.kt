/*
 * Measures the size of a file or a whole directory tree and formats it, either as a string with an
 * auto-picked unit or as a Double in a chosen unit. It also reads an image's MIME type and checks
 * for a GIF extension. Each public size getter chooses the recursive directory walk or the
 * single-file read and catches any exception there. It then passes the byte total to one of the
 * two private FormetFileSize overloads.
 */
package com.norreza.epwk_lib.util

import android.graphics.BitmapFactory
import android.text.TextUtils
import java.io.File
import java.io.FileInputStream
import java.text.DecimalFormat

object FileUtil {
    const val SIZETYPE_B = 1//获取文件大小单位为B的double值
    const val SIZETYPE_KB = 2//获取文件大小单位为KB的double值
    const val SIZETYPE_MB = 3//获取文件大小单位为MB的double值
    const val SIZETYPE_GB = 4//获取文件大小单位为GB的double值
    const val IMAGE_JPEG = "image/jpeg"
    const val IMAGE_PNG = "image/png"
    const val IMAGE_GIT = "image/gif"


    //转换文件大小,指定转换的类型
    private fun FormetFileSize(fileS: Long, sizeType: Int): Double {
        // "#.00" keeps two decimals and drops a leading zero, and the text is parsed back to a
        // Double. For example, 1536 bytes with SIZETYPE_KB gives 1.50; an unknown sizeType leaves
        // 0.0.
        val df = DecimalFormat("#.00")
        var fileSizeLong = 0.0
        when (sizeType) {
            SIZETYPE_B -> fileSizeLong = TypeConversionUtil.stringToDouble(df.format(fileS.toDouble()))
            SIZETYPE_KB -> fileSizeLong = TypeConversionUtil.stringToDouble(df.format(fileS / 1024.toDouble()))
            SIZETYPE_MB -> fileSizeLong = TypeConversionUtil.stringToDouble(df.format(fileS / 1048576.toDouble()))
            SIZETYPE_GB -> fileSizeLong = TypeConversionUtil.stringToDouble(df.format(fileS / 1073741824.toDouble()))
        }
        return fileSizeLong
    }

    //转换文件大小
    private fun FormetFileSize(fileS: Long): String {
        val df = DecimalFormat("#.00")
        val fileSizeString: String
        fileSizeString = when {
            // Zero is handled first because "#.00" would render it as ".00". For example, 512
            // gives "512.00B" and 1536 gives "1.50KB".
            fileS == 0L -> "0B"
            fileS < 1024 -> df.format(fileS.toDouble()).toString() + "B"
            fileS < 1048576 -> df.format(fileS / 1024.toDouble()).toString() + "KB"
            fileS < 1073741824 -> df.format(fileS / 1048576.toDouble()).toString() + "MB"
            else -> df.format(fileS / 1073741824.toDouble()).toString() + "GB"
        }
        return fileSizeString
    }

    //得到某一文件夹大小
    //递归
    @Throws(Exception::class)
    private fun getFileSizes(f: File): Long {
        var size: Long = 0
        // listFiles returns null when the path cannot be listed, which makes the loop throw; the
        // public callers catch that and report 0.
        val flist = f.listFiles()
        for (i in flist.indices) {
            if (flist[i].isDirectory) {
                size = size + getFileSizes(flist[i])
            } else {
                size = size + getFileSize(flist[i])
            }
        }
        return size
    }

    //获取单个文件的大小
    @Throws(Exception::class)
    private fun getFileSize(f: File): Long {
        var size: Long = 0
        if (f.exists()) {
            // available() on a fresh FileInputStream is used as the file length, and use closes
            // the stream.
            size = FileInputStream(f).use { it.available().toLong() }
        } else {
            // A missing path is created as an empty file, so it reports size 0.
            f.createNewFile()
        }
        return size
    }

    fun getAutoFileOrFilesSize(filePath: String): String {
        val file = File(filePath)
        var size: Long = 0
        try {
            // On any exception the size stays 0, so the result is "0B".
            size = if (file.isDirectory) {
                getFileSizes(file)
            } else {
                getFileSize(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return FormetFileSize(size)
    }

    fun getFileOrFilesSize(filePath: String, sizeType: Int): Double {
        val file = File(filePath)
        var size: Long = 0
        try {
            // On any exception the size stays 0, so the result is 0.0.
            size = if (file.isDirectory) {
                getFileSizes(file)
            } else {
                getFileSize(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return FormetFileSize(size, sizeType)
    }

    fun getFileOutMimeType(filePath: String): String {
        val options = BitmapFactory.Options()
        // With this set, only the header is read and no pixels are decoded; decodeFile returns
        // null but still fills outMimeType.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)

        val outMimeType = options.outMimeType
        // When the type is not recognized, a fixed message meaning "unrecognized image" is
        // returned instead of a MIME string.
        if (TextUtils.isEmpty(outMimeType)) {
            return "未能识别的图片"
        }
        return outMimeType
    }

    fun isGif(imagePath: String): Boolean {
        // Only the extension is checked, and case-sensitively, so ".GIF" gives false.
        return !TextUtils.isEmpty(imagePath) && imagePath.endsWith(".gif")
    }
}

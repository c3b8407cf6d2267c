/*
 * A path is turned into a readable file path. Below Android Q the path is returned untouched. From
 * Q on, the path is treated as a content URI: it is opened read-only through the ContentResolver,
 * read fully by readBinaryStream, and written by writeFile into a cache file named after its last
 * "/" segment. The result is that file's absolute path, or null when reading or writing fails.
 */
package com.luck.picture.lib.tools

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class FileUtilsToQ {
    companion object{
        private fun readBinaryStream(`is`: InputStream, length: Int): ByteArray {
            val result = ByteArrayOutputStream()
            try {
                // statSize is -1 when the descriptor is not a plain file, which falls back to a
                // 4096-byte buffer. The size sets only the chunk length and does not limit how
                // much is read.
                val size = if (length <= 0) 1024 * 4 else length
                val b = ByteArray(size)
                var len = 0
                while (`is`.read(b).also { len = it } >= 0) {
                    result.write(b, 0, len)
                }
            } catch (e: IOException) {
                // A read that breaks off is not a whole copy; getRealPath then returns null.
                throw e
            } finally {
                try {
                    `is`.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return result.toByteArray()
        }

        /**
         * write file
         * @param oFile File path
         * @param bytes File byte array
         */
        private fun writeFile(oFile: File, bytes: ByteArray?): Boolean {
            var bos: BufferedOutputStream? = null
            try {
                try {
                    bos = BufferedOutputStream(FileOutputStream(oFile))
                    bos.write(bytes)
                    bos.flush()
                } finally {
                    bos?.close()
                }
            } catch (e: Exception) {
                // Any failure, including null bytes or a failing close, gives false.
                return false
            }
            return true
        }

        /**
         * Get real path
         * @param context 上下文
         * @param path      路径
         */
        fun getRealPath(context: Context, path: String): String? {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return path
            }
            // content://开头的uri
            var fd: ParcelFileDescriptor? = null
            try {
                val photoUri = Uri.parse(path)
                fd = context.contentResolver.openFile(photoUri, "r", null)
                val inputStream = FileInputStream(fd!!.fileDescriptor)
                val bytes = readBinaryStream(inputStream, fd.statSize.toInt())
                val imageNameArr = path.split("/").toTypedArray()
                if (imageNameArr.isNotEmpty()) {
                    val cacheDir = context.cacheDir
                    // The same last segment always maps to the same cache file, so "…/media/42"
                    // becomes cacheDir/42, and an existing file of that name is overwritten.
                    val temp = File(cacheDir, imageNameArr[imageNameArr.size - 1])
                    return if (writeFile(temp, bytes)) temp.absolutePath else null
                }
                return path
            } catch (e: IOException) {
            } finally {
                try {
                    fd?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // This is reached after an IOException from opening or reading, which is swallowed
            // above.
            return null
        }

    }
}

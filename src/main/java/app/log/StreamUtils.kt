package app.log

import java.io.IOException
import java.io.InputStream

object StreamUtils {
    @JvmStatic
    fun readToString(inputStream: InputStream, bufferSize: Int = 1024): StringBuilder {
        val outputStream = StringBuilder()
        try {
            // decode through a reader so multi-byte characters split across reads stay intact
            val reader = inputStream.reader(Charsets.UTF_8)
            val buffer = CharArray(bufferSize)
            var len = reader.read(buffer)
            while (len != -1) {
                outputStream.append(buffer, 0, len)
                len = reader.read(buffer)
            }
        } catch (e: Exception) {
            // The error goes on to the caller, so a partial read is not taken for a complete one.
            throw e
        } finally {
            try {
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return outputStream
    }
}

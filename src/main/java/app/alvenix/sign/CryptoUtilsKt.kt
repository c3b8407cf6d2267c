/*
 * Small helpers used by the signer: a lowercase hex encoder, a SHA-256 digest of a string, and a
 * hex-to-bytes decoder.
 */
package app.alvenix.sign

import android.os.Build
import androidx.annotation.RequiresApi
import java.security.MessageDigest

fun ByteArray.toHex(): String {
    // Each byte becomes exactly two digits even when negative, e.g. -1 gives "ff".
    return this.joinToString("") { "%02x".format(it) }
}

@RequiresApi(Build.VERSION_CODES.KITKAT)
fun String.sha256(): ByteArray {
    val messageDigest = MessageDigest.getInstance("SHA-256")
    // toByteArray encodes as UTF-8, so non-ASCII text hashes its UTF-8 bytes.
    return messageDigest.digest(this.toByteArray())
}

fun String.hexStringToByteArray() : ByteArray {
    if (this.length % 2 == 1) throw Exception("The binary key cannot have an odd number of digits")

    val bytes = ByteArray(this.length / 2)

    for (i in 0 until this.length / 2) {
        // For example, "ff" parses to 255, and toByte wraps it to -1. A non-hex pair throws
        // NumberFormatException.
        bytes[i] = this.substring(i * 2, i * 2 + 2).toInt(16).toByte()
    }

    return bytes
}

/*
 * Builds body objects from text, encoding it as UTF-8 in both directions and falling back to JSON
 * when the content type is null.
 */
package app.alvenix.sign

import com.bytedance.pangrowth.net.k3.MediaType
import com.bytedance.pangrowth.net.k3.ResponseBody

/**
 * Turns body text into the body objects the network layer carries, as UTF-8 and JSON when no
 * content type is given.
 */
object PayloadCodec {
    /**
     * The fallback content type for requests and responses alike.
     */
    val JSON: MediaType = MediaType.parse("application/json; charset=utf-8")

    /**
     * A new response body with the text that was read out of the old one, keeping its content type.
     */
    fun decode(contentType: MediaType?, content: String): ResponseBody {
        return ResponseBody.create(contentType ?: JSON, content)
    }

    /**
     * A request body holding the UTF-8 bytes of the text.
     */
    fun encode(contentType: MediaType?, content: String): BytesBody {
        // A BytesBody keeps the raw bytes, so LegacyCipherStrategy can encrypt them later.
        return BytesBody(contentType ?: JSON, content.toByteArray(Charsets.UTF_8))
    }
}

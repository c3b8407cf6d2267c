package app.alvenix.sign

import com.bytedance.pangrowth.net.k3.MediaType
import com.bytedance.pangrowth.net.k3.RequestBody

/**
 * A request body that keeps its content as raw bytes, so the signer can hash it and the cipher
 * can replace it. Null bytes mean an empty body.
 */
class BytesBody(val contentType: MediaType?, val bytes: ByteArray?) : RequestBody()

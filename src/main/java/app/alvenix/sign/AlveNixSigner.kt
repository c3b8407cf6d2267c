/*
 * Signs an outgoing request by hashing selected headers, the query and the body, then mixing in a
 * freshly generated random key. The query is rebuilt first and hashed from the rebuilt URL.
 * Headers and body are read from the original request. The three SHA-256 hex digests are joined in
 * sorted key order, the key's hex is appended, and the result is hashed again. The final value is
 * returned in a copy of the request under x-tt-alvenix-sign, together with the rebuilt URL.
 */
package app.alvenix.sign

import android.os.Build
import androidx.annotation.RequiresApi
import com.bytedance.pangrowth.net.k3.Request
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

class AlveNixSigner : RequestProcessor {

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun sign(request: Request): Request {
        // Clone the URL Query Parameters, keeping only the first value of each
        var url: HttpUrl = request.url().newBuilder()
                .apply {
                    for (headerKey: String in request.url().queryParameterNames()) {
                        // A name whose value list is empty gets an empty string rather than being
                        // dropped.
                        val headerValue: String = request.url().queryParameterValues(headerKey).firstOrNull() ?: ""
                        this.setQueryParameter(headerKey, headerValue)
                    }
                }.build()


        // AES Key
        val keyGen = KeyGenerator.getInstance("AES")
        // A 256-bit key gives 32 bytes, which become 64 hex characters; the substring split below
        // depends on exactly that length.
        keyGen.init(256)

        // A new key is generated on every call, so two identical requests still get different sign
        // values.
        val secretKey: SecretKey = keyGen.generateKey()
        val key: String = secretKey.encoded.toHex()

        // Only header names starting with the prefix count, and the match is case-sensitive. A
        // request already carrying x-tt-alvenix-sign has that value folded in too. With no
        // matching headers, this is the digest of an empty string.
        val headerDigest: String =
                request.headers().names()
                        .filter { it.startsWith("x-tt-alvenix") }
                        .sorted()
                        .map { "$it=${request.header(it)}" }.joinToString("&")
                        .sha256().toHex()

        // Names are sorted, so parameter order in the URL does not change the digest. The values
        // are those of the URL that is sent.
        val paramDigest: String = url.queryParameterNames().sorted().map { "$it=${url.queryParameter(it)}" }.joinToString("&").sha256().toHex()

        var reqBody: String = ""
        // Any body that is not a BytesBody, or one with null bytes, hashes the same as an empty
        // body.
        if (request.body() is BytesBody) {
            if ((request.body() as BytesBody).bytes != null) {
                reqBody = String((request.body() as BytesBody).bytes!!, Charsets.UTF_8)
            }
        }
        val bodyDigest: String = reqBody.sha256().toHex()

        val signContent: Map<String, String> =
                HashMap<String, String>().apply {
                    set("h", headerDigest)
                    set("q", paramDigest)
                    set("b", bodyDigest)
                }

        // The sorted keys give the order b, h, q, as in "b=…&h=…&q=…". The key hex is appended
        // with no separator.
        val signInput: String =
                signContent.keys.sorted().map { "$it=${signContent[it]}" }.joinToString("&") + key

        val signRes: String = signInput
                .sha256()
                .toHex()

        // The layout is "1", then key hex characters 32–63, then the 64-character digest, then key
        // hex characters 0–31: 129 characters in all.
        val sign: String = "1${key.substring(32, 64)}${signRes}${key.substring(0, 32)}"
        return request.newBuilder()
                .a("x-tt-alvenix-sign", sign)
                .a(url)
                .build()

    }
}

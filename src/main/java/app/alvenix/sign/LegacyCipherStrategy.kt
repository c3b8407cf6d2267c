/*
 * Encrypts outgoing byte bodies and decrypts enveloped replies with a key that lives only in the
 * sign header. encryptRequest makes sure the header exists, takes the key out with keyOf and
 * replaces the body with a JSON envelope. decryptResponse reads the same header from the request
 * that produced the response. A request or response that doesn't fit (no byte body, no version-1
 * header, no version-1 message) passes through unchanged.
 */
package app.alvenix.sign

import android.util.Base64
import com.bytedance.pangrowth.net.k3.Request
import com.bytedance.pangrowth.net.k3.Response
import org.json.JSONObject
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Strategy "1": AES-256/CBC with the per-request key that AlveNixSigner puts into the
 * x-tt-alvenix-sign header ("1" + key[32, 64) + digest + key[0, 32)). The body travels as
 * {"alvenix_message": "1" + Base64(iv + ciphertext)}.
 */
class LegacyCipherStrategy : CryptoStrategy {
    companion object {
        const val VERSION = "1"
        const val SIGN_HEADER = "x-tt-alvenix-sign"
        const val MESSAGE_KEY = "alvenix_message"
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
        private const val IV_SIZE = 16
        /**
         * 129 = 1 version char + 32 hex key chars + 64 digest chars + 32 hex key chars.
         */
        private const val SIGN_LENGTH = 129

        /**
         * The 32-byte key inside a version-1 sign value, or null when the value has another form.
         */
        fun keyOf(sign: String?): ByteArray? {
            // Any other length or first char gives no key, and then both directions pass the
            // message through untouched.
            if (sign == null || sign.length != SIGN_LENGTH || !sign.startsWith(VERSION)) {
                return null
            }
            // The second half of the hex key follows the version, the first half closes the value.
            return (sign.substring(97, 129) + sign.substring(1, 33)).hexStringToByteArray()
        }
    }

    override fun encryptRequest(request: Request): Request {
        val body = request.body() as? BytesBody
        // A body that isn't a BytesBody, or one with null bytes, goes out as it is.
        val bytes = body?.bytes ?: return request
        // The key comes from the sign header, so an unsigned request is signed first.
        val signed = if (keyOf(request.header(SIGN_HEADER)) == null) AlveNixSigner().sign(request) else request
        // If even the signed request has no version-1 header, the original request is returned
        // without encryption.
        val key = keyOf(signed.header(SIGN_HEADER)) ?: return request

        // Each call draws a fresh 16-byte IV, so the same body gives a different message every
        // time. The IV travels in front of the ciphertext.
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        // PKCS5 pads up to the next 16-byte block. A 20-byte body gives 32 bytes of ciphertext, 48
        // bytes with the IV, and 64 Base64 characters after the version.
        val message = VERSION + Base64.encodeToString(iv + cipher.doFinal(bytes), Base64.NO_WRAP)

        val envelope = JSONObject().put(MESSAGE_KEY, message).toString()
        // The envelope is built on the signed request, so the header that carries the key goes out
        // with it.
        return signed.newBuilder()
                .method(signed.method(), PayloadCodec.encode(body.contentType, envelope))
                .build()
    }

    override fun decryptResponse(response: Response): Response {
        // Only the request that produced this response holds the key. Without a version-1 header
        // the response is left alone.
        val key = keyOf(response.request()?.header(SIGN_HEADER)) ?: return response
        // optString gives an empty string for a missing key, and an empty string fails the version
        // check below.
        val message = JSONObject(response.body().d()).optString(MESSAGE_KEY)
        if (!message.startsWith(VERSION)) {
            return response
        }
        val data = Base64.decode(message.substring(VERSION.length), Base64.NO_WRAP)
        // 16 bytes or fewer leave no ciphertext after the IV, so the response is kept as received.
        if (data.size <= IV_SIZE) {
            return response
        }

        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The first 16 bytes are the IV, and the remainder is decrypted with it.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(data, 0, IV_SIZE))
        val plain = String(cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE), Charsets.UTF_8)
        return response.newBuilder()
                .a(PayloadCodec.decode(response.body().a(), plain))
                .a()
    }
}

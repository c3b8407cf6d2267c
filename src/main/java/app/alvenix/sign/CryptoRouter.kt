/*
 * Encrypts requests and decrypts responses by handing them to a strategy chosen from the
 * strategies map. A request is passed on only when its URL path is listed in whitelistPaths. Every
 * response is first run through PayloadCodec.decode. It then goes to a strategy only when its text
 * is a JSON object whose single key, alvenix_message, starts with a known prefix. Since
 * whitelistPaths starts empty, requests come back unchanged until paths are added to it.
 */
package app.alvenix.sign

import android.net.Uri
import com.bytedance.pangrowth.net.k3.Request
import com.bytedance.pangrowth.net.k3.Response
import org.json.JSONException
import org.json.JSONObject

object CryptoRouter: CryptoStrategy {
    /**
     * Only key "1" is registered, so random() always picks LegacyCipherStrategy. Decryption
     * happens only for messages beginning with "1".
     */
    val strategies: Map<String, CryptoStrategy> = HashMap<String, CryptoStrategy>().apply {
        put("1", LegacyCipherStrategy())
    }
    /**
     * Entries are compared with the exact URL path, which carries no host or query.
     */
    val whitelistPaths: MutableList<String> = ArrayList<String>().apply {
    }

    override fun encryptRequest(request: Request): Request {
        val urlPath: String? = Uri.parse(request.url().toString()).path
        return if (urlPath != null && whitelistPaths.contains(urlPath)) {
            strategies.values.random().encryptRequest(request)
        } else {
            request
        }
    }

    override fun decryptResponse(response: Response): Response {
        val rspBody: String = response.body().d()
        val responseBuilder = response.newBuilder()
        responseBuilder.a(PayloadCodec.decode(response.body().a(), rspBody))
        val newResponse = responseBuilder.a()
        // The checks below run on rspBody, the text read before PayloadCodec.decode, while every
        // return hands back newResponse.
        if (rspBody.isBlank()) {
            return newResponse
        }

        // A body that is not a JSON object passes through as it is.
        var rspJson = try { JSONObject(rspBody) } catch (e: JSONException) { return newResponse }
        // For example, {"alvenix_message":"1x"} continues, but adding a second key such as "code"
        // returns newResponse unchanged.
        if (rspJson.length() != 1) {
            return newResponse
        }

        // optString gives an empty string when the single key is some other name, so such objects
        // return at the blank check.
        var message = rspJson.optString("alvenix_message")
        if (message == null || message.isBlank()) {
            return newResponse
        }

        // The first character of alvenix_message selects the strategy, and an unknown prefix
        // returns the decoded response as is.
        var strategy = strategies.get(message.substring(0, 1))
        // The strategy receives the whole rebuilt response, not the message string.
        return strategy?.decryptResponse(newResponse) ?: newResponse
    }
}

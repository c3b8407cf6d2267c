/*
 * Keeps only code and suggestion from a review reply; every other field, message included, is
 * dropped.
 */
package app.alipay;

import com.qiniu.common.QiniuException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a content-review reply into the plain {"code":..,"result":{"suggestion":..}} JSON that the
 * callers parse. A reply that is not JSON is an error.
 */
public class ResponseDecoder {

    public String decode(String body) throws QiniuException {
        if (body == null || body.trim().isEmpty()) {
            // An empty or blank body gives an empty string, not an error.
            return "";
        }
        try {
            JSONObject in = new JSONObject(body);
            JSONObject out = new JSONObject();
            // A missing code becomes 0, and a missing result or suggestion becomes an empty
            // suggestion.
            out.put("code", in.optInt("code", 0));
            JSONObject result = in.optJSONObject("result");
            JSONObject pure = new JSONObject();
            pure.put("suggestion", result != null ? result.optString("suggestion", "") : "");
            out.put("result", pure);
            return out.toString();
        } catch (JSONException e) {
            throw new QiniuException(e);
        }
    }
}

/*
 * Builds the auth parameter map and turns it into two pieces: buildQuery gives the URL-encoded
 * query, and sign gives the signature pair over the same keys in the same sorted order. Signing is
 * done on the device with a private key passed in by the caller.
 */
package app.alipay;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds and signs the auth-info string handed to the Alipay login (app-side signing).
 */
public class AuthInfoUtil {

    public static Map<String, String> buildAuthInfoMap(String pid, String appId, String targetId, boolean rsa2) {
        Map<String, String> map = new HashMap<>();
        map.put("apiname", "com.alipay.account.auth");
        map.put("method", "alipay.open.auth.sdk.code.get");
        map.put("app_id", appId);
        map.put("app_name", "mc");
        map.put("biz_type", "openservice");
        map.put("pid", pid);
        map.put("product_id", "APP_FAST_LOGIN");
        map.put("scope", "kuaijie");
        map.put("target_id", targetId);
        map.put("auth_type", "AUTHACCOUNT");
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // Stamped at call time in the device time zone, so two calls give different maps.
        map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return map;
    }

    /** key=urlencoded(value) pairs in key order, joined by "&". */
    public static String buildQuery(Map<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) sb.append('&');
            // Values are URL-encoded but keys are not; a null value becomes an empty string.
            sb.append(key).append('=').append(encode(map.get(key)));
        }
        return sb.toString();
    }

    /** "sign=" + the urlencoded Base64 RSA signature of the plain key=value text; empty sign when the key is unusable. */
    public static String sign(Map<String, String> map, String privateKey, boolean rsa2) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            if (content.length() > 0) content.append('&');
            // The signed text uses raw values, not the encoded ones that buildQuery emits; both
            // sort keys the same way, so each pair lines up.
            content.append(key).append('=').append(map.get(key));
        }
        String signed = "";
        try {
            // The key is Base64 PKCS#8 text; rsa2 selects SHA-256 with RSA, otherwise SHA-1 with
            // RSA.
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.toString().getBytes("UTF-8"));
            signed = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as an unreadable key, leaves signed empty, so the result is just
            // "sign=".
            e.printStackTrace();
        }
        return "sign=" + encode(signed);
    }

    private static String encode(String s) {
        try {
            // URLEncoder writes a space as '+', so the space in the timestamp is sent that way.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}

package com.miletro.zbmanage.utils.signature;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the user signature for the IM login on the client, for testing only: an HMAC-SHA256 over
 * the user id, the app id, the issue time and the validity, signed with SECRETKEY. The key ships
 * in the app, so a production build should get signatures from its own server instead.
 */
public class GenerateTestUserSig {

    /** IM app id, the same as ZbApp.SDKAPPID. */
    public static final int SDKAPPID = 1400353835;

    /** Validity of a signature in seconds (7 days). */
    public static final int EXPIRETIME = 604800;

    /** Test signing key; not a real secret. */
    public static final String SECRETKEY = "zbmanage-test-usersig-key";

    public static String genTestUserSig(String userId) {
        long time = System.currentTimeMillis() / 1000;
        String sig = hmacSha256(SDKAPPID, userId, time, EXPIRETIME);
        String content = "{\"ver\":\"1.0\",\"identifier\":\"" + userId + "\",\"sdkappid\":" + SDKAPPID
                + ",\"time\":" + time + ",\"expire\":" + EXPIRETIME + ",\"sig\":\"" + sig + "\"}";
        return Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static String hmacSha256(long sdkAppId, String userId, long time, long expire) {
        String content = "identifier:" + userId + "\n"
                + "sdkappid:" + sdkAppId + "\n"
                + "time:" + time + "\n"
                + "expire:" + expire + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRETKEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}

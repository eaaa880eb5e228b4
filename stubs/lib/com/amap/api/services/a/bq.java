// Stand-in for the AMap search SDK's obfuscated byte helper bq (com.amap.api:search); no served SDK
// version holds the helpers the app's copy of dl calls. Only the three methods dl uses.
package com.amap.api.services.a;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class bq {

    /** UTF-8 bytes of text; an empty array for null or empty text. */
    public static byte[] a(String text) {
        if (text == null || text.isEmpty()) {
            return new byte[0];
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** value as length bytes, most significant first (higher bytes are dropped). */
    public static byte[] a(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            bytes[i] = (byte) (value & 0xFF);
            value >>= 8;
        }
        return bytes;
    }

    /**
     * Writes text as a one-byte length followed by its UTF-8 bytes. A byte holds at most 255, so
     * longer text is cut to its first 255 bytes; null or empty text writes a single 0.
     */
    public static void a(ByteArrayOutputStream out, String text) {
        byte[] bytes = a(text);
        int length = Math.min(bytes.length, 255);
        out.write(length);
        out.write(bytes, 0, length);
    }
}

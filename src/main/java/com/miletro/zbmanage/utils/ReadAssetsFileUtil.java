/*
 * Loads a whole asset file into memory as UTF-8 text, copying the stream in 4 KB chunks and
 * closing it whether reading succeeds or fails.
 */
package com.miletro.zbmanage.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReadAssetsFileUtil {

    /**
     * Whole text (UTF-8) of an assets file, "" when it is missing or unreadable.
     */
    public static String getJson(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // read returns -1 only at end of stream, and a chunk may be shorter than 4096 bytes,
            // so only the filled part is written.
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // The bytes are decoded once at the end, so a multi-byte character split across two
            // chunks still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            OtherUtil.closeQuietly(is);
        }
    }
}

/*
 * Decides where the app keeps downloaded and captured files, and builds the intents that open
 * them. Folders sit under the app's external files directory and fall back to internal storage
 * when that directory is not available; they are created on request. getPath turns a picked uri
 * into a readable file path, and copies the content into the cache when the media store gives
 * none. The open intents get their MIME type from the file extension, checking a fixed table first
 * and the platform's map next.
 */
package com.miletro.zbmanage.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.api.download.exception.ZhongBaiOpenAPIException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Where downloaded and captured files live, and intents that open them.
 */
public class FileUtil {

    /**
     * Keys are lower-case extensions without the dot; getMimeType lowercases the name's extension
     * before the lookup.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("apk", "application/vnd.android.package-archive");
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("doc", "application/msword");
        MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put("xls", "application/vnd.ms-excel");
        MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("htm", "text/html");
        MIME_TYPES.put("html", "text/html");
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("zip", "application/zip");
        MIME_TYPES.put("rar", "application/x-rar-compressed");
    }

    /**
     * Host the upgrade files are served from; callers append "download/chs/" + file name.
     */
    public static String getDownloadApkBasePath() {
        return "http://app.example/";
    }

    /**
     * Folder that downloaded upgrade APKs are saved in. Always the same folder.
     */
    public static File getVersionApkFolder() {
        // getAppFolder creates the folder if needed, so callers can write into it right away.
        return getAppFolder("apk");
    }

    /**
     * Target file for a downloaded document, by file name.
     */
    public static File getDocFile(String fileName) {
        // Only the "doc" folder is created; the file itself is not.
        return new File(getAppFolder("doc"), fileName);
    }

    /**
     * Uri for the camera to write a picture to. An empty name gets a time-based one.
     */
    public static Uri getSavePath(String fileName, Context context) {
        // A null or empty name becomes "IMG_" plus the current milliseconds plus ".jpg".
        String name = (fileName == null || fileName.isEmpty())
                ? "IMG_" + System.currentTimeMillis() + ".jpg" : fileName;
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            // getExternalFilesDir returns null when external storage is unavailable, so the
            // picture goes under the internal files folder instead.
            folder = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        folder.mkdirs();
        return Uri.fromFile(new File(folder, name));
    }

    /**
     * File system path for a file:// or content:// uri. Content the media store has no path for
     * is copied into the cache folder and that copy's path is returned. Null when nothing works.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        // Schemes other than file and content, such as http, give null.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    // The media store path is used only if the file can be read; otherwise the
                    // content is copied.
                    if (path != null && new File(path).canRead()) {
                        return path;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Query errors, a missing or empty column, and unreadable paths all end here.
        return copyToCache(context, uri);
    }

    /**
     * Intent that opens the file with an app for its type (installs an APK).
     *
     * @throws ZhongBaiOpenAPIException when there is no file or its type is unknown
     */
    public static Intent getOpenFileIntent(File file) throws ZhongBaiOpenAPIException {
        // Both failures use the code "-1", with a message that names the problem.
        if (file == null) {
            throw new ZhongBaiOpenAPIException("-1", "文件不存在");
        }
        String type = getMimeType(file);
        if (type == null) {
            throw new ZhongBaiOpenAPIException("-1", "无法打开此类型的文件:" + file.getName());
        }
        return buildViewIntent(file, type);
    }

    /**
     * Like getOpenFileIntent, but an unknown type lets the user choose from all apps.
     */
    public static Intent getOpenFileIntentDefault(File file) {
        String type = getMimeType(file);
        return buildViewIntent(file, type == null ? "*/*" : type);
    }

    private static Intent buildViewIntent(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start from a non-activity context. The read grant lets the
        // receiving app read the file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(file), type);
        return intent;
    }

    private static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A name with no dot, or one that ends in a dot such as "a.", has no extension and gives
        // null.
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        // For example, "Report.PDF" becomes "pdf" and maps to application/pdf; "a.webp" is not in
        // the table, so the platform map is asked.
        String ext = name.substring(dot + 1).toLowerCase(Locale.US);
        String type = MIME_TYPES.get(ext);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type;
    }

    private static File getAppFolder(String name) {
        // The application instance supplies the context, so the folder helpers need no context
        // parameter.
        Context context = ZbApp.Companion.getINSTANCE();
        File folder = context.getExternalFilesDir(name);
        if (folder == null) {
            folder = new File(context.getFilesDir(), name);
        }
        folder.mkdirs();
        return folder;
    }

    private static String copyToCache(Context context, Uri uri) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            if (is == null) {
                return null;
            }
            // The extension comes from the content's MIME type, for example image/png gives "png".
            // With no known extension, the copy is saved without one.
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            File target = new File(context.getCacheDir(),
                    "pick_" + System.currentTimeMillis() + (ext == null ? "" : "." + ext));
            os = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int len;
            // The copy runs in 8 KB chunks until read() returns -1 at the end of the stream.
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.flush();
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // closeQuietly skips nulls and ignores close errors, so a failed open still ends here
            // without a new exception.
            OtherUtil.closeQuietly(os);
            OtherUtil.closeQuietly(is);
        }
    }
}

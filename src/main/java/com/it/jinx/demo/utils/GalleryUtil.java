/*
 * Turns a picture or video Uri into a readable local file path. getPath returns file: paths as
 * they stand. For content: Uris, it first asks filePath for the real file, which handles three
 * document providers by authority or else queries the _data column. When that gives no readable
 * file, it falls back to copy, which streams the content into the cache folder. Query failures end
 * in null rather than propagating.
 */
package com.it.jinx.demo.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The local file of a picture or video Uri (camera result, picked video), for uploading.
 */
public class GalleryUtil {

    /**
     * file: Uris give their path; content: Uris the file the media store or the document names,
     * else (no readable file behind it) a copy of the content in the app's cache. Null when the
     * Uri can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // A Uri with no scheme is taken as a plain path.
        if (scheme == null || "file".equalsIgnoreCase(scheme)) return uri.getPath();
        if (!"content".equalsIgnoreCase(scheme)) return null;
        String path = null;
        try {
            // A failure in filePath is only logged; the copy below still runs.
            path = filePath(context, uri);
        } catch (RuntimeException e) {
            JXUtils.mLog("路径：" + e);
        }
        // A found path is used only if it is readable; otherwise, or when none was found, the
        // content is copied.
        if (path != null && new File(path).canRead()) return path;
        return copy(context, uri);
    }

    private static String filePath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            // Document ids here look like "primary:DCIM/x.jpg". Only the primary volume is mapped,
            // to the external storage root plus the rest; other volumes give null.
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] parts = id.split(":", 2);
                if ("primary".equalsIgnoreCase(parts[0]) && parts.length > 1)
                    return Environment.getExternalStorageDirectory() + "/" + parts[1];
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // An id starting with "raw:" already holds the file path after those four
                // characters.
                if (id.startsWith("raw:")) return id.substring(4);
                try {
                    // Otherwise the id must be a number, looked up in the public downloads table;
                    // a non-numeric id gives null.
                    return column(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                String[] parts = id.split(":", 2);
                // The id prefix picks the media table, and any prefix other than image or video
                // goes to audio; the rest of the id is matched against _id.
                Uri base = "image".equals(parts[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(parts[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                return parts.length > 1 ? column(context, base, "_id=?", new String[]{parts[1]}) : null;
            }
            return null;
        }
        // Content Uris that aren't documents are queried directly for _data.
        return column(context, uri, null, null);
    }

    /** The _data column (the file) of the first row, or null. */
    private static String column(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // A provider without a _data column gives index -1, hence null.
                return index >= 0 ? cursor.getString(index) : null;
            }
            return null;
        } catch (RuntimeException e) {
            // Any runtime failure of the query counts as no path.
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /** Copies the content into the cache, keeping its name or its type's extension. */
    private static String copy(Context context, Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0)
                name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
        } catch (RuntimeException e) {
            name = null;
        } finally {
            if (cursor != null) cursor.close();
        }
        // A missing name, or one holding a slash, which File would treat as a subfolder, is
        // replaced by a generated one.
        if (name == null || name.isEmpty() || name.contains("/")) {
            String type = context.getContentResolver().getType(uri);
            String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            String last = uri.getLastPathSegment();
            // With no known MIME type, the extension comes from the last path segment: "clip.mp4"
            // gives "mp4". Failing both, "jpg" is used.
            if (ext == null && last != null && last.contains(".")) ext = last.substring(last.lastIndexOf('.') + 1);
            name = "pick_" + System.currentTimeMillis() + "." + (ext == null ? "jpg" : ext);
        }
        // The time prefix keeps copies made at different moments from overwriting each other.
        File out = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            // Copies in 8 KB blocks until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getPath();
        } catch (Exception e) {
            JXUtils.mLog("读取失败：" + e);
            // A partly written file is removed, so a failed copy leaves nothing in the cache.
            out.delete();
            return null;
        }
    }
}

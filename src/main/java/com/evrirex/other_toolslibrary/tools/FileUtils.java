/*
 * Turns a picked uri into a readable file path and makes video thumbnails, writing into the app
 * cache when needed. getRealPathFromUri tries the cheap routes first: a file uri, then the media
 * store's data column through queryPath. Only when no readable path comes back does it copy the
 * bytes with copyToCache.
 */
package com.evrirex.other_toolslibrary.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The file path behind a picked uri: a file uri's path, the media store's file path, or else
     * a copy of the content in the app's cache. Null when it cannot be read.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // A media document id has the form kind:rowId; for example video:42 selects the video
            // table and row 42, and any other kind is looked up in the images table.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            Uri table = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            path = queryPath(context, table, "_id=?", new String[]{split[1]});
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            path = queryPath(context, uri, null, null);
        }
        // A recorded path may exist yet be unreadable by this app, so it is returned only when
        // canRead holds; otherwise the content is copied.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryPath(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // the provider has no file path column
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // Keeps only the last name part so the copy lands directly in the cache dir; a uri with no
        // path segment gets the name file.
        String name = uri.getLastPathSegment() == null ? "file" : new File(uri.getLastPathSegment()).getName();
        // The millisecond prefix keeps copies of like-named files apart, as in <millis>_photo.jpg.
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            // A failed copy removes the partial file so no truncated copy stays in the cache.
            file.delete();
            return null;
        }
    }

    /**
     * Makes a JPEG thumbnail of the video in the app's cache and returns its path; null when no
     * frame can be taken.
     */
    public static String getVideoThumbnailPath(Context context, String videoPath) {
        // MINI_KIND asks the platform for a reduced-size frame; null means the file yielded none.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "thumb_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every exit after compress, so the bitmap's memory is freed whether or not
            // the write succeeded.
            bitmap.recycle();
        }
    }
}

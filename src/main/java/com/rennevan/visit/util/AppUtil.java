/*
 * Turns a gallery Uri into a file path and decodes image files downscaled by powers of two to fit
 * a bound.
 */
package com.rennevan.visit.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 选图、拍照的图片处理
 */
public class AppUtil {

    /** 图库返回的 Uri 转为文件路径 */
    public static String handleSelectedPictureAndGetPath(Uri uri, Context context) {
        // A file Uri already holds the path; any other Uri is looked up through the media store
        // DATA column, yielding null if the query or its first row is missing.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    public static Bitmap handleTakePicture(String path) {
        return handleTakePicture(path, 800, 800);
    }

    /** 按最大宽高缩小读取 */
    public static Bitmap handleTakePicture(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Keeps doubling the sample while either side would still reach the bound after one more
        // halving. For example, a 3000x2000 image with an 800 bound gives 1500x1000, which reaches
        // 800, so sample becomes 2; the next step gives 750x500, below the bound, so it stops and
        // the image decodes at 1500x1000.
        while (opts.outWidth / (sample * 2) >= maxWidth || opts.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}

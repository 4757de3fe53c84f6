/*
 * Decodes a file to a bitmap at full size on the calling thread, with no scaling.
 */
package com.rennevan.visit.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 本地图片读取
 */
public class AsyncLoaderImage {

    public static Bitmap getPicFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }
}

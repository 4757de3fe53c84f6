/*
 * Writes a bitmap as a full-quality JPEG into the app's image folder. It then asks the media
 * scanner to index the file and toasts either the saved path or a failure message.
 */
package com.rennevan.visit.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.rennevan.visit.commons.Constants;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片保存
 */
public class ImageUtils {

    /** 保存到图片目录并通知图库 */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        File dir = new File(Constants.IMAGE_PATH);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality, so the picture is stored with the least
            // compression loss.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            ToastFactory.showToast(context, "保存失败");
            return;
        }
        // This line runs only after a successful write; the broadcast is what lets the gallery
        // list the new file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastFactory.showToast(context, "已保存到" + file.getPath());
    }
}

package com.rennevan.visit.commons;

import android.os.Environment;

/**
 * 常量
 */
public class Constants {

    /** 图片目录, 以分隔符结尾 */
    public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().getPath() + "/visit/image/";

    /** 裁剪后的头像文件 */
    public static final String IMAGE_NAME = "avatar.jpg";

    /** 拍照文件名前缀 */
    public static final String IMAGE_NAME1 = "photo_";
}

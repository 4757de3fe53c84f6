/*
 * Creates a directory together with any missing parent directories; it returns false only if the
 * directory is absent and cannot be created.
 */
package com.rennevan.visit.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileTools {

    /** 目录不存在则创建 */
    public static boolean checkAndMakeDir(String path) {
        File dir = new File(path);
        return dir.exists() || dir.mkdirs();
    }
}

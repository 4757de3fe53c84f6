package com.rennevan.visit.http;

import java.io.File;

public interface FileDownloadListener {

    void onDownLoadFailed();

    void onDownLoadComplete(File file);
}

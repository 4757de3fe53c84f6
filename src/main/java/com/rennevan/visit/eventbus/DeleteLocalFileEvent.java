/*
 * Carries the path of a local image file to delete.
 */
package com.rennevan.visit.eventbus;

/**
 * 删除本地图片
 */
public class DeleteLocalFileEvent {

    public String filePath;
}

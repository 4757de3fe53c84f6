/*
 * Carries the realPath of a server-side picture to delete.
 */
package com.rennevan.visit.eventbus;

/**
 * 删除服务器图片
 */
public class DeletePicEvent {

    public String realPath;
}

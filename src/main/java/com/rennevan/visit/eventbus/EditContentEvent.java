/*
 * Returns the edited text together with the id of the item it belongs to.
 */
package com.rennevan.visit.eventbus;

/**
 * 其它内容编辑完成
 */
public class EditContentEvent {

    public String content;
    public int id;
}

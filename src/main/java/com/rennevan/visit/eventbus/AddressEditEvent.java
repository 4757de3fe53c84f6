/*
 * Reports a finished address entry: the field type, its display text and the structured selection.
 */
package com.rennevan.visit.eventbus;

import com.rennevan.visit.bean.AddressSelectItem;

/**
 * 填写地址完成
 */
public class AddressEditEvent {

    public String type;
    public String showText;
    public AddressSelectItem addressSelectItem;
}

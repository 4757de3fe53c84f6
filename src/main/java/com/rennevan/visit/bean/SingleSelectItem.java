/*
 * Holds one chosen option as a name plus its type string.
 */
package com.rennevan.visit.bean;

/**
 * 单选项
 */
public class SingleSelectItem {

    public String name;
    public String type;
}

/*
 * Delivers the edited list of illness names back to the caller.
 */
package com.rennevan.visit.eventbus;

import java.util.List;

/**
 * 病症编辑完成
 */
public class IllListEvent {

    public List<String> list;
}

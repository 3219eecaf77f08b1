package com.jalreria.taskmoney.app;

public class Constant {
    /**
     * Set while a share that wants the EventBusShareBean is in WeChat; WXEntryActivity clears it.
     */
    public static boolean SHARE;
}

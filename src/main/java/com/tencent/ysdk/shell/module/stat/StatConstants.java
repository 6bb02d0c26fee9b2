package com.tencent.ysdk.shell.module.stat;

public class StatConstants {

    /**
     * What the user did with what an event is about.
     */
    public enum EventType {
        Default, Show, Click
    }

    /**
     * Where a page event happened.
     */
    public enum PageType {
        FloatWindow
    }
}

/*
 * Stand-in for the platform SDK's public API, not the real SDK: the share targets. See README.md.
 */
package com.tencent.ysdk.module.share.impl;

public enum ShareType {
    QQFriend, QZone, WXFriend, WXTimeline
}

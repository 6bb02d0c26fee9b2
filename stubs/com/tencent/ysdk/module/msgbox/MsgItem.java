/*
 * Stand-in for the platform SDK's public API, not the real SDK: a message that the icon's bubble
 * would show. See README.md.
 */
package com.tencent.ysdk.module.msgbox;

public class MsgItem {
}

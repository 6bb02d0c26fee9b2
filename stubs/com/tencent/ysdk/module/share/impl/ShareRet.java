/*
 * Stand-in for the platform SDK's public API, not the real SDK: a share result. See README.md.
 */
package com.tencent.ysdk.module.share.impl;

public class ShareRet {
    public ShareType shareType;
    // true when the shared picture is the screen capture
    public boolean isFromCap;
    // 0 is success
    public int retCode;
    public String retMsg = "";
    // what the game gave with the share, handed back
    public String extInfo = "";
}

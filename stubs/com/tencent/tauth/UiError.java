/*
 * Stand-in for the QQ share SDK, not the real SDK: the error a share is answered with. See
 * README.md.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}

package com.tencent.ysdk.shell.module.stat;

public interface StatInterface {

    /**
     * Codes of the failures that stat events report; a code reads as its number.
     */
    enum ErrorCode {
        PULL_CONFIG_RESPONSE_NULL(3001),
        ICON_CONFIG_RESPONSE_NULL(3002);

        private final int errorCode;

        ErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        @Override
        public String toString() {
            return String.valueOf(errorCode);
        }
    }
}

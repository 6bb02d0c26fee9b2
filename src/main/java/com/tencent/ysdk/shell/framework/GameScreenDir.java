package com.tencent.ysdk.shell.framework;

import android.content.res.Configuration;

/**
 * The direction the game's screen is in; its value is the Configuration orientation.
 */
public enum GameScreenDir {
    PORTRAIT(Configuration.ORIENTATION_PORTRAIT), LANDSCAPE(Configuration.ORIENTATION_LANDSCAPE);

    private final int value;

    GameScreenDir(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }

    /**
     * Any orientation but portrait is taken as landscape.
     */
    public static GameScreenDir of(int orientation) {
        return orientation == Configuration.ORIENTATION_PORTRAIT ? PORTRAIT : LANDSCAPE;
    }
}

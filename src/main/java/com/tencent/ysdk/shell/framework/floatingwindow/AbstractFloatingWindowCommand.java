package com.tencent.ysdk.shell.framework.floatingwindow;

import com.tencent.ysdk.shell.libware.file.Logger;

/**
 * A command whose failure is logged, so that one window's error does not stop the queue.
 */
public abstract class AbstractFloatingWindowCommand implements IShowFloatingWindowCommand {
    private static final String TAG = "YSDK FloatingWindow";
    private final int mPriority;

    public AbstractFloatingWindowCommand(int priority) {
        mPriority = priority;
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public void execute() {
        try {
            executeWithTryCatch();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    protected abstract void executeWithTryCatch();
}

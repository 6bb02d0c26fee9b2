package com.tencent.ysdk.shell.framework.floatingwindow;

/**
 * A floating window to show, queued in FloatingWindowManager.
 */
public interface IShowFloatingWindowCommand {
    /**
     * The lower the number, the sooner the command runs among those waiting.
     */
    int getPriority();

    void execute();
}

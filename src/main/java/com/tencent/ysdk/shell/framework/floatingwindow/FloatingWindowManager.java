package com.tencent.ysdk.shell.framework.floatingwindow;

import com.tencent.ysdk.shell.libware.thread.YSDKThreadManager;

import java.util.LinkedList;

/**
 * Shows the SDK's floating windows one at a time on the UI thread. Commands wait in priority
 * order, the lower number first and, for the same number, in the order they were added.
 */
public class FloatingWindowManager {
    private static volatile FloatingWindowManager instance = null;
    private final LinkedList<IShowFloatingWindowCommand> mCommands = new LinkedList<IShowFloatingWindowCommand>();

    private final Runnable mRunNext = new Runnable() {
        @Override
        public void run() {
            IShowFloatingWindowCommand command;
            synchronized (mCommands) {
                command = mCommands.poll();
            }
            if (command != null) {
                command.execute();
            }
        }
    };

    public static FloatingWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatingWindowManager.class) {
                if (instance == null) {
                    instance = new FloatingWindowManager();
                }
            }
        }
        return instance;
    }

    public void addCommand(IShowFloatingWindowCommand command) {
        synchronized (mCommands) {
            int i = 0;
            while (i < mCommands.size() && mCommands.get(i).getPriority() <= command.getPriority()) {
                i++;
            }
            mCommands.add(i, command);
        }
        // one run per command added; each run takes the first command waiting
        YSDKThreadManager.getInstance().runOnUIThread(mRunNext);
    }
}

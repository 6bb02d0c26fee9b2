package com.tencent.ysdk.shell.framework.mvp;

/**
 * A presenter: it drives a BaseView.
 */
public interface BasePresenter {
}

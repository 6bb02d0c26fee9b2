package com.tencent.ysdk.shell.framework.mvp;

/**
 * A view that a presenter drives; the presenter hands itself over here.
 */
public interface BaseView<T extends BasePresenter> {
    void setPresenter(T presenter);
}

package com.tencent.ysdk.shell.module;

/**
 * A part of the SDK that ModuleManager keeps under its name.
 */
public abstract class Module {
    public String name;

    /**
     * The base has nothing to set up; a module sets itself up here.
     */
    public void init() {
    }
}

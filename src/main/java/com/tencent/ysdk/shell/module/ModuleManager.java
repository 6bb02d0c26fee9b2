package com.tencent.ysdk.shell.module;

import com.tencent.ysdk.shell.libware.file.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's modules by name; each API looks its module up here.
 */
public class ModuleManager {
    private static volatile ModuleManager instance = null;
    private final Map<String, Module> mModules = new ConcurrentHashMap<String, Module>();

    public static ModuleManager getInstance() {
        if (instance == null) {
            synchronized (ModuleManager.class) {
                if (instance == null) {
                    instance = new ModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Names the module, inits it and keeps it under that name.
     */
    public void registerModule(String name, Module module) {
        Logger.d("YSDK_MODULE", "register " + name);
        module.name = name;
        module.init();
        mModules.put(name, module);
    }

    public Module getModuleByName(String name) {
        return mModules.get(name);
    }
}

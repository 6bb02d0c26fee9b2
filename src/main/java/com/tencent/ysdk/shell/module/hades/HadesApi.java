package com.tencent.ysdk.shell.module.hades;

import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.module.hades.impl.HadesModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the module that downloads, decrypts and loads a pulled dex, once per dex.
 */
public class HadesApi {
    private static final Map<String, HadesModule> sModules = new HashMap<String, HadesModule>();
    private static boolean sEnvReady = false;

    /**
     * Whether the loader that runs a dex is there.
     */
    public static synchronized void checkEnv() {
        try {
            Class.forName("com.tencent.ysdk.hadeslib.HadesManager");
            sEnvReady = true;
        } catch (ClassNotFoundException e) {
            Logger.w("Hades", "no loader for a dex");
            sEnvReady = false;
        }
    }

    public static synchronized HadesModule getInstance(String dexResURL, String md5, String mainDexName) {
        if (sEnvReady && !sModules.containsKey(md5)) {
            sModules.put(md5, new HadesModule(dexResURL, md5, mainDexName));
        }
        return sModules.get(md5);
    }
}

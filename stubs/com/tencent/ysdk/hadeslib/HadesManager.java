/*
 * Stand-in for the platform SDK's dex loader, not the real one: it loads the main class of a
 * decrypted file (a jar) on this JVM and makes one of it. See README.md.
 */
package com.tencent.ysdk.hadeslib;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

public class HadesManager {
    private static final HadesManager instance = new HadesManager();
    private Context context;

    public static HadesManager getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The jar's classes see only the JVM's own, not the app's.
     */
    public void load(String path, String mainClass) {
        try {
            ClassLoader loader = new URLClassLoader(new URL[]{new File(path).toURI().toURL()}, null);
            Object main = loader.loadClass(mainClass).getDeclaredConstructor().newInstance();
            Log.d("HadesManager", "loaded " + main.getClass().getName() + " from " + path + " for " + context);
        } catch (Exception e) {
            Log.e("HadesManager", "load " + mainClass + " from " + path, e);
        }
    }
}

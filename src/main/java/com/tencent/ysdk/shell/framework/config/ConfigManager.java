package com.tencent.ysdk.shell.framework.config;

import android.content.Context;

import com.tencent.ysdk.shell.libware.file.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Holds the SDK's settings, read from the config file in the app's assets (KEY=VALUE lines, # for
 * comments). Config reads them.
 */
public class ConfigManager {
    private static final String TAG = "YSDK_CONFIG";
    private static final String CONFIG_FILE = "ysdkconf.ini";
    private static volatile ConfigManager instance = null;
    private final Properties mConfig = new Properties();

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * A missing file leaves every read at its default.
     */
    public void init(Context context) {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            mConfig.load(in);
            in.close();
        } catch (IOException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * The value set for the key, or null.
     */
    public String getConfig(String key) {
        String value = mConfig.getProperty(key);
        return value == null ? null : value.trim();
    }
}

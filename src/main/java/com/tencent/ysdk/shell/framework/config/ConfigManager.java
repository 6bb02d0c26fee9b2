package com.tencent.ysdk.shell.framework.config;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.AppSharePreferenceMgr;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Properties;

/**
 * Holds the SDK's settings, read from the config file in the app's assets (KEY=VALUE lines, # for
 * comments), under the settings pulled from the service. Config reads them.
 */
public class ConfigManager {
    private static final String TAG = "YSDK_CONFIG";
    private static final String CONFIG_FILE = "ysdkconf.ini";
    /** The device's pulled settings, kept in the app's preferences for the next start. */
    private static final String KEY_CLOUD_CONF = "KEY_CLOUD_CONF";
    private static volatile ConfigManager instance = null;
    private final Properties mConfig = new Properties();
    /** Pulled for the device (scene 0), and for the user last pulled for (scene 1). */
    private final Properties mCloudConfig = new Properties();
    private final Properties mUserConfig = new Properties();
    private String mUserOpenId = null;
    private Properties mPullTarget = mCloudConfig;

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
     * A missing file leaves every read at its default. The device's settings of the last pull
     * hold until this start's pull comes.
     */
    public void init(Context context) {
        try {
            mCloudConfig.load(new StringReader(context.getSharedPreferences(AppSharePreferenceMgr.PREFERENCE_NAME,
                    Context.MODE_PRIVATE).getString(KEY_CLOUD_CONF, "")));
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
        String value = mUserConfig.getProperty(key, mCloudConfig.getProperty(key, mConfig.getProperty(key)));
        return value == null ? null : value.trim();
    }

    /**
     * The pull that is parsed next is for this user, or for the device when there is no open id.
     * What was pulled for another user is dropped, so it never holds for this one.
     */
    public synchronized void initSpecialConfig(int platform, String openId) {
        if (TextUtils.isEmpty(openId)) {
            mPullTarget = mCloudConfig;
            return;
        }
        if (!openId.equals(mUserOpenId)) {
            mUserConfig.clear();
            mUserOpenId = openId;
        }
        mPullTarget = mUserConfig;
        Logger.d(TAG, "cloud config for platform " + platform + " openid " + openId);
    }

    /**
     * The pulled sdk_conf: a JSON object of settings, each put over the file's; the device's are kept
     * for the next start.
     */
    public synchronized void parseCloudConf(String configInfo) {
        try {
            JSONObject conf = new JSONObject(configInfo);
            for (Iterator<String> keys = conf.keys(); keys.hasNext(); ) {
                String key = keys.next();
                mPullTarget.setProperty(key, conf.getString(key));
            }
            if (mPullTarget == mCloudConfig) {
                StringWriter saved = new StringWriter();
                mCloudConfig.store(saved, null);
                AppSharePreferenceMgr.put(KEY_CLOUD_CONF, saved.toString());
            }
        } catch (JSONException | IOException e) {
            Logger.e(TAG, e);
        }
    }
}

package com.tencent.tmgp.stickvar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.tencent.ysdk.shell.libware.util.AppSharePreferenceMgr;

import org.robolectric.RuntimeEnvironment;

import platformservice.PlatformService;

import java.io.File;

/**
 * Starts the platform service stand-in and points the shell at it, before the program starts: the
 * domain preference, and the JVM's http proxy for the free login's test address. Sets up the app
 * as a device does where Robolectric does not.
 */
public class PlatformServiceSetup {
    public static void use() throws Exception {
        // where a device's installer puts the app's native libraries
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        info.nativeLibraryDir = new File(info.dataDir, "lib").getPath();
        String address = PlatformService.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", address.substring(address.lastIndexOf(':') + 1));
        RuntimeEnvironment.getApplication().getSharedPreferences(AppSharePreferenceMgr.PREFERENCE_NAME, Context.MODE_PRIVATE)
                .edit().putString("key_debug_http_domain", address).commit();
    }

    /**
     * The launch of the game by a cloud-game host that hands over its user's login.
     */
    static Intent hostLaunch(String hostUserId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), shootAndroid.class);
        if (hostUserId != null) {
            intent.putExtra("loginInfo", "{\"hostAppid\":\"cloudhost\",\"hostUserID\":\"" + hostUserId + "\"}")
                    .putExtra("offerId", "1450000001").putExtra("loginMode", "qq").putExtra("payToken", "host-pay-token");
        }
        return intent;
    }
}

/*
 * Checks cloud-setting pulls through a real launch of the game activity: what Config reads
 * afterwards, the wake-up launch of the YYB package, and the download, MD5 check, decryption and
 * loading of a dex. Each test starts from a newly logged-in host user and from settings freshly
 * read from the config file. Pulls land asynchronously, so helpers sleep briefly and idle the main
 * looper until a condition holds or a bounded number of tries runs out. Static state is reset
 * between tests: the config singleton and stored cloud config in setUp, and the dex
 * PlatformService hands out in tearDown.
 */
package com.tencent.tmgp.stickvar;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.shell.framework.config.Config;
import com.tencent.ysdk.shell.framework.config.ConfigManager;
import com.tencent.ysdk.shell.libware.download.DownloadManager;
import com.tencent.ysdk.shell.libware.encrypt.MD5;
import com.tencent.ysdk.shell.libware.util.AppSharePreferenceMgr;
import com.tencent.ysdk.shell.module.cloud.impl.CloudSettingsManager;
import com.tencent.ysdk.shell.module.hades.impl.request.AESHelper;
import com.umeng.commsdk.srtx.service.base;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.crypto.Cipher;

import platformservice.PlatformService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud settings pulled from the platform service stand-in, the wake-up they allow, and the
 * dex (hades) they may hand over.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSettingsTest {
    /**
     * Package whose launcher activity the wake-up test expects to be started.
     */
    private static final String YYB = "com.tencent.android.qqdownloader";
    /**
     * Static because JUnit makes a new instance per test; it gives each test a new user id, e.g.
     * cloud-user-1, then cloud-user-2.
     */
    private static int logins = 0;

    @Before
    public void setUp() throws Exception {
        PlatformServiceSetup.use();
        // Rereads the settings before the launch, so the login starts from the file's values
        // rather than from the last test's pulls.
        newConfig();
        String user = "cloud-user-" + (++logins);
        shootAndroid activity = Robolectric.buildActivity(shootAndroid.class, PlatformServiceSetup.hostLaunch(user)).setup().get();
        View agree = activity.findViewById(R.id.ameng_privacy_confirm);
        // The privacy prompt is accepted only when it is shown.
        if (agree != null && agree.isShown()) {
            agree.performClick();
        }
        // Up to 300 rounds of 10 ms, about 3 s, for the login to set the open id; the assertion
        // fails setup if it never does.
        for (int i = 0; i < 300 && !user.equals(QQYSDKApi.loginOpenId); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(user, QQYSDKApi.loginOpenId);
        // the login's own pull for the user lands, then the test starts from the file's settings
        pull(-1, "YSDK_WAKE_TIMES", "4");
        // Dropping the stored cloud config and rereading leaves Config with only the file's
        // values.
        AppSharePreferenceMgr.remove("KEY_CLOUD_CONF");
        newConfig();
    }

    /**
     * The pulls still on their way land, so that none reaches the next test.
     */
    @After
    public void tearDown() throws InterruptedException {
        // About 0.4 s of sleeps and idles for pulls still under way.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Clears the dex so that only the dex test ever gets one.
        PlatformService.setDex(null, null, null);
    }

    @AfterClass
    public static void stopCacheTimer() {
        base.StopCacheVideo();
    }

    /**
     * The settings as a new process reads them, before any pull.
     */
    private static void newConfig() throws Exception {
        // Nulls the private static instance by reflection, so getInstance builds a new manager
        // that init fills as at a process start.
        Field instance = ConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Scene 0 pulls directly, scene 1 pulls through a login, and any other scene starts nothing.
     * It then polls up to 300 × 10 ms until the key reads the expected value, but asserts nothing
     * itself, so callers check afterwards.
     */
    private static void pull(int scene, String key, String expected) throws InterruptedException {
        if (scene == 0) {
            CloudSettingsManager.getInstance().pullCloudSettings(0);
        } else if (scene == 1) {
            YSDKApi.login();
        }
        for (int i = 0; i < 300 && !expected.equals(Config.readConfig(key, "")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sceneZeroAndSceneOnePullsChangeWhatConfigReads() throws Exception {
        pull(1, "YSDK_WAKE_TIMES", "4");
        // After the login pull the wake switch is still off.
        assertEquals("a login pulls for the user", 4, Config.readConfig("YSDK_WAKE_TIMES", 3));
        assertFalse(Config.isSwitchEnabled("YSDK_WAKE_SWITCH", false));

        pull(0, "YSDK_WAKE_SWITCH", "1");
        assertTrue(Config.isSwitchEnabled("YSDK_WAKE_SWITCH", false));
        // The scene 0 pull also sets the retry count to 1 and the app id.
        assertEquals(1, Config.readConfig("YSDK_WAKE_RETRY_TIMES", 3));
        assertEquals("the user's setting stays over the device's", 4, Config.readConfig("YSDK_WAKE_TIMES", 3));
        assertEquals("1000000001", Config.readConfig("QQ_APP_ID", ""));
    }

    @Test
    public void theWakeUpFollowsTheSwitchTheAppsVersionAndTodaysCount() throws Exception {
        pull(0, "YSDK_WAKE_SWITCH", "1");
        // the starts below are new processes, each with the settings of the pull before
        newConfig();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        CloudSettingsManager.getInstance().pullCloudSettings(0);
        assertNull("the app store is not installed", app.getNextStartedActivity());

        PackageInfo yyb = new PackageInfo();
        yyb.packageName = YYB;
        // 7000000 is refused and 8100000 is accepted, so the least version lies between them.
        yyb.versionCode = 7000000;
        packages.installPackage(yyb);
        CloudSettingsManager.getInstance().pullCloudSettings(0);
        assertNull("its version is below the least", app.getNextStartedActivity());

        yyb.versionCode = 8100000;
        packages.installPackage(yyb);
        CloudSettingsManager.getInstance().pullCloudSettings(0);
        // A failed start leaves the stored count at 0.
        assertNull("it can't be started: no try of the two counts", app.getNextStartedActivity());
        assertEquals(0, (int) AppSharePreferenceMgr.get("KEY_LAST_WAKE_COUNT", 0));

        ComponentName main = new ComponentName(YYB, YYB + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        // Three pulls give two starts; the third is refused because today's count has already
        // reached 2.
        for (int i = 1; i <= 3; i++) {
            CloudSettingsManager.getInstance().pullCloudSettings(0);
        }
        assertEquals(main, app.getNextStartedActivity().getComponent());
        assertEquals(main, app.getNextStartedActivity().getComponent());
        assertNull("two wake-ups a day", app.getNextStartedActivity());
        assertEquals(2, (int) AppSharePreferenceMgr.get("KEY_LAST_WAKE_COUNT", 0));

        // Moving the last wake 24 h back makes the next pull see a new day, so the count starts
        // over and this wake sets it to 1.
        AppSharePreferenceMgr.put("KEY_LAST_WAKE_TIME_STAMP", System.currentTimeMillis() - 24 * 3600 * 1000L);
        CloudSettingsManager.getInstance().pullCloudSettings(0);
        assertEquals("a new day counts anew", main, app.getNextStartedActivity().getComponent());
        assertEquals(1, (int) AppSharePreferenceMgr.get("KEY_LAST_WAKE_COUNT", 0));
    }

    @Test
    public void aPulledDexIsDownloadedCheckedDecryptedAndLoadedUnlessItsMd5Differs() throws Exception {
        // Packs the payload's class bytes into a jar at the entry path built from its name, with
        // dots turned into slashes.
        String main = HadesPayload.class.getName();
        File jar = File.createTempFile("payload", ".jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        out.putNextEntry(new ZipEntry(main.replace('.', '/') + ".class"));
        InputStream in = HadesPayload.class.getResourceAsStream("HadesPayload.class");
        out.write(in.readAllBytes());
        in.close();
        out.close();
        File dex = File.createTempFile("payload", ".dex");
        // Encrypts the jar into the dex file, with the class name passed as the last argument.
        assertTrue(new AESHelper().aesCipher(Cipher.ENCRYPT_MODE, jar, dex, main));
        byte[] file = Files.readAllBytes(dex.toPath());
        // The loaded dex is expected here, named by its MD5 plus "D".
        String dataDir = RuntimeEnvironment.getApplication().getApplicationInfo().dataDir;

        // The payload sets this property to "made" when it loads, so a value left over from an
        // earlier run must not count.
        System.clearProperty("hades.payload");
        // A copy-on-write list lets the polling loop read it while the listener adds to it.
        final List<String> errors = new CopyOnWriteArrayList<String>();
        DownloadManager.DownloadListener listener = new DownloadManager.DownloadListener() {
            @Override
            public void onSuccess(DownloadManager.DownloadItem item) {
            }

            @Override
            public void onErr(DownloadManager.DownloadItem item) {
                errors.add(item.mLocalFilePath);
            }
        };
        DownloadManager.getInstance().addListener(listener);
        // A 32-character MD5 that does not match the file, so the download ends in onErr and the
        // file is deleted.
        PlatformService.setDex(file, main, "0123456789abcdef0123456789abcdef");
        CloudSettingsManager.getInstance().pullCloudSettings(0);
        for (int i = 0; i < 300 && errors.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Removed before the second pull so that its result is not counted as an error.
        DownloadManager.getInstance().removeListener(listener);
        assertEquals("the MD5 differs", 1, errors.size());
        assertFalse(new File(errors.get(0)).exists());
        assertNull("not loaded", System.getProperty("hades.payload"));

        // With the file's real MD5 the dex is checked, decrypted and loaded.
        PlatformService.setDex(file, main, MD5.getFileMD5(dex));
        CloudSettingsManager.getInstance().pullCloudSettings(0);
        for (int i = 0; i < 300 && System.getProperty("hades.payload") == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("made", System.getProperty("hades.payload"));
        assertTrue(new File(dataDir, MD5.getFileMD5(dex) + "D").exists());
    }
}

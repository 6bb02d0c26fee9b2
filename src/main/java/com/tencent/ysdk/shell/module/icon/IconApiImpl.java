/*
 * Public entry point for the floating icon: a lazily created singleton that forwards each call to
 * the module registered as "icon" in ModuleManager. The module is looked up on first use and
 * cached once found; until then every call repeats the lookup. While no such module exists, calls
 * do nothing and getIconVersion returns an empty string. Only loadIcon and hideIcon catch
 * exceptions thrown by the module; the other forwarders let them propagate to the caller.
 */
package com.tencent.ysdk.shell.module.icon;

import android.app.Activity;

import com.tencent.ysdk.module.icon.IIconApi;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.module.Module;
import com.tencent.ysdk.shell.module.ModuleManager;

public class IconApiImpl implements IIconApi {
    /**
     * Scene values passed through showPopView; IconModule sends ALERT_SCENE_INIT right after it
     * first shows the icon.
     */
    public static final int ALERT_SCENE_INIT = 1;
    public static final int ALERT_SCENE_EXIST = 2;


    /**
     * volatile lets the double-checked locking below publish a fully built instance to other
     * threads.
     */
    private static volatile IconApiImpl instance = null;

    /**
     * Cached module; stays null until a lookup finds a module implementing IconInterface.
     */
    protected IconInterface iconInterface = null;

    private IconApiImpl() {

    }

    /**
     * 获得实例对象
     */
    public static IconApiImpl getInstance() {
        if (instance == null) {
            synchronized (IconApiImpl.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new IconApiImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 加载icon
     */
    @Override
    public void loadIcon() {
        IconInterface iconInterface = getOrLoadIconInterface();
        if (iconInterface != null) {
            try {
                iconInterface.createGameAssistant();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏icon
     */
    @Override
    public void hideIcon() {
        IconInterface iconInterface = getOrLoadIconInterface();
        if (iconInterface != null) {
            try {
                iconInterface.removeGameAssistant();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showIconBubble(MsgItem item) {
        IconInterface iconInterface = getOrLoadIconInterface();
        if (iconInterface != null) {
            iconInterface.showIconBubble(item);
        }
    }

    /**
     * Forwards the scene number unchanged to the module's showForcePopWindow.
     */
    public void showPopView(int scene) {
        IconInterface iconInterface = getOrLoadIconInterface();
        if (iconInterface != null) {
            iconInterface.showForcePopWindow(scene);
        }
    }

    /**
     * activity onResume
     */
    public void onResume(Activity activity) {
        // The Activity argument is not passed on; the module keeps its own view state. The same
        // holds for onPause and onDestroy.
        IconInterface iconInterface = getOrLoadIconInterface();
        if (iconInterface != null) {
            iconInterface.onResume();
        }

    }

    /**
     * activity onPause
     */
    public void onPause(Activity activity) {
        IconInterface iconInterface = getOrLoadIconInterface();
        if (iconInterface != null) {
            iconInterface.onPause();
        }
    }

    /**
     * activity onDestroy
     */
    public void onDestroy(Activity activity) {
        IconInterface iconInterface = getOrLoadIconInterface();
        if (iconInterface != null) {
            iconInterface.onDestroy();
        }
    }

    public String getIconVersion() {
        IconInterface iconInterface = getOrLoadIconInterface();
        if (iconInterface != null) {
            return iconInterface.getIconVersion();
        }
        // Empty string when no icon module is registered.
        return "";
    }

    private IconInterface getOrLoadIconInterface() {
        if (this.iconInterface != null) {
            return this.iconInterface;
        }
        ModuleManager moduleManager = ModuleManager.getInstance();
        if (moduleManager != null) {
            Module module = moduleManager.getModuleByName("icon");
            // A missing module or one of another type fails this check, leaving the cache null so
            // the next call looks again.
            if (module instanceof IconInterface) {
                this.iconInterface = (IconInterface) module;
            }
        }
        return this.iconInterface;
    }
}

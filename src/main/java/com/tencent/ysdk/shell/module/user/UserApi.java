package com.tencent.ysdk.shell.module.user;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.module.Module;
import com.tencent.ysdk.shell.module.ModuleManager;
import com.tencent.ysdk.shell.module.user.impl.UserInnerInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Facade over the "user" module. The module tells its results to this API, which passes each login
 * result to the SDK's inner login listeners and then to the game's listener.
 */
public class UserApi {
    private static final String TAG = "YSDK_USER";
    private static volatile UserApi instance = null;
    private static final List<UserInnerLoginListener> sInnerLoginListeners = new CopyOnWriteArrayList<UserInnerLoginListener>();
    private UserInnerInterface userImpl = null;
    private UserListener mGameListener = null;

    private final UserListener mListener = new UserListener() {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            for (UserInnerLoginListener listener : sInnerLoginListeners) {
                listener.OnLoginNotify(ret);
            }
            if (mGameListener != null) {
                mGameListener.OnLoginNotify(ret);
            }
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            if (mGameListener != null) {
                mGameListener.OnWakeupNotify(ret);
            }
        }

        @Override
        public void OnRelationNotify(UserRelationRet relationRet) {
            if (mGameListener != null) {
                mGameListener.OnRelationNotify(relationRet);
            }
        }
    };

    public static UserApi getInstance() {
        if (instance == null) {
            synchronized (UserApi.class) {
                if (instance == null) {
                    instance = new UserApi();
                }
            }
        }
        return instance;
    }

    /**
     * Adds a listener; every one added hears every login result.
     */
    public static void setUserInnerLoginListener(UserInnerLoginListener listener) {
        sInnerLoginListeners.add(listener);
    }

    public void setUserListener(UserListener listener) {
        mGameListener = listener;
        getOrLoadUserInterface();
    }

    public void login() {
        UserInnerInterface userInterface = getOrLoadUserInterface();
        if (userInterface != null) {
            userInterface.login();
        } else {
            Logger.w(TAG, "login: no user module");
        }
    }

    public void logout() {
        UserInnerInterface userInterface = getOrLoadUserInterface();
        if (userInterface != null) {
            userInterface.logout();
        }
    }

    /**
     * The module's record, or an empty one while there is no module.
     */
    public UserLoginRet getLoginRecord() {
        UserInnerInterface userInterface = getOrLoadUserInterface();
        return userInterface != null ? userInterface.getLoginRecord() : new UserLoginRet();
    }

    public ePlatform getLoginPlatform() {
        return ePlatform.getEnum(getLoginRecord().platform);
    }

    public void getLoginRecord(UserLoginRet ret) {
        ret.copy(getLoginRecord());
    }

    /**
     * Asks the module for the user's info. Where the module has none to give (it answers null, as the
     * free login does) or there is no module, the listener gets a failed answer instead: ret 1, no
     * persons.
     */
    public void queryUserInfo(final ePlatform platform, final UserRelationListener listener) {
        UserRelationListener answer = new UserRelationListener() {
            @Override
            public void OnRelationNotify(UserRelationRet relationRet) {
                if (relationRet == null) {
                    relationRet = new UserRelationRet();
                    relationRet.ret = 1;
                    relationRet.flag = 1;
                    relationRet.msg = "no user info on platform " + platform;
                    relationRet.platform = platform.val();
                }
                listener.OnRelationNotify(relationRet);
            }
        };
        UserInnerInterface userInterface = getOrLoadUserInterface();
        if (userInterface != null) {
            userInterface.queryUserInfo(answer);
        } else {
            answer.OnRelationNotify(null);
        }
    }

    /**
     * Only a found module is kept; it gets this API's listener then.
     */
    private UserInnerInterface getOrLoadUserInterface() {
        if (userImpl == null) {
            Module module = ModuleManager.getInstance().getModuleByName("user");
            if (module instanceof UserInnerInterface) {
                userImpl = (UserInnerInterface) module;
                userImpl.setUserListener(mListener);
            }
        }
        return userImpl;
    }
}

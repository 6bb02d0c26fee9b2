/*
 * Carries the anti-addiction state through a session. It holds the login check, the real-name
 * result, the visitor flag, the listeners and the time played. setGameStart begins timing and
 * setGameEnd stops it. setGameBackground pauses the count, and resetGameStartFromBackground
 * resumes it only while the game is still started. Each pause adds the span since mPlayStart to
 * mDurationMillis through countPlay, and so does each 5-minute tick posted on the handler. For
 * example, a start at 0 and a background at 3 minutes count 180 s. A return at 10 minutes and a
 * tick at 15 minutes add 300 s more, for 480 s.
 */
package com.tencent.ysdk.shell.module.antiaddiction.impl;

import android.os.Handler;
import android.os.SystemClock;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.module.Module;
import com.tencent.ysdk.shell.module.antiaddiction.AntiAddictionInterface;
import com.tencent.ysdk.shell.module.antiaddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.shell.module.stat.StatHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The "antiAddiction" module. Between game start and end it times the play in the foreground; the
 * duration is brought up to date every 5 minutes of play and when the game goes to the background
 * or ends. Instructions go to the game's listener.
 */
public class AntiAddictionModule extends Module implements AntiAddictionInterface {
    private static final long REFRESH_INTERVAL = 5 * 60 * 1000;

    /**
     * Every tick of mRefresh runs on the thread of this looper.
     */
    private final Handler mHandler = new Handler(YSDKSystem.getInstance().getLooper(0));
    private AntiAddictListener mListener = null;
    private AntiRegisterWindowCloseListener mWindowCloseListener = null;
    private LoginAntiAddictCallBack mLoginCallBack = null;
    private boolean mGameStarted = false;
    // elapsedRealtime at which the play now counted began, -1 while none is counted
    private long mPlayStart = -1;
    /**
     * This holds only time already counted. The span since mPlayStart is added at the next tick or
     * pause.
     */
    private long mDurationMillis = 0;
    private boolean mVisitorState = false;
    /**
     * This starts true, so before any login check queryCertification answers that the user has a
     * real name.
     */
    private boolean mRealName = true;
    private boolean mLogEnable = false;

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            countPlay();
            // The runnable posts itself again, so ticks go on every 5 minutes until stopPlay
            // removes it.
            mHandler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    /**
     * A user without a real name is sent to the registration when the game opens it, else the check
     * fails. Then each instruction of the login result goes to the callback; one that logs the game
     * out fails the check.
     */
    @Override
    public boolean checkAntiAddictionLoginRules(JSONObject result, JSONObject checkPlatResult, LoginAntiAddictCallBack callBack, boolean isOpenRealName) {
        mLoginCallBack = callBack;
        // With no platform result, or no "realName" field in it, the user counts as having a real
        // name.
        mRealName = checkPlatResult == null || checkPlatResult.optInt("realName", 1) == 1;
        if (!mRealName) {
            if (isOpenRealName) {
                callBack.onRegisterRealName();
            } else {
                callBack.onRealNameCheckFailed();
            }
            return false;
        }
        boolean pass = true;
        // With no result or no "instructions" array the loop is skipped, and the check passes.
        JSONArray instructions = result == null ? null : result.optJSONArray("instructions");
        for (int i = 0; instructions != null && i < instructions.length(); i++) {
            JSONObject instruction = instructions.optJSONObject(i);
            AntiAddictRet ret = new AntiAddictRet();
            ret.modal = instruction.optInt("modal");
            ret.ruleFamily = instruction.optString("ruleFamily");
            callBack.onExecuteInstruction(ret);
            // Each instruction goes to the callback, even after one has already failed the check.
            if (ret.modal == 1) {
                pass = false;
            }
        }
        return pass;
    }

    @Override
    public void onRegisterWindowClose() {
        if (mWindowCloseListener != null) {
            mWindowCloseListener.onWindowClose();
        }
    }

    @Override
    public boolean setGameStart() {
        // A second start without an end in between changes nothing and gives false. This keeps a
        // second refresh from being posted.
        if (mGameStarted) {
            return false;
        }
        mGameStarted = true;
        startPlay();
        return true;
    }

    @Override
    public boolean setGameEnd() {
        if (!mGameStarted) {
            return false;
        }
        // The last span is counted before the flag is cleared, so mDurationMillis includes play up
        // to the end.
        stopPlay();
        mGameStarted = false;
        return true;
    }

    @Override
    public void reportExecute(AntiAddictRet antiAddictRet, long instructionSN) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("instructionSN", String.valueOf(instructionSN));
        params.put("ruleFamily", antiAddictRet.ruleFamily);
        params.put("modal", String.valueOf(antiAddictRet.modal));
        StatHelper.reportApiEventWithDeviceInfo("YSDK_AntiAddiction_Execute", antiAddictRet.ret, "", 0, "",
                params, System.currentTimeMillis(), true);
    }

    @Override
    public void setAntiAddictionListener(AntiAddictListener antiAddictionListener) {
        mListener = antiAddictionListener;
    }

    @Override
    public void setRegisterWindowClose(AntiRegisterWindowCloseListener registerWindowCloseListener) {
        mWindowCloseListener = registerWindowCloseListener;
    }

    @Override
    public void resetGameStartFromBackground() {
        // This only resumes when the game was started and nothing is being counted now. A repeated
        // return from the background cannot restart the span or post a second tick.
        if (mGameStarted && mPlayStart < 0) {
            startPlay();
        }
    }

    @Override
    public void setGameBackground() {
        // This only pauses counting; mGameStarted stays true so the game can resume later.
        stopPlay();
    }

    @Override
    public void setLogEnable(boolean enable) {
        mLogEnable = enable;
    }

    @Override
    public boolean isVisitorState() {
        return mVisitorState;
    }

    @Override
    public void setVisitorState(boolean bOpen) {
        mVisitorState = bOpen;
    }

    /**
     * With the visitor mode open, the game is told to take the visitor login.
     */
    @Override
    public void visitorLogin() {
        if (mVisitorState && mLoginCallBack != null) {
            mLoginCallBack.onVisitorLogin();
        }
    }

    @Override
    public void registerRealName() {
        if (mLoginCallBack != null) {
            mLoginCallBack.onRegisterRealName();
        }
    }

    /**
     * Answers with the real-name state of the last login check.
     */
    @Override
    public void queryCertification(QueryCertificationCallback callback) {
        callback.onResult(mRealName);
    }

    /**
     * Seconds played, as last brought up to date.
     */
    @Override
    public int getGameDuration() {
        // Integer division drops the part below a second, so 5999 ms gives 5.
        return (int) (mDurationMillis / 1000);
    }

    @Override
    public void printLogInDebug(String msg) {
        if (mLogEnable) {
            Logger.d(LOG_TAG, msg);
        }
    }

    /**
     * Login type 1 is a login limit, 2 a time limit.
     */
    @Override
    public void antiAddictionInstruct(int type, AntiAddictRet antiAddictRet) {
        Logger.d(LOG_TAG, "instruction " + type + " " + antiAddictRet.ruleFamily + " to " + mListener);
        // An instruction that arrives before the game sets its listener is only logged.
        if (mListener == null) {
            Logger.w(LOG_TAG, "instruction without a listener");
        } else if (type == 1) {
            mListener.onLoginLimitNotify(antiAddictRet);
        } else if (type == 2) {
            mListener.onTimeLimitNotify(antiAddictRet);
        } else {
            Logger.w(LOG_TAG, "instruction of unknown login type " + type);
        }
    }

    private void startPlay() {
        // elapsedRealtime keeps counting through deep sleep and does not move when the wall clock
        // is changed.
        mPlayStart = SystemClock.elapsedRealtime();
        mHandler.postDelayed(mRefresh, REFRESH_INTERVAL);
    }

    private void stopPlay() {
        // The check makes a second pause harmless, because it counts nothing twice and leaves
        // mPlayStart at -1.
        if (mPlayStart >= 0) {
            countPlay();
            mPlayStart = -1;
            mHandler.removeCallbacks(mRefresh);
        }
    }

    private void countPlay() {
        long now = SystemClock.elapsedRealtime();
        mDurationMillis += now - mPlayStart;
        // Moving mPlayStart to now after each count keeps the next count from adding the same span
        // again.
        mPlayStart = now;
        Logger.d(LOG_TAG, "game duration " + getGameDuration() + "s");
    }
}

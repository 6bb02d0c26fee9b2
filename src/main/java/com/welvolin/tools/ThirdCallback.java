/*
 * Declares what each ad SDK adapter provides: a start of the SDK, then for each ad type a load and
 * a show. A load takes the ids of the show asking for it, the Activity, and the ThirdInterface
 * that is to hear its events.
 */
package com.welvolin.tools;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * One ad SDK reached by class name: each type is loaded with the ThirdInterface that hears its
 * events, then shown.
 */
public interface ThirdCallback {

    void initSdk(Context context, String appid, String appname, boolean IsDebug);

    void loadSplash(int showidx, int groupserialid, int serialid, Activity activity, ThirdInterface rdinterface);

    void showSplash();

    void loadInter(int showidx, int groupserialid, int serialid, Activity activity, ThirdInterface rdinterface);

    void showInter();

    void loadVideo(int showidx, int groupserialid, int serialid, Activity activity, ThirdInterface rdinterface);

    void showVideo();

    void loadBanner(int showidx, int groupserialid, int serialid, Activity activity, ThirdInterface rdinterface);

    void showBanner();

    void loadNative(int showidx, int showtype, int groupserialid, int serialid, Activity activity, ThirdInterface rdinterface);

    void showNative();

    /**
     * Takes a list of native ads with the ids of its show; ThirdListener hands such a list to
     * ThirdInterface.onNativeList when a begin event's first argument is a List.
     */
    void showNativeList(List<Object> list, int showidx, int groupserialid, int serialid);
}

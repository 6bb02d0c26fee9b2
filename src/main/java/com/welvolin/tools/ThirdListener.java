/*
 * Serves as the InvocationHandler of dynamic proxies. Each listener call is logged, and the fs
 * type of the json's showidx is joined to the method name to look up an FsEvent type. That type
 * picks the one ThirdInterface method that is called. Object's own methods are answered here and
 * never reach the ThirdInterface.
 */
package com.welvolin.tools;

import com.umeng.commsdk.srtx.datas.FsEvent;
import com.umeng.commsdk.srtx.datas.appdata;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Stands behind the SDK's listener interfaces (see ThirdInterfaceAdjust) and turns each callback
 * name into a ThirdInterface call: by ThirdCallbackGdt.FsEventMap for the fs types it lists, by
 * FsEvent.GetMethodEventtype for the others.
 */
public class ThirdListener implements InvocationHandler {
    /**
     * EventKeys and EventTypes are parallel arrays: the FsEventMap entry named by the key at index
     * i maps its names to the event type at index i.
     */
    private static final String[] EventKeys = {"receivedata", "error", "beginshow", "close", "click"};
    private static final int[] EventTypes = {FsEvent.RECEIVEDATA, FsEvent.ERROR, FsEvent.BEGINSHOW, FsEvent.ONClOSE, FsEvent.ONCLICK};

    private ThirdInterface rdInterface;
    /**
     * Starts empty, so showidx reads as 0 until Setjson stores the caller's object.
     */
    private JSONObject json = new JSONObject();

    public ThirdListener(ThirdInterface anInterface) {
        rdInterface = anInterface;
    }

    public void Setjson(JSONObject jsonobj) {
        json = jsonobj;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String mname = method.getName();
        // Proxies send equals, hashCode and toString here too; answering them by identity keeps a
        // proxy usable in maps and logs.
        if (method.getDeclaringClass() == Object.class) {
            if (mname.equals("equals")) return proxy == args[0];
            if (mname.equals("hashCode")) return System.identityHashCode(proxy);
            return "ThirdListener" + json;
        }
        appdata.ShowLog(8, "ThirdListener " + mname + " showidx=" + json.optInt("showidx"), false);
        int fstype = appdata.GetFsType(json.optInt("showidx"));
        // Names are looked up in the form "<fstype>#<method>", e.g. fs type 3 and method onClick
        // give "3#onClick".
        int eventtype = GetEventtype(fstype + "#" + mname);
        // FsEventMap names all the events of the fs types it lists; it is silent on the others
        boolean listed = ("|" + String.join("|", ThirdCallbackGdt.FsEventMap.values())).contains("|" + fstype + "#");
        // A method of a listed type that is missing from the map therefore stays undefined, while
        // an unlisted type falls back to its method name alone.
        if (FsEvent.IsUndefineEvent(eventtype) && !listed) eventtype = FsEvent.GetMethodEventtype(mname);

        if (FsEvent.IsBeginEvent(eventtype)) {
            // A begin event whose first argument is a List carries native ads; any other begin
            // event is a plain load success.
            if (args != null && args.length > 0 && args[0] instanceof List) rdInterface.onNativeList((List<Object>) args[0]);
            else rdInterface.onLoadSuccess();
        } else if (FsEvent.IsErrEvent(eventtype)) {
            // The error text is the method name followed by its arguments, e.g. onError[5,
            // timeout].
            rdInterface.onError(args == null ? mname : mname + Arrays.toString(args));
        } else if (FsEvent.IsShowBeginEvent(eventtype)) {
            rdInterface.onShow();
        } else if (FsEvent.IsSuccEvent(eventtype)) {
            rdInterface.onClick();
        } else if (FsEvent.IsCloseEvent(eventtype)) {
            rdInterface.onClose();
        } else if (FsEvent.IsRewardEvent(eventtype)) {
            rdInterface.onReward();
        }
        // Every listener method gets null back, so only listener methods returning void or an
        // object type fit this handler.
        return null;
    }

    private static int GetEventtype(String typedname) {
        for (int i = 0; i < EventKeys.length; i++) {
            String names = ThirdCallbackGdt.FsEventMap.get(EventKeys[i]);
            // Bars around both sides make only whole names match: "3#onClick" is found in
            // "3#onClick|3#onShow" but not in "3#onClickX|3#onShow". The first key in EventKeys
            // order that holds the name wins, and no match gives UndefineEvent.
            if (names != null && ("|" + names + "|").contains("|" + typedname + "|")) return EventTypes[i];
        }
        return FsEvent.UndefineEvent;
    }
}

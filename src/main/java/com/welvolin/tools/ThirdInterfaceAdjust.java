/*
 * Adapts a ThirdInterface to an SDK listener interface known only by name. The constructor loads
 * that interface and wraps the callbacks in a ThirdListener. getListener returns a dynamic proxy
 * implementing the interface, and setJsondata hands ThirdListener the request context. Callers
 * build the ad object with the proxy first, then call setJsondata, because the context includes
 * that object.
 */
package com.welvolin.tools;

import com.umeng.commsdk.srtx.datas.appdata;

import java.lang.reflect.Proxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdInterfaceAdjust {
    private ClassLoader loader;
    private String classPath;
    private Class intetfaceclass=null;
    private ThirdListener rdListener=null;

    public ThirdInterfaceAdjust(ClassLoader classloader, String path, ThirdInterface anInterface) {
        loader=classloader;
        classPath=path;
        try {
            // On ClassNotFoundException the class stays null, so getMintegalClass returns null and
            // getListener's proxy creation throws.
            intetfaceclass=classloader.loadClass(path);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        rdListener = new ThirdListener(anInterface);
    }


    public Object getListener(){
        // Each call makes a new proxy, and all of them share the one rdListener.
        return Proxy.newProxyInstance(loader, new Class[]{intetfaceclass}, rdListener);//动态代理，实现类是rdListener对象，接口类是构造时加载的intetfaceclass
    }
    public Class getMintegalClass(){
        return intetfaceclass;
    }

    public void setJson(JSONObject jsonobj) {
        if(rdListener==null){
            appdata.ShowLog(8,"setJson rdListener==null  json="+(jsonobj==null?null:jsonobj.toString()),false);
        }else{
            rdListener.Setjson(jsonobj);
        }
    }

    /**
     * times is stored under "time"; every call in ThirdCallbackGdt passes 0.
     */
    public void setJsondata(int showidx,int showtype,int groupserialid, int serialid, Object fsobj, long times) {
        JSONObject jsonobj=new JSONObject();
        try {
            jsonobj.put("showidx",showidx);
            jsonobj.put("showtype",showtype);
            jsonobj.put("groupserialid",groupserialid);
            jsonobj.put("serialid",serialid);
            jsonobj.put("fsobj",fsobj);
            jsonobj.put("time",times);
            setJson(jsonobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Keeps a process-wide static registry from integer serial ids to callback listeners. AddLisenter
 * fills it, and GetCBlisenter and Checkserialid read it.
 */
package com.umeng.commsdk.srtx.datas;

import com.umeng.commsdk.srtx.inter.CBLisenter;

import java.util.HashMap;

public class cbddatas {
    public static final String TAG="cbdutils";

   public static HashMap<Integer,CBLisenter> CBLisenterMap =new HashMap<Integer,CBLisenter>();

    /**
     * An already registered positive id is reused and its listener replaced. A non-positive or
     * unregistered id is swapped for a new one from appdata.getSerialID(), so callers must keep
     * the returned id. Null listeners are stored as NullCBLisenter.
     */
    public static int AddLisenter(int id,CBLisenter lisenter){
           if(id<1 || !CBLisenterMap.containsKey(id)) id= appdata.getSerialID();
           CBLisenterMap.put(id,lisenter==null?NullCBLisenter:lisenter);
            return  id;
    }

    public static boolean Checkserialid(int id){
        if(!CBLisenterMap.containsKey(id) )return false;
        return  true;
    }

    /**
     * Unknown ids get the no-op listener instead of null.
     */
    public static CBLisenter GetCBlisenter(int id){
        if(CBLisenterMap.containsKey(id))
            return  CBLisenterMap.get(id);
        else
            return  NullCBLisenter;
    }


    public static  CBLisenter  NullCBLisenter=new CBLisenter() {
        @Override
        public void onShow() {
        }

        @Override
        public void onBegin() {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onUnComplete() {
        }
    } ;



}

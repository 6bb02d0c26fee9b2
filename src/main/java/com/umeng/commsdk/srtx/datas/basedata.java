package com.umeng.commsdk.srtx.datas;

import java.util.HashMap;

public class basedata {

    /**
     * The last state of each show id: 0 loaded, 1 error, 2 shown, 3 closed, 4 clicked.
     */
    public static HashMap<Integer, Integer> ShowidxState = new HashMap<Integer, Integer>();

    public static void SaveShowidxState(int showidx, int state){
        ShowidxState.put(showidx, state);
        appdata.ShowLog(8, "SaveShowidxState showidx=" + showidx + " " + FsEvent.GetEventStr(state), false);
    }
}

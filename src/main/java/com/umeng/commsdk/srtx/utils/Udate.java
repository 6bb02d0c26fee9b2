package com.umeng.commsdk.srtx.utils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class Udate {

    /**
     * Days from the date dateno (yyyyMMdd) to today: negative before that day, 0 on it, positive after.
     */
    public static int BetweenTimeOfDD(int dateno){
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(dateno / 10000, dateno / 100 % 100 - 1, dateno % 100);
        return (int) Math.floorDiv(System.currentTimeMillis() - day.getTimeInMillis(), TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Today as yyyyMMdd.
     */
    public static int GetTodayDateno(){
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
    }
}

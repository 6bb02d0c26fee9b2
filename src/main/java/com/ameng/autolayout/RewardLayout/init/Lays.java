package com.ameng.autolayout.RewardLayout.init;

import android.app.Activity;

import com.ameng.autolayout.library.R;

/**
 * What the gift-bundle list takes from the game: the activity it runs in, its row layouts, the
 * icon of each gift and the listener that a buy is handed to.
 */
public class Lays {
    public static Activity container;
    private static CKLisenter ckLisenter;

    /**
     * Receives the gift id of a buy that the gift rules allow.
     */
    public interface CKLisenter {
        void onClick(int giftid);
    }

    public static void SetCKLisenter(CKLisenter lisenter){
        ckLisenter = lisenter;
    }

    public static CKLisenter GetCKLisenter(){
        return ckLisenter;
    }

    // Child row: one sku, and on the last row of a group the price and the buy button.
    public static int GetRccoll(){
        return R.layout.ameng_autoline_coll_child;
    }

    // Group header: the bundle's name, subtitle and the strip of sku icons.
    public static int GetRpcoll(){
        return R.layout.ameng_autoline_coll_parent;
    }

    // One icon of the strip.
    public static int GetRgcoll(){
        return R.layout.ameng_autoline_coll_goods;
    }

    /**
     * Gift ids 1 to 4 have their own icon; any other id gets the plain one.
     */
    public static int GetRgift(int giftid){
        if(giftid==1)return R.drawable.ameng_autoline_gift1;
        if(giftid==2)return R.drawable.ameng_autoline_gift2;
        if(giftid==3)return R.drawable.ameng_autoline_gift3;
        if(giftid==4)return R.drawable.ameng_autoline_gift4;
        return R.drawable.ameng_autoline_gift0;
    }
}

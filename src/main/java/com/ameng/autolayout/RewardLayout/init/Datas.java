package com.ameng.autolayout.RewardLayout.init;

import app.collocation.core.GiftRules;

public class Datas {
    /**
     * Whether a gift can still be bought or claimed: GiftRules.canPurchase, so a gift with no rule
     * cannot.
     */
    public static boolean IsCanClick(int giftid){
        return GiftRules.canPurchase(giftid);
    }
}

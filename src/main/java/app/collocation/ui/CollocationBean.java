/*
 * Holds one gift bundle's display data and item list. The adapter reads giftIds at a group's
 * position, so its order must match the adapter's groups.
 */
package app.collocation.ui;

import com.ameng.autolayout.RewardLayout.init.Lays;
import com.umeng.commsdk.srtx.datas.appdata;

import java.util.ArrayList;
import java.util.List;

public class CollocationBean{
    public String title;
    public int price;
    public List<CollocationSkuItem> skus;
    public int state = 0;
    public String giftPriceLabel = "礼包价格:";
    public String subtitle = "...";
    public String buyLabel = "购买";
    public static List<CollocationBean> allCollocations = new ArrayList<>();
    public static List<Integer> giftIds = new ArrayList<>();

    public static class CollocationSkuItem {
        public int iconRes;
        public String label;

        /**
         * Expects "id#label": the id picks iconRes through Lays.GetRgift, and input with fewer
         * than two parts is logged.
         */
        public CollocationSkuItem(String skuinfo){
            String[] tmpinfo = skuinfo.split("\\#");
            if(tmpinfo == null || tmpinfo.length < 2){
                appdata.ShowLog(4,"CollocationSkuBean data error detailinfo=" + skuinfo,true);
            }
            int giftID = Integer.valueOf(tmpinfo[0]);
            this.label = tmpinfo[1];
            this.iconRes = Lays.GetRgift(giftID);
        }
    }
}

/*
 * One bundle of two skus is sold as gift 7 under a once-only kind 2 rule and bound through
 * CollocationExpandableAdapter to an ExpandableListView. The tests check the collapsed row and its
 * icon strip, then the rows after the group expands. They then check that buy hands gift 7 to the
 * Lays listener, or shows a toast once the rule is used up.
 */
package app.collocation.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.collocation.core.GiftRules;

import com.ameng.autolayout.RewardLayout.init.Lays;
import com.ameng.autolayout.library.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollocationExpandableAdapterTest {
    private ExpandableListView list;
    /**
     * Holds each gift id the buy listener receives; JUnit makes a new test instance each time, so
     * it starts empty.
     */
    private final List<Integer> bought = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Lays.container = activity;
        Lays.SetCKLisenter(new Lays.CKLisenter() {
            @Override
            public void onClick(int giftid) {
                bought.add(giftid);
            }
        });
        GiftRules.ruleMap.clear();
        // Gift 7 can be bought once (kind 2, mode 1).
        GiftRules.putRule(7, "starter", "", 0, 1, 0, 2);
        CollocationBean bean = new CollocationBean();
        bean.title = "新手礼包";
        bean.price = 6;
        bean.skus = new ArrayList<>();
        bean.skus.add(new CollocationBean.CollocationSkuItem("1#金币x500"));
        bean.skus.add(new CollocationBean.CollocationSkuItem("2#钻石x20"));
        // These static lists outlive a test; clearing them makes this bean the only group, at
        // index 0, matching gift id 7 at index 0.
        CollocationBean.allCollocations.clear();
        CollocationBean.allCollocations.add(bean);
        CollocationBean.giftIds.clear();
        CollocationBean.giftIds.add(7);
        list = new ExpandableListView(activity);
        activity.setContentView(list);
        list.setAdapter(new CollocationExpandableAdapter(activity, list, CollocationBean.allCollocations));
        // Lets the list lay out its single group row before any test reads it.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void stripTapExpandsAndBuyHandsTheGiftIdToTheListener() {
        assertEquals(1, list.getChildCount());
        assertEquals("新手礼包", text(list.getChildAt(0), R.id.tv_collocation_name));
        // The horizontal scroll view's first child holds one item per sku.
        ViewGroup strip = (ViewGroup) ((ViewGroup) list.getChildAt(0).findViewById(R.id.hsv_goods_list)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        ImageView icon = (ImageView) strip.getChildAt(1).findViewById(R.id.sdv_cart_image);
        // The second sku, "2#钻石x20", shows the drawable picked by its id 2.
        assertEquals(R.drawable.ameng_autoline_gift2, shadowOf(icon.getDrawable()).getCreatedFromResId());

        strip.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(list.isGroupExpanded(0));
        // Expanded, the list shows the group row plus one row per sku.
        assertEquals(3, list.getChildCount());
        // The strip hides while the group is open, and each sku row shows its own title instead.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.hsv_goods_list).getVisibility());
        assertEquals("金币x500", text(list.getChildAt(1), R.id.tv_goods_title));
        // Only the last sku row shows the bottom bar with the bundle price and the buy button.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.ll_bottom).getVisibility());
        View last = list.getChildAt(2);
        assertEquals(View.VISIBLE, last.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("礼包价格:6", text(last, R.id.tv_collocation_price));
        assertEquals("购买", text(last, R.id.tv_add_cart));

        last.findViewById(R.id.tv_add_cart).performClick();
        // Buy passes the gift id at the bundle's index in giftIds, not the bundle's position.
        assertEquals(Arrays.asList(7), bought);
    }

    @Test
    public void giftThatCanNoLongerBeBoughtShowsTheOwnedToast() {
        // One purchase uses up the once-only rule, as gift 3 in GiftRulesTest shows.
        GiftRules.recordPurchase(7);
        // Expands the group directly; the strip tap is covered by the first test.
        list.expandGroup(0);
        shadowOf(getMainLooper()).idle();
        list.getChildAt(2).findViewById(R.id.tv_add_cart).performClick();
        assertEquals(" 已拥有,不用再兑换或购买...", ShadowToast.getTextOfLatestToast());
        // A refused purchase shows the owned toast and never reaches the listener.
        assertTrue(bought.isEmpty());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

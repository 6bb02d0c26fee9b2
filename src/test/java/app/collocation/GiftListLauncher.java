/*
 * Lays.container and the buy listener are set first, as the tests of GiftRules and of the adapter
 * also do. Two bundles are then registered, each as a bean plus a rule under its gift id. The
 * adapter binds the beans to an ExpandableListView shown in the activity. Each print lets the main
 * looper run before walking the rows, so printed text reflects the layout and expansion that the
 * taps queued.
 */
package app.collocation;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.collocation.core.GiftRules;
import app.collocation.ui.CollocationBean;
import app.collocation.ui.CollocationExpandableAdapter;

import com.ameng.autolayout.RewardLayout.init.Lays;
import com.ameng.autolayout.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's gift-bundle example: does a caller's part, shows the list in an activity, prints
 * what shows, taps a strip to expand its group and taps buy. Not a test; the test command leaves
 * it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftListLauncher {

    @Test
    public void launch() {
        // setup() takes the activity through create, start and resume, so the content view set
        // below is laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Lays.container is the Context that GiftRules' stored counts go through, as the writePref
        // calls in GiftRulesTest show.
        Lays.container = activity;
        Lays.SetCKLisenter(new Lays.CKLisenter() {
            @Override
            public void onClick(int giftid) {
                System.out.println("> listener: buy gift " + giftid);
            }
        });
        // allCollocations and giftIds grow together in add, so the bean at index i is sold as the
        // gift id at index i: first 101, then 102.
        add(101, "新手礼包", 6, "1#金币x500", "2#钻石x20");
        add(102, "进阶礼包", 30, "3#火柴人皮肤", "4#双倍经验", "5#复活币x3");

        ExpandableListView list = new ExpandableListView(activity);
        activity.setContentView(list);
        list.setAdapter(new CollocationExpandableAdapter(activity, list, CollocationBean.allCollocations));
        print("collapsed", list);

        System.out.println("> tap the icon strip of 新手礼包");
        ((View) list.getChildAt(0).findViewById(R.id.sdv_cart_image).getParent()).performClick();
        print("新手礼包 expanded", list);

        // Rows 1 and 2 are 新手礼包's skus; the last one holds the price and the buy button.
        TextView buy = (TextView) list.getChildAt(2).findViewById(R.id.tv_add_cart);
        System.out.println("> tap " + buy.getText());
        // If GiftRules still allows gift 101, the listener prints its id; otherwise the adapter
        // shows the owned toast, as CollocationExpandableAdapterTest checks.
        buy.performClick();
    }

    /**
     * One bundle of "<id>#<label>" items, sold as gift giftid under a kind 1 rule with no limit.
     */
    private static void add(int giftid, String title, int price, String... items) {
        CollocationBean bean = new CollocationBean();
        bean.title = title;
        bean.price = price;
        bean.skus = new ArrayList<>();
        for (String item : items) {
            // The part before # picks the icon (id 2 gives ameng_autoline_gift2 in the adapter
            // test), and the rest is the shown title.
            bean.skus.add(new CollocationBean.CollocationSkuItem(item));
        }
        // Arguments in the order GiftRulesTest reads them: limit 0 and mode 0 (many), then kind 1
        // last.
        GiftRules.putRule(giftid, title, "", 0, 0, 0, 1);
        CollocationBean.allCollocations.add(bean);
        CollocationBean.giftIds.add(giftid);
    }

    private static void print(String title, ExpandableListView list) {
        // Runs the queued main-thread work, such as layout and the expansion after a tap, before
        // the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("==== gift list: " + title + " ====");
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder line = new StringBuilder();
            show(list.getChildAt(i), line);
            System.out.println(line.toString().trim());
        }
    }

    /**
     * Walks a row depth first, writing each visible non-blank text and, for an image, its
     * drawable's resource entry name, e.g. [ameng_autoline_gift2]; a hidden view is skipped with
     * all its children.
     */
    private static void show(View view, StringBuilder line) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            line.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            line.append('[').append(view.getResources().getResourceEntryName(res)).append("]  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) show(((ViewGroup) view).getChildAt(i), line);
        }
    }
}

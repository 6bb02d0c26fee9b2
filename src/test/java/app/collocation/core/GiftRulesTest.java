/*
 * Drives GiftRules through putRule, recordPurchase, recordClaim, canPurchase and isRuleSatisfied.
 * The stored values "cgin", "fgin" and "prnum" are written directly with
 * AutoLayoutHelper.writePref to set up time stamps and counts. Kinds 1 and 2 block by count and
 * mode, and kind 0 compares a limit against time since a stamp. An unknown kind or a gift with no
 * rule is always refused.
 */
package app.collocation.core;

import android.app.Activity;

import com.ameng.autolayout.RewardLayout.init.Lays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GiftRulesTest {

    @Before
    public void setUp() {
        Lays.container = Robolectric.buildActivity(Activity.class).setup().get();
        GiftRules.ruleMap.clear();
    }

    @Test
    public void countKindsBlockByModeAndLimit() {
        GiftRules.putRule(1, "a", "", 2, 1, 0, 1); // kind 1, limit 2, once
        GiftRules.putRule(2, "b", "", 2, 0, 0, 1); // kind 1, limit 2, many
        GiftRules.putRule(3, "c", "", 0, 1, 0, 2); // kind 2, once
        GiftRules.putRule(4, "d", "", 0, 0, 0, 2); // kind 2, many
        GiftRules.putRule(5, "e", "", 0, 0, 0, 3); // no such kind
        // Records one purchase each for gifts 1 to 4; gift 5 stays unbought.
        for (int id = 1; id <= 4; id++) {
            GiftRules.recordPurchase(id);
        }
        // After one purchase, gift 1 is still under its limit of 2, gift 3 (kind 2, once) is used
        // up, and gift 4 (kind 2, many) stays open.
        assertTrue(GiftRules.canPurchase(1));
        assertFalse(GiftRules.canPurchase(3));
        assertTrue(GiftRules.canPurchase(4));
        GiftRules.recordPurchase(1);
        GiftRules.recordPurchase(2);
        // A second purchase brings gift 1 to its limit of 2 under mode once, so it closes, while
        // gift 2 with the same limit under mode many stays open.
        assertFalse(GiftRules.canPurchase(1));
        assertTrue(GiftRules.canPurchase(2));
        // Kind 3 has no rules to pass, and gift 6 has no rule at all; both are refused.
        assertFalse(GiftRules.canPurchase(5));
        assertFalse(GiftRules.canPurchase(6));
    }

    @Test
    public void gift99AllowsTwoClaimsAndNoPurchase() {
        GiftRules.putRule(99, "daily", "", 0, 0, 0, 2);
        GiftRules.recordClaim(99);
        // Gift 99 allows one more claim after the first and is closed after the second.
        assertTrue(GiftRules.canPurchase(99));
        GiftRules.recordClaim(99);
        assertFalse(GiftRules.canPurchase(99));
        // Even with the purchase count emptied, a purchase does not reopen gift 99.
        AutoLayoutHelper.writePref(Lays.container, "prnum", "");
        GiftRules.recordPurchase(99);
        assertFalse(GiftRules.canPurchase(99));
    }

    @Test
    public void minuteLimitCountsFromTheStampAcrossTheHour() {
        GiftRules.putRule(1, "a", "", 50, 0, 0, 0);
        GiftRules.putRule(2, "b", "", 58, 0, 0, 0);
        GiftRules.putRule(3, "c", "", 100, 0, 0, 0);
        // With no minute stamp stored, a 50-minute limit is not yet met.
        assertFalse(GiftRules.canPurchase(1));
        // A stamp (minute and second) five minutes ahead reads as about 55 minutes ago.
        int minute = (Calendar.getInstance().get(Calendar.MINUTE) + 5) % 60;
        // The stamp is minute then second, e.g. minute 7 gives "0701".
        AutoLayoutHelper.writePref(Lays.container, "cgin", String.format("%02d01", minute));
        // About 55 minutes have passed: 50 is met, and 58 and 100 are not.
        assertTrue(GiftRules.canPurchase(1));
        assertFalse(GiftRules.canPurchase(2));
        assertFalse(GiftRules.canPurchase(3));
    }

    @Test
    public void dayLimitWrapsTheYearAndNeedsNoPurchase() {
        GiftRules.putRule(1, "a", "", 0, 0, 0, 0);
        GiftRules.putRule(2, "b", "", 1440, 0, 0, 0);
        // With no first stamp, limit 0 passes and a full day of 1440 minutes does not.
        assertTrue(GiftRules.canPurchase(1));
        assertFalse(GiftRules.canPurchase(2));
        // A first stamp on tomorrow's day of the year reads as 364 days ago.
        AutoLayoutHelper.writePref(Lays.container, "fgin", String.valueOf(AutoLayoutHelper.currentTimeCode() + 10000));
        // Limit 0 still passes once the first stamp is a year old; a single purchase then closes
        // the gift.
        assertTrue(GiftRules.canPurchase(1));
        GiftRules.recordPurchase(1);
        assertFalse(GiftRules.canPurchase(1));
    }

    @Test
    public void ruleIsSatisfiedOnMultiplesOfTheLimit() {
        GiftRules.putRule(1, "a", "", 3, 0, 0, 1);
        GiftRules.putRule(2, "b", "", 3, 1, 0, 1);
        String many = "";
        String once = "";
        // Each round buys both gifts once and records whether each rule is now met.
        for (int n = 1; n <= 6; n++) {
            GiftRules.recordPurchase(1);
            GiftRules.recordPurchase(2);
            many += GiftRules.isRuleSatisfied(1) ? "y" : "-";
            once += GiftRules.isRuleSatisfied(2) ? "y" : "-";
        }
        // With limit 3, mode many is met at counts 3 and 6, mode once only at count 3.
        assertEquals("--y--y", many);
        assertEquals("--y---", once);
    }
}

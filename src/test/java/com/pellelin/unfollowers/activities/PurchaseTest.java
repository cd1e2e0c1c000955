/*
 * Drives a free account from a locked explore tab through two billing results and checks that only
 * the OK result with a purchase grants pro. The granted time should match the product's 30 days
 * from the purchase time, and the purchase should be reported to the server with its sku and
 * token. Afterwards, resuming the paused main screen should turn the same explore fragment from
 * locked to content.
 */
package com.pellelin.unfollowers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import app.account.AccountManager;
import app.relationship.ui.ExploreFragment;

import com.pellelin.unfollowers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import testsupport.AppTestBase;

/** The pro purchase: nothing but a purchase result makes the user pro, for the days its product names, and unlocks locked screens. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends AppTestBase {

    @Test
    public void onlyABoughtProductGivesItsDaysOfProAndIsReported() throws Exception {
        // A free user with ads finds the explore tab locked.
        signedIn("alice", "alice-pass");
        ActivityController<RelationshipsActivity> main = Robolectric.buildActivity(RelationshipsActivity.class).setup().visible();
        main.get().maybeShowAd(5);
        main.get().bottomNavigation.setSelectedItemId(R.id.tab_search);
        // Tab changes go through the tab manager, so the test waits until the explore fragment is
        // both current and resumed before reading its state layout.
        waitFor(() -> main.get().tabManager.currentFragment instanceof ExploreFragment && main.get().tabManager.currentFragment.isResumed());
        ExploreFragment explore = (ExploreFragment) main.get().tabManager.currentFragment;
        assertEquals("locked", explore.mStateLayout.getActiveStateName());
        // The main screen is paused here so that its later resume, after the purchase, is what the
        // final assertion relies on to refresh the locked tab.
        main.pause();

        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        AccountManager pro = AccountManager.Holder.INSTANCE;
        assertFalse(pro.isProActive());

        // A non-OK response code with a null purchase list should only show the not-purchased
        // toast and leave pro off.
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(1).build(), null);
        assertEquals(activity.getString(R.string.info_not_purchased), ShadowToast.getTextOfLatestToast());
        assertFalse(pro.isProActive());

        long before = System.currentTimeMillis();
        // Purchase parses the first argument as JSON; purchaseTime is set to the time read just
        // before, so the end time can be checked against it.
        Purchase bought = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"pro_30_days\",\"purchaseTime\":" + before
                + ",\"purchaseToken\":\"token-1\",\"purchaseState\":1}", "signature");
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(bought));
        assertTrue(pro.isProActive());
        // With before = T, the expected end is T + 2,592,000,000 ms (30 days); any difference
        // under 60,000 ms passes, which leaves room for time spent between the two reads.
        assertTrue(Math.abs(pro.getProEndTime() - before - TimeUnit.DAYS.toMillis(30)) < TimeUnit.MINUTES.toMillis(1));
        // The report reaches the server off the main thread, so the test polls for it before
        // reading its fields.
        waitFor(() -> server.reports.stream().anyMatch(r -> "purchase".equals(r.get("report"))));
        Map<String, String> report = server.reports.stream().filter(r -> "purchase".equals(r.get("report"))).findFirst().get();
        assertEquals("pro_30_days", report.get("sku"));
        assertEquals("token-1", report.get("purchaseToken"));
        // Back on the main screen, the locked tab shows its content.
        main.resume();
        // The explore fragment read earlier is the one checked, so the refresh must happen in
        // place on resume.
        assertEquals("content", explore.mStateLayout.getActiveStateName());
    }
}

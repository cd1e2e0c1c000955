/*
 * Signs in a second account through AddAccountActivity, including its two-factor step. It then
 * opens AccountListActivity and taps the first account's switch button. The checks are that this
 * account becomes active and that the main screen is started.
 */
package com.pellelin.unfollowers.activities;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountManager;

import com.pellelin.unfollowers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import testsupport.AppTestBase;

/** The list of signed-in accounts switches the main screen to the account tapped. */
@RunWith(RobolectricTestRunner.class)
public class AccountListTest extends AppTestBase {

    @Test
    public void tappingAnAccountMakesItActive() throws Exception {
        signedIn("alice", "alice-pass");
        AddAccountActivity second = signIn("bob", "bob-pass");
        // The second account's sign-in asks for a code, so the test waits for that state before
        // typing one.
        waitFor(() -> "twofactor".equals(second.stateLayout.getActiveStateName()));
        ((EditText) second.findViewById(R.id.twoFactorCode)).setText("123456");
        second.findViewById(R.id.twoFactorButton).performClick();
        // Ids follow sign-in order here: the second account gets 2.
        waitFor(() -> AccountManager.Holder.INSTANCE.activeAccountId == 2L);

        AccountListActivity list = Robolectric.buildActivity(AccountListActivity.class).setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.list);
        // Measuring and laying out creates the row views, so getChildCount sees both.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Rows are matched by the shown user name, not by position, so list order does not matter.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("alice".contentEquals(((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.userName)).getText()))
                rows.getChildAt(i).findViewById(R.id.switchAccountButton).performClick();
        }
        assertEquals(1L, AccountManager.Holder.INSTANCE.activeAccountId);
        assertEquals(RelationshipsActivity.class.getName(), Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}

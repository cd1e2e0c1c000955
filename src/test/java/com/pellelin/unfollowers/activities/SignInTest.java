/*
 * Walks the launch and sign-in screens the way a user would: splash to MainActivity, then
 * AddAccountActivity, then RelationshipsActivity on success. Each test signs in one seed user
 * through the shared signIn helper and waits on the state layout or a dialog, since server answers
 * arrive asynchronously. Plain, two-factor and email-challenge accounts are covered, and a wrong
 * password or wrong code must store nothing.
 */
package com.pellelin.unfollowers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import api.response.ChallengeResponse;
import app.account.AccountManager;

import com.google.gson.Gson;

import com.pellelin.unfollowers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppTestBase;

/** The start and the sign-in, through the screens as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestBase {

    @Test
    public void launcherShowsTheSignInPageWithoutAccount() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen posts its move to MainActivity on the main looper, so the looper is
        // idled before the started activity is read.
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // With no stored account, MainActivity starts nothing by itself and waits for its button.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.button).performClick();
        assertEquals(AddAccountActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingInStoresTheAccountAndOpensTheMainScreen() throws Exception {
        AddAccountActivity activity = signIn("alice", "alice-pass");
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        // The started activity is only peeked while waiting, so getNextStartedActivity can still
        // consume it here.
        assertEquals(RelationshipsActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AccountManager accounts = AccountManager.Holder.INSTANCE;
        // The account manager is emptied before each test, yet the stored id is the signed-in
        // user's id (1 for alice, 2 for bob, 3 for carol), not a running count.
        assertEquals(1L, accounts.activeAccountId);
        assertEquals("alice", accounts.findAccount(1L).getUserName());
        assertNotNull(accounts.findAccount(1L).getAuthorization());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStoresNothing() throws Exception {
        signIn("alice", "wrong");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog text comes from the server's error message, which is matched by a fragment of
        // it.
        assertTrue(((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("password you entered is incorrect"));
        assertTrue(AccountManager.Holder.INSTANCE.getAccounts(false).isEmpty());
        // activeAccountId stays at 0, the value setup resets it to, so no account was made active.
        assertEquals(0L, AccountManager.Holder.INSTANCE.activeAccountId);
    }

    @Test
    public void aTwoFactorAccountSignsInWithItsCode() throws Exception {
        AddAccountActivity activity = signIn("bob", "bob-pass");
        // A two-factor account switches the sign-in page to its twofactor state instead of
        // finishing the sign-in.
        waitFor(() -> "twofactor".equals(activity.stateLayout.getActiveStateName()));
        ((EditText) activity.findViewById(R.id.twoFactorCode)).setText("123456");
        activity.findViewById(R.id.twoFactorButton).performClick();
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        // The two-factor code completes the sign-in and makes bob's id 2 active.
        assertEquals(2L, AccountManager.Holder.INSTANCE.activeAccountId);
    }

    @Test
    public void aChallengedAccountSignsInWithTheCodeSentByEmail() throws Exception {
        AddAccountActivity activity = signIn("carol", "carol-pass");
        // The challenge goes through two states: choosing a verify method, then entering the code.
        waitFor(() -> "challenge_choice".equals(activity.stateLayout.getActiveStateName()));
        activity.findViewById(R.id.verifyMethodButton).performClick();
        waitFor(() -> "challenge_code".equals(activity.stateLayout.getActiveStateName()));
        ((EditText) activity.findViewById(R.id.challengeCode)).setText("000000");
        // 000000 is refused: a dialog appears and no account has been stored yet.
        activity.findViewById(R.id.challengeButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(AccountManager.Holder.INSTANCE.getAccounts(false).isEmpty());
        ShadowDialog.getLatestDialog().dismiss();
        // After the dialog is dismissed, the test waits for the challenge button to be enabled
        // again before retrying with 654321, which is accepted.
        waitFor(() -> activity.challengeButton.isEnabled());
        ((EditText) activity.findViewById(R.id.challengeCode)).setText("654321");
        activity.challengeButton.performClick();
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(3L, AccountManager.Holder.INSTANCE.activeAccountId);
    }

    @Test
    public void theChallengesPhoneStepTakesAUsMobileNumber() throws Exception {
        AddAccountActivity activity = signIn("carol", "carol-pass");
        waitFor(() -> "challenge_choice".equals(activity.stateLayout.getActiveStateName()));
        // handleChallenge is called directly with a submit_phone step to bring the page to the
        // phone step without a server round trip.
        AddAccountActivity.handleChallenge(activity, new Gson().fromJson("{\"step_name\":\"submit_phone\"}", ChallengeResponse.class), null, null);
        // The US numbering plan can't tell a mobile number from a fixed line one.
        activity.phoneNumberInput.setText("+1 201-555-0123");
        activity.verifyPhoneButton.performClick();
        // No error on the input means the number passed validation even though it may be a fixed
        // line.
        assertNull(activity.phoneNumberInput.getError());
        waitFor(() -> "challenge_code".equals(activity.stateLayout.getActiveStateName()));
    }
}

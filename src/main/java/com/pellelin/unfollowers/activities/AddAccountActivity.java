/*
 * Signs an account in through one ApiSession held by LoginViewModel. submitLogin sends the first
 * request, and LoginCallback moves each answer onto the UI thread. From there the flow goes to
 * showTwoFactor, handleChallenge or showErrorDialog, and ends in finishLogin. The submitting flag
 * is shared by every step: each submit method returns while it is set, and showSignInForm,
 * handleChallenge and showTwoFactor clear it. Each later step reads what an earlier step stored:
 * the username and password on the view model, twoFactorIdentifier, and the session's challenge.
 */
package com.pellelin.unfollowers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import api.request.ApiRequest;
import api.response.ChallengeResponse;
import api.response.LoginResponse;
import app.account.AccountManager;
import app.account.AccountPreferences;
import app.api.ApiSession;
import app.api.DeviceInfo;
import app.api.ResponseCallback;
import app.api.error.ApiException;
import app.api.model.TwoFactorLogin;
import app.api.model.UserDetails;
import app.ui.events.AccountLoadedRunnable;
import app.ui.events.AddAccountActionListener;
import app.ui.events.AddAccountButtonListener;
import app.ui.events.AddAccountCallbackHandler;
import app.ui.events.AddAccountCheckRunnable;
import app.ui.events.AddAccountDoneEditorListener;
import app.ui.events.AddAccountDoneRunnable;
import app.ui.events.AddAccountEditorListener;
import app.ui.events.AddAccountHelpClickListener;
import app.ui.events.AddAccountPurchaseListener;
import app.ui.events.AddAccountResetRunnable;
import app.ui.events.AddAccountResultRunnable;
import app.ui.events.ChallengeCodeFailureRunnable;
import app.ui.events.AddAccountRetryClickListener;
import app.ui.events.AddAccountSubmitEditorListener;
import app.ui.events.AddAccountSubmitListener;
import app.ui.events.AttributionLogTask;
import app.ui.events.BaseActivity;
import app.ui.events.DismissDialogListener;
import app.ui.events.LoginResultHandler;
import app.ui.events.PhoneSubmitClickListener;
import app.ui.events.ReEnableButtonRunnable;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.ui.view.StateLayout;

import java.util.Map;

/**
 * Signs an account in: user name and password, then a two-factor code or a challenge (choice of
 * phone or email, phone entry, code entry) when the server asks for one.
 */
public class AddAccountActivity extends BaseActivity {
    /**
     * Created once in onCreate. The two-factor and challenge requests run on the same client, so
     * each step after the first goes through the session that received the first answer.
     */
    public LoginViewModel viewModel;
    /**
     * True from the moment a request is queued until an answer handler clears it. While it is set,
     * repeated taps or keyboard actions send nothing.
     */
    public boolean submitting;
    public StateLayout stateLayout;
    public EditText usernameInput;
    public EditText passwordInput;
    public EditText twoFactorCodeInput;
    public EditText challengeCodeInput;
    public EditText phoneNumberInput;
    public Button signInButton;
    public Button retryButton;
    public Button challengeButton;
    public Button verifyPhoneButton;
    public RadioGroup verifyMethodGroup;
    /**
     * Null until showTwoFactor stores it from the server's answer. submitTwoFactorCode sends it
     * back with the code.
     */
    public String twoFactorIdentifier;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (redirectIfOutdated()) return;
        setContentView(R.layout.activity_add_account);
        // The session starts without an account. finishLogin saves it under the account that signs
        // in.
        viewModel = new LoginViewModel(new ApiSession(null));
        stateLayout = findViewById(R.id.stateLayout);
        usernameInput = findViewById(R.id.username);
        passwordInput = findViewById(R.id.password);
        twoFactorCodeInput = findViewById(R.id.twoFactorCode);
        challengeCodeInput = findViewById(R.id.challengeCode);
        phoneNumberInput = findViewById(R.id.phoneNumberInput);
        signInButton = findViewById(R.id.signInButton);
        // Despite its name, this field holds the two-factor button. submitTwoFactorCode disables
        // it and showTwoFactor enables it again.
        retryButton = findViewById(R.id.twoFactorButton);
        challengeButton = findViewById(R.id.challengeButton);
        verifyPhoneButton = findViewById(R.id.verifyPhoneButton);
        verifyMethodGroup = findViewById(R.id.verifyMethodGroup);

        passwordInput.setOnEditorActionListener(new AddAccountEditorListener(this));
        signInButton.setOnClickListener(new AddAccountButtonListener(this));
        twoFactorCodeInput.setOnEditorActionListener(new AddAccountSubmitEditorListener(this));
        retryButton.setOnClickListener(new AddAccountActionListener(this));
        challengeCodeInput.setOnEditorActionListener(new AddAccountDoneEditorListener(this));
        challengeButton.setOnClickListener(new AddAccountHelpClickListener(this));
        verifyPhoneButton.setOnClickListener(new PhoneSubmitClickListener(this));
        // The back buttons of the two-factor screen and the challenge screen share one listener
        // class.
        for (int id : new int[]{R.id.twoFactorBack, R.id.challengeBack})
            findViewById(id).setOnClickListener(new AddAccountRetryClickListener(this));
        findViewById(R.id.getPro).setOnClickListener(new AddAccountPurchaseListener(this));
        // Picks the sign-in screen explicitly and clears submitting, instead of relying on
        // StateLayout's first child.
        showSignInForm();
        // Runs off the main thread, on a plain thread that is not tied to this activity's
        // lifecycle.
        new Thread(new AttributionLogTask(this)).start();
    }

    /**
     * Returns to the first step. It clears the lock and enables the sign-in button again, so a
     * failed or abandoned step can start over.
     */
    public void showSignInForm() {
        submitting = false;
        signInButton.setEnabled(true);
        stateLayout.setActiveState("signin");
    }

    /**
     * Checks both fields, then locks the form and sends the login. The username is trimmed but the
     * password is sent as typed. For example, "  erin " becomes "erin", while a password's spaces
     * are kept.
     */
    public void submitLogin() {
        if (submitting)
            return;
        // Clears earlier errors first, so only a field that fails now shows one.
        usernameInput.setError(null);
        passwordInput.setError(null);
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // Only the first empty field gets the error and the focus. With both fields empty, the
        // password error shows on the next try.
        if (TextUtils.isEmpty(username)) {
            usernameInput.setError(getString(R.string.error_field_required));
            usernameInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.error_field_required));
            passwordInput.requestFocus();
            return;
        }
        // The lock is set before the request is queued, so a second tap while it is in flight
        // returns at the check above.
        submitting = true;
        signInButton.setEnabled(false);
        // The view model keeps these values because the two-factor request, the challenge listener
        // and finishLogin read them after this method returns.
        viewModel.username = username;
        viewModel.password = password;
        viewModel.getLoginCall().enqueue(new LoginCallback(this));
    }

    /**
     * Sends the code to accounts/two_factor_login/ together with the identifier from showTwoFactor
     * and the username from the first step. An empty code only shows an error and leaves the form
     * unlocked.
     */
    public void submitTwoFactorCode() {
        if (submitting)
            return;
        String code = twoFactorCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            twoFactorCodeInput.setError(getString(R.string.error_field_required));
            return;
        }
        submitting = true;
        retryButton.setEnabled(false);
        // Built on viewModel.client, so it goes through the same session as the first login.
        ApiRequest<LoginResponse> request = new ApiRequest<>(LoginResponse.class, viewModel.client, "accounts/two_factor_login/");
        request.addBodyParam("verification_code", code, false);
        request.addBodyParam("two_factor_identifier", twoFactorIdentifier, false);
        request.addBodyParam("username", viewModel.username, false);
        request.addBodyParam("device_id", DeviceInfo.DeviceInfoHolder.deviceInfo.deviceId, false);
        request.addBodyParam("guid", DeviceInfo.DeviceInfoHolder.deviceInfo.uuid, false);
        request.enqueue(new LoginInitCallback(this));
    }

    /**
     * Returns without a message when the session holds no challenge, because the request path is
     * taken from it.
     */
    public void submitChallengeCode() {
        if (submitting || viewModel.client.challenge == null)
            return;
        String code = challengeCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            challengeCodeInput.setError(getString(R.string.error_field_required));
            return;
        }
        submitting = true;
        challengeButton.setEnabled(false);
        ApiRequest<LoginResponse> request = new ApiRequest<>(LoginResponse.class, viewModel.client,
                viewModel.client.challenge.getApiPath());
        request.addBodyParam("security_code", code, false);
        request.addBodyParam("guid", DeviceInfo.DeviceInfoHolder.deviceInfo.uuid, false);
        request.addBodyParam("device_id", DeviceInfo.DeviceInfoHolder.deviceInfo.deviceId, false);
        // The CSRF token is read from the session when the request is built, so it is the
        // session's current one.
        request.addBodyParam("_csrftoken", viewModel.client.getCsrfToken(), false);
        request.enqueue(new ChallengeCodeCallback(this));
    }

    /** Stores the signed-in account, makes it the active one and opens its main screen. */
    public static void finishLogin(AddAccountActivity activity, LoginResponse response) {
        UserDetails user = response.getLoggedInUser();
        AccountManager accountManager = AccountManager.Holder.INSTANCE;
        // Removes any stored account with the same pk first, so signing in to an account again
        // replaces its entry instead of listing it twice.
        accountManager.removeAccount(user.getPk());
        // The stored password is the one typed in the first step, read from the view model. It is
        // not taken from the server's answer.
        AccountPreferences account = new AccountPreferences(user.getPk(), user.getUsername(), activity.viewModel.password,
                user.getProfilePicUrl(), user.getFullName(), user.isPrivate(), user.isVerified());
        // The session is saved under the account before the account is listed, its ids are saved
        // and it is made active, in that order.
        activity.viewModel.client.apiClient.saveSession(account);
        accountManager.accounts.add(account);
        accountManager.saveAccountIds();
        accountManager.setActiveAccountId(user.getPk());
        Intent intent = new Intent(activity, RelationshipsActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity of the task, including the
        // account list, so going back from the main screen does not return to sign-in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Shows the step the challenge is at; without an answer yet, asks the server for it first.
     */
    public static void handleChallenge(AddAccountActivity activity, ChallengeResponse challenge, String username, String password) {
        // Cleared first on every path, so whichever screen follows accepts a new submit.
        activity.submitting = false;
        // A null challenge with no challenge on the session falls back to sign-in. Otherwise the
        // state of the held challenge is fetched from its path, and AddAccountCallbackHandler
        // receives it while the loading screen shows.
        if (challenge == null) {
            if (activity.viewModel.client.challenge == null) {
                activity.showSignInForm();
                return;
            }
            activity.stateLayout.setActiveState("loading");
            new ApiRequest<>(ChallengeResponse.class, activity.viewModel.client, activity.viewModel.client.challenge.getApiPath())
                    .enqueue(new AddAccountCallbackHandler(activity, activity.viewModel.username));
            return;
        }
        // select_verify_method shows the choice of method and submit_phone shows the phone entry.
        // Any other name, including null, shows the code entry, because equals on a null step is
        // false.
        String step = challenge.getStepName();
        if ("select_verify_method".equals(step)) {
            // The listener is set again each time this step shows, so it carries the latest
            // username and password in place of the previous listener.
            activity.findViewById(R.id.verifyMethodButton).setOnClickListener(
                    new AddAccountSubmitListener(activity, activity.verifyMethodGroup, username, password));
            activity.stateLayout.setActiveState("challenge_choice");
        } else if ("submit_phone".equals(step)) {
            activity.verifyPhoneButton.setEnabled(true);
            activity.stateLayout.setActiveState("challenge_phone");
        } else {
            activity.challengeButton.setEnabled(true);
            activity.stateLayout.setActiveState("challenge_code");
        }
    }

    /**
     * Keeps the identifier for submitTwoFactorCode, unlocks the form and its button, and switches
     * to the two-factor screen.
     */
    public static void showTwoFactor(AddAccountActivity activity, TwoFactorLogin twoFactorLogin) {
        activity.twoFactorIdentifier = twoFactorLogin.getTwoFactorIdentifier();
        activity.submitting = false;
        activity.retryButton.setEnabled(true);
        activity.stateLayout.setActiveState("twofactor");
    }

    /**
     * Falls back to the app's own title and message strings when the server's are null or empty.
     * OK only dismisses the dialog.
     */
    public static void showErrorDialog(AddAccountActivity activity, LoginResponse response) {
        String message = TextUtils.isEmpty(response.getMessage()) ? activity.getString(R.string.info_unknown_problem) : response.getMessage();
        new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(response.getErrorTitle()) ? activity.getString(R.string.error_title_login) : response.getErrorTitle())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, DismissDialogListener.INSTANCE)
                .show();
    }

    /** The sign-in session and what was typed, kept for the steps that follow the first answer. */
    public static class LoginViewModel {
        public final ApiSession client;
        public String username;
        public String password;

        public LoginViewModel(ApiSession client) {
            this.client = client;
        }

        /**
         * Builds a new, unsent login request from the current username and password each time it
         * is called. The caller queues it.
         */
        public ApiRequest<LoginResponse> getLoginCall() {
            ApiRequest<LoginResponse> request = new ApiRequest<>(LoginResponse.class, client, "accounts/login/");
            request.addBodyParam("username", username, false);
            // Sends the password as one tagged string: a fixed prefix, version 0, the time in
            // whole Unix seconds, then the plain password. For example, at 5999 ms the middle part
            // is 5, because of the integer division.
            request.addBodyParam("enc_password", "#PWD_INSTAGRAM:0:" + System.currentTimeMillis() / 1000 + ":" + password, false);
            request.addBodyParam("guid", DeviceInfo.DeviceInfoHolder.deviceInfo.uuid, false);
            request.addBodyParam("device_id", DeviceInfo.DeviceInfoHolder.deviceInfo.deviceId, false);
            request.addBodyParam("phone_id", DeviceInfo.DeviceInfoHolder.deviceInfo.phoneId, false);
            request.addBodyParam("adid", DeviceInfo.DeviceInfoHolder.deviceInfo.advertisingId, false);
            request.addBodyParam("login_attempt_count", "0", false);
            return request;
        }
    }

    /**
     * Answer to the first login request. onSuccess, onError and onComplete each post a runnable
     * with runOnUiThread, so those runnables update the views on the UI thread.
     */
    public static class LoginCallback extends ResponseCallback<LoginResponse> {
        public final AddAccountActivity activity;

        public LoginCallback(AddAccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(LoginResponse response, String rawResponse, int code, Map headers) {
            activity.runOnUiThread(new AddAccountResultRunnable(this, response));
        }

        @Override
        public void onError(ApiException exception) {
            activity.runOnUiThread(new AddAccountCheckRunnable(this, exception));
        }

        @Override
        public void onComplete() {
            activity.runOnUiThread(new AddAccountResetRunnable(this));
        }
    }

    /** A sign-in answer that finishes the sign-in when it succeeds. */
    public abstract static class ResultCallback extends ResponseCallback<LoginResponse> {
        public final AddAccountActivity activity;

        public ResultCallback(AddAccountActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Answer to the two-factor request. It is handled on the UI thread like LoginCallback, but by
     * its own runnables.
     */
    public static class LoginInitCallback extends ResultCallback {

        public LoginInitCallback(AddAccountActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(LoginResponse response, String rawResponse, int code, Map headers) {
            activity.runOnUiThread(new AddAccountDoneRunnable(this, response));
        }

        @Override
        public void onError(ApiException exception) {
            activity.runOnUiThread(new LoginResultHandler(this, exception));
        }

        @Override
        public void onComplete() {
            activity.runOnUiThread(new ReEnableButtonRunnable(this));
        }
    }

    /**
     * Answer to the challenge code. Unlike the two callbacks above, it defines only onSuccess and
     * onError.
     */
    public static class ChallengeCodeCallback extends ResponseCallback<LoginResponse> {
        public final AddAccountActivity activity;

        public ChallengeCodeCallback(AddAccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(LoginResponse response, String rawResponse, int code, Map headers) {
            activity.runOnUiThread(new AccountLoadedRunnable(this, response));
        }

        @Override
        public void onError(ApiException exception) {
            activity.runOnUiThread(new ChallengeCodeFailureRunnable(this, exception));
        }
    }
}

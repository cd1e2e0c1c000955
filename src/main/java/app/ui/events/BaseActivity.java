/*
 * Base for activities that listen to the shared EventBus only while resumed. onResume first sends
 * the user to the upgrade screen if remote config asks for a newer build. Otherwise it registers
 * with the bus, refreshes remote config, reports a first run while no device id is stored, and
 * reports the FCM token until that succeeds. onPause unregisters, and onEvent does nothing unless
 * a subclass overrides it.
 */
package app.ui.events;

import android.content.Intent;
import android.widget.Toast;

import com.pellelin.unfollowers.App;
import com.pellelin.unfollowers.activities.UpgradeNeededActivity;

import java.util.Locale;
import java.util.Map;

import app.events.EventBus;
import app.account.AccountManager;
import app.analytics.AccountInfo;
import app.analytics.ApiReporter;
import app.analytics.ApiRequest;
import app.analytics.EmptyResponse;
import app.analytics.ReportError;
import app.analytics.ResultHandler;
import app.analytics.device.DeviceIds;
import app.api.DeviceInfo;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity implements EventBus.Listener {

  @Override
  public void onPause() {
    super.onPause();
    // Removing here pairs with the contains-guarded add in onResume, so the activity is listed at
    // most once and only while resumed.
    EventBus.EventBusHolder.instance.listeners.remove(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (this.redirectIfOutdated()) {
      return;
    }
    final EventBus instance = EventBus.EventBusHolder.instance;
    if (!instance.listeners.contains(this)) {
      instance.listeners.add(this);
    }

    // fetch the remote config
    com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().fetchAndActivate();
    final AccountManager accountManager = AccountManager.Holder.INSTANCE;
    // A stored deviceID of 0, the default when absent, marks a first run; the report repeats on
    // each resume until a success stores a nonzero id.
    if (accountManager.prefs.getInt("deviceID", 0) == 0) {
      final ApiReporter reporter = ApiReporter.getInstance();
      final ResultHandler<AccountInfo> handler =
          new ResultHandler<AccountInfo>() {
        @Override
        public void onSuccess(AccountInfo response, String lastResponse, int responseCode, Map includes) {
          final int deviceId = response.getAccountId();
          accountManager.prefs.edit().putInt("deviceID", deviceId).apply();
          final long proValidTill = accountManager.getProEndTime();
          final long responseValidTill = response.getProEndTime();
          // The server's pro end time is used only when none is stored locally: local 0 and server
          // 5000 gives 5000, and any nonzero local value is kept.
          if (proValidTill == 0L && responseValidTill > 0L) {
            accountManager.setProEndTime(responseValidTill);
          }
          final DeviceIds deviceIds = response.getDeviceInfo();
          if (deviceIds != null) {
            final DeviceInfo deviceInfo = DeviceInfo.DeviceInfoHolder.deviceInfo;
            // the received ids are stored and applied only while no session data is set
            if (deviceInfo.sessionData == null) {
              App.instance.getSharedPreferences("DEVICE_PARAMETERS", 0).edit()
                  .putString("DEVICE_ID", deviceIds.getDeviceId())
                  .putString("PHONE_ID", deviceIds.getPhoneId())
                  .putString("_UUID", deviceIds.getUuid())
                  .putString("ADVERTISING_ID", deviceIds.getAdvertisingId())
                  .apply();
              deviceInfo.deviceId = deviceIds.getDeviceId();
              deviceInfo.phoneId = deviceIds.getPhoneId();
              deviceInfo.uuid = deviceIds.getUuid();
              deviceInfo.advertisingId = deviceIds.getAdvertisingId();
            }
            // The ad rotator counter is reset whenever device ids arrive, even when session data
            // keeps them from being applied.
            accountManager.prefs.edit().putInt("adRotatorCount", 0).apply();
          }
        }

        // Errors are ignored; the deviceID stays 0, so the next onResume tries again.
        @Override
        public void onError(ReportError errorResponse) {
        }
      };
      final ApiRequest request = reporter.createRequest(AccountInfo.class, "report/first-run");
      final String locale = Locale.getDefault().toString();
      request.params.put("locale", request.wrap(locale));
      final String fcmToken = accountManager.getFcmToken();
      request.params.put("fcmToken", request.wrap(fcmToken));
      request.execute(handler);
    }
    // Reported only while the flag is false and a token exists; success sets the flag, and a
    // failure leaves it false for the next resume.
    final boolean registered = accountManager.prefs.getBoolean("isFcmRegistered", false);
    if (!registered && accountManager.getFcmToken() != null) {
      ApiReporter.getInstance().reportFcmRegistered(new ResultHandler<EmptyResponse>() {
        @Override
        public void onSuccess(final EmptyResponse response, final String lastResponse,
                              final int responseCode, final Map includes) {
          accountManager.setFcmRegistered(true);
        }

        @Override
        public void onError(final ReportError errorResponse) {
        }
      });
    }
  }

  public void showMessageRes(final int messageResId) {
    showMessage(getString(messageResId));
  }

  public void showMessage(final CharSequence message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onEvent(final Object event) {
  }

  /**
   * Compares remote config min_version with the fixed threshold 503. A value of 504 opens
   * UpgradeNeededActivity with CLEAR_TOP, finishes this activity and returns true; 503 or lower
   * returns false.
   */
  public boolean redirectIfOutdated() {
    final long requiredVersion = config.RemoteConfig.getInt("min_version");
    if (requiredVersion > 503) {
      final Intent intent = new Intent(this, UpgradeNeededActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
      return true;
    }

    return false;
  }
}

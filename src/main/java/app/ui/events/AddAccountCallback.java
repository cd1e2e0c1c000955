/*
 * Takes a challenge-state response and moves each outcome onto the UI thread through
 * runOnUiThread. A response without a step name runs AddAccountRefreshRunnable, one with a step
 * name runs AddAccountLoginTask, and an error runs AddAccountRetryRunnable. middleResponse and
 * firstResponse are earlier raw responses held for the failure log and passed on to the login
 * task.
 */
package app.ui.events;

import com.pellelin.unfollowers.activities.AddAccountActivity;

import app.analytics.ApiReporter;
import app.api.ResponseCallback;
import app.api.error.ApiException;
import api.response.ChallengeResponse;

import java.util.Map;

public class AddAccountCallback extends ResponseCallback<ChallengeResponse> {

  public final String middleResponse;
  public final String firstResponse;
  public final AddAccountActivity activity;

  public AddAccountCallback(final AddAccountActivity activity, final String middleResponse,
                            final String firstResponse) {
    super();
    this.activity = activity;
    this.middleResponse = middleResponse;
    this.firstResponse = firstResponse;
  }

  @Override
  public void onSuccess(final ChallengeResponse challengeResponse, final String lastResponse,
                        final int responseCode, final Map includes) {
    // A missing step name is reported with the status code and all three raw responses, so the log
    // shows every stage that led to it.
    if (challengeResponse.getStepName() == null) {
      final ApiReporter reporter = ApiReporter.getInstance();
      final String cat = "challenge";
      final String errmsg = "chllngRspns.gtStpNm=NULL-v4" +
          " --- sc: " + responseCode +
          " --- lastrw:" + lastResponse +
          " --- mddlrw: " + middleResponse +
          " firstrw:" + firstResponse;
      reporter.reportLogFailure(0L, cat, errmsg, true);
      activity.runOnUiThread(new AddAccountRefreshRunnable(this));
    } else {
      activity.runOnUiThread(new AddAccountLoginTask(this, challengeResponse, lastResponse, middleResponse));
    }
  }

  @Override
  public void onError(final ApiException apiException) {
    activity.runOnUiThread(new AddAccountRetryRunnable(this));
  }
}

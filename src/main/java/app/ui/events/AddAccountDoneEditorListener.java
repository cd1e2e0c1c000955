/*
 * Submits the challenge code when a text field reports the done or unspecified editor action and
 * marks the event handled; any other action returns false so the system handles it.
 */
package app.ui.events;

import android.view.KeyEvent;
import android.widget.TextView;

import com.pellelin.unfollowers.activities.AddAccountActivity;

import java.util.Objects;

public final class AddAccountDoneEditorListener implements TextView.OnEditorActionListener {
    public final AddAccountActivity activity;

    public AddAccountDoneEditorListener(AddAccountActivity addAccountActivity) {
        this.activity = addAccountActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        Objects.requireNonNull(activity);
        // 6 is EditorInfo.IME_ACTION_DONE and 0 is IME_ACTION_UNSPECIFIED, which a hardware Enter
        // key also reports.
        if (actionId != 6 && actionId != 0) {
            return false;
        }
        activity.submitChallengeCode();
        return true;
    }
}

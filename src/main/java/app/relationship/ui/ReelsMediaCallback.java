/*
 * Handles the reels-media reply for one StoryFragment. On success it swaps the newly loaded tray
 * into the session's tray list and posts ReloadTask to the UI thread. It posts a connection-error
 * task instead when the request fails or the reply lacks usable data.
 */
package app.relationship.ui;

import app.api.ResponseCallback;
import app.api.error.ApiException;
import app.api.model.ReelTray;
import api.response.ReelsResponse;

import java.util.List;
import java.util.Map;

public class ReelsMediaCallback extends ResponseCallback {

    public final StoryFragment fragment;

    @Override
    public void onError(ApiException error) {
        this.fragment.trayActivity.runOnUiThread(new ConnectionErrorTask(this));
    }

    @Override
    public void onSuccess(Object result, String body, int statusCode, Map headers) {
        ReelTray tray = (ReelTray) ((ReelsResponse) result).getReels().get(this.fragment.story.getId());
        // A missing tray, or one whose items are null, leads to ConnectionErrorNotifier.
        if (tray == null || tray.getItems() == null) {
            this.fragment.trayActivity.runOnUiThread(new ConnectionErrorNotifier(this));
            return;
        }
        List<ReelTray> list = fragment.trayActivity.sessionState.reelTrays;
        if (list != null) {
            // fragment.index must lie within the list; the fragment's story is then read back from
            // that same slot.
            list.set(fragment.index, tray);
            fragment.story = fragment.trayActivity.sessionState.reelTrays.get(fragment.index);
            this.fragment.trayActivity.runOnUiThread(new ReloadTask(this));
            return;
        }
        // Having no session tray list to update is handled like a bad reply.
        this.fragment.trayActivity.runOnUiThread(new ConnectionErrorNotifier(this));
    }

    public ReelsMediaCallback(StoryFragment storyFragment) {
        this.fragment = storyFragment;
    }
}

/*
 * Plays one user's story reel, chosen by the "index" argument from the activity's reelTrays, with
 * one progress segment per media item and tap areas for previous and next. onCreate picks the reel
 * and requests its items from feed/reels_media/ when they are missing. onStart reads the saved
 * item position from trayActivity.pageStates and builds the segments if items exist. onResume
 * restarts progress at that position, and onPause clears resumed, pauses the player and cancels
 * the current segment. pauseStory and resumeStory toggle the player and the current segment's
 * paused flag.
 */
package app.relationship.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.TrayActivity;
import com.pellelin.unfollowers.ui.view.StoriesProgressView;

import app.api.ApiSession;
import app.api.DeviceInfo;
import app.api.model.Media;
import app.api.model.ReelTray;
import api.request.ApiRequest;
import app.account.FollowDao;
import api.response.ReelsResponse;
import app.storyview.CircleTransformation;
import app.storyview.PausableScaleAnimation;
import app.ui.stories.PausableProgressView;
import app.ui.stories.StoryProgressCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StoryFragment extends BaseTrayFragment implements StoriesProgressView.StoriesListener {
    public static final int DEFAULT_INDEX = 0;
    public View nextButton;
    public View overlayView;
    public View previousButton;
    public StoriesProgressView progressView;
    public com.google.android.exoplayer2.SimpleExoPlayer exoPlayer;
    public ProgressBar progressBar;
    public PlayerView playerView;
    /**
     * The reel shown here; null when the session has no reelTrays, in which case onActivityCreated
     * shows a connection-problem message and onStart skips setup.
     */
    public ReelTray story;
    public AppCompatImageView imageView;
    public TextView timeView;
    public AppCompatImageView profileImageView;
    public TextView nickView;
    /**
     * Item position to resume at, read from trayActivity.pageStates on every onStart;
     * restoreProgress marks earlier items as watched and starts this one.
     */
    public int initialPosition = 0;
    public TrayActivity trayActivity;
    /**
     * True from onResume until onPause. setupStories restores progress itself only while it is
     * set, and resumeStory acts only while it is set.
     */
    public boolean resumed = false;

    /**
     * Position of this reel in sessionState.reelTrays, taken from the "index" argument in
     * onCreate.
     */
    public int index = DEFAULT_INDEX;
    public long startTime = 0;
    public List<String> userIds;

    /**
     * Builds the progress segments for the loaded story (one bar per item, each with a duration
     * and a callback bound to its index), then loads the avatar and username. It requires non-null
     * story items and the views bound in onViewCreated.
     */
    public final void setupStories() {
        // One listener serves both tap areas.
        StoryFragmentTouchListener touchListener = new StoryFragmentTouchListener(this, this.trayActivity);
        // Set the touch listener
        previousButton.setOnTouchListener(touchListener);
        nextButton.setOnTouchListener(touchListener);

        // Initialize story progress
        progressView.setStoryCount(this.story.getItems().size());

        for(int i = 0; i < this.story.getItems().size(); i++){
            final long duration;

            Media currentStoryItem = (Media) this.story.getItems().get(i);
            // A video segment lasts as long as its clip: the duration in seconds is scaled to
            // milliseconds and truncated by the cast, so 7.5 s gives 7500 ms. Image segments get a
            // fixed 4000 ms.
            if (currentStoryItem.hasVideoVersions()) {
                duration = (long) (currentStoryItem.getVideoDuration() * 1000.0);

            } else {
                duration = 4000;
            }

            progressView.progressBars.get(i).setDuration(duration);
            progressView.progressBars.get(i).setCallback(new StoryProgressCallback( progressView, i));
        }

        progressView.setStoriesListener(this);

        //load profile picture
        com.squareup.picasso.RequestCreator creator = com.squareup.picasso.Picasso.get().load(story.getUser().getProfilePicUrl());
        creator.transform(new CircleTransformation());
        creator.into(profileImageView, null);

        //load username
        nickView.setText(story.getUser().getUsername());

        // On the normal path onStart runs before onResume, so resumed is still false and
        // onResume's restoreProgress starts the bars. If setup happens while already resumed, that
        // earlier restore found no items, so progress is started here instead.
        if (resumed) {
            restoreProgress();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing reel is reported to the user; the fragment stays on screen with nothing
        // loaded.
        if (this.story == null) {
            this.trayActivity.showMessageRes(R.string.info_connection_problem);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Casting the host to TrayActivity means attaching to any other activity throws
        // ClassCastException; onCreate and onStart depend on this field being set.
        this.trayActivity = (TrayActivity) context;
    }

    /**
     * Stops video playback and pauses the current segment by setting its animation's paused flag
     * and resetting pausedOffset to 0. The bar is left untouched when progressView.current is
     * negative, when the bar has no animation, or when the animation is already paused.
     */
    public void pauseStory() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
        int current = progressView.current;
        if (current >= 0 && progressView.progressBars.get(current) != null) {
            PausableProgressView bar = progressView.progressBars.get(progressView.current);
            PausableScaleAnimation animation = bar.animation;
            if (animation != null) {
                boolean paused = animation.paused;
                if (!paused) {
                    StoriesProgressView.StoriesListener listener = ((StoryProgressCallback) bar.callback).progressView.storiesListener;
                    if (listener != null) {
                        StoryFragment fragment = (StoryFragment) listener;
                    }
                    if (!paused) {
                        animation.pausedOffset = 0L;
                        animation.paused = true;
                    }
                }
            }
        }
    }

    /**
     * Resets every bar, fills each bar before initialPosition as watched, and starts the bar at
     * initialPosition. For example, with 5 items and initialPosition 2, bars 0 and 1 show full,
     * bar 2 animates, and bars 3 and 4 stay idle. It returns early when the story or its items are
     * null, since no bars exist yet.
     */
    public final void restoreProgress(){
        if (this.story == null) {
            return;
        }
        if (this.story.getItems() == null) return;
        int destIndex = initialPosition;

        // Cancel every running animation
        for (int i = 0; i < progressView.progressBars.size(); i++) {
            PausableProgressView bar = progressView.progressBars.get(i);
            ScaleAnimation animation = bar.animation;
            if (animation != null) {
                // The listener is detached before cancel, so cancelling does not run the bar's
                // animation-end handling.
                animation.setAnimationListener(null);
                bar.animation.cancel();
                bar.animation = null;
            }
        }

        // Mark the stories before the destination as fully watched
        for (int i = 0; i < destIndex; i++) {
            if (progressView.progressBars.size() > i) {
                PausableProgressView bar = progressView.progressBars.get(i);
                // Watched bars are drawn full with the max color instead of by running an
                // animation.
                bar.frontProgress.setBackgroundResource(R.color.progress_max_active);
                bar.frontProgress.setVisibility(View.VISIBLE);
                bar.animating = false;
                ScaleAnimation animation = bar.animation;
                if (animation != null) {
                    animation.setAnimationListener(null);
                    bar.animation.cancel();
                }
            }
        }

        // If initialPosition is past the last item, the loop above fills every bar and nothing is
        // started.
        if (progressView.progressBars.size() > destIndex) {
            progressView.progressBars.get(destIndex).startProgress();
        }
    }

    /**
     * Counterpart of pauseStory, acting only while resumed: it restarts video, fades the overlay
     * back in and clears the paused flag of the current bar's animation. An animation that is not
     * paused is left alone.
     */
    public void resumeStory() {
        if (resumed) {
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(true);
            }
            showOverlay();
            int current = progressView.current;
            if (current >= 0 && progressView.progressBars.get(current) != null) {
                PausableProgressView bar = progressView.progressBars.get(progressView.current);
                PausableScaleAnimation animation = bar.animation;
                if (animation != null && animation.paused) {
                    StoriesProgressView.StoriesListener listener = ((StoryProgressCallback) bar.callback).progressView.storiesListener;
                    if (listener != null) {
                        StoryFragment fragment = (StoryFragment) listener;
                    }
                    animation.paused = false;
                }
            }
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            // Without arguments the first reel (index 0) is used.
            this.index = getArguments().getInt("index", DEFAULT_INDEX);
        }
        List<ReelTray> tray = this.trayActivity.sessionState.reelTrays;
        // With no trays in the session, story stays null; onActivityCreated and onStart check for
        // that.
        if (tray == null) {
            return;
        }
        // An index outside the tray list throws IndexOutOfBoundsException here.
        this.story = tray.get(this.index);
        this.userIds = new ArrayList<String>();

        // A reel can arrive without its media items. They are then requested for this single user
        // id, and the response goes to ReelsMediaCallback.
        if (this.story.getItems() == null) {
            // Items are missing, request the reel media of this user
            FollowDao storiesApi = this.trayActivity.sessionState;
            String userId = this.story.getId();
            ApiSession client = storiesApi.session;
            Objects.requireNonNull(client);
            ApiRequest request = new ApiRequest<>(ReelsResponse.class, client, "feed/reels_media/");
            request.addBodyParam("supported_capabilities_new",
                    "[{\"name\":\"SUPPORTED_SDK_VERSIONS\",\"value\":\"85.0,86.0,87.0,88.0,89.0,90.0,91.0,92.0,93.0,94.0,95.0,96.0,97.0,98.0,99.0,100.0,101.0,102.0,103.0,104.0,105.0,106.0,107.0,108.0,109.0,110.0,111.0,112.0\"},{\"name\":\"FACE_TRACKER_VERSION\",\"value\":\"14\"},{\"name\":\"world_tracker\",\"value\":\"world_tracker_enabled\"}]",
                    false);
            request.addBodyParam("source", "profile", false);
            request.addBodyParam("_csrftoken", storiesApi.session.getCsrfToken(), false);
            request.addBodyParam("_uid", storiesApi.session.userId, false);
            request.addBodyParam("_uuid", DeviceInfo.DeviceInfoHolder.deviceInfo.uuid, false);
            // user_ids is sent as a one-element array holding the reel's id.
            request.addBodyParam("user_ids", new String[]{userId}, false);
            request.signBody = true;
            request.enqueue(new ReelsMediaCallback(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released and nulled, so the null checks in pause, resume and onPause skip
        // it afterwards.
        if (this.exoPlayer != null) {
            this.exoPlayer.release();
            this.exoPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // resumed is cleared first, so resumeStory ignores any call after this point.
        resumed = false;
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
        int size = progressView.progressBars.size();
        int current = progressView.current;
        // Only the current bar is cancelled, and only when current is a valid index.
        if (size > current && current >= 0) {
            progressView.progressBars.get(current).cancelProgress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground restarts progress from initialPosition, so the current
        // item's segment begins again from zero.
        restoreProgress();
        resumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read before the null-story check and on every start, so the saved position is current
        // whenever setup runs.
        initialPosition = this.trayActivity.pageStates.get(this.index);

        if (this.story == null) {
            return;
        }
        // Items may still be missing while the reels_media request from onCreate is pending; setup
        // is skipped in that case.
        if (this.story.getItems() != null) {
            setupStories();
        }
    }

    /**
     * Fades the overlay in over 100 ms, but only from fully transparent; a partly visible overlay
     * is left as it is.
     */
    public final void showOverlay(){
        if(overlayView != null) {
            if (overlayView.getAlpha() == 0) {
                overlayView.animate().setDuration(100).alpha(1).start();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tray, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        playerView = view.findViewById(R.id.storyDisplayVideo);
        progressView = view.findViewById(R.id.storiesProgressView);
        imageView = view.findViewById(R.id.storyDisplayImage);
        progressBar = view.findViewById(R.id.storyDisplayProgress);
        timeView = view.findViewById(R.id.storyDisplayTime);

        previousButton = view.findViewById(R.id.previous);
        nextButton = view.findViewById(R.id.next);

        profileImageView = view.findViewById(R.id.storyDisplayProfilePicture);
        nickView = view.findViewById(R.id.storyDisplayNick);

        overlayView = view.findViewById(R.id.storyOverlay);

        // ExoPlayer's built-in playback controls are hidden; navigation uses the previous and next
        // tap areas instead.
        playerView.setUseController(false);
    }
}

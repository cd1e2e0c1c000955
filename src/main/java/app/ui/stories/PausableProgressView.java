/*
 * Shows one segment of a stories progress bar. startProgress animates frontProgress at a constant
 * rate over durationMs, and the animation's start and end drive the story screen. On start, the
 * listener records the segment as current and shows its item in the StoryFragment: a fresh cached
 * ExoPlayer for a video, or a Picasso load for an image. It then sets the expiry time and preloads
 * the next item. On end it calls the callback's advance. reset, setActive and cancelProgress stop
 * the animation, detaching the listener first.
 */
package app.ui.stories;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.api.model.ImageCandidate;
import app.api.model.Media;
import app.api.model.VideoVersion;
import app.relationship.ui.PlayerEventListener;
import app.relationship.ui.StoryFragment;
import app.relationship.ui.StoryLoadListener;
import app.relationship.ui.VideoCacheTask;
import app.storyview.PausableScaleAnimation;

import com.pellelin.unfollowers.App;
import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.TrayActivity;
import com.pellelin.unfollowers.ui.view.StoriesProgressView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class PausableProgressView extends FrameLayout {
    /**
     * Every use casts this to StoryProgressCallback, so any other Callback implementation would
     * throw ClassCastException.
     */
    public Callback callback = null;
    /**
     * This overlay is shown while the segment is not running; startProgress hides it so
     * frontProgress shows through.
     */
    public View maxProgress = null;
    public PausableScaleAnimation animation = null;
    public View frontProgress = null;
    /**
     * Length of one segment's animation. startProgress replaces zero or negative values with this
     * same 4000 ms default.
     */
    public long durationMs = 4000L;
    /**
     * Set on the first onAnimationStart of a run so the item is shown only once per run. It is
     * cleared whenever the animation ends or is cancelled.
     */
    public boolean animating = false;

    public interface Callback {
    }

    public PausableProgressView(Context context) {
        super(context, null, 0);
        initViews(context);
    }

    /**
     * Both views are looked up here from the constructor, and every other method dereferences them
     * without null checks.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pausable_progress, this);
        this.frontProgress = findViewById(R.id.front_progress);
        this.maxProgress = findViewById(R.id.max_progress);
    }

    /**
     * Returns the segment to its idle look and stops any running animation without moving to
     * another segment.
     */
    public void reset() {
        this.maxProgress.setBackgroundResource(R.color.progress_secondary);
        this.maxProgress.setVisibility(View.VISIBLE);
        this.animating = false;
        if (animation != null) {
            // The listener is detached before cancel so that stopping cannot reach onAnimationEnd
            // and advance to another segment.
            animation.setAnimationListener(null);
            this.animation.cancel();
        }
    }

    /**
     * Shows the overlay in its active color (true) or hides it (false). If an animation exists, it
     * is stopped and advance is called directly, so the story moves on in both cases. If no
     * animation exists, nothing advances.
     */
    public final void setActive(boolean active) {
        if (active) {
            this.maxProgress.setBackgroundResource(R.color.progress_max_active);
        }
        this.maxProgress.setVisibility(active ? View.VISIBLE : View.GONE);
        if (animation != null) {
            animation.setAnimationListener(null);
            this.animation.cancel();
            this.animating = false;
            if (callback != null) {
                ((StoryProgressCallback) callback).advance();
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setDuration(long durationMs) {
        this.durationMs = durationMs;
    }

    public void startProgress() {
        this.maxProgress.setVisibility(View.GONE);
        // Zero or negative durations fall back to 4000 ms before the duration is applied.
        if (this.durationMs <= 0) {
            this.durationMs = 4000L;
        }
        // A new animation object is built for every run, so a cancelled earlier one is never
        // reused.
        PausableScaleAnimation pausableScaleAnimation = new PausableScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, 0, 0.0f, 1, 0.0f);
        this.animation = pausableScaleAnimation;
        pausableScaleAnimation.setDuration(this.durationMs);
        // Linear interpolation keeps the bar's growth proportional to elapsed time.
        this.animation.setInterpolator(new LinearInterpolator());
        this.animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // A run that completes hands control to advance, which restarts the previous segment,
            // starts the next one or leaves the story.
            @Override
            public void onAnimationEnd(Animation animation) {
                PausableProgressView.this.animating = false;
                if (PausableProgressView.this.callback != null) {
                    ((StoryProgressCallback) PausableProgressView.this.callback).advance();
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Guards against repeated start notifications within one run.
                if (!PausableProgressView.this.animating) {
                    PausableProgressView.this.animating = true;
                    PausableProgressView.this.frontProgress.setVisibility(View.VISIBLE);
                    Callback callback = PausableProgressView.this.callback;
                    if (callback != null) {
                        StoryProgressCallback progressCallback = (StoryProgressCallback) callback;
                        StoriesProgressView storiesProgressView = progressCallback.progressView;
                        int position = progressCallback.index;
                        // Records this segment as the current one; advance reads it to pick the
                        // next bar.
                        storiesProgressView.current = position;
                        StoriesProgressView.StoriesListener storiesListener = storiesProgressView.storiesListener;
                        if (storiesListener != null) {
                            StoryFragment storyFragment = (StoryFragment) storiesListener;
                            storyFragment.initialPosition = position;
                            TrayActivity trayActivity = storyFragment.trayActivity;
                            int index = storyFragment.index;
                            // The shown item index is stored both on the fragment and in the
                            // tray's per-page state at the fragment's page index.
                            trayActivity.pageStates.set(index, position);
                            SimpleExoPlayer currentPlayer = storyFragment.exoPlayer;
                            if (currentPlayer != null) {
                                // Any playing video is paused before the new item replaces it.
                                currentPlayer.setPlayWhenReady(false);
                            }
                            if (((Media) storyFragment.story.getItems().get(storyFragment.initialPosition)).hasVideoVersions()) {
                                storyFragment.playerView.setVisibility(View.VISIBLE);
                                storyFragment.imageView.setVisibility(View.GONE);
                                SimpleExoPlayer previousPlayer = storyFragment.exoPlayer;
                                // The old player is released and the field is cleared before a new
                                // one is built, so the fragment keeps one player at a time.
                                if (previousPlayer != null) {
                                    previousPlayer.release();
                                    storyFragment.exoPlayer = null;
                                }
                                Context context = storyFragment.requireContext();
                                // A new player with its own track selector is built for each video
                                // item.
                                SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(context);
                                DefaultTrackSelector trackSelector = new DefaultTrackSelector(storyFragment.requireContext());
                                playerBuilder.setTrackSelector(trackSelector);
                                storyFragment.exoPlayer = playerBuilder.build();
                                CacheDataSource.Factory cacheFactory = new CacheDataSource.Factory();
                                // Reads go through the app-wide video cache, and
                                // DefaultHttpDataSource fetches from the network for data not
                                // found there.
                                cacheFactory.setCache(App.videoCache.get());
                                DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
                                httpFactory.setUserAgent(Util.getUserAgent(storyFragment.requireContext(), "SimpleVideo"));
                                cacheFactory.setUpstreamDataSourceFactory(httpFactory);
                                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                                DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                                MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
                                // Only the first video version's URL is played.
                                mediaItemBuilder.setUri(Uri.parse(((VideoVersion) ((Media) storyFragment.story.getItems().get(storyFragment.initialPosition)).getVideoVersions().get(0)).getUrl()));
                                MediaItem mediaItem = mediaItemBuilder.build();
                                // Throws if the built item lacks playback properties; setting a
                                // URI above provides them.
                                Objects.requireNonNull(mediaItem.playbackProperties);
                                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(cacheFactory, extractorsFactory)
                                        .setLoadErrorHandlingPolicy(loadErrorPolicy)
                                        .setContinueLoadingCheckIntervalBytes(1048576)
                                        .createMediaSource(mediaItem);

                                // Replace the player's playlist with the single media source
                                SimpleExoPlayer player = storyFragment.exoPlayer;
                                player.setMediaSource(mediaSource);

                                storyFragment.exoPlayer.prepare();
                                // Playback starts only while the fragment is resumed; otherwise
                                // the player is prepared but left as built.
                                if (storyFragment.resumed) {
                                    storyFragment.exoPlayer.setPlayWhenReady(true);
                                }
                                storyFragment.playerView.setShutterBackgroundColor(-16777216);
                                storyFragment.playerView.setPlayer(storyFragment.exoPlayer);
                                // Each new player gets its own PlayerEventListener tied to the
                                // fragment.
                                storyFragment.exoPlayer.addListener(new PlayerEventListener(storyFragment));
                            } else {
                                // The story is paused and progressBar shown before the image
                                // request; StoryLoadListener receives the load result.
                                storyFragment.pauseStory();
                                storyFragment.playerView.setVisibility(View.GONE);
                                storyFragment.imageView.setVisibility(View.VISIBLE);
                                storyFragment.progressBar.setVisibility(View.VISIBLE);
                                // Only the first image candidate's URL is loaded.
                                Picasso.get().load(((ImageCandidate) ((Media) storyFragment.story.getItems().get(storyFragment.initialPosition)).getImageVersions().getCandidates().get(0)).getUrl()).into(storyFragment.imageView, new StoryLoadListener(storyFragment));
                            }
                            TextView timeView = storyFragment.timeView;
                            DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(storyFragment.getContext());
                            // The expiry value is in seconds and Date takes milliseconds, so 90
                            // becomes 90000.
                            long expiringAtMs = ((Media) storyFragment.story.getItems().get(storyFragment.initialPosition)).getExpiringAt() * 1000L;
                            timeView.setText(timeFormat.format(new Date(expiringAtMs)));
                            // Preload the next story item
                            if (storyFragment.story.getItems().size() > ++position) {
                                Media media = (Media) storyFragment.story.getItems().get(position);
                                // userIds records the ids already preloaded, so an item whose id
                                // is listed is not fetched again.
                                if (!storyFragment.userIds.contains(media.getId())) {
                                    storyFragment.userIds.add(media.getId());
                                    if (media.hasVideoVersions()) {
                                        String videoUrl = ((VideoVersion) media.getVideoVersions().get(0)).getUrl();
                                        VideoCacheTask videoCacheTask = new VideoCacheTask(storyFragment, videoUrl);
                                        // The video download runs on its own thread, off the main
                                        // thread that delivers these animation callbacks.
                                        new Thread(videoCacheTask).start();
                                    } else {
                                        String url = ((ImageCandidate) media.getImageVersions().getCandidates().get(0)).getUrl();
                                        // fetch loads the image into Picasso without a target, so
                                        // the later display load can be served from Picasso's
                                        // cache.
                                        RequestCreator requestCreator = Picasso.get().load(url);
                                        // Preloaded with low priority, so the shown item loads first.
                                        requestCreator.priority(Picasso.Priority.LOW).fetch();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // Keeps the animation's final frame applied after it ends, so a finished segment stays
        // full.
        this.animation.setFillAfter(true);
        // The listener's onAnimationStart fires once this animation begins on frontProgress, and
        // that is where the item is shown.
        this.frontProgress.startAnimation(this.animation);
    }

    /** Stops the running animation without ending the item, as when the screen goes away. */
    public void cancelProgress() {
        // Unlike setActive, this neither changes maxProgress nor calls advance.
        if (this.animation != null) {
            this.animation.setAnimationListener(null);
            this.animation.cancel();
            this.animating = false;
        }
    }
}

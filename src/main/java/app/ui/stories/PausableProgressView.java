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

import c.c.b.b.d2.r;
import c.c.b.b.d2.w;
import c.c.b.b.e1;
import c.c.b.b.g1;
import c.c.b.b.h2.c0;
import c.c.b.b.h2.h0;
import c.c.b.b.j2.f_2;
import c.c.b.b.l2.k0.e_2;
import c.c.b.b.l2.t;
import c.c.b.b.l2.u;
import c.c.b.b.m1;
import c.c.b.b.m2.i0;
import c.c.b.b.p0;
import c.c.b.b.r0;
import c.c.b.b.t1;
import c.c.b.b.w0;
import c.c.b.b.y0;
import c.e.a.a0;
import c.e.a.k;
import c.e.a.s;
import c.e.a.z;

import app.api.model.ImageCandidate;
import app.api.model.Media;
import app.api.model.VideoVersion;
import app.relationship.ui.PlayerEventListener;
import app.relationship.ui.StoryFragment;
import app.relationship.ui.StoryImageCallback;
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

/**
 * One segment of a story progress bar. frontProgress is animated while running, and maxProgress
 * shows a finished or active segment.
 */
public class PausableProgressView extends FrameLayout {
    public Callback callback = null;
    public View maxProgress = null;
    public PausableScaleAnimation animation = null;
    public View frontProgress = null;
    /**
     * Used when setDuration is never called or is given zero or a negative value.
     */
    public long durationMs = 4000L;
    /**
     * Stops the item-switch work in onAnimationStart from running again until onAnimationEnd
     * clears it.
     */
    public boolean animating = false;

    public interface Callback {
    }

    public PausableProgressView(Context context) {
        super(context, null, 0);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pausable_progress, this);
        this.frontProgress = findViewById(R.id.front_progress);
        this.maxProgress = findViewById(R.id.max_progress);
    }

    /**
     * The listener is removed before cancel(), because cancel() fires onAnimationEnd on a started
     * animation and that would call advance().
     */
    public void reset() {
        this.maxProgress.setBackgroundResource(R.color.progress_secondary);
        this.maxProgress.setVisibility(0);
        this.animating = false;
        PausableScaleAnimation pausableScaleAnimation = this.animation;
        if (pausableScaleAnimation != null) {
            pausableScaleAnimation.setAnimationListener(null);
            this.animation.cancel();
        }
    }

    /**
     * With active, the segment is shown full in the active colour; otherwise it is hidden (8 is
     * GONE). A running animation is cancelled without its listener, and advance() is called once
     * directly.
     */
    public final void setActive(boolean active) {
        if (active) {
            this.maxProgress.setBackgroundResource(R.color.progress_max_active);
        }
        this.maxProgress.setVisibility(active ? 0 : 8);
        PausableScaleAnimation pausableScaleAnimation = this.animation;
        // The animation reference is kept after cancel(), so every later call also takes this
        // branch and advances again.
        if (pausableScaleAnimation != null) {
            pausableScaleAnimation.setAnimationListener(null);
            this.animation.cancel();
            this.animating = false;
            Callback callback = this.callback;
            // Any Callback other than StoryProgressCallback makes these casts throw
            // ClassCastException.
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
        // maxProgress is hidden so only the growing front bar is visible while running.
        this.maxProgress.setVisibility(8);
        if (this.durationMs <= 0) {
            this.durationMs = 4000L;
        }
        PausableScaleAnimation pausableScaleAnimation = new PausableScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, 0, 0.0f, 1, 0.0f);
        this.animation = pausableScaleAnimation;
        pausableScaleAnimation.setDuration(this.durationMs);
        // Linear timing makes the fill proportional to elapsed time: with 4000 ms it is half full
        // at 2000 ms.
        this.animation.setInterpolator(new LinearInterpolator());
        this.animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared before advance() so that the next segment's start passes the guard in
                // onAnimationStart.
                PausableProgressView.this.animating = false;
                if (PausableProgressView.this.callback != null) {
                    ((StoryProgressCallback) PausableProgressView.this.callback).advance();
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Start work happens once per run: the index is published, the player or image is
                // switched, and the next item is preloaded.
                if (!PausableProgressView.this.animating) {
                    PausableProgressView.this.animating = true;
                    PausableProgressView.this.frontProgress.setVisibility(0);
                    Callback callback = PausableProgressView.this.callback;
                    if (callback != null) {
                        StoryProgressCallback progressCallback = (StoryProgressCallback) callback;
                        StoriesProgressView storiesProgressView = progressCallback.progressView;
                        int position = progressCallback.index;
                        // The running index is written to the progress view, the fragment and the
                        // tray page state, so returning to this page can resume at this item.
                        storiesProgressView.currentIndex = position;
                        StoriesProgressView.StoriesListener storiesListener = storiesProgressView.storiesListener;
                        if (storiesListener != null) {
                            StoryFragment storyFragment = (StoryFragment) storiesListener;
                            storyFragment.initialPosition = position;
                            TrayActivity trayActivity = storyFragment.trayActivity;
                            int index = storyFragment.index;
                            trayActivity.pageStates.set(index, position);
                            t1 currentPlayer = storyFragment.exoPlayer;
                            if (currentPlayer != null) {
                                currentPlayer.Z(false);
                            }
                            // get(initialPosition) throws if the position is past the end of the
                            // item list.
                            if (((Media) storyFragment.story.getItems().get(storyFragment.initialPosition)).hasVideoVersions()) {
                                storyFragment.playerView.setVisibility(0);
                                storyFragment.imageView.setVisibility(8);
                                t1 previousPlayer = storyFragment.exoPlayer;
                                // The old player gets Q() and the field is cleared before a new
                                // one is built, so the fragment keeps one player at a time.
                                if (previousPlayer != null) {
                                    previousPlayer.Q();
                                    storyFragment.exoPlayer = null;
                                }
                                Context context = storyFragment.u0();
                                t1.b_2 playerBuilder = new t1.b_2(context);
                                f_2 trackSelector = new f_2(storyFragment.u0());
                                // Each builder change is preceded by a check on q_2, and q_2 is
                                // raised only after the last change, so any new setter must come
                                // before that line.
                                c.c.b.b.m2.f_2.r(!playerBuilder.q_2);
                                playerBuilder.d = trackSelector;
                                c.c.b.b.m2.f_2.r(!playerBuilder.q_2);
                                playerBuilder.q_2 = true;
                                storyFragment.exoPlayer = new t1(playerBuilder);
                                e_2.b_2 cacheFactory = new e_2.b_2();
                                cacheFactory.a = App.videoCache.get();
                                t.b_2 httpFactory = new t.b_2();
                                httpFactory.b = i0.x(storyFragment.u0(), "SimpleVideo");
                                cacheFactory.d = httpFactory;
                                c.c.b.b.e2.f_2 extractorsFactory = new c.c.b.b.e2.f_2();
                                r drmProvider = new r();
                                u loadErrorPolicy = new u();
                                y0.c_2 mediaItemBuilder = new y0.c_2();
                                // The URL comes from the first video version; an empty list throws
                                // IndexOutOfBoundsException.
                                mediaItemBuilder.b = Uri.parse(((VideoVersion) ((Media) storyFragment.story.getItems().get(storyFragment.initialPosition)).getVideoVersions().get(0)).getUrl());
                                y0 mediaItem = mediaItemBuilder.a();
                                Objects.requireNonNull(mediaItem.b);
                                y0.g playbackProperties = mediaItem.b;
                                Object tag = playbackProperties.h;
                                y0.e_2 drmConfiguration = playbackProperties.c_4;
                                w drmSessionManager;
                                if (drmConfiguration != null && i0.a >= 18) {
                                    // b and c_4 are read and replaced together under the lock on
                                    // drmProvider.a. c_4 is rebuilt only when the configuration
                                    // differs from b.
                                    synchronized (drmProvider.a) {
                                        if (!i0.a(drmConfiguration, drmProvider.b)) {
                                            drmProvider.b = drmConfiguration;
                                            drmProvider.c_4 = drmProvider.a(drmConfiguration);
                                        }
                                        drmSessionManager = drmProvider.c_4;
                                        Objects.requireNonNull(drmSessionManager);
                                    }
                                } else {
                                    drmSessionManager = w.a;
                                }
                                c0 mediaSource = new c0(mediaItem, cacheFactory, extractorsFactory, drmSessionManager, loadErrorPolicy, 1048576);

                                // Replace the player's playlist with the single media source
                                t1 player = storyFragment.exoPlayer;
                                player.b0();
                                Objects.requireNonNull(player.k);
                                p0 playerImpl = player.d;
                                Objects.requireNonNull(playerImpl);
                                List mediaSources = Collections.singletonList(mediaSource);
                                int currentWindowIndex = playerImpl.L();
                                long currentPosition = playerImpl.J();
                                playerImpl.s++;
                                // Existing entries are removed before the insert, so the playlist
                                // ends with exactly one item.
                                if (!playerImpl.j.isEmpty()) {
                                    playerImpl.Q(0, playerImpl.j.size());
                                }
                                ArrayList holders = new ArrayList<>();
                                for (int i = 0; i < mediaSources.size(); i++) {
                                    c.c.b.b.h2.y source = (c.c.b.b.h2.y) mediaSources.get(i);
                                    boolean useLazyPreparation = playerImpl.k;
                                    e1.c_2 holder = new e1.c_2(source, useLazyPreparation);
                                    holders.add(holder);
                                    List<p0.a_2> holderSnapshots = playerImpl.j;
                                    Object uid = holder.b;
                                    c.c.b.b.h2.t.a_2 sourceTimeline = holder.a.n;
                                    holderSnapshots.add(i + 0, new p0.a_2(uid, sourceTimeline));
                                }
                                // The shuffle order is extended by the number of inserted holders,
                                // and that result is stored in w and reused when the message is
                                // sent.
                                h0 shuffleOrder = playerImpl.w = playerImpl.w.d(0, holders.size());
                                m1 timeline = new m1(playerImpl.j, shuffleOrder);
                                if (!timeline.q() && -1 >= timeline.e) {
                                    throw new w0(timeline, -1, -9223372036854775807L);
                                }
                                g1 playbackInfo = playerImpl.O(playerImpl.x, timeline, playerImpl.M(timeline, currentWindowIndex, currentPosition));
                                int playbackState = playbackInfo.d;
                                // State 1 is kept as it is. Otherwise the state is 2 if the old
                                // window index still exists in the new timeline, and 4 if not.
                                if (currentWindowIndex != -1 && playbackState != 1) {
                                    if (!timeline.q() && currentWindowIndex < timeline.e) {
                                        playbackState = 2;
                                    } else {
                                        playbackState = 4;
                                    }
                                }
                                g1 newPlaybackInfo = playbackInfo.g(playbackState);
                                r0 internalPlayer = playerImpl.g;
                                long positionUs = c.c.b.b.h0.a(currentPosition);
                                h0 currentShuffleOrder = playerImpl.w;
                                internalPlayer.i.c(17, new r0.a_2(holders, currentShuffleOrder, currentWindowIndex, positionUs, null)).sendToTarget();
                                playerImpl.T(newPlaybackInfo, false, 4, 0, 1, false);

                                storyFragment.exoPlayer.c();
                                // e(true) is called only while the fragment is resumed; otherwise
                                // the player is prepared but left as built.
                                if (storyFragment.resumed) {
                                    storyFragment.exoPlayer.e(true);
                                }
                                // -16777216 is 0xFF000000, opaque black.
                                storyFragment.playerView.setShutterBackgroundColor(-16777216);
                                storyFragment.playerView.setPlayer(storyFragment.exoPlayer);
                                storyFragment.exoPlayer.v(new PlayerEventListener(storyFragment));
                            } else {
                                // The story is paused and progressBar shown before the image
                                // request; StoryImageCallback receives the load result.
                                storyFragment.pauseStory();
                                storyFragment.playerView.setVisibility(8);
                                storyFragment.imageView.setVisibility(0);
                                storyFragment.progressBar.setVisibility(0);
                                // The first candidate is used; an empty candidate list throws
                                // IndexOutOfBoundsException.
                                c.e.a.w.d().e(((ImageCandidate) ((Media) storyFragment.story.getItems().get(storyFragment.initialPosition)).getImageVersions().getCandidates().get(0)).getUrl()).c(storyFragment.imageView, new StoryImageCallback(storyFragment));
                            }
                            TextView timeView = storyFragment.timeView;
                            DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(storyFragment.n());
                            // Expiry is in seconds and is converted to milliseconds, e.g. 90 s
                            // becomes 90000 ms. The 1000L keeps the product in long arithmetic.
                            long expiringAtMs = ((Media) storyFragment.story.getItems().get(storyFragment.initialPosition)).getExpiringAt() * 1000L;
                            timeView.setText(timeFormat.format(new Date(expiringAtMs)));
                            // Preload the next story item
                            if (storyFragment.story.getItems().size() > ++position) {
                                Media media = (Media) storyFragment.story.getItems().get(position);
                                // userIds records media ids already preloaded, so each item is
                                // fetched at most once per fragment.
                                if (!storyFragment.userIds.contains(media.getId())) {
                                    storyFragment.userIds.add(media.getId());
                                    if (media.hasVideoVersions()) {
                                        String videoUrl = ((VideoVersion) media.getVideoVersions().get(0)).getUrl();
                                        VideoCacheTask videoCacheTask = new VideoCacheTask(storyFragment, videoUrl);
                                        // Each video preload runs on its own new thread, off the
                                        // UI thread.
                                        new Thread(videoCacheTask).start();
                                    } else {
                                        String url = ((ImageCandidate) media.getImageVersions().getCandidates().get(0)).getUrl();
                                        a0 requestCreator = c.e.a.w.d().e(url);
                                        long nanoTime = System.nanoTime();
                                        // If requestCreator.b.a() is false, nothing is preloaded
                                        // for this image.
                                        if (requestCreator.b.a()) {
                                            z.b_2 requestBuilder = requestCreator.b;
                                            c.e.a.w.e_2 priority = requestBuilder.g;
                                            // LOW is applied only when no priority was set, so a
                                            // priority chosen earlier is kept.
                                            if (priority == null) {
                                                c.e.a.w.e_2 lowPriority = c.e.a.w.e_2.LOW;
                                                if (priority != null) {
                                                    throw new IllegalStateException("Priority already set.");
                                                }
                                                requestBuilder.g = lowPriority;
                                            }
                                            z request = requestCreator.a(nanoTime);
                                            String requestKey = c.e.a.h0.a(request, new StringBuilder());
                                            // A cached entry under requestKey means nothing is
                                            // fetched and only a log line may be written;
                                            // otherwise a k action is posted to the f.i handler.
                                            if (s.b(0) && requestCreator.a.f(requestKey) != null) {
                                                if (requestCreator.a.n) {
                                                    c.e.a.h0.f("Main", "completed", request.d(), "from " + c.e.a.w.d_2.MEMORY);
                                                }
                                            } else {
                                                c.e.a.w picasso = requestCreator.a;
                                                k fetchAction = new k(picasso, request, 0, 0, null, requestKey, null);
                                                Handler handler = requestCreator.a.f.i;
                                                handler.sendMessage(handler.obtainMessage(1, fetchAction));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // Keeps the segment drawn at its final state after the animation ends, instead of snapping
        // back to empty.
        this.animation.setFillAfter(true);
        this.frontProgress.startAnimation(this.animation);
    }
}

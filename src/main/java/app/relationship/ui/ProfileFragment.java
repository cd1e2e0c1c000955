/*
 * Shows one user's profile: a header, a horizontal highlights row and stories, all fed by a
 * ProfileViewModel keyed by the user id from the arguments. onCreate reads userPk and userName.
 * onViewCreated finds the views and adds a banner when ads are due. onActivityCreated then wires
 * the list, the refresh gesture, the listeners and the observers, so it relies on the fields the
 * earlier two steps set. When the profile tab is locked and a rewarded ad is due, a locked state
 * offers a purchase or a rewarded ad, and onResume returns to content once access is no longer
 * restricted.
 */
package app.relationship.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.decoration.SpacingDecoration;
import app.ui.items.ProfileHighlightsAdapter;
import app.viewmodel.ProfileViewModel;
import config.RemoteConfig;
import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.ui.view.StateLayout;

public class ProfileFragment extends BaseRelationshipsFragment {

	public ImageView profilePic;
	public TextView nameSurname;
	public StateLayout stateLayout;

	public RecyclerView highlightsList;
	public ProfileHighlightsAdapter highlightsAdapter;

	/**
	 * Stays 0 when the fragment has no arguments, because onCreate only sets it from a bundle; it
	 * is copied into the view model before any load.
	 */
	public long userPk;
	/**
	 * Also serves as the title; stays null without arguments.
	 */
	public String userName;

	public SwipeRefreshLayout swipeRefresh;
	public LinearLayout highlightsContainer;

	/**
	 * Switched between the "locked" and "content" states; it also holds the container for the
	 * banner ad.
	 */
	public StateLayout stateLayoutWithLocked;

	@Override
	public String getTitle() {
		return userName;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_profile;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// locked feature: offer the pro version or unlocking with a rewarded ad
		if (activity.accountManager.isTabLocked("profile") && activity.accountManager.isRewardedAdDue()) {
			stateLayoutWithLocked.setActiveState("locked");
			((TextView) stateLayoutWithLocked.findViewById(R.id.textViewInfoDontWantToPay)).setText(getString(R.string.info_pro_dont_want_to_pay, RemoteConfig.getInt("minutes_timeout_rewardedad")));
			((Button) stateLayoutWithLocked.findViewById(R.id.getPro)).setOnClickListener(new ProfilePurchaseClickListener(this));
			final Button showRewarded = stateLayoutWithLocked.findViewById(R.id.showRewarded);
			showRewarded.setOnClickListener(new ProfileShowAdClickListener(this));

			// With an ad already loaded, the button is usable at once; otherwise it stays disabled
			// until the load callback below reports success or failure.
			if (activity.isRewardedAdLoaded()) {
				showRewarded.setText(getString(R.string.action_unlock_free));
				showRewarded.setEnabled(true);
			} else {
				showRewarded.setText(getString(R.string.info_loading_ad));
				showRewarded.setEnabled(false);
				activity.loadRewardedAd(new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
					@Override
					public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd ad) {
						// The callback can arrive after the fragment is detached, when getString
						// would throw, so the button is only changed while isAdded() is true.
						if (ProfileFragment.this.isAdded()) {
							showRewarded.setText(ProfileFragment.this.getString(R.string.action_unlock_free));
							showRewarded.setEnabled(true);
						}
					}

					@Override
					public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
						if (ProfileFragment.this.isAdded()) {
							showRewarded.setText(ProfileFragment.this.getString(R.string.info_no_ads_found));
							showRewarded.setEnabled(false);
						}
					}
				});
			}
		}

		highlightsAdapter = new ProfileHighlightsAdapter(activity);

		// ViewModelProvider(this) scopes the model to this fragment, so it outlives a
		// configuration change and the null checks below skip reloading.
		ProfileViewModel viewModel = new androidx.lifecycle.ViewModelProvider(this).get(ProfileViewModel.class);
		viewModel.userPk = userPk;

		highlightsList.addItemDecoration(new SpacingDecoration(
			getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0));
		// 0 = horizontal orientation
		highlightsList.setLayoutManager(new LinearLayoutManager(activity, 0, false));
		highlightsList.setAdapter(highlightsAdapter);

		swipeRefresh.setColorSchemeResources(R.color.colorAccent);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(viewModel));

		profilePic.setOnClickListener(new NavigateClickListener(this));

		ProfileHeaderObserver headerObserver = new ProfileHeaderObserver(this);
		// Observers are bound to the view lifecycle, so they stop with the view and a recreated
		// view subscribes again without piling up.
		viewModel.getProfile().observe(getViewLifecycleOwner(), headerObserver);

		// The LiveData is created and loaded only on the first pass; on later passes a retained
		// model keeps its value, and the new observer receives the last value at once.
		if (viewModel.highlights == null) {
			viewModel.highlights = new androidx.lifecycle.MutableLiveData<>();
			viewModel.loadHighlights();
		}
		StoryTrayObserver trayObserver = new StoryTrayObserver(this);
		viewModel.highlights.observe(getViewLifecycleOwner(), new HighlightsObserver(this));

		// Stories follow the same create-once-then-load rule as highlights.
		if (viewModel.stories == null) {
			viewModel.stories = new androidx.lifecycle.MutableLiveData<>();
			viewModel.loadStories();
		}
		HighlightsObserver highlightsObserver = new HighlightsObserver(this);
		viewModel.stories.observe(getViewLifecycleOwner(), trayObserver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		// Without arguments, userPk stays 0 and userName stays null.
		if (arguments != null) {
			userPk = arguments.getLong("userPk");
			userName = arguments.getString("userName");
		}
		// Needed for the fragment to receive options-menu callbacks.
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each time onResume runs, a locked state is switched back to content once isPro() is false.
		if (stateLayoutWithLocked.getActiveStateName().equals("locked")
			&& !activity.accountManager.isAccessRestricted()) {
			stateLayoutWithLocked.setActiveState("content");
		}
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		// onActivityCreated reads these fields, so each must be assigned here before it runs.
		stateLayoutWithLocked = v.findViewById(R.id.stateLayoutWithLockedState);
		// The listener is set before any state change below, so it sees the switch to "locked"
		// made in onActivityCreated.
		stateLayoutWithLocked.setOnStateChangedListener(new ProfileStateChangeListener(this));

		// The banner container becomes visible only in onAdLoaded, so a failed load leaves it as
		// the layout declared it.
		if (activity.accountManager.shouldShowAds()) {
			RelativeLayout adContainer = stateLayoutWithLocked.findViewById(R.id.adViewContainerInAdState);

			com.google.android.gms.ads.AdView banner = new com.google.android.gms.ads.AdView(activity);
			banner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
			banner.setAdUnitId(RemoteConfig.getValue("admob_identity_ad_banner"));
			banner.setAdListener(new com.google.android.gms.ads.AdListener() {
				@Override
				public void onAdLoaded() {
					adContainer.setVisibility(View.VISIBLE);
				}
			});

			com.google.android.gms.ads.AdRequest.Builder adBuilder = new com.google.android.gms.ads.AdRequest.Builder();
			banner.loadAd(adBuilder.build());

			adContainer.addView(banner);
		}

		stateLayout = v.findViewById(R.id.stateLayout);
		swipeRefresh = v.findViewById(R.id.swipeRefreshLayout);

		profilePic = v.findViewById(R.id.profilePicUrl);
		nameSurname = v.findViewById(R.id.nameSurname);

		highlightsContainer = v.findViewById(R.id.containerForHighlights);
		highlightsList = v.findViewById(R.id.recyclerViewForHighLights);

		v.findViewById(R.id.nameSurnameContainer).setOnClickListener(new ShareClickListener(this));
	}

}

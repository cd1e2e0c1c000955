/*
 * Lists users recorded as having unfollowed the account, using UserListFragment's paging through
 * fetchUsers and its filter shouldShowUser. For free users, and only while the unfollowerlist
 * feature is locked, a second StateLayout covers the list with a locked state. That state offers a
 * purchase button and a rewarded-ad unlock button whose label and enabled state follow the ad's
 * load result. onResume leaves the locked state once the account is no longer free, and the
 * options menu adds a clear-list action behind a confirmation dialog. When the account should see
 * ads, a banner is loaded into the layout's ad container.
 */
package app.relationship.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.ui.view.StateLayout;

import app.model.FollowRecord;

import java.util.List;

public class UnfollowersListFragment extends UserListFragment {
   /**
    * Holds the layout with the "locked" state; this class switches it between "locked" and
    * "content".
    */
   public StateLayout stateLayout2;

   @Override
   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // Both conditions are needed, so a locked feature alone never locks a paying user.
      if (this.activity.accountManager.isFeatureLocked("unfollowerlist") && this.activity.accountManager.isFreeUser()) {
         this.stateLayout2.setActiveState("locked");
         TextView textViewInfoDontWantToPay = (TextView)this.stateLayout2.findViewById(R.id.textViewInfoDontWantToPay);
         // The info text embeds the rewarded-ad timeout in minutes, read from remote config.
         textViewInfoDontWantToPay.setText(this.getString(R.string.info_pro_dont_want_to_pay, config.RemoteConfig.getInt("minutes_timeout_rewardedad")));
         ((Button)this.stateLayout2.findViewById(R.id.getPro)).setOnClickListener(new PurchaseClickListener(this));
         final Button showRewardedButton = (Button)this.stateLayout2.findViewById(R.id.showRewarded);
         showRewardedButton.setOnClickListener(new ShowAdClickListener(this));
         // If an ad is ready, the unlock button is enabled at once. Otherwise it shows a loading
         // label and stays disabled while a load is started whose callbacks update it.
         if (this.activity.isRewardedAdLoaded()) {
            showRewardedButton.setText(this.getString(R.string.action_unlock_free));
             showRewardedButton.setEnabled(true);
         } else {
            showRewardedButton.setText(this.getString(R.string.info_loading_ad));
             showRewardedButton.setEnabled(false);
            this.activity.loadRewardedAd(new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
                       @Override
                       public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd rewardedAd) {
                          // The callback can arrive after the fragment is detached; isAdded guards
                          // getString, which throws when the fragment has no context.
                          if (UnfollowersListFragment.this.isAdded()) {
                                  showRewardedButton.setText(UnfollowersListFragment.this.getString(R.string.action_unlock_free));
                                  showRewardedButton.setEnabled(true);
                          }

                       }

                       @Override
                       public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
                          if (UnfollowersListFragment.this.isAdded()) {
                                  // A failed load leaves the button disabled with a no-ads
                                  // message.
                                  showRewardedButton.setText(UnfollowersListFragment.this.getString(R.string.info_no_ads_found));
                                  showRewardedButton.setEnabled(false);
                          }

                       }
                    });
         }
      }

   }

   @Override
   public List<FollowRecord> fetchUsers(int offset, int limit) {
      // Each page is read from the session's FollowDao with the given offset and limit passed
      // through unchanged.
      return this.activity.sessionState.getUnfollowers(0L, offset, limit);
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.viewModel.isUnfollowerList = true;
   }

   @Override
   public void onFirstLoad() {
   }

   @Override
   public void onRefresh() {
   }

   @Override
   public void onPrepareActionMode(@NonNull androidx.appcompat.view.ActionMode mode, @NonNull Menu menu) {
      // The remove-from-list action goes into the selection menu's overflow at order 1.
      MenuItem item = menu.add(0, R.id.action_remove_from_unfollowlist, 1, R.string.action_remove_from_unfollowlist);
      item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
   }

     @Override
     public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
         super.onCreateOptionsMenu(menu, inflater);
         // The superclass's items are added first, then clear-list is placed in the overflow.
         menu.add(0, R.id.action_clear_list, 0, R.string.action_clear_list).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
     }

   @Override
   public boolean onOptionsItemSelected(@NonNull MenuItem item) {
      if (item.getItemId() == R.id.action_clear_list) {
         // Asks for confirmation first: only the positive button runs ClearDatabaseListener, and
         // the negative button just dismisses the dialog.
         androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
         builder.setTitle(R.string.action_clear_list);
            builder.setMessage(R.string.message_dialog_clear_list);
            builder.setPositiveButton(android.R.string.yes, new ClearDatabaseListener(this)).setNegativeButton(android.R.string.no, null).show();
         return true;
      } else {
         // Every other item is handled by UserListFragment.
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_unfollowerslist;
   }

   @Override
   public String getTitle() {
      return this.getString(R.string.title_fragment_unfollowerlist);
   }

   @Override
   public boolean shouldShowUser(FollowRecord follow) {
      // Only records that carry an unfollow row id are shown.
      return follow.hasUnfollowRowId();
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.stateLayout2 = view.findViewById(R.id.stateLayoutWithLockedState);
      // Registered here, before onActivityCreated may switch to "locked", so that first state
      // change also reaches the listener.
      this.stateLayout2.setOnStateChangedListener(new StateChangeListener(this));
      // The banner is built in code and added to the container, which stays hidden until an ad
      // loads.
      if (this.activity.accountManager.shouldShowAds()) {
          RelativeLayout adContainer = (RelativeLayout)this.stateLayout2.findViewById(R.id.adViewContainerInAdState);
         com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this.activity);
         adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
         adView.setAdUnitId(config.RemoteConfig.getValue("admob_identity_ad_banner"));
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                      @Override
                      public void onAdLoaded() {
                              // The container becomes visible only after an ad has filled it.
                              adContainer.setVisibility(View.VISIBLE);
                      }
                   });
         com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
         com.google.android.gms.ads.AdRequest adRequest = builder.build();
         adView.loadAd(adRequest);
            adContainer.addView(adView);
      }

   }

     @Override
     public void onResume() {
           super.onResume();
        // Checked on every resume, so a change in account status made while away unlocks the list
        // without recreating the fragment.
        if (this.stateLayout2.getActiveStateName().equals("locked") && !this.activity.accountManager.isFreeUser()) {
               this.stateLayout2.setActiveState("content");
        }
     }
}

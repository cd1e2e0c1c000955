package app.relationship.ui;

/**
 * Once the reward is earned, the ad count goes up and the profile switches to its content state.
 */
public final class RewardEarnedListener implements c.c.b.c.a.p {
  public final ProfileFragment fragment;

  @Override
  public final void a(c.c.b.c.a.f0.a_2 adResult) {
    fragment.activity.appPrefs.markRewardedAdShown();
    fragment.stateView.showState("content");
  }

  public RewardEarnedListener(ProfileFragment fragment) {
    this.fragment = fragment;
  }
}

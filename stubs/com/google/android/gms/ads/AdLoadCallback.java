// Stand-in for Google Mobile Ads (not served here): a plain, local replacement that lets the app's
// ad code run. Loads succeed at once on the main thread; showing an ad runs its callbacks.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}

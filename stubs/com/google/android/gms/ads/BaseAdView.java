// Stand-in for Google Mobile Ads (not served here): a plain, local replacement that lets the app's
// ad code run. Loads succeed at once on the main thread; showing an ad runs its callbacks.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: once loaded it shows a plain grey strip with the word "Ad". */
public abstract class BaseAdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.DKGRAY);
            label.setBackgroundColor(Color.LTGRAY);
            float density = getResources().getDisplayMetrics().density;
            int height = (int) ((adSize == null ? 50 : adSize.getHeight()) * density);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            if (adListener != null)
                adListener.onAdLoaded();
        });
    }
}

// Stand-in for Google Mobile Ads (not served here): a plain, local replacement that lets the app's
// ad code run. Loads succeed at once on the main thread; showing an ad runs its callbacks.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

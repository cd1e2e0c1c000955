// Stand-in for Google Mobile Ads (not served here): a plain, local replacement that lets the app's
// ad code run. Loads succeed at once on the main thread; showing an ad runs its callbacks.
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

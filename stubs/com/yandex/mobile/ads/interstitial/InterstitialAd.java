// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served by the registry: an interstitial
// that never loads; loadAd() reports "no fill" (code 4) to the listener on the main thread, so isLoaded()
// stays false and the app's no-ad path runs.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAd {

    private String adUnitId;
    private InterstitialAdEventListener listener;

    public InterstitialAd(Context context) { }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Sends no request, unlike the SDK; the listener is read at call time, so one set afterwards
     * never hears of the failure.
     */
    public void loadAd(AdRequest request) {
        final InterstitialAdEventListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    target.onAdFailedToLoad(new AdRequestError(4, "No ad to show for " + adUnitId + " (ads stand-in)")));
        }
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing: no ad is ever loaded. */
    public void show() { }
}

// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: only the members the app calls.
// loadAd marks the ad loaded; show() reports it opened, then closed, and leaves it unloaded. The real
// ad covers the screen in an activity of its own, so the caller is paused and resumed around it.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    // The stand-in serves no ad units: every unit shows the same placeholder.
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always false here, since loadAd completes at once; the real InterstitialAd returns true
     * while a load is under way.
     */
    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}

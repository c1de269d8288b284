// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: only the members the app calls.
// A banner is a plain placeholder showing the word "Ad"; tapping it reports onAdOpened, as a user
// opening the ad would.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 213, 79));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        setMinHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
    }

    // The stand-in serves no ad units: every unit shows the same placeholder.
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports onAdLoaded at once and never onAdFailedToLoad, unlike the real AdView, which loads
     * over the network and calls back later.
     */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}

// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: only the members the app calls.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int widthDp, heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}

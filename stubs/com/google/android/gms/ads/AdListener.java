// Stand-in for the Google Mobile Ads SDK's listener of banner events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}

/* Stand-in for the Google Mobile Ads native ad: no ad is ever loaded here, so none exists. */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();
}

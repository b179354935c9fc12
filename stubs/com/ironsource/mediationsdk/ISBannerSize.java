/* Stand-in for the IronSource ads SDK: with no ad network here, banners fail to load and no
 * interstitial is ever ready. */
package com.ironsource.mediationsdk;

public enum ISBannerSize { BANNER, SMART }

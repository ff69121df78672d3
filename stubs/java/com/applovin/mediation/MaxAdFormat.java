// Stand-in for the AppLovin MAX SDK (com.applovin.*): the ad formats.
package com.applovin.mediation;

/**
 * An ad format, with the revenue a filled ad of it earns in this stand-in.
 */
public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("Banner", 0.0025);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("Interstitial", 0.004);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("Rewarded", 0.01);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("Native", 0.003);

    private final String displayName;
    final double revenue;

    private MaxAdFormat(String displayName, double revenue) {
        this.displayName = displayName;
        this.revenue = revenue;
    }

    public String getDisplayName() {
        return displayName;
    }
}

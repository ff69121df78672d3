// Stand-in for the AppLovin MAX SDK (com.applovin.*): a filled ad, described from its unit id and format.
package com.applovin.mediation;

/**
 * A filled ad. Every value comes from the unit id and the format it was loaded for.
 */
public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    /**
     * A fixed name here, while the SDK names whichever mediated network filled the ad.
     */
    public String getNetworkName() {
        return "AppLovin";
    }

    /**
     * The unit id and the format, e.g. "unit1_banner".
     */
    public String getNetworkPlacement() {
        return adUnitId + "_" + format.getDisplayName().toLowerCase();
    }

    /**
     * A fixed amount per format here, e.g. 0.0025 for every banner, while the SDK reports the
     * impression's own revenue estimate.
     */
    public double getRevenue() {
        return format.revenue;
    }

    /**
     * Knows "network_placement" only; any other key gives the default.
     */
    public String getAdValue(String key, String defaultValue) {
        return "network_placement".equals(key) ? getNetworkPlacement() : defaultValue;
    }
}

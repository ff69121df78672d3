// Stand-in for the IronSource SDK (com.ironsource.mediationsdk.*): what one impression earned.
package com.ironsource.mediationsdk.impressionData;

/**
 * One impression: the ad unit, the instance (the app key), the network, the placement and the
 * revenue.
 */
public class ImpressionData {
    private final String adUnit;
    private final String instanceId;
    private final String adNetwork;
    private final String placement;
    private final Double revenue;

    /**
     * IronSource's ImpressionData also carries fields such as country and auction ID; this stub
     * keeps only five.
     */
    public ImpressionData(String adUnit, String instanceId, String adNetwork, String placement, Double revenue) {
        this.adUnit = adUnit;
        this.instanceId = instanceId;
        this.adNetwork = adNetwork;
        this.placement = placement;
        this.revenue = revenue;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getPlacement() {
        return placement;
    }

    public Double getRevenue() {
        return revenue;
    }
}

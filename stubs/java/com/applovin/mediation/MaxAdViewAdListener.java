// Stand-in for the AppLovin MAX SDK (com.applovin.*): callbacks of a banner view.
package com.applovin.mediation;

/**
 * Adds the expand and collapse callbacks to those of any ad. The stand-in never calls them.
 */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}

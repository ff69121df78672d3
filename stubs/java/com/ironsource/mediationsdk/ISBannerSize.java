// Stand-in for the IronSource SDK (com.ironsource.mediationsdk.*): banner sizes.
package com.ironsource.mediationsdk;

/**
 * The size of a banner.
 */
public final class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {
    }
}

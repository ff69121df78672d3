// Stand-in for the IronSource SDK (com.ironsource.mediationsdk.*): the placement handed to rewarded callbacks.
package com.ironsource.mediationsdk.model;

/**
 * A placement. The callers read nothing from it.
 */
public class Placement {
}

// Stand-in for the AppLovin MAX SDK (com.applovin.*): the reward handed to onUserRewarded.
package com.applovin.mediation;

/**
 * The reward a user earned. The callers read nothing from it.
 */
public class MaxReward {
}

// Stand-in for the AppLovin MAX SDK (com.applovin.*): what init hands back.
package com.applovin.sdk;

/**
 * The configuration handed to the initialization listener. It carries nothing the callers read.
 */
public class AppLovinSdkConfiguration {
}

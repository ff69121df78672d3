// Stand-in for Alibaba HTTPDNS's HttpDnsService. The HTTP DNS servers can't be reached, so hosts
// are resolved by the system resolver.
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Resolves host names for one account.
 */
public class HttpDnsService {

    HttpDnsService() {
    }

    /**
     * No request goes to an HTTP DNS server here, so the setting has nothing to change.
     */
    public void setHTTPSRequestEnabled(boolean enabled) {
    }

    /**
     * The host's address as text, from java.net.InetAddress, or null when it can't be resolved.
     */
    public String getIpByHostAsync(String host) {
        try {
            // Blocks on the system resolver; the real method answers from its cache only, giving
            // null on a miss.
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }
}

// Stand-in for Alibaba HTTPDNS's HttpDns.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

/**
 * Entry point of the HTTP DNS service.
 */
public final class HttpDns {

    private HttpDns() {
    }

    public static HttpDnsService getService(Context context, String accountId) {
        // Here accountId is ignored and each call makes a new service; the real HttpDns keeps one
        // service per account.
        return new HttpDnsService();
    }
}

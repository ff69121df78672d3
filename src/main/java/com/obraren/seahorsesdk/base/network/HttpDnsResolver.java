/*
 * Resolves host names for OkHttp through an HTTP DNS service and falls back to the system resolver
 * when that service returns no address. One instance is created lazily from the first context
 * passed in and then shared, with its account id taken from the SDK parameters.
 */
package com.obraren.seahorsesdk.base.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.core.SeaHorseSdk;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class HttpDnsResolver implements Dns {

    private static HttpDnsResolver instance;

    HttpDnsService httpDnsService;

    private HttpDnsResolver(Context application) {
        String httpDnsId = SeaHorseSdk.getSeaHorseParams().getHttpDns();
        if(TextUtils.isEmpty(httpDnsId)){
            // An empty configured id falls back to a fixed account id string, and the service is
            // then set to query over HTTPS.
            httpDnsId = "YOUR_HTTPDNS_ACCOUNT_ID";
        }
        httpDnsService = HttpDns.getService(application, httpDnsId);
        httpDnsService.setHTTPSRequestEnabled(true);
    }

    public static HttpDnsResolver getInstance(Context application) {
        // Once the instance exists, the context passed in later calls is ignored.
        if (instance == null) {
            instance = new HttpDnsResolver(application);
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        String ip = httpDnsService.getIpByHostAsync(hostname);
        if (ip != null) {
            // getAllByName on an IP literal parses it without a further lookup, so this list holds
            // that one address.
            List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(ip));
            Logger2.info("OkHttpDns", "inetAddresses:" + inetAddresses);
            return inetAddresses;
        } else {

            return Dns.SYSTEM.lookup(hostname);
        }
    }
}

package com.igexin.push.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Server addresses of the SDK as the configuration gives them: the push connection's host list
 * (xfr addresses), the address picked for the next connect, and the service URLs.
 */
public final class SDKUrlConfig {

    private static volatile String[] xfrAddress = new String[0];
    private static volatile String connectAddress;
    private static volatile String idcConfigUrl;
    private static volatile String biUploadServiceUrl;

    private SDKUrlConfig() {
    }

    /** The address the next connect uses: the one picked from the host list, else its first. */
    public static String getConnectAddress() {
        String address = connectAddress;
        if (address == null) {
            String[] list = xfrAddress;
            address = list.length > 0 ? list[0] : null;
        }
        return address;
    }

    public static void setConnectAddress(String address) {
        connectAddress = address;
    }

    public static String[] getXfrAddress() {
        return xfrAddress.clone();
    }

    public static synchronized void setXfrAddress(String[] addresses) {
        xfrAddress = addresses == null ? new String[0] : addresses.clone();
        if (connectAddress != null && !Arrays.asList(xfrAddress).contains(connectAddress)) {
            connectAddress = null;
        }
    }

    /** Whether there are several hosts to choose from (the host list is then probed and ranked). */
    public static boolean hasMultipleXfr() {
        return xfrAddress.length > 1;
    }

    /** A new list of the configured hosts; the caller may change it. */
    public static List<String> getDefaultXfrList() {
        return new ArrayList<>(Arrays.asList(xfrAddress));
    }

    /** Takes the IDC address list of the downloaded config (comma separated) as the host list. */
    public static void setIdcConfigUrl(String url) {
        idcConfigUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<String> addresses = new ArrayList<>();
        for (String part : url.split(",")) {
            if (!TextUtils.isEmpty(part.trim())) {
                addresses.add(part.trim());
            }
        }
        if (!addresses.isEmpty()) {
            setXfrAddress(addresses.toArray(new String[0]));
        }
    }

    public static String getIdcConfigUrl() {
        return idcConfigUrl;
    }

    public static String getBiUploadServiceUrl() {
        return biUploadServiceUrl;
    }

    public static void setBiUploadServiceUrl(String url) {
        biUploadServiceUrl = url;
    }
}

/*
 * Builds the delivery endpoint URLs by appending fixed paths to a base URL that is read anew on
 * every call, so the base must end with a slash.
 */
package com.pelbenia.lylecodes.serviceproviderapp;

import android.net.Uri;

/**
 * Addresses of the delivery backend. The base URL comes from the system property
 * "serviceproviderapp.baseUrl" and defaults to a backend on this machine.
 */
public class ApiConfig {
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8000/api/";

    public static String getBaseUrl() {
        return System.getProperty("serviceproviderapp.baseUrl", DEFAULT_BASE_URL);
    }

    public static String getPendingOrdersUrl(String email) {
        // Uri.encode percent-escapes the email, so characters such as '@' or '+' survive as one
        // query value.
        return getBaseUrl() + "delivery/orders/pending?email=" + Uri.encode(email);
    }

    public static String getStartServiceUrl() {
        return getBaseUrl() + "delivery/orders/start-service";
    }

    public static String getCompleteOrderUrl() {
        return getBaseUrl() + "delivery/orders/complete";
    }
}

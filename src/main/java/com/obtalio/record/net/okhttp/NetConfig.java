package com.obtalio.record.net.okhttp;

import java.util.HashMap;

/**
 * Settings of one API client: base URL, API interface, headers, common params and signing.
 */
public interface NetConfig<T> {

    String getBaseUrl();

    /**
     * Must return the class of this interface's own type parameter T.
     */
    Class<T> apiClass();

    // Read once, when the OkHttp client is built.
    HashMap<String, String> getHeaders();

    // Read on every request and merged in before signing.
    HashMap<String, String> getParams();

    // Value of security_key in the signed string.
    String securityValue();

    String cerAssetsName();

    // Seconds added to the request timestamp.
    long serTimeOffset();

    boolean isHttps();
}

/*
 * Builds and caches Retrofit service proxies. obtainApi looks a proxy up by the interface's simple
 * name; on a miss it wraps a NetConfig from createNetConfig in a NetApiManager and stores the
 * proxy that manager creates. The base URL comes from the "api.base.url" system property, or a
 * built-in default if the property is unset. Because the cache is a shared static map, every later
 * call for the same interface returns that first proxy.
 */
package com.obtalio.record.net;

import com.obtalio.record.net.okhttp.NetApiManager;
import com.obtalio.record.net.okhttp.NetConfig;

import app.common.UserManager;

import java.util.HashMap;
import java.util.Map;

public class ApiFactory {

    /**
     * Keyed by Class.getSimpleName(), so lookups depend only on the interface's simple name, not
     * on its package.
     */
    public static Map<String, Object> apiCache = new HashMap<>();

    public static <T> NetConfig<T> createNetConfig(final Class<T> api, final String  baseUrl){
        return new NetConfig<T>() {
            @Override
            public String getBaseUrl() {
                return baseUrl;
            }

            @Override
            public Class<T> apiClass() {
                return api;
            }

            @Override
            public HashMap<String, String> getHeaders() {
                HashMap<String,String> headers = new HashMap<>();
                // NetApiManager calls getHeaders once, while it builds the client, so the token
                // captured here stays fixed for the cached proxy. A user must already be set at
                // that moment.
                headers.put( "Authorization","Bearer " + UserManager.getInstance().getUser().getToken());
                return headers;


            }

            @Override
            public HashMap<String, String> getParams() {
                return new HashMap<>();
            }

            @Override
            public String securityValue() {
                // An empty value still takes part in the signature, as an empty security_key
                // entry.
                return "";
            }

            @Override
            public String cerAssetsName() {
                return "";
            }

            @Override
            public long serTimeOffset() {
                // A zero offset leaves the signed timestamp as the device clock in seconds.
                return 0;
            }

            @Override
            public boolean isHttps() {
                return true;
            }
        };
    }


    public static <T> T obtainApi(final Class<T> api) {
        if (apiCache.containsKey(api.getSimpleName())) {
            return (T) apiCache.get(api.getSimpleName());
        } else {
            Object requestApi = new NetApiManager.Builder(createNetConfig(api, System.getProperty("api.base.url", "https://api.example/v2/"))).build()
                    .getRequestApi();
            apiCache.put(api.getSimpleName(), requestApi);
            return (T) requestApi;
        }

    }


}

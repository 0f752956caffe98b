/*
 * Builds an OkHttp client and a Retrofit proxy from a NetConfig. Builder.build runs the
 * constructor, which creates the proxy at once, so the config, interceptors and flags must be set
 * on the Builder beforehand. Each request passes through a header interceptor, then a parameter
 * interceptor, then a logging interceptor. The parameter interceptor merges the config params into
 * POST bodies or GET queries and adds a timestamp and an MD5 sign. A custom interceptor set on the
 * Builder takes the place of the matching default one.
 */
package com.obtalio.record.net.okhttp;

import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetApiManager<T> {

    /**
     * Kept for the manager's lifetime; the interceptors read mNetConfig through it on every
     * request.
     */
    public Builder mBuilder;

    public T requestApi;

    public static final String TAG = "NetApiManager";


    private NetApiManager(Builder builder) {
        mBuilder = builder;
        // The proxy is created eagerly, and getRequestApi returns this same instance.
        this.requestApi = getApi();

    }

    public T getApi() {
        Retrofit netRetrofit = getNetRetrofit(mBuilder.mNetConfig.getBaseUrl());

        // The cast is unchecked; the proxy implements whatever apiClass the config returns.
        return (T) netRetrofit.create(mBuilder.mNetConfig.apiClass());
    }

    public Retrofit getNetRetrofit(String baseUrl) {
        // Each call makes a new OkHttpClient and Gson; getApi calls this once per manager.
        return new Retrofit.Builder()
                .client(getOkHttpBuilder(mBuilder.mNetConfig.isHttps()).build())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }



    /**
     * HttpUrl paths always start with "/" and so are never empty, which means every request passes
     * this check.
     */
    public boolean isAddCommonParams(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * POST bodies in JSON-object or form encoding are rebuilt in the same encoding, holding the
     * config params, the body fields, a timestamp and a sign. GET queries get the config params, a
     * timestamp and a sign. A POST without a body and any other method keep their original body.
     */
    public Response getResponse(Interceptor.Chain chain, HashMap<String, String> params) throws IOException {
        Request newReq = null;
        Request req = chain.request();
        HttpUrl originUrl = req.url();
        boolean isAddCommonParams = isAddCommonParams(originUrl.uri().getPath());
        if (isAddCommonParams) {
            Request.Builder newReqBuilder = chain.request().newBuilder();
            if (req.method().equalsIgnoreCase("post")) {
                RequestBody reqBody = chain.request().body();
                if (reqBody != null) {
                    RequestBody newBody = null;
                    Buffer buffer = new Buffer();
                    reqBody.writeTo(buffer);
                    // Starts from the config params, so body fields with the same key overwrite
                    // them.
                    Map<String, String> commonParamsMap = new HashMap<>(params);
                    boolean isForm = false;

                    try {
                        // 判断请求数据是否为json 格式
                        String json = buffer.readString(Charset.forName("UTF-8"));
                        // Only a JSON object parses here; a JSON array or plain text throws and
                        // falls through to the form check.
                        JSONObject jsonbody = new JSONObject(json);
                        Iterator<String> iterator = jsonbody.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // optString turns numbers and nested values into strings, and empty
                            // values are dropped. So {"a":1,"b":""} is re-sent as {"a":"1"} plus
                            // timestamp and sign.
                            String value = jsonbody.optString(key);
                            if (value != null && !value.isEmpty()) {
                                commonParamsMap.put(key, value);
                            }
                        }

                    } catch (JSONException e) {
                        // 判断请求数据是否为表单
                        if (reqBody instanceof FormBody) {
                            FormBody of = (FormBody) reqBody;
                            for (int i = 0; i < of.size(); i++) {
                                commonParamsMap.put(of.name(i), of.value(i));
                            }
                            isForm = true;
                        } else {
                            // A body that is neither a JSON object nor a FormBody, such as
                            // multipart, is sent unchanged and unsigned.
                            return chain.proceed(req); // 其他请求体原样发送
                        }
                    }

                    addTimestampAndSign(commonParamsMap); // 添加时间戳与签名

                    if (isForm) {
                        FormBody.Builder builder = new FormBody.Builder();

                        for (Map.Entry<String, String> entry : commonParamsMap.entrySet()) {

                            if (entry.getValue() != null) {
                                builder.add(entry.getKey(), entry.getValue());
                            }
                        }
                        newBody = builder.build();
                    } else {
                        // Re-serialized from the map, so every value becomes a string and key
                        // order follows HashMap iteration, not the original body.
                        newBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new GsonBuilder()
                                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                                .create().toJson(commonParamsMap));
                    }
                    newReqBuilder.post(newBody);
                }
            } else if (req.method().equalsIgnoreCase("get")) {
                HttpUrl.Builder httpUrlBuilder = originUrl.newBuilder();

                // addQueryParameter appends, so a config param already in the URL appears twice;
                // the later queryParameter call reads only the first value.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }

                Map<String, String> commonParamsMap = new HashMap<>();
                HttpUrl httpUrl = httpUrlBuilder.build();
                // Collects each query name once, with its first value, for signing.
                Set<String> names = httpUrl.queryParameterNames();
                Iterator<String> iterator = names.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = httpUrl.queryParameter(key);
                    commonParamsMap.put(key, value);
                }

                addTimestampAndSign(commonParamsMap); // 添加时间戳与签名

                for (Map.Entry<String, String> entry : commonParamsMap.entrySet()) {

                    if (entry.getValue() != null) {
                        // setQueryParameter replaces every value of the name, so each key ends up
                        // with a single trimmed value; timestamp and sign are added here as new
                        // parameters.
                        httpUrlBuilder.setQueryParameter(entry.getKey(), entry.getValue().trim());
                    }
                }

                newReqBuilder.url(httpUrlBuilder.build());
            }


            newReq = newReqBuilder.build();
        } else {
            newReq = chain.request();

        }
        return chain.proceed(newReq);
    }

    // 写入时间戳，并以按键名排序后的参数（含 security_key）拼接串的 MD5 作为 sign
    private void addTimestampAndSign(Map<String, String> params) {
        StringBuilder result = new StringBuilder();
        if (params != null) {
            // Whole seconds plus serTimeOffset. For example, 12,345 ms with an offset of 3 gives
            // "15".
            long timestamp = System.currentTimeMillis() / 1000;
            params.put("timestamp", (timestamp + mBuilder.mNetConfig.serTimeOffset()) + "");
            // security_key goes only into this copy, so it is hashed but never sent.
            Map<String, String> md5Map = new HashMap<>(params);
            md5Map.put("security_key", mBuilder.mNetConfig.securityValue());
            List<Map.Entry<String, String>> entryList = new ArrayList<Map.Entry<String, String>>(
                    md5Map.entrySet());
            Collections.sort(entryList, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1,
                                   Map.Entry<String, String> o2) {
                    // Keys are compared with String.compareTo, so uppercase sorts before
                    // lowercase. For example, {b=2, A=1} with key k and timestamp 15 concatenates
                    // to "A1b2security_keyktimestamp15".
                    return o1.getKey().compareTo(o2.getKey());
                }
            });
            for (Map.Entry<String, String> entry : entryList) {
                // A null value appends the text "null".
                result.append(entry.getKey() + entry.getValue());
            }

            // sign is put in after hashing, so it is not part of its own input; a sign key already
            // in the map would have been hashed, then overwritten.
            params.put("sign", NetUtils.toMd5(result.toString()));
        }
    }

    /**
     * Interceptors run in the order they are added: headers, then params, then logging. The log
     * therefore shows the signed request with its added headers.
     */
    public OkHttpClient.Builder getOkHttpBuilder(boolean shouldCheckCertificate) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        if (mBuilder.mHeaderInterceptor != null) {
            builder.addInterceptor(mBuilder.mHeaderInterceptor);
        } else if (mBuilder.mNeedHeaderInterceptor) {
            // getHeaders is called once here, and this one map is reused for every request the
            // client sends.
            builder.addInterceptor(new MyHeaderInterceptor(mBuilder.mNetConfig.getHeaders()));
        }

        if (mBuilder.mParamsInterceptor != null) {
            builder.addInterceptor(mBuilder.mParamsInterceptor);
        } else if (mBuilder.mNeedParamsInterceptor) {
            builder.addInterceptor(new MyParamsInterceptor());
        }

        HttpLoggingInterceptor loggingInterceptor;
        if (mBuilder.mLogInterceptor == null) {
            loggingInterceptor = new HttpLoggingInterceptor(new Logger()).setLevel(HttpLoggingInterceptor.Level.BODY);
            // The logger prints every header and body but replaces the Authorization value.
            loggingInterceptor.redactHeader("Authorization");
        } else {
            loggingInterceptor = mBuilder.mLogInterceptor;
        }
        builder.addInterceptor(loggingInterceptor);


        // A verifier is set only when https is on and NetManager has a host name; it passes every
        // check to OkHttp's default verifier.
        if (shouldCheckCertificate
                && NetManager.shareInstance().getHostName() != null) {
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // the configured host is verified like any other
                    return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                }
            });
        }

        return builder;
    }

    /**
     *
     * @return APi接口类
     */

    public T getRequestApi() {
        return requestApi;
    }


    public static final class Builder {
        public NetConfig mNetConfig;

        public HttpLoggingInterceptor mLogInterceptor;

        public Interceptor mParamsInterceptor;

        public Interceptor mHeaderInterceptor;

        /**
         * Has no effect when mHeaderInterceptor is set; the same holds for mNeedParamsInterceptor
         * and mParamsInterceptor.
         */
        public boolean mNeedHeaderInterceptor = true;

        public boolean mNeedParamsInterceptor = true;

        public Builder(NetConfig netConfig) {
            mNetConfig = netConfig;
        }

        public Builder setLogInterceptor(HttpLoggingInterceptor interceptor) {
            this.mLogInterceptor = interceptor;
            return this;
        }

        public Builder setParamsInterceptor(Interceptor interceptor) {
            this.mParamsInterceptor = interceptor;
            return this;
        }

        public Builder setNeedDefParamsInterceptor(boolean flag) {
            this.mNeedParamsInterceptor = flag;
            return this;
        }

        public Builder setHeaderInterceptor(Interceptor interceptor) {
            this.mHeaderInterceptor = interceptor;
            return this;
        }

        public Builder setNeedDefHeaderInterceptor(boolean flag) {
            this.mNeedHeaderInterceptor = flag;
            return this;
        }

        /**
         * Returns a raw NetApiManager, so callers such as ApiFactory receive the proxy as Object.
         */
        public NetApiManager build() {
            return new NetApiManager<>(this);
        }
    }


    /**
     * True only for text that parses as a JSON object; arrays, plain text and null give false.
     */
    public boolean isJson(String jsonStr) {
        boolean isJson = true;
        try {
            new JSONObject(jsonStr);
        } catch (Exception e) {
            isJson = false;
        }
        return isJson;
    }

    // 自定义log
    public class Logger implements HttpLoggingInterceptor.Logger {


        @Override
        public void log(String message) {
            // Each log line is tested on its own, so only a line holding a whole JSON object is
            // pretty-printed; status and header lines go to logcat under TAG.
            if (isJson(message)) {
                com.orhanobut.logger.Logger.json(message);
            } else {
                Log.i(TAG, message);
            }
        }
    }

    /**
     * 返回NetConfig 配置信息
     *
     * @return NetConfig
     */

    public NetConfig getNetConfig() {
        if (mBuilder != null) {
            return mBuilder.mNetConfig;
        }
        return null;
    }




    /**
     * 自定义ParamsInterceptor ， 实现 addParams
     */
    public class MyParamsInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // getParams is read on every request, unlike the headers, which are captured once.
            HashMap<String, String> params = mBuilder.mNetConfig.getParams();
            return getResponse(chain, params);
        }
    }

    /**
     * 自定义 HeaderInterceptor ，实现 addHeaders
     */
    public class MyHeaderInterceptor implements Interceptor {
        public Map<String, String> mHeaders;

        public MyHeaderInterceptor(Map<String, String> headers) {
            mHeaders = headers;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // addHeader appends, so a header the request already has gets a second value instead
            // of being replaced.
            if (mHeaders != null) {
                for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            return chain.proceed(builder.build());
        }


    }
}

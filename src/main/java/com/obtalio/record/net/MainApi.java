/*
 * Declares the backend endpoints as Retrofit methods that return RxJava Observables of NetResponse
 * wrappers. Each path starts with "/", so Retrofit resolves it against the host of the base URL
 * and drops any path segment the base URL has.
 */
package com.obtalio.record.net;

import com.obtalio.record.data.javabean.LoginUser;
import com.obtalio.record.data.javabean.Version;
import com.obtalio.record.net.okhttp.NetResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.Map;

public interface MainApi {

    @GET("/home/getVersion")
    Observable<NetResponse<Version>> getVersion(@Query("currentVersionCode") int currentVersionCode);

    @POST("/sso/login")
    Observable<NetResponse<LoginUser>> ssoLogin(@Body Map<String, String> params);

    @GET("/sso/sendAuthCode")
    Observable<NetResponse> sendAuthCode(@Query("telephone") String telephone);

}

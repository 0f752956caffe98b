package com.obtalio.record.net;

import com.obtalio.record.data.javabean.LoginUser;
import com.obtalio.record.data.javabean.Version;
import com.obtalio.record.net.okhttp.NetResponse;

import e.a.a.b.e_2;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.Map;

public interface MainApi {

    @GET("/home/getVersion")
    e_2<NetResponse<Version>> getVersion(@Query("currentVersionCode") int currentVersionCode);

    @POST("/sso/login")
    e_2<NetResponse<LoginUser>> ssoLogin(@Body Map<String, String> params);

    @GET("/sso/sendAuthCode")
    e_2<NetResponse> sendAuthCode(@Query("telephone") String telephone);

}

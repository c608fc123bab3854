/*
 * Retrofit service with generic GET, POST and download calls; each takes its target through @Url
 * plus a header map and returns the raw ResponseBody, leaving parsing to the caller.
 */
package com.obsavel.libenjoynet;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.QueryName;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RemoteApi {

    @GET
    Call<ResponseBody> get(@Url String url, @HeaderMap Map<String, String> header);

    @GET
    Call<ResponseBody> getWithQuery(@Url String url, @QueryMap Map<String, Object> query, @HeaderMap Map<String, String> header);

    @GET
    Call<ResponseBody> getByNames(@Url String url, @QueryName String[] args, @HeaderMap Map<String, String> header);

    /**
     * The body object is serialized by whichever converter the Retrofit instance was built with.
     */
    @POST
    Call<ResponseBody> postBody(@Url String url, @Body Object body, @HeaderMap Map<String, String> header);

    /**
     * Each map entry becomes one field in an application/x-www-form-urlencoded body.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postForm(@Url String url, @FieldMap Map<String, Object> params, @HeaderMap Map<String, String> header);

    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url, @HeaderMap Map<String, String> header);

    @Streaming
    @GET
    Call<ResponseBody> downloadWithQuery(@Url String url, @QueryMap Map<String, Object> query, @HeaderMap Map<String, String> header);

    @Streaming
    @GET
    Call<ResponseBody> downloadByNames(@Url String url, @QueryName String[] args, @HeaderMap Map<String, String> header);
}

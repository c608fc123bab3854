package com.sysalor.aiservice.api

import com.sysalor.aiservice.bean.AIServiceBean
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The AI service's HTTP calls (Retrofit). Every call takes its full address (ServiceApis.getUrl);
 * every reply but a result download is an AIServiceBean.
 */
interface ApiService {
    /** v4/getUuid with the public parameters: data is the service uuid. */
    @FormUrlEncoded
    @POST
    suspend fun getUuid(@Url url: String, @FieldMap params: Map<String, String>): AIServiceBean

    /** v4/getUuid with the public parameters and "functionTag": other is the bucket to upload to. */
    @FormUrlEncoded
    @POST
    suspend fun getBucketInfo(@Url url: String, @FieldMap params: Map<String, String>): AIServiceBean

    /**
     * This is multipart like uploadToService, not form-encoded like getUuid, so each part carries
     * its own name.
     */
    @Multipart
    @POST
    suspend fun cancelTask(@Url url: String, @Part parts: List<MultipartBody.Part>): AIServiceBean

    /** A feature's request: public parameters plus the feature's parts; data is the task key. */
    @Multipart
    @POST
    suspend fun uploadToService(@Url url: String, @Part parts: List<MultipartBody.Part>): AIServiceBean

    /** v4/downLoad/{key}: the task's state (code WAIT while it runs) and, when done, its result. */
    @GET
    suspend fun getServiceResult(@Url url: String): AIServiceBean

    /**
     * It is the only call that is not suspend; it hands back an RxJava Observable instead of the
     * bean itself.
     */
    @GET
    fun getServiceImage(@Url url: String): Observable<AIServiceBean>

    /**
     * Only the full address is sent; there are no form fields or parts.
     */
    @GET
    suspend fun getSttToken(@Url url: String): AIServiceBean

    /** A result file, streamed. */
    @Streaming
    @GET
    suspend fun downLoadFile(@Url url: String): ResponseBody
}

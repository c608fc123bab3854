package com.sysalor.net

import com.sysalor.aiservice.AIServiceLib
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit client of the AI service library: one OkHttp client and one Retrofit with a Gson
 * converter, and one instance per service interface. The calls pass their full address (@Url), so
 * the base URL only completes relative ones.
 */
object RetrofitClient {
    private val okHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    /**
     * The value is lazy, so AIServiceLib.baseUrl is read on first use and later changes are not
     * picked up.
     */
    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(AIServiceLib.baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * This is a plain HashMap, used only inside the synchronized getService, which creates each
     * service at most once.
     */
    private val services = HashMap<Class<*>, Any>()

    @Synchronized
    fun <T> getService(service: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return services.getOrPut(service) { retrofit.create(service) as Any } as T
    }

    inline fun <reified T> getService(): T = getService(T::class.java)
}

/*
 * Builds one shared Retrofit instance and hands out API service proxies from it. initRetrofit must
 * run before getService. It reads the base URL, checks that it ends with a slash, and builds
 * Retrofit over an OkHttp client with 20-second timeouts, no redirect following, the app's
 * interceptor and basic logging. getService validates the requested class before calling create.
 */
package com.telsalor.app.base.http

import android.util.Log
import com.google.gson.Gson
import com.telsalor.app.util.LogUtils
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.HttpUrl.Companion.toHttpUrl
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.UninitializedPropertyAccessException

private const val TAG = "RetrofitUtil"

object RetrofitUtil {

    private var mRetrofit: Retrofit? = null

    /**
     * A new client is built on each call. Interceptors run in the order they are added, so the
     * logging interceptor sees the request after TllHttpInterceptor has handled it.
     */
    private fun getClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .callTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .followRedirects(false)
            .addInterceptor(TllHttpInterceptor())
            .addInterceptor(
                HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                    // At BASIC level only the request and response lines are written to the log,
                    // never headers (tokens, cookies) or bodies.
                    override fun log(message: String) {
                        LogUtils.log(Log.WARN, TAG, "log: $message")
                    }
                }).setLevel(HttpLoggingInterceptor.Level.BASIC)
            )
            .build()
    }

    fun <T> getService(serviceClass: Class<T>): T {
        // Fails fast with UninitializedPropertyAccessException if initRetrofit has not run.
        val mRetrofit = RetrofitUtil.mRetrofit
            ?: throw UninitializedPropertyAccessException("Retrofit必须初始化")
        if (!serviceClass.isInterface) {
            throw IllegalArgumentException("API declarations must be interfaces.")
        }

        // Neither the service interface nor any interface it extends may declare type parameters
        val check = ArrayDeque<Class<*>>(1)
        check.add(serviceClass)
        while (!check.isEmpty()) {
            val candidate = check.removeFirst()
            if (candidate.typeParameters.isNotEmpty()) {
                val message = StringBuilder("Type parameters are unsupported on ")
                message.append(candidate.name)
                if (candidate !== serviceClass) {
                    message.append(" which is an interface of ")
                    message.append(serviceClass.name)
                }
                throw IllegalArgumentException(message.toString())
            }
            Collections.addAll(check, *candidate.interfaces)
        }

        return mRetrofit.create(serviceClass)
    }

    /**
     * Returns the object itself so calls can be chained.
     */
    fun initRetrofit(): RetrofitUtil {
        // The base URL is a setting (system property api.base.url); the default is the given one.
        val baseUrl = System.getProperty("api.base.url", "https://s1.api.example/").toHttpUrl()

        if (baseUrl.pathSegments[baseUrl.pathSegments.size - 1] != "") {
            throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
        }

        // Calling initRetrofit again replaces the instance, and services created earlier keep
        // using the old one.
        mRetrofit = Retrofit.Builder().client(getClient()).baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(Gson())).build()
        return this
    }
}

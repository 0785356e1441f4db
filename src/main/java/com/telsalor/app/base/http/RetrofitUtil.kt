package com.telsalor.app.base.http

import com.google.gson.Gson
import com.telsalor.app.util.LogUtils
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import q5.a_2
import retrofit2.Converter
import retrofit2.c_2
import retrofit2.e_2
import retrofit2.n_2
import retrofit2.r_2
import retrofit2.w_2
import retrofit2.x_2
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.UninitializedPropertyAccessException

private const val TAG = "RetrofitUtil"

object RetrofitUtil {

    /**
     * Stays null until initRetrofit runs, and getService throws until then.
     */
    private var mRetrofit: x_2? = null

    /**
     * Each phase and the whole call are limited to 20 s. Redirects are not followed, so 3xx
     * responses reach the caller as-is.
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
                    // At BODY level every request and response body and header is written to the
                    // log.
                    override fun log(message: String) {
                        LogUtils.log(5, TAG, "log: $message")
                    }
                }).setLevel(HttpLoggingInterceptor.Level.BODY)
            )
            .build()
    }

    fun <T> getService(serviceClass: Class<T>): T {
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

        val eagerlyValidateMethods = mRetrofit.f
        val platform = r_2.c
        if (eagerlyValidateMethods) {
            val hasJava8Default = platform.a
            for (method in serviceClass.declaredMethods) {
                // Default and static methods are not validated
                if (!(hasJava8Default && method.isDefault) && !Modifier.isStatic(method.modifiers)) {
                    mRetrofit.b(method)
                }
            }
        }

        // Every call on the returned proxy is dispatched through w_2, built from the current
        // instance.
        @Suppress("UNCHECKED_CAST")
        return Proxy.newProxyInstance(
            serviceClass.classLoader, arrayOf<Class<*>>(serviceClass),
            w_2(mRetrofit, serviceClass)
        ) as T
    }

    fun initRetrofit(): RetrofitUtil {
        val platform = r_2.c
        val factories: MutableList<Converter.Factory> = mutableListOf()
        val callAdapterFactories = mutableListOf<c_2.a_2>()
        val baseUrl = HttpUrl.get("https://s1.api.example/")

        if (baseUrl.pathSegments()[baseUrl.pathSegments().size - 1] != "") {
            throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
        }

        val client = getClient()
        // Gson is placed after the built-in converter factory, which is added first below.
        factories.add(a_2(Gson()))

        // Make a defensive copy of the adapters and add the default Call adapter.
        val executor = platform.a()
        val adapterFactories: MutableList<c_2.a_2> = ArrayList(callAdapterFactories)
        val defaultAdapterFactory = retrofit2.g_2(executor)
        adapterFactories.addAll(
            if (platform.a) listOf<c_2.a_2>(e_2.a, defaultAdapterFactory)
            else listOf<c_2.a_2>(defaultAdapterFactory)
        )

        // Make a defensive copy of the converters.
        val converterFactories: MutableList<Converter.Factory> =
            ArrayList(1 + factories.size + if (platform.a) 1 else 0)
        // The built-in converter factory comes first.
        converterFactories.add(retrofit2.a_2())
        converterFactories.addAll(factories)
        converterFactories.addAll(if (platform.a) listOf<Converter.Factory>(n_2.a) else emptyList<Converter.Factory>())
        // Calling initRetrofit again replaces the instance. Proxies obtained earlier keep the one
        // they were created with.
        mRetrofit = x_2(
            client, baseUrl, Collections.unmodifiableList(converterFactories),
            Collections.unmodifiableList(adapterFactories), executor, false
        )
        return this
    }
}

/*
 * Keeps one Retrofit instance for the current base URL and rebuilds it when the host or scheme
 * setting changes between create calls. Every service therefore shares the same client, converter
 * and call adapters. Each Call-returning method is wrapped so that exceptions and non-2xx
 * responses reach the ErrorHandler before the caller sees them. fillHeaderInfo puts the same
 * caller and device fields into either a JSON object or a protobuf builder. init must run before
 * create or fillHeaderInfo, because both read its lateinit fields.
 */
package com.garnenix.us.maga.api

import android.content.Context
import android.os.Build
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.PreferenceStore
import com.garnenix.us.maga.ui.auth.AuthManager
import com.google.gson.reflect.TypeToken
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.MessageLite
import com.solvevio.network.JsonConverterFactory
import com.solvevio.network.receiver.NetworkMonitor
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Timeout
import org.json.JSONObject
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import unnamed.AppVersionProvider
import unnamed.ChannelManager
import unnamed.ErrorHandler
import unnamed.LanguageHelper

/**
 * Makes the API services. The base URL is "http(s)://" + the api host + "/": the host is the
 * setting key_maga_api_host of the Config preferences (AppConfigActivity, or host_api of the
 * server config), the scheme https when MagaConfig.useHttps. Both are read again on every create,
 * so services made after a change go to the new host. MagaHttpEngine.init sets the engine up.
 */
object HttpEngine {
    /**
     * Used whenever the matching Config setting is missing or empty.
     */
    private const val DEFAULT_API_HOST = "api.gamma.example"
    private const val DEFAULT_STAT_HOST = "api.gamma.example"

    /**
     * Set only by init; reading any of these before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var client: OkHttpClient
    private lateinit var errorHandler: ErrorHandler
    private lateinit var callAdapterFactory: CallAdapter.Factory
    private val converterFactory = JsonConverterFactory()
    /**
     * The cached instance and the URL it was built for; create compares baseUrl with the URL it
     * has just built to decide whether to rebuild.
     */
    private var retrofit: Retrofit? = null
    private var baseUrl: String? = null

    fun init(context: Context, client: OkHttpClient, errorHandler: ErrorHandler, callAdapterFactory: CallAdapter.Factory) {
        this.context = context.applicationContext
        this.client = client
        this.errorHandler = errorHandler
        this.callAdapterFactory = callAdapterFactory
    }

    /**
     * Synchronized because create reads, compares and replaces retrofit and baseUrl together;
     * without the lock, two threads could each build an instance for the same change.
     */
    @JvmStatic
    @Synchronized
    fun <S> create(service: Class<S>): S {
        val url = (if (MagaConfig.useHttps) "https" else "http") + "://" + getApiHost() + "/"
        var current = retrofit
        // After a host change the next create builds a new Retrofit, but services made earlier
        // keep the old base URL.
        if (current == null || url != baseUrl) {
            // Retrofit consults call adapter factories in the order they were added, so the
            // error-reporting factory sees each method first and then delegates to
            // callAdapterFactory or the built-in adapter.
            current = Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addCallAdapterFactory(ErrorReportingCallAdapterFactory(errorHandler))
                .addCallAdapterFactory(callAdapterFactory)
                .addConverterFactory(converterFactory)
                .build()
            retrofit = current
            baseUrl = url
        }
        return current.create(service)
    }

    private fun getApiHost(): String = hostSetting("key_maga_api_host", DEFAULT_API_HOST)

    /**
     * The stat host, without scheme (callers put "https://" before it).
     */
    @JvmStatic
    fun getStatHost(): String = hostSetting("key_maga_stat_host", DEFAULT_STAT_HOST)

    /**
     * Where diagnosis records go: the stat host, with the scheme of the API.
     */
    @JvmStatic
    fun getDiagnosisHost(): String = (if (MagaConfig.useHttps) "https" else "http") + "://" + getStatHost()

    private fun hostSetting(key: String, default: String): String {
        val host = PreferenceStore.getPreferences(MagaSharedPreferences.Config).getString(key, null)
        // isNullOrEmpty treats an empty saved value like a missing one, so "" falls back to the
        // default host.
        return if (host.isNullOrEmpty()) default else host
    }

    /**
     * Puts the common request fields into [json]: who asks (token, h_m member id, h_did device
     * id) and from what (h_av app version, h_dt 0 = Android, h_os SDK level, h_model, h_ch
     * channel, h_nt network type, h_lang language, h_ts time in ms).
     */
    @JvmStatic
    fun fillHeaderInfo(json: JSONObject) {
        // put replaces any field of the same name already in json; a caller with no auth sends an
        // empty token.
        json.put("token", AuthManager.getAuth()?.token ?: "")
        json.put("h_m", MemberProfileManager.getUserId())
        json.put("h_did", AuthManager.getDeviceKey())
        json.put("h_av", AppVersionProvider.getVersionInfo(context).first)
        json.put("h_dt", 0)
        json.put("h_os", Build.VERSION.SDK_INT)
        json.put("h_model", Build.MODEL ?: "")
        json.put("h_ch", ChannelManager.channel)
        json.put("h_nt", NetworkMonitor.getNetworkType())
        json.put("h_lang", LanguageHelper.instance.acceptLanguage())
        // The timestamp is taken when the fields are filled, not when the request is sent.
        json.put("h_ts", System.currentTimeMillis())
    }

    /**
     * The same fields for a stat message (EventStatAction), merged in by their field numbers:
     * token 1, appVer 3, devType 4, devId 5, netType 6, memId 7, chan 8, timestamp 9, model 10,
     * lang 11.
     */
    @JvmStatic
    fun fillHeaderInfo(builder: MessageLite.Builder) {
        // The fields are written as encoded protobuf bytes and parsed into the builder, so the
        // message class need not be known here; each written field replaces the builder's current
        // value for that number.
        val bytes = ByteArrayOutputStream()
        val out = CodedOutputStream.newInstance(bytes)
        out.writeString(1, AuthManager.getAuth()?.token ?: "")
        out.writeString(3, AppVersionProvider.getVersionInfo(context).first)
        out.writeInt32(4, 0)
        out.writeString(5, AuthManager.getDeviceKey())
        out.writeInt32(6, NetworkMonitor.getNetworkType())
        out.writeInt64(7, MemberProfileManager.getUserId())
        out.writeString(8, ChannelManager.channel)
        out.writeInt64(9, System.currentTimeMillis())
        out.writeString(10, Build.MODEL ?: "")
        out.writeString(11, LanguageHelper.instance.acceptLanguage())
        // flush moves the buffered bytes into the stream; without it, toByteArray could return
        // nothing or only part of the message.
        out.flush()
        builder.mergeFrom(bytes.toByteArray())
    }

    /**
     * Wraps the Call of every Call-returning or suspend service method so that its failures reach
     * the ErrorHandler; the caller still gets them as before. A method that returns nothing (Unit)
     * reads its answer as a JSONObject, so that the app's converter (not Retrofit's own, which
     * comes first) checks its ret.
     */
    private class ErrorReportingCallAdapterFactory(private val errorHandler: ErrorHandler) : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // Returning null makes Retrofit try the next factory, so methods that do not return
            // Call are left to callAdapterFactory.
            if (TypeToken.get(returnType).rawType != Call::class.java) return null
            @Suppress("UNCHECKED_CAST")
            val delegate = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any, Call<Any>>
            return object : CallAdapter<Any, Call<Any>> {
                // Example: the body of a method declared as Call<Unit> is converted as a
                // JSONObject.
                override fun responseType(): Type =
                    delegate.responseType().let { if (it == Unit::class.java) JSONObject::class.java else it }

                override fun adapt(call: Call<Any>): Call<Any> = ErrorReportingCall(delegate.adapt(call), errorHandler)
            }
        }
    }

    private class ErrorReportingCall<T>(private val delegate: Call<T>, private val errorHandler: ErrorHandler) : Call<T> {
        /**
         * IO and runtime exceptions are reported together with the request and rethrown unchanged;
         * a non-2xx response is reported but still returned to the caller.
         */
        override fun execute(): Response<T> {
            val response = try {
                delegate.execute()
            } catch (e: IOException) {
                errorHandler.onException(delegate.request(), e)
                throw e
            } catch (e: RuntimeException) {
                errorHandler.onException(delegate.request(), e)
                throw e
            }
            if (!response.isSuccessful) errorHandler.onError(response)
            return response
        }

        override fun enqueue(callback: Callback<T>) {
            delegate.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    if (!response.isSuccessful) errorHandler.onError(response)
                    // Passing the wrapper rather than the inner call lets the callback cancel or
                    // clone through it; the report always comes before the caller's callback.
                    callback.onResponse(this@ErrorReportingCall, response)
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    errorHandler.onException(delegate.request(), t)
                    callback.onFailure(this@ErrorReportingCall, t)
                }
            })
        }

        override fun isExecuted(): Boolean = delegate.isExecuted

        override fun cancel() = delegate.cancel()

        override fun isCanceled(): Boolean = delegate.isCanceled

        /**
         * Clones are wrapped as well, so a retried call still reports its errors.
         */
        override fun clone(): Call<T> = ErrorReportingCall(delegate.clone(), errorHandler)

        override fun request(): Request = delegate.request()

        override fun timeout(): Timeout = delegate.timeout()
    }
}

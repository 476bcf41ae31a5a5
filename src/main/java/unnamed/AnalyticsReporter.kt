/*
 * Posts a JSON batch through the StatService Retrofit interface to a URL built from the stat host
 * at each call, and turns the asynchronous reply into exactly one of two callbacks.
 */
package unnamed

import com.garnenix.us.maga.analytic.StatService
import com.garnenix.us.maga.api.HttpEngine
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Sends a batch of stat events as JSON to the stat host's stat/action path.
 */
class AnalyticsReporter {

    /**
     * Created on the first send, so HttpEngine must be ready by then.
     */
    private val service: StatService by lazy { HttpEngine.create(StatService::class.java) }

    /**
     * A null body sends nothing and calls neither callback. A non-2xx answer is a failure.
     */
    fun send(body: JSONObject?, onSuccess: () -> Unit, onFailure: (Throwable) -> Unit) {
        if (body == null) return
        // enqueue returns at once; the callbacks run later on Retrofit's callback executor, not
        // inside send.
        service.action("https://" + HttpEngine.getStatHost() + "/stat/action", body)
            .enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (response.isSuccessful) {
                        onSuccess()
                    } else {
                        onFailure(HttpException(response))
                    }
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    onFailure(t)
                }
            })
    }
}

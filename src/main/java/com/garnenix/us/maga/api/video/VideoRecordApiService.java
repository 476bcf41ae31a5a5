/*
 * Retrofit endpoint that POSTs a JSON body to a caller-supplied URL and emits an empty response as
 * an RxJava Observable.
 */
package com.garnenix.us.maga.api.video;

import com.solvevio.network.EmptyData;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

public interface VideoRecordApiService {

    @POST
    Observable<EmptyData> report(@Url String url, @Body JSONObject object);
}

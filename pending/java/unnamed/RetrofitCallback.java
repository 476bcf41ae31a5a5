/*
 * Receives a Retrofit call's outcome: a Throwable on failure, or an HttpResponse.
 */
package unnamed;

import retrofit2.Call;

public interface RetrofitCallback<T> {
    void onFailure(Call<T> call, Throwable throwable);
    void onResponse(Call<T> call, HttpResponse<T> response);
}

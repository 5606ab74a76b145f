/*
 * Builds one Retrofit service for the API server and wraps its calls so every answer is sorted
 * into three callback paths. The constructor points the callback executor at the main looper, so
 * onSuccess, onStatus and onError all run on the main thread. Request classes reach the service
 * through the static instance, so it has to be assigned before the first request. enqueue sorts
 * server answers by code and data, and isTokenNull lets a request end early through the same
 * callback when no token is stored.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.state.GlobalState;

import com.cash.moneywallet.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one client of the API server (base URL from res/values/config.xml); results reach their
 * callback on the main looper.
 */
public final class ApiClient {
    /**
     * Dereferenced directly by the request classes, with no null check, so it must be set before
     * any of them runs.
     */
    public static ApiClient instance;

    public final ApiService apiService;

    public ApiClient(Context context) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        // Retrofit hands each finished call to this executor; posting to the main-looper handler
        // is what puts every callback on the UI thread.
        apiService = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Code 0, or any code that carries data, goes to onSuccess; other codes to onStatus; a failed
     * call or an unreadable body to onError.
     */
    public <T> void enqueue(Call<ApiResponse<T>> call, final ResultCallback<? super T> callback) {
        call.enqueue(new Callback<ApiResponse<T>>() {
            @Override
            public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
                ApiResponse<T> body = response.body();
                // Retrofit leaves the body null for a non-2xx status, so an HTTP 500 ends in
                // onError with "HTTP 500" in the message.
                if (body == null) {
                    callback.onError("response error: HTTP " + response.code(),
                            new IllegalStateException("no readable body, HTTP " + response.code()));
                } else if (body.code == 0 || body.data != null) {
                    // A nonzero code with data still counts as success: code 3 with non-null data
                    // calls onSuccess(3, data), while code 3 with null data goes to onStatus(3).
                    callback.onSuccess(body.code, body.data);
                } else {
                    callback.onStatus(body.code);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
                // Network failures and body conversion errors arrive here; t.getMessage() may be
                // null, so the message passed on can be null.
                callback.onError(t.getMessage(), t);
            }
        });
    }

    /** True, after telling the callback, when no token is stored. */
    public boolean isTokenNull(String message, ResultCallback<?> callback) {
        // TextUtils.isEmpty treats null and an empty token alike, so either one stops the request
        // before it is sent.
        if (TextUtils.isEmpty(GlobalState.getInstance().getToken())) {
            callback.onError(message, new IllegalStateException(message));
            return true;
        }
        return false;
    }
}

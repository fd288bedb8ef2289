/*
 * Builds one Retrofit on first use and reuses it afterwards; it resolves relative endpoint paths
 * against the Instagram site and turns JSON bodies into model objects with Gson.
 */
package com.eltaza.quicksave.services;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static final String BASE_URL = "https://www.instagram.com/";
    private static Retrofit retrofit;

    /**
     * Callbacks run on the main thread, where the view model's dialogs and LiveData need them.
     */
    public static Retrofit getRetrofitClient() {
        if (retrofit == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}

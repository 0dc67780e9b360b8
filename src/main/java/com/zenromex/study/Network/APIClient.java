package com.zenromex.study.Network;

import android.os.Handler;
import android.os.Looper;

import com.zenromex.study.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients for the config server. Its address is the system property "study.server" when
 * set, else Constants.BASE_URL.
 */
public class APIClient {

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("study.server", Constants.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks touch views, so they run on the main thread.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public static Retrofit getIPClient() {
        return getClient();
    }
}

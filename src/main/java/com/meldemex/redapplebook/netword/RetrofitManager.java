package com.meldemex.redapplebook.netword;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the API service. The server address is the system property "redapplebook.server"
 * (default http://127.0.0.1:18080/), read again on each getApiService() so a changed setting
 * takes effect.
 */
public class RetrofitManager {
    private static RetrofitManager instance;
    private String baseUrl;
    private ApiService apiService;

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public synchronized ApiService getApiService() {
        String url = System.getProperty("redapplebook.server", "http://127.0.0.1:18080/");
        if (apiService == null || !url.equals(baseUrl)) {
            baseUrl = url;
            apiService = new Retrofit.Builder()
                    .baseUrl(url)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}

/*
 * Provides one shared Retrofit service for the pass-download calls. The outer instance exists as
 * soon as the class loads, while the nested holder builds the RxJava2 and Gson backed service only
 * when getService is first called, and class initialisation keeps that build single and
 * thread-safe.
 */
package pro.bacca.uralairlines.fragments.mytravels;

import pro.bacca.nextVersion.core.network.ApiProvider;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

  private static final ApiClient instance = new ApiClient();

  public static ApiClient getInstance() {
    return instance;
  }

  private ApiClient() {
  }

  public DownloadApi getService() {
    return ServiceHolder.service;
  }

  // Lazily created on first access
  private static class ServiceHolder {

    /**
     * The base URL is whatever ApiProvider.serverUrl returns for the given address.
     */
    static final DownloadApi service = new Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(ApiProvider.serverUrl("https://apps.airline.example/appserver/"))
            .build()
            .create(DownloadApi.class);
  }
}

/*
 * Supplies AppApi instances for Dagger by passing the OkHttpClient from its provider into
 * ApiModule.provideService. The create method builds the factory, and proxyProvideService calls
 * the module method directly.
 */
package com.lanlevan.himusic.module;

import com.lanlevan.himusic.api.AppApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiModule_ProvideServiceFactory implements Factory<AppApi> {
  private final ApiModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApiModule_ProvideServiceFactory(ApiModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public AppApi get() {
    // Fetches the client on each call; if provideService returns null, this throws a
    // NullPointerException with the message shown.
    return Preconditions.checkNotNull(module.provideService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppApi> create(ApiModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new ApiModule_ProvideServiceFactory(module, okHttpClientProvider);
  }

  /**
   * Proxies {@link ApiModule#provideService(OkHttpClient)}.
   */
  public static AppApi proxyProvideService(ApiModule instance, OkHttpClient okHttpClient) {
    // Unlike get, this returns whatever the module yields without a null check.
    return instance.provideService(okHttpClient);
  }
}

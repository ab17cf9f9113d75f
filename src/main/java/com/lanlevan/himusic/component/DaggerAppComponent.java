package com.lanlevan.himusic.component;

import com.lanlevan.himusic.api.AppApi;
import com.lanlevan.himusic.module.ApiModule;
import com.lanlevan.himusic.module.ApiModule_ProvideServiceFactory;
import com.lanlevan.himusic.module.AppModule;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Written by hand in the form Dagger generates for AppComponent (no annotation processor runs in
 * this build). Nothing is scoped, so each getApi() call runs the providers again.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  private Provider<AppApi> provideServiceProvider;

  private DaggerAppComponent(ApiModule apiModuleParam) {

    initialize(apiModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ApiModule apiModuleParam) {
    this.provideServiceProvider = ApiModule_ProvideServiceFactory.create(apiModuleParam, apiModuleParam::provideOkHttpClient);
  }

  @Override
  public AppApi getApi() {
    return provideServiceProvider.get();
  }

  public static final class Builder {
    private ApiModule apiModule;

    private Builder() {
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op. For more, see https://dagger.dev/unused-modules.
     */
    @Deprecated
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerAppComponent(apiModule);
    }
  }
}

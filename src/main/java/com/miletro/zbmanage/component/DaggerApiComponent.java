/*
 * Wires a Dagger component that supplies the app's SDAApiService: an OkHttpClient from HttpModule
 * feeds a Retrofit from HttpModule, which feeds the service from ApiModule. The Builder fills in
 * default modules when none are given, and each provider is wrapped so that each object is made
 * once per component instance and then reused. Callers get the component from create or
 * builder().build() and then call apiService.
 */
package com.miletro.zbmanage.component;

import com.miletro.common.api.SDAApiService;
import com.miletro.common.module.ApiModule;
import com.miletro.common.module.ApiModule_ProvideApiServiceFactory;
import com.miletro.common.module.HttpModule;
import com.miletro.common.module.HttpModule_ProvideApiRetrofitFactory;
import com.miletro.common.module.HttpModule_ProvideWSOkHttpFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerApiComponent implements ApiComponent {
  private Provider<OkHttpClient> provideWSOkHttpProvider;

  private Provider<Retrofit> provideApiRetrofitProvider;

  private Provider<SDAApiService> provideApiServiceProvider;

  private DaggerApiComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static ApiComponent create() {
    return builder().build();
  }

  /**
   * The order is required: the Retrofit provider takes the OkHttp provider as input, and the
   * service provider takes the Retrofit provider, so each must exist before the next is built.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck caches the first result, so every later get on this component returns that same
    // client.
    this.provideWSOkHttpProvider =
        DoubleCheck.provider(HttpModule_ProvideWSOkHttpFactory.create(builder.httpModule));
    this.provideApiRetrofitProvider =
        DoubleCheck.provider(
            HttpModule_ProvideApiRetrofitFactory.create(
                builder.httpModule, provideWSOkHttpProvider));
    this.provideApiServiceProvider =
        DoubleCheck.provider(
            ApiModule_ProvideApiServiceFactory.create(
                builder.apiModule, provideApiRetrofitProvider));
  }

  /**
   * The first call builds the client, Retrofit and service in turn; later calls return the cached
   * service.
   */
  @Override
  public SDAApiService apiService() {
    return provideApiServiceProvider.get();
  }

  public static final class Builder {
    private ApiModule apiModule;

    private HttpModule httpModule;

    private Builder() {}

    /**
     * Any module not set is created with its no-argument constructor, so create() and an empty
     * builder give the same wiring.
     */
    public ApiComponent build() {
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      return new DaggerApiComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws at once on null rather than leaving build to fill in a
     * default.
     */
    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder httpModule(HttpModule httpModule) {
      this.httpModule = Preconditions.checkNotNull(httpModule);
      return this;
    }
  }
}

/*
 * Dagger factory that supplies the Gson built by NetworkingRetrofitJsonModule.provideGson. get and
 * the static proxyProvideGson call that method on every use and throw a NullPointerException
 * carrying the shown message if it returns null; create only wraps the module in a new factory.
 */
package com.telnono.networking.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkingRetrofitJsonModule_ProvideGsonFactory implements Factory<Gson> {
  private final NetworkingRetrofitJsonModule module;

  public NetworkingRetrofitJsonModule_ProvideGsonFactory(NetworkingRetrofitJsonModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkingRetrofitJsonModule_ProvideGsonFactory create(
      NetworkingRetrofitJsonModule module) {
    return new NetworkingRetrofitJsonModule_ProvideGsonFactory(module);
  }

  public static Gson proxyProvideGson(NetworkingRetrofitJsonModule instance) {
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

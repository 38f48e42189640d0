/*
 * Supplies APPModel instances by taking a remote model and a local model from their providers and
 * passing both to the constructor. get asks both providers again on every call, so whether the two
 * parts are shared depends on how those providers are scoped. newAPPModel skips the providers for
 * callers that already hold both parts.
 */
package calremex.zallavia.com.energy_google.model;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.energy_google.model.local.LocalModel;
import calremex.zallavia.com.energy_google.model.remote.RemoteModel;

public final class APPModel_Factory implements Factory<APPModel> {
  private final Provider<RemoteModel> remoteModelProvider;

  private final Provider<LocalModel> localModelProvider;

  public APPModel_Factory(
      Provider<RemoteModel> remoteModelProvider, Provider<LocalModel> localModelProvider) {
    this.remoteModelProvider = remoteModelProvider;
    this.localModelProvider = localModelProvider;
  }

  @Override
  public APPModel get() {
    return provideInstance(remoteModelProvider, localModelProvider);
  }

  public static APPModel provideInstance(
      Provider<RemoteModel> remoteModelProvider, Provider<LocalModel> localModelProvider) {
    // Remote comes first and local second, matching the constructor's parameter order.
    return new APPModel(remoteModelProvider.get(), localModelProvider.get());
  }

  public static APPModel_Factory create(
      Provider<RemoteModel> remoteModelProvider, Provider<LocalModel> localModelProvider) {
    return new APPModel_Factory(remoteModelProvider, localModelProvider);
  }

  public static APPModel newAPPModel(RemoteModel remoteModel, LocalModel localModel) {
    return new APPModel(remoteModel, localModel);
  }
}

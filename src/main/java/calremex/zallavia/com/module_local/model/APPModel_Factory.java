/*
 * Builds an APPModel from three injected dependencies, a RemoteModel, a LocalModel and an
 * HttpModel, as a dagger Factory. Callers obtain a factory through create, and each get call
 * resolves the three providers and passes the results to the APPModel constructor. newAPPModel
 * takes ready instances instead of providers.
 */
package calremex.zallavia.com.module_local.model;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.local.LocalModel;
import calremex.zallavia.com.module_local.model.remote.HttpModel;
import calremex.zallavia.com.module_local.model.remote.RemoteModel;

/**
 * Holds only the three providers, so whether get returns shared or fresh dependencies depends on
 * how those providers behave.
 */
public final class APPModel_Factory implements Factory<APPModel> {
    private final Provider<RemoteModel> remoteModelProvider;
    private final Provider<LocalModel> localModelProvider;
    private final Provider<HttpModel> httpModelProvider;

    public APPModel_Factory(Provider<RemoteModel> remoteModelProvider, Provider<LocalModel> localModelProvider, Provider<HttpModel> httpModelProvider) {
        this.remoteModelProvider = remoteModelProvider;
        this.localModelProvider = localModelProvider;
        this.httpModelProvider = httpModelProvider;
    }

    @Override
    public APPModel get() {
        // Delegates to the static form, so get and provideInstance always construct the model the
        // same way.
        return provideInstance(remoteModelProvider, localModelProvider, httpModelProvider);
    }

    public static APPModel provideInstance(Provider<RemoteModel> remoteModelProvider, Provider<LocalModel> localModelProvider, Provider<HttpModel> httpModelProvider) {
        // Each provider's get is called once per call, in the order remote, local, http.
        return new APPModel(remoteModelProvider.get(), localModelProvider.get(), httpModelProvider.get());
    }

    public static APPModel_Factory create(Provider<RemoteModel> remoteModelProvider, Provider<LocalModel> localModelProvider, Provider<HttpModel> httpModelProvider) {
        return new APPModel_Factory(remoteModelProvider, localModelProvider, httpModelProvider);
    }

    /**
     * Skips the providers entirely, for callers that already hold the three model instances.
     */
    public static APPModel newAPPModel(RemoteModel remoteModel, LocalModel localModel, HttpModel httpModel) {
        return new APPModel(remoteModel, localModel, httpModel);
    }
}

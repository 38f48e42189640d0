/*
 * Supplies APPModel instances from three providers, one each for the remote, local and HTTP
 * models. get() delegates to provideInstance, which pulls one value from each provider at call
 * time and passes them to the APPModel constructor in remote, local, HTTP order. newAPPModel does
 * the same with values already in hand.
 */
package calremex.zallavia.com.module_main.model;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.local.LocalModel;
import calremex.zallavia.com.module_main.model.remote.HttpModel;
import calremex.zallavia.com.module_main.model.remote.RemoteModel;

public final class APPModel_Factory implements Factory<APPModel> {
    private final Provider<HttpModel> httpModelProvider;
    private final Provider<LocalModel> localModelProvider;
    private final Provider<RemoteModel> remoteModelProvider;

    /**
     * The parameters run remote, local, HTTP, which is not the order the fields are declared in,
     * so callers must pass providers in parameter order.
     */
    public APPModel_Factory(Provider<RemoteModel> remoteModelProvider, Provider<LocalModel> localModelProvider, Provider<HttpModel> httpModelProvider) {
        this.remoteModelProvider = remoteModelProvider;
        this.localModelProvider = localModelProvider;
        this.httpModelProvider = httpModelProvider;
    }

    @Override
    public APPModel get() {
        // Nothing is cached here: each get() builds a new APPModel, though the providers may hand
        // back shared instances.
        return provideInstance(this.remoteModelProvider, this.localModelProvider, this.httpModelProvider);
    }

    public static APPModel provideInstance(Provider<RemoteModel> remoteModelProvider, Provider<LocalModel> localModelProvider, Provider<HttpModel> httpModelProvider) {
        return new APPModel(remoteModelProvider.get(), localModelProvider.get(), httpModelProvider.get());
    }

    public static APPModel_Factory create(Provider<RemoteModel> remoteModelProvider, Provider<LocalModel> localModelProvider, Provider<HttpModel> httpModelProvider) {
        return new APPModel_Factory(remoteModelProvider, localModelProvider, httpModelProvider);
    }

    public static APPModel newAPPModel(RemoteModel remoteModel, LocalModel localModel, HttpModel httpModel) {
        return new APPModel(remoteModel, localModel, httpModel);
    }
}

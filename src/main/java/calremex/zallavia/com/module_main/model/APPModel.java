/*
 * Bundles the three data sources that Dagger injects and hands each out through its getter, so
 * callers share the same instances. destroy passes the teardown on to all three: remote first,
 * then local, then http. An exception in one stops the calls after it.
 */
package calremex.zallavia.com.module_main.model;

import javax.inject.Inject;

import me.obmebex.fastgo.base.mvp.IModel;

import calremex.zallavia.com.module_main.model.local.LocalModel;
import calremex.zallavia.com.module_main.model.remote.HttpModel;
import calremex.zallavia.com.module_main.model.remote.RemoteModel;

/**
 * The module's data: the platform server (http), other remote services, and the phone's store.
 */
public class APPModel implements IModel {
    private final RemoteModel mRemoteModel;
    private final LocalModel mLocalModel;
    private final HttpModel mHttpModel;

    @Inject
    public APPModel(RemoteModel remoteModel, LocalModel localModel, HttpModel httpModel) {
        this.mRemoteModel = remoteModel;
        this.mLocalModel = localModel;
        this.mHttpModel = httpModel;
    }

    public RemoteModel getRemoteModel() {
        return mRemoteModel;
    }

    public LocalModel getLocalModel() {
        return mLocalModel;
    }

    public HttpModel getHttpModel() {
        return mHttpModel;
    }

    @Override
    public void destroy() {
        mRemoteModel.destroy();
        mLocalModel.destroy();
        mHttpModel.destroy();
    }
}

/*
 * Holds the remote and local models received by injection and exposes them through getters. On
 * destroy it releases both, remote first.
 */
package calremex.zallavia.com.energy_google.model;

import javax.inject.Inject;

import me.obmebex.fastgo.base.mvp.IModel;

import calremex.zallavia.com.energy_google.model.local.LocalModel;
import calremex.zallavia.com.energy_google.model.remote.RemoteModel;

/**
 * The module's data: the remote model (Api services) and the local one (cache).
 */
public class APPModel implements IModel {
    private final RemoteModel mRemoteModel;
    private final LocalModel mLocalModel;

    @Inject
    public APPModel(RemoteModel remoteModel, LocalModel localModel) {
        this.mRemoteModel = remoteModel;
        this.mLocalModel = localModel;
    }

    public RemoteModel getRemoteModel() {
        return mRemoteModel;
    }

    public LocalModel getLocalModel() {
        return mLocalModel;
    }

    @Override
    public void destroy() {
        // If the remote model's destroy throws, the local model is never destroyed, since the
        // calls are not guarded.
        mRemoteModel.destroy();
        mLocalModel.destroy();
    }
}

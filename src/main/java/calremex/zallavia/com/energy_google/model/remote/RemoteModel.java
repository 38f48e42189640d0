/*
 * Model for network data, whose annotated constructor lets the injector supply the repository
 * manager that is handed to the base class.
 */
package calremex.zallavia.com.energy_google.model.remote;

import javax.inject.Inject;

import me.obmebex.fastgo.base.mvp.BaseModel;
import me.obmebex.fastgo.base.mvp.IModel;
import me.obmebex.fastgo.integration.IRepositoryManager;

/**
 * 网络数据模块
 *
 */
public class RemoteModel extends BaseModel implements IModel {
    @Inject
    public RemoteModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }
}

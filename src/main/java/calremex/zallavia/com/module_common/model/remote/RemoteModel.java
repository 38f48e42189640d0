/*
 * Model whose only work is passing the injected IRepositoryManager to its base class.
 */
package calremex.zallavia.com.module_common.model.remote;

import javax.inject.Inject;

import me.obmebex.fastgo.base.mvp.BaseModel;
import me.obmebex.fastgo.base.mvp.IModel;
import me.obmebex.fastgo.integration.IRepositoryManager;

public class RemoteModel extends BaseModel implements IModel {

    @Inject
    public RemoteModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }
}

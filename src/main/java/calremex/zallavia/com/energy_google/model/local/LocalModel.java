/*
 * Model for locally held data, built without a repository manager, so its base receives null.
 */
package calremex.zallavia.com.energy_google.model.local;

import javax.inject.Inject;

import me.obmebex.fastgo.base.mvp.BaseModel;
import me.obmebex.fastgo.base.mvp.IModel;

/**
 * 本地数据模块
 *
 */
public class LocalModel extends BaseModel implements IModel {
    @Inject
    public LocalModel() {
        super(null);
    }
}

/*
 * Fetches the list of local protocols from the server. The Retrofit service is built through the
 * repository manager. The subscription is registered with the base model through addSubscribe.
 */
package calremex.zallavia.com.module_local.model.remote;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.base.mvp.BaseModel;
import me.obmebex.fastgo.base.mvp.IModel;
import me.obmebex.fastgo.integration.IRepositoryManager;
import me.obmebex.fastgo.utils.XRxUtil;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_common.model.remote.response.RxUtils;
import calremex.zallavia.com.module_local.model.entity.LocalProtocol;

public class HttpModel extends BaseModel implements IModel {


    @Inject
    public HttpModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Posts an empty form to the fixed URL and applies XRxUtil's default HTTP schedulers.
     * handleResult2List then unwraps the ListResponse, so the subscriber receives a
     * List<LocalProtocol>.
     */
    public void listLocalProtocol(CommonSubscriber<List<LocalProtocol>> subscriber) {
        addSubscribe(mRepositoryManager.obtainRetrofitService(APIService.class)
                .listLocalProtocol("https://api.solar.example/necp/appProtocol/listAppProtocol",new HashMap<>())
                .compose(XRxUtil.getHttpDefaultScheduler())
                .compose(RxUtils.handleResult2List())
                .subscribeWith(subscriber));
    }
}

/*
 * Builds the tab lists from DataMgr's run-group list and passes them to the attached view.
 * attachView must come before initData, because initData calls mView directly.
 */
package calremex.zallavia.com.module_local.business.home.runParam;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.model.entity.YGroup;
import calremex.zallavia.com.module_local.protocol.dataManager.DataMgr;

@ActivityScope
public class RunParamPresenter extends RunParamContract.Presenter {

    RunParamContract.View mView;

    @Inject
    APPModel mModel;

    @Inject
    public RunParamPresenter() {
    }

    @Override
    public void attachView(RunParamContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }

    @Override
    void initData() {
        List<String> pagers = new ArrayList<>();
        List<String> pagersKey = new ArrayList<>();
        List<YGroup> runGroupList = DataMgr.getInstance().getRunGroupList();
        // Group names become tab titles and group keys become page keys, in list order. An empty
        // group list sends two empty lists.
        for (YGroup group : runGroupList) {
            pagers.add(group.getName());
            pagersKey.add(group.getKey());
        }
        mView.showPages(pagers, pagersKey);
    }
}

/*
 * Builds the settings tabs from the group list held by DataMgr and keeps DataMgr's edit flags in
 * step with the selected tab. attachView must run before initData, because initData hands its
 * result to the stored view. detachView drops the view and destroys the model.
 */
package calremex.zallavia.com.module_local.business.setting;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.base.fragment.SimpleFragment;
import me.obmebex.fastgo.di.scope.FragmentScope;

import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.model.entity.YGroup;
import calremex.zallavia.com.module_local.protocol.dataManager.DataMgr;
import calremex.zallavia.com.module_local.route.RouterMgr;

@FragmentScope
public class LocalSettingPresenter extends LocalSettingContract.Presenter {

    @Inject
    APPModel mModel;
    LocalSettingContract.View mView;

    @Inject
    public LocalSettingPresenter() {
    }

    @Override
    public void attachView(LocalSettingContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }

    @Override
    void initData() {
        List<YGroup> setGroupList = DataMgr.getInstance().getSetGroupList();
        List<String> name = new ArrayList<>();
        List<SimpleFragment> list = new ArrayList<>();
        // Adds one title and one page per group, in list order. Keys "yk_time" and "yk_curve_time"
        // get dedicated editors, and any other key gets a parameter list for that key; an empty
        // group list yields no tabs.
        for (YGroup yGroup : setGroupList) {
            name.add(yGroup.getName());
            if (yGroup.getKey().equals("yk_time")) {
                list.add(RouterMgr.get().settingTimeEdit());
            } else if (yGroup.getKey().equals("yk_curve_time")) {
                list.add(RouterMgr.get().settingCurveTimeEdit());
            } else {
                list.add(RouterMgr.get().settingParamList(yGroup.getKey()));
            }
        }
        mView.showPages(name, list);
    }

    @Override
    void selectedCurrentTab(int position) {
        YGroup yGroup = DataMgr.getInstance().getSetGroupList().get(position);
        // Leaving a time tab ends its editing: selecting "yk_time" clears only the curve-time
        // flag, while a parameter tab clears both.
        if (!yGroup.getKey().equals("yk_time")) {
            DataMgr.getInstance().setEditChargeDischargeTime(false);
        }
        if (!yGroup.getKey().equals("yk_curve_time")) {
            DataMgr.getInstance().setEditCurveTime(false);
        }
    }

}

/*
 * Presenter for one parameter group's screen. initData stores the group key and loads the group's
 * points from DataMgr into a reused list, then pushes the list to the view. Between onResume and
 * onPause it is registered on RxBus, so an event tagged event_code_device_run triggers a reload of
 * the same group. Each reload marks which point is last.
 */
package calremex.zallavia.com.module_local.business.home.paramList;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.di.scope.FragmentScope;

import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.model.entity.IAnalysisPoint;
import calremex.zallavia.com.module_local.protocol.dataManager.DataMgr;

@FragmentScope
public class ParamListPresenter extends ParamListContract.Presenter {

    @Inject
    APPModel mModel;

    ParamListContract.View mView;
    /**
     * This key is null until initData runs, and updateData does nothing while it is null.
     */
    private String groupKey;
    private List<IAnalysisPoint> mDatas;

    @Inject
    public ParamListPresenter() {
    }

    @Override
    public void attachView(ParamListContract.View v) {
        this.mView = v;
    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }

    @Override
    void initData(String groupKey) {
        this.groupKey = groupKey;

        // The first load happens here, as soon as the key is known.
        updateData();
    }

    @Override
    void onResume() {
        RxBus.get().register(this);
        // Registration comes before the reload, so later run-data events also refresh the view.
        updateData();
    }

    @Override
    void onPause() {
        RxBus.get().unregister(this);
    }

    @Subscribe(tags = {
            @Tag("event_code_device_run"),
    })
    public void updateData(Object o) {
        //通知此界面 运行数据已更新
        updateData();
    }

    void updateData() {
        // Any reload before initData supplies a key is a no-op.
        if (groupKey == null) {
            return;
        }

        // One list object is reused across reloads, so an adapter already holding it sees the
        // refilled contents.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        } else {
            mDatas.clear();
        }

        // The group is looked up by key on every reload, so the list holds the group's current
        // points.
        List<IAnalysisPoint> tempList = DataMgr.getInstance().getGroup(groupKey).getPoints();
        int size = tempList.size();
        for (int i = 0; i < tempList.size(); i++) {
            IAnalysisPoint p = tempList.get(i);
            // Only the final point gets setLast(true). For example, with two points index 0 gets
            // false and index 1 gets true, while an empty group adds nothing.
            if (i == size - 1) {
                p.setLast(true);
            } else {
                p.setLast(false);
            }
            mDatas.add(p);
        }

        mView.showParams(mDatas);
    }
}

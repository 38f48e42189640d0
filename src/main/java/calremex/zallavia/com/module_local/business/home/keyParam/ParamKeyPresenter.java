/*
 * Presenter for the key-parameter screen. It reads key points from DataMgr and pushes them to the
 * attached view. Between onResume and onPause it is registered on RxBus, so an event tagged
 * event_code_device_key triggers a reload. Each reload empties one reused list, refills it and
 * marks which point is last.
 */
package calremex.zallavia.com.module_local.business.home.keyParam;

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
public class ParamKeyPresenter extends ParamKeyContract.Presenter {

    @Inject
    APPModel mModel;

    ParamKeyContract.View mView;
    private List<IAnalysisPoint> mDatas;

    @Inject
    public ParamKeyPresenter() {
    }

    @Override
    public void attachView(ParamKeyContract.View v) {
        this.mView = v;
    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }

    @Override
    void onResume() {
        // Registration comes before the reload, so events posted from now on also refresh the
        // view.
        RxBus.get().register(this);
        updateData();
    }

    @Override
    void onPause() {
        RxBus.get().unregister(this);
    }

    @Subscribe(tags = {
            @Tag("event_code_device_key"),
    })
    public void updateData(Object o) {
        //通知此界面 关键配置数据已更新
        updateData();
    }

    void updateData() {
        // One list object is reused across reloads, so an adapter already holding it sees the
        // refilled contents.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        } else {
            mDatas.clear();
        }

        List<IAnalysisPoint> tempList = DataMgr.getInstance().getKeyParamList();
        int size = tempList.size();
        for (int i = 0; i < tempList.size(); i++) {
            IAnalysisPoint p = tempList.get(i);
            // Only the final point gets setLast(true). For example, with three points indexes 0
            // and 1 get false and index 2 gets true, while an empty list adds nothing. The flags
            // are set on the objects in DataMgr's returned list.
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

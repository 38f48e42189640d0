/*
 * Builds the list shown by the base-parameter view from DataMgr's base parameter list. onResume
 * registers with RxBus and loads once, and each event on tag event_code_device_base reloads.
 * onPause unregisters, so refreshes happen only between resume and pause.
 */
package calremex.zallavia.com.module_local.business.home.baseParam;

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
public class ParamBasePresenter extends ParamBaseContract.Presenter {
    @Inject
    APPModel mModel;
    ParamBaseContract.View mView;
    /**
     * A single list is reused across reloads, so the view receives the same object each time.
     */
    private List<IAnalysisPoint> mDatas;

    @Inject
    public ParamBasePresenter() {
    }

    @Override
    public void attachView(ParamBaseContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        mModel.destroy();
    }

    @Override
    void onResume() {
        RxBus.get().register(this);
        updateData();

    }

    @Override
    void onPause() {
        RxBus.get().unregister(this);
    }

    @Subscribe(
            tags = {
                    @Tag("event_code_device_base")
            }
    )
    public void updateData(Object object) {
        updateData();
    }

    void updateData() {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        } else {
            // The list is cleared rather than replaced, so an adapter already holding it sees the
            // new contents.
            mDatas.clear();
        }
        List<IAnalysisPoint> items = DataMgr.getInstance().getBaseParamList();
        for (int i = 0; i < items.size(); i++) {
            IAnalysisPoint baseInfo = items.get(i);
            // Only the final element is flagged: with 3 items, indexes 0 and 1 get false and index
            // 2 gets true. The flag is written onto the objects DataMgr returned.
            baseInfo.setLast(i == items.size() - 1);
            mDatas.add(baseInfo);
        }
        mView.showParams(mDatas);
    }
}

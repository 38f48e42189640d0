/*
 * Loads a paged plant list and turns it into rows for the view, and keeps the filter state used
 * for each request. loadPlantList asks the HTTP model for one page using the name and status from
 * mPlantFilterData. updatePlantList merges that page into mPlantList, translate rebuilds mDatas,
 * and the view gets the rows plus a flag for whether more pages remain. refresh asks for page 1
 * and loadMore asks for the page after mPageIndex. attachView must come first, because
 * loadPlantList calls the view before the request is sent.
 */
package calremex.zallavia.com.module_main.business.home.plantList;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.ListPlant;
import calremex.zallavia.com.module_main.model.entity.PlantListEntity;
import calremex.zallavia.com.module_main.model.entity.PlantListInfo;
import calremex.zallavia.com.module_main.model.entity.plant.PlantFilterData;
import calremex.zallavia.com.module_main.model.entity.plant.PlantStatus;

@ActivityScope
public class PlantListPresenter extends PlantListContract.Presenter {

    @Inject
    APPModel mModel;

    /**
     * Total count from the last response; showPlantlist compares it with mPlantList.size() to
     * decide whether more pages remain.
     */
    int mTotal;
    /**
     * Last page merged into mPlantList; loadMore requests mPageIndex + 1.
     */
    int mPageIndex = 0;
    final int mPageSize = 10;



    /**
     * Set to null by detachView; the response callbacks check for null so a late reply does
     * nothing.
     */
    PlantListContract.View mView;


    @Inject
    public PlantListPresenter() {

    }

    /**
     * Created once and reused; holds the status options from the server and the current name and
     * status choices sent with each page request.
     */
    PlantFilterData mPlantFilterData = new PlantFilterData();
    List<ListPlant> mPlantList;
    /**
     * The same list instance is cleared and refilled on every response instead of being replaced.
     */
    List<PlantListEntity> mDatas;


    @Override
    public void attachView(PlantListContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }


    @Override
    void refresh() {
        loadPlantList(1);
    }

    @Override
    void loadMore() {
        loadPlantList(mPageIndex + 1);
    }

    @Override
    void loadFilterData() {
        loadPlantStatusList();
    }

    void loadPlantStatusList() {
        mModel.getHttpModel().loadPlantStatusList(new CommonSubscriber<List<PlantStatus>>() {
            @Override
            public void onNext(List<PlantStatus> dataList) {
                mPlantFilterData.setStatusDataList(dataList);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    void loadPlantList(final int pageIndex) {
        mView.startWaiting("");
        mModel.getHttpModel().loadPlantListInfo(pageIndex, mPageSize, mPlantFilterData.getPlantName(), mPlantFilterData.getStatusSelected(),new CommonSubscriber<PlantListInfo>() {
            @Override
            public void onNext(PlantListInfo data) {
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                updatePlantList(pageIndex, data);
                translate();
                // Example with a page size of 10 and mTotal 25: after pages 1 and 2, size 20 < 25
                // gives true; after page 3, 25 < 25 gives false.
                mView.showPlantlist(mDatas, mPlantList.size() < mTotal);
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                super.onError(e);
            }
        });
    }

    @Override
    void toFilter() {
        mPlantFilterData.fetcheOrignalFilter();
        // If the status options have not arrived yet, they are fetched again and an error toast is
        // shown instead of the filter view.
        if (mPlantFilterData == null || mPlantFilterData.getStatusDataList() == null) {
            loadFilterData();
            XToast.error(Fastgo.getContext().getString(R.string.暂无数据刷新试试));
        } else {
            mView.showFilterView(mPlantFilterData);
        }

    }

    @Override
    void itemClick(int position) {
        // Rows with no matching plant are ignored, such as the single error row shown when the
        // list is empty.
        if (position < mPlantList.size()) {
            mView.toPlant(mPlantList.get(position).getStationId());
        }


    }

    @Override
    void selectedPlantStatus(int position, boolean isSelected) {
        mPlantFilterData.selectedStatus(position, isSelected);
        mView.showFilterView(mPlantFilterData);
    }

    @Override
    void editPlantNameFilter(String filterText) {
        mPlantFilterData.setPlantName(filterText);
    }

    @Override
    void clearFilter() {

        mPlantFilterData.clearFilter();
        mView.showFilterView(mPlantFilterData);
    }


    @Override
    void confirmFilter() {

        mPlantFilterData.saveFilter();
        refresh();
    }

    void updatePlantList(int pageIndex, PlantListInfo data) {
        mTotal = data.getTotal();
        if (mPlantList == null) {
            mPlantList = new ArrayList<>();
        }
        // Pages 0 and 1 both count as a first page, so refresh (page 1) replaces the list while
        // later pages append to it.
        if (pageIndex == 0 || pageIndex == 1) {
            mPlantList.clear();
        }
        this.mPageIndex = pageIndex;
        mPlantList.addAll(data.getResult());
    }

    void translate() {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        } else {
            mDatas.clear();
        }

        if (mPlantList == null || mPlantList.size() <= 0) //网络错误或者没数据？
        {
            // An empty or never-loaded list still yields one ERROR row, with null data, so the
            // view always gets at least one row.
            mDatas.add(new PlantListEntity(PlantListEntity.ERROR, null));
        } else {
            for (ListPlant data : mPlantList) {
                mDatas.add(new PlantListEntity(PlantListEntity.PLANT, data));
            }
        }
    }
}

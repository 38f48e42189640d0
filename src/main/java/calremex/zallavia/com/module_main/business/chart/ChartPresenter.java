/*
 * Drives a chart screen that shows a line chart of power statistics when the selected index is 0
 * and a bar chart of energy statistics for any other index, keeping the shared chart state in an
 * ItemChartDatasManager. attachView must run before initData, because initData stores the station
 * and device ids, adopts or creates the manager, updates the view and issues the first request.
 * Later user actions, such as switching index, moving the date or confirming types, change the
 * manager and call loadData. loadData routes to the type-list, power-data or energy-data request.
 * Each network callback returns early once detachView has cleared the view, so a late response
 * touches neither the view nor the manager.
 */
package calremex.zallavia.com.module_main.business.chart;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_common.utils.LanUtils;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.ChartTypeEntity;
import calremex.zallavia.com.module_main.model.entity.ListChartData;
import calremex.zallavia.com.module_main.model.entity.chart.ChartBeanData;
import calremex.zallavia.com.module_main.model.entity.chart.ChartData;
import calremex.zallavia.com.module_main.model.entity.chart.ChartDataBean;
import calremex.zallavia.com.module_main.model.entity.chart.ChartDataInfo;
import calremex.zallavia.com.module_main.model.entity.chart.ChartLineColorData;
import calremex.zallavia.com.module_main.model.entity.chart.TypeModel;
import calremex.zallavia.com.module_main.model.local.LocalModel;
import calremex.zallavia.com.module_main.utils.chartUtils.ItemChartDatasManager;

@ActivityScope
public class ChartPresenter extends ChartContract.Presenter {
    /**
     * Set by attachView and cleared by detachView; every callback tests it for null before using
     * it.
     */
    ChartContract.View mView;
    @Inject
    APPModel mModel;
    ItemChartDatasManager mChartManager;
    /**
     * Both ids stay -1 until initData stores them; they are passed to the power and energy data
     * requests but not to the type-list request.
     */
    long stationId = -1;
    long deviceId = -1;
    int mFirstIndexSelected = 0;
    /**
     * One list instance, rebuilt by showChartTags and handed to the view each time.
     */
    List<ChartTypeEntity> typeDatas = new ArrayList<>();

    @Inject
    public ChartPresenter() {
    }

    @Override
    public void attachView(ChartContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }

    @Override
    void updateLanguage() {
        LanUtils.languageSelect(LocalModel.getLanguageSelect(), false);
    }

    @Override
    void initData(long stationId, long deviceId, ItemChartDatasManager chartDatasManager) {
        this.stationId = stationId;
        this.deviceId = deviceId;
        if (chartDatasManager == null) {
            mChartManager = new ItemChartDatasManager();
        } else {
            mChartManager = chartDatasManager;
            mFirstIndexSelected = mChartManager.getSelectedIndex();
        }
        mView.updateView();

        // A positive index requests the energy data directly. At index 0 it first fetches the
        // type list, which in turn triggers the power request.
        if (mChartManager.getSelectedIndex() > 0) {
            requestEnergyData();
        } else {
            requestPowerTypeList();
        }
    }

    @Override
    void selectIndex(int index) {
        // Ignored until initData has created the manager.
        if (mChartManager == null) return;
        mChartManager.selectedIndex(index);
        loadData();

        mView.updateTotalView();
    }

    @Override
    String getXAxisName(int index) {


        if (mChartManager.getSelectedIndex() == 0) {
            if (mChartManager.getChartInfo() != null && mChartManager.getChartInfo().getPowerStatisticOutputs() != null && mChartManager.getChartInfo().getPowerStatisticOutputs().size() > 0) {
                if (mChartManager.getChartInfo().getPowerStatisticOutputs().get(0).getStatisticOutputList() != null && mChartManager.getChartInfo().getPowerStatisticOutputs().get(0).getStatisticOutputList().size() > index) {
                    return mChartManager.getChartInfo().getPowerStatisticOutputs().get(0).getStatisticOutputList().get(index).getTime();
                }
            }
        } else {
            if (mChartManager.getChartData() != null && mChartManager.getChartData().getStatisticOutputList() != null) {
                if (index >= 0 && mChartManager.getChartData().getStatisticOutputList().size() > index) {
                    return mChartManager.getChartData().getStatisticOutputList().get(index).getTime();
                }
            }
        }
        return "";
    }

    private void dealData() {
        if (mChartManager.getSelectedIndex() == 0) {
            mView.showLineData();
        } else {
            mView.showBarData();
        }
    }

    @Override
    void clickType() {
        // Does nothing until a non-empty type list has arrived.
        if (mChartManager.getPowerTypes() == null || mChartManager.getPowerTypes().size() <= 0) {
            return;
        }
        mView.showTypeView(mChartManager.getPowerTypes());
    }

    @Override
    void showChartTags() {
        if (typeDatas.size() > 0) {
            typeDatas.clear();
        }
        if (mChartManager.getPowerTypes() == null || mChartManager.getPowerTypes().size() <= 0) {
            return;
        }
        for (TypeModel typeModel:mChartManager.getPowerTypes()){
            if (typeModel.isSelected()){
                ChartLineColorData colorData = typeModel.getColorData();
                ChartTypeEntity alarmTypeEntity = new ChartTypeEntity(typeModel.getName(),colorData.getColorId());
                typeDatas.add(alarmTypeEntity);
            }
        }
        mView.showChartTypes(typeDatas);
    }

    @Override
    String selectedType(TypeModel model, boolean isSelect) {
        String errorMsg = null;
        if (!isSelect) {
            mChartManager.unSelectedType(model);
        } else {
            if (mChartManager.getSelectedTypes().size() >= 4) {

                errorMsg = Fastgo.getContext().getString(R.string.最多选择4条曲线);
            } else {
                mChartManager.selectedType(model);
            }
        }
        return errorMsg;
    }

    @Override
    void clickTypeCancel() {
        mChartManager.clearTypeSelection();
    }

    @Override
    void clickTypeConfirm() {
        mChartManager.confirmTypeSelection();
        loadData();
    }


    @Override
    void selectedChartDate() {
        if (Integer.parseInt(mChartManager.getRange()) == 0) {
            mView.selectedDate(true, true, true);
        } else if (Integer.parseInt(mChartManager.getRange()) == 1) {
            mView.selectedDate(true, true, false);
        } else if (Integer.parseInt(mChartManager.getRange()) == 2) {
            mView.selectedDate(true, false, false);
        }
    }

    @Override
    void selectedChartPreviousDate() {
        mChartManager.previousTime();
        loadData();
    }

    @Override
    void selectedChartNextDate() {
        if (mChartManager.nextTime()) {
            loadData();
        }
    }

    @Override
    void selectedDate(Date date) {
        mChartManager.updateDate(date);
        loadData();
    }

    @Override
    void loadData() {
        if (mChartManager.getSelectedIndex() == 0) {
            // With no type list there is nothing to name in a power request, so the list is
            // fetched first and its callback requests the power data.
            if (mChartManager.getPowerTypes() == null || mChartManager.getPowerTypes().size() == 0) {
                requestPowerTypeList();

            } else {
                requestPowerData();
            }
        } else {
            requestEnergyData();
        }
    }

    void requestPowerTypeList() {
        // 获取图标类型
        mModel.getHttpModel().listPowerType(new CommonSubscriber<List<TypeModel>>() {
            @Override
            public void onNext(List<TypeModel> types) {
                if (mView == null) {
                    return;
                }

                // The list is stored even when empty, so clickType and showChartTags then find
                // nothing to show and no power request is made.
                mChartManager.setPowerTypes(types);
                if (types.size() > 0) {
                    mChartManager.selectedType(types.get(0));// 默认选择第一条
                    mChartManager.confirmTypeSelection();
                    requestPowerData();
                    showChartTags();
                }
            }
        });
    }


    void requestPowerData() {
        if (mChartManager.getSelectedTypes() == null) return;
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        String typeArray = "";
        // If an empty selection was confirmed, the first type is used instead, so the request
        // names at least one series whenever types exist.
        if (mChartManager.getSelectedTypes().size() == 0 && mChartManager.getPowerTypes() != null && mChartManager.getPowerTypes().size() > 0) {
            mChartManager.selectedType(mChartManager.getPowerTypes().get(0));
            mChartManager.confirmTypeSelection();
        }
        if (mChartManager.getSelectedTypes().size() > 0) {
            // Joins the type codes with commas, e.g. codes A, B, C give "A,B,C"; with no selected
            // types typeArray stays "".
            StringBuffer types = new StringBuffer(mChartManager.getSelectedTypes()
                    .get(0)
                    .getType());
            for (int i = 1; i < mChartManager.getSelectedTypes().size(); i++) {
                types.append("," + mChartManager.getSelectedTypes().get(i).getType());
            }
            typeArray = types.toString();
        }

        mModel.getHttpModel()
                .listPowerData(stationId, deviceId, typeArray, mChartManager.getStartTime(), mChartManager.getEndTime(), new CommonSubscriber<ChartDataInfo>() {
                    @Override
                    public void onNext(ChartDataInfo response) {
                        if (mView == null) {
                            return;
                        }
                        mView.stopWaiting();
                        mChartManager.setChartInfo(response);
                        mView.showLineData();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base handler runs even when the view is already gone.
                        super.onError(t);
                        if (mView == null) {
                            return;
                        }
                        mView.stopWaiting();
                    }
                });
    }


    void requestEnergyData() {
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        mModel.getHttpModel()
                .listChartData(stationId, deviceId
                        , mChartManager.getType()
                        , mChartManager.getRange()
                        , mChartManager.getStartTime()
                        , mChartManager.getEndTime(), new CommonSubscriber<ListChartData>() {
                            @Override
                            public void onNext(ListChartData listData) {
                                if (mView == null) {
                                    return;
                                }
                                mView.stopWaiting();
                                // The manager is updated before showBarData so the view draws the
                                // new data.
                                mChartManager.updateChartData(listData);
                                mView.showBarData();

                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                if (mView == null) {
                                    return;
                                }
                                // On failure the view refreshes its time label and shows its empty
                                // state; the manager keeps whatever chart data it held before.
                                mView.updateTimeView();
                                mView.stopWaiting();
                                mView.statusEmpty();
                            }
                        });
    }


    @Override
    void viewWillFinish() {
        mView.finishChart(mChartManager.getSelectedIndex());
    }
}

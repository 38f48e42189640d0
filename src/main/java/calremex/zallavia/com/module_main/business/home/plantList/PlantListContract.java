/*
 * Defines what the plant list screen and its presenter must offer each other: the View draws the
 * list, opens a plant and fills the filter drawer, while the Presenter handles paging, item taps
 * and a filter session.
 */
package calremex.zallavia.com.module_main.business.home.plantList;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;

import calremex.zallavia.com.module_main.base.StatusView;
import calremex.zallavia.com.module_main.model.entity.PlantListEntity;
import calremex.zallavia.com.module_main.model.entity.plant.PlantFilterData;

public interface PlantListContract {
    interface View extends StatusView {
        /**
         * The same flag is applied to the load-more control on every call.
         */
        void showPlantlist(List<PlantListEntity> plantList, boolean isLoadMoreEnabled);

        /**
         * Opens the plant with this station id.
         */
        void toPlant(long stationId);

        /**
         * A null argument is treated as no filter data.
         */
        void showFilterView(PlantFilterData filterData);
    }

    abstract class Presenter extends BasePresenter<View> {

        abstract void refresh();

        abstract void loadMore();

        abstract void itemClick(int position);

        /**
         * The filter options are loaded once at startup and used by toFilter later.
         */
        abstract void loadFilterData();

        abstract void toFilter();

        /**
         * The index is the position of the status box, which is the same as the index in the
         * filter's status list.
         */
        abstract void selectedPlantStatus(int index, boolean isChecked);

        abstract void editPlantNameFilter(String plantName);

        /**
         * Runs on drawer close and on reset; confirmFilter applies the edits instead.
         */
        abstract void clearFilter();

        abstract void confirmFilter();
    }
}

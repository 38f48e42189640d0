/*
 * Renders plant rows for the list screen in two item types: plant rows fill the plant layout, and
 * error items use an empty-or-error layout that convert leaves untouched. Each plant row shows
 * name, power and yield with optional units, plant type, a status badge colored by status code,
 * and a rounded image with a placeholder.
 */
package calremex.zallavia.com.module_main.business.home.plantList;

import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.roundview.RoundTextView;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.configuration.GlideApp;
import calremex.zallavia.com.module_main.configuration.GlideRequest;
import calremex.zallavia.com.module_main.model.entity.ListPlant;
import calremex.zallavia.com.module_main.model.entity.PlantListEntity;
import calremex.zallavia.com.module_main.utils.PlantUtils;

public class PlantListAdapter extends BaseMultiItemQuickAdapter<PlantListEntity, BaseViewHolder> {

    /**
     * Built once per adapter and reused as the thumbnail for every image load, so each row shows
     * the rounded station icon while its real image loads.
     */
    GlideRequest<Drawable> placeholderTransforms = GlideApp.with(Fastgo.getContext())
            .load(R.mipmap.icon_new_powerstation)
            .transforms(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(Fastgo.getContext().getResources().getDimension(R.dimen.grid_2)))
            );

    public PlantListAdapter(@Nullable List<PlantListEntity> data) {
        super(data);
        // Item types map to layouts here; an entity whose type is neither PLANT nor ERROR has no
        // layout registered.
        addItemType(PlantListEntity.PLANT, R.layout.item_plant_list);
        addItemType(PlantListEntity.ERROR, R.layout.view_alarm_empty_or_error);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlantListEntity item) {
        // Only plant rows are filled; error rows keep their layout as inflated.
        if (item.getItemType() == PlantListEntity.PLANT) {
            // The entity's data is cast to ListPlant, so every PLANT item must carry a ListPlant.
            ListPlant data = (ListPlant) item.getData();
            helper.setText(R.id.tv_plant_name, data.getStationName());
            helper.setText(R.id.tv_value_power, data.getGeneratedPower());
            // The unit is added in parentheses only when it is not blank. For example, unit "kW"
            // gives the label followed by "(kW): ", while a blank unit gives the label followed by
            // ": ".
            helper.setText(R.id.tv_sign_power, Fastgo.getContext().getString(R.string.发电功率) + (StringUtils.isTrimEmpty(data.getGeneratedPowerUnit()) ? ": " : '(' + data.getGeneratedPowerUnit() + "): "));
            helper.setText(R.id.tv_value_yield, data.getDayElec());
            helper.setText(R.id.tv_sign_yield, Fastgo.getContext().getString(R.string.今日发电) + (StringUtils.isTrimEmpty(data.getDayElecUnit()) ? ": " : '(' + data.getDayElecUnit() + "): "));
            // A blank plant type is shown as "-".
            helper.setText(R.id.tv_plant_type, StringUtils.isTrimEmpty(data.getPlantTypeDesc()) ? "-" : data.getPlantTypeDesc());
            RoundTextView tvPlantStatus = helper.getView(R.id.tv_value_plant_status);
            tvPlantStatus.setText(data.getStationStatusDesc());
            // Four status codes get a background color: normal is green, abnormal red, offline
            // gray and no-device blue; any other code leaves the badge's background unchanged.
            if (data.getStationStatus() == PlantUtils.PlantStatus.NORMAL.getValue()) {
                tvPlantStatus.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.green_main));
            } else if (data.getStationStatus() == PlantUtils.PlantStatus.ABNORMAL.getValue()) {
                tvPlantStatus.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.red_main));
            } else if (data.getStationStatus() == PlantUtils.PlantStatus.OFFLINE.getValue()) {
                tvPlantStatus.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.gray_main));
            } else if (data.getStationStatus() == PlantUtils.PlantStatus.NODEVICE.getValue()) {
                tvPlantStatus.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.blue_main));
            }
            RequestOptions.bitmapTransform(new RoundedCorners(20));
            // A null image URL is replaced with an empty string, so the load falls back to the
            // thumbnail rather than being given null.
            GlideApp.with(helper.itemView.getContext())
                    .load(data.getImgUrl() != null ? data.getImgUrl() : "")
                    .thumbnail(placeholderTransforms)
                    .transforms(
                            new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(Fastgo.getContext().getResources().getDimension(R.dimen.grid_2)))
                    )
                    .into((ImageView) (helper.getView(R.id.iv_plant)));


        }
    }
}

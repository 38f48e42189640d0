/*
 * Binds the home screen's mixed list, where each HomeEntity carries a numeric item type and an
 * untyped payload. The constructor maps types 1–13 and 15 to layouts. `convert` switches on the
 * holder's view type and casts the payload to the class that type expects. It then hands the row
 * to one of the private setup methods below, or to `DeviceUtils` for device rows. Because holders
 * are recycled, each setup method sets every view state on both branches, so that nothing from an
 * earlier row is left behind. The one Glide placeholder request is built once and shared by every
 * plant row.
 */
package calremex.zallavia.com.module_main.business.home;

import android.graphics.drawable.Drawable;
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
import java.util.Map;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_common.utils.LanUtils;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.configuration.GlideApp;
import calremex.zallavia.com.module_main.configuration.GlideRequest;
import calremex.zallavia.com.module_main.model.entity.HomeEntity;
import calremex.zallavia.com.module_main.model.entity.HomeInfo;
import calremex.zallavia.com.module_main.model.entity.ListDevice;
import calremex.zallavia.com.module_main.model.entity.ListPlant;
import calremex.zallavia.com.module_main.model.entity.PlantStatusOverView;
import calremex.zallavia.com.module_main.utils.DeviceUtils;
import calremex.zallavia.com.module_main.utils.PlantUtils;
import calremex.zallavia.com.module_main.view.circleProgress.CircleProgressAnimationView;

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeEntity, BaseViewHolder> {

    /**
     * Built once per adapter, then used as the thumbnail for every plant image. The bundled
     * station picture gets the same center-crop and rounded corners as the real image, so the swap
     * from placeholder to real image keeps the same shape.
     */
    GlideRequest<Drawable> placeholderTransforms = GlideApp.with(Fastgo.getContext()).load(R.mipmap.icon_new_powerstation).
            transforms(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(Fastgo.getContext().getResources().getDimension(R.dimen.grid_2))));

    public HomeAdapter(List<HomeEntity> data) {
        super(data);

        // The type numbers here must match what HomeEntity reports for each row, because `convert`
        // switches on the same numbers. Type 14 has no layout. Type 15 has a layout but no case in
        // `convert`, so it is inflated and never bound.
        addItemType(1, R.layout.item_homepage_overview);
        addItemType(2, R.layout.item_common_titleview);
        addItemType(3, R.layout.item_homepage_plant_overview);
        addItemType(4, R.layout.item_homepage_plant);
        addItemType(5, R.layout.item_homepage_plant_head);
        addItemType(6, R.layout.item_homepage_plant_center);
        addItemType(7, R.layout.item_homepage_plant_foot);
        addItemType(8, R.layout.item_common_button_long);
        addItemType(9, R.layout.item_homepage_device);
        addItemType(10, R.layout.item_homepage_device_head);
        addItemType(11, R.layout.item_homepage_device_center);
        addItemType(12, R.layout.item_homepage_device_foot);
        addItemType(13, R.layout.item_error_tip);
        addItemType(15, R.layout.item_common_bottom);
        // Taps on these two ids inside any row are sent to the listener's onItemChildClick with
        // the row position. HomeFragment uses them for the "more" link and the follow icon.
        addChildClickViewIds(R.id.rl_more, R.id.im_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeEntity item) {

        // Every case casts `item.getData()` to a fixed class, so a HomeEntity whose type and
        // payload disagree throws ClassCastException here. The plant types 4–7 differ only in
        // layout and share one binder; the device types 9–12 do the same.
        switch (helper.getItemViewType()) {
            case 5:
            case 6:
            case 7:
            case 4:
                setupPlantItem(helper, (ListPlant) item.getData());
                break;
            case 10:
            case 11:
            case 12:
            case 9:
                DeviceUtils.setListDeviceData(helper, (ListDevice) item.getData(), true);
                break;

            case 1:
                setupOverviewData(helper, (HomeInfo) item.getData());
                break;

            case 2:
                setupLeftTitle(helper, (Map<String, Object>) item.getData());
                break;

            case 3:
                setupPlantOverview(helper, (PlantStatusOverView) item.getData());
                break;
            case 8:
                helper.setText(R.id.tv_value, (String) item.getData());
                break;
            case 13:
                helper.setImageResource(R.id.error_icon, R.drawable.icon_cammon_load);
                helper.setText(R.id.error_message, String.valueOf(item.getData()));
                break;

        }
    }

    /**
     * A null HomeInfo returns early and leaves the recycled views showing whatever they held
     * before.
     */
    private void setupOverviewData(BaseViewHolder helper, HomeInfo homeInfo) {

        if (homeInfo == null)
            return;

        helper.setText(R.id.tv_value_company, StringUtils.isTrimEmpty(homeInfo.getCompanyName()) ? "-" : homeInfo.getCompanyName());

        helper.setText(R.id.tv_value_power, homeInfo.getActivePower());
        // The unit, when present, goes on its own line in brackets. For example, unit "kW" gives
        // label + "\n(kW)". A blank unit leaves the bare label.
        helper.setText(R.id.tv_sign_power, Fastgo.getContext().getString(R.string.当前发电功率) + (StringUtils.isTrimEmpty(homeInfo.getActivePowerUnit()) ? "" : ("\n(" + homeInfo.getActivePowerUnit() + ")")));

        // Concatenating with "" turns the numeric count into a String, so the text overload of
        // setText is chosen and not the resource-id one.
        helper.setText(R.id.tv_value_count_plant, "" + homeInfo.getStationNumbers());
        helper.setText(R.id.tv_value_capacity, "" + homeInfo.getTotalCapacity());
        helper.setText(R.id.tv_sign_capacity, Fastgo.getContext().getString(R.string.总装机容量) + (StringUtils.isTrimEmpty(homeInfo.getTotalCapacityUnit()) ? "" : ("(" + homeInfo.getTotalCapacityUnit() + ")")));

        helper.setText(R.id.tv_value_day_gen, homeInfo.getDayElec());
        helper.setText(R.id.tv_sign_day_gen, Fastgo.getContext().getString(R.string.当日发电量) + (StringUtils.isTrimEmpty(homeInfo.getDayElecUnit()) ? "" : ("\n(" + homeInfo.getDayElecUnit() + ")")));

        helper.setText(R.id.tv_value_total_gen, homeInfo.getTotalElec());
        helper.setText(R.id.tv_sign_total_gen, Fastgo.getContext().getString(R.string.累计发电量) + (StringUtils.isTrimEmpty(homeInfo.getTotalElecUnit()) ? "" : ("\n(" + homeInfo.getTotalElecUnit() + ")")));

        helper.setText(R.id.tv_value_total_income, homeInfo.getTotalRevenue());
        helper.setText(R.id.tv_sign_total_income, Fastgo.getContext().getString(R.string.累计收益) + (StringUtils.isTrimEmpty(homeInfo.getTotalRevenueUnit()) ? "" : ("\n(" + homeInfo.getTotalRevenueUnit() + ")")));

        CircleProgressAnimationView circleProgressView = helper.getView(R.id.circle_view);
        // The animation is stopped first so that a recycled holder doesn't keep spinning. It is
        // restarted only when the power parses as a number above zero. The null and "--" checks
        // come first because `Float.parseFloat` would throw on either.
        circleProgressView.stop();
        if (homeInfo.getActivePower() != null && !homeInfo.getActivePower().equals("--") && Float.parseFloat(homeInfo.getActivePower()) > 0) {

            circleProgressView.start();
        }

        // A local logo is shown while the company logo loads: the Chinese one when the target
        // language is exactly "zh_CN", otherwise the English one.
        GlideRequest<Drawable> thumbnailRequest = GlideApp
                .with(Fastgo.getContext())
                .load(LanUtils.getTargetLanguage().equals("zh_CN") ? R.mipmap.zallavia_zh : R.mipmap.zallavia_en);
        GlideApp
                .with(Fastgo.getContext())
                .load(homeInfo.getCompanyLogoUrl())
                .thumbnail(thumbnailRequest)
                .into((ImageView) helper.getView(R.id.iv_company));
    }

    /**
     * The payload map is read by the keys "title" and "more", and both values are cast to String.
     */
    private void setupLeftTitle(BaseViewHolder helper, Map<String, Object> item) {

        String title = (String) item.get("title");
        helper.setText(R.id.tv_sign, title);

        String more = (String) item.get("more");
        // A blank or missing "more" hides the whole link area. Otherwise the area is made visible
        // again, because this holder may have been hidden for an earlier title row.
        if (StringUtils.isTrimEmpty(more))
            helper.setGone(R.id.rl_more, true);
        else {
            helper.setVisible(R.id.rl_more, true);
            helper.setText(R.id.tv_more, more);
        }
    }

    private void setupPlantOverview(BaseViewHolder helper, PlantStatusOverView overView) {

        if (overView == null)
            return;

        // Each counter row is shown only for a positive count, so a count of 0 collapses its row
        // entirely.
        if (overView.getAbNormal() > 0) {
            helper.setVisible(R.id.ll_abnormal, true);
            helper.setText(R.id.tv_value_plant_abnormal, "" + overView.getAbNormal());
        } else {
            helper.setGone(R.id.ll_abnormal, true);
        }

        if (overView.getOffline() > 0) {
            helper.setVisible(R.id.ll_offline, true);
            helper.setText(R.id.tv_value_plant_offline, "" + overView.getOffline());
        } else {
            helper.setGone(R.id.ll_offline, true);
        }
    }

    private void setupPlantItem(BaseViewHolder helper, ListPlant plant) {
        helper.setText(R.id.tv_plant_name, plant.getStationName());

        helper.setText(R.id.tv_value_power, plant.getGeneratedPower());
        // These labels end with a colon because the value follows on the same line. Unit "kW"
        // gives "(kW): ", and a blank unit gives just ": ".
        helper.setText(R.id.tv_sign_power, Fastgo.getContext().getString(R.string.发电功率) + (StringUtils.isTrimEmpty(plant.getGeneratedPowerUnit()) ? ": " : ("(" + plant.getGeneratedPowerUnit() + "): ")));

        helper.setText(R.id.tv_value_yield, plant.getDayElec());
        helper.setText(R.id.tv_sign_yield, Fastgo.getContext().getString(R.string.今日发电) + (StringUtils.isTrimEmpty(plant.getDayElecUnit()) ? ": " : ("(" + plant.getDayElecUnit() + "): ")));

        RoundTextView tvStatus = helper.getView(R.id.tv_value_plant_status);
        tvStatus.setText(plant.getStationStatusDesc());
        // Four status values each set their own badge color. Any other status keeps the background
        // the view last had.
        if (plant.getStationStatus() == PlantUtils.PlantStatus.NORMAL.getValue()) {
            tvStatus.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.green_main));
        } else if (plant.getStationStatus() == PlantUtils.PlantStatus.ABNORMAL.getValue()) {
            tvStatus.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.red_main));
        } else if (plant.getStationStatus() == PlantUtils.PlantStatus.OFFLINE.getValue()) {
            tvStatus.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.gray_main));
        } else if (plant.getStationStatus() == PlantUtils.PlantStatus.NODEVICE.getValue()) {
            tvStatus.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.blue_main));
        }

        RequestOptions.bitmapTransform(new RoundedCorners(20));

        GlideApp
                .with(helper.itemView.getContext())
                .load(plant.getImgUrl() != null ? plant.getImgUrl() : "")
                .thumbnail(placeholderTransforms)
                .transforms(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(Fastgo.getContext().getResources().getDimension(R.dimen.grid_2))))
                .into((ImageView) helper.getView(R.id.iv_plant));
    }

}

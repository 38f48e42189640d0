/*
 * Binds the alarm screen's mixed list: a statistics header (type 0), alarm rows (type 1) and an
 * empty/error row (type 2). The header draws a pie chart through ChartUtils and a nested level
 * list backed by AlarmAdapterLevel. It shows the total count, then picks one of three layouts for
 * the record link and plant name. Alarm rows copy alarm fields into text views and colour the
 * level badge by event level. Type 2 has no binding branch, so its layout shows as inflated.
 */
package calremex.zallavia.com.module_main.business.alarm;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.roundview.RoundTextView;
import com.github.mikephil.charting.charts.PieChart;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.entity.alarm.Alarm;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmEntity;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmStatus;
import calremex.zallavia.com.module_main.utils.chartUtils.ChartUtils;

public class AlarmAdapter extends BaseMultiItemQuickAdapter<AlarmEntity, BaseViewHolder> {

    /**
     * Cached from the first header bind; the header's views are set up only once, and later binds
     * reuse these references.
     */
    private PieChart mPieChart;
    private RecyclerView mRecyclerView;

    public AlarmAdapter(@Nullable List<AlarmEntity> data) {
        super(data);
        addItemType(1, R.layout.item_alarm);//告警条目
        addItemType(0, R.layout.item_alarm_statis);//统计图
        addItemType(2, R.layout.view_alarm_empty_or_error);//无数据或失败
        // Registers the record area for child clicks, so taps on it reach the adapter's
        // child-click listener.
        addChildClickViewIds(R.id.rl_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmEntity item) {
        switch (item.getItemType()) {
            case 0:
                AlarmStatus alarmStatus = (AlarmStatus) item.getData();
                if (mPieChart == null) {
                    mPieChart = (PieChart) helper.getView(R.id.piechart);
                    mRecyclerView = helper.getView(R.id.recycler_view_level_right);
                    // Chart style and the nested list's layout manager are applied only on this
                    // first bind; later binds only refresh data.
                    ChartUtils.setPieChartStyle(mPieChart);
                    //设置recyclerview
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
                    mRecyclerView.setHasFixedSize(true);
                }
                ChartUtils.setPieChart(mPieChart, alarmStatus.getPerDataList(), alarmStatus.isAnim());
                mRecyclerView.setVisibility(View.VISIBLE);
                // The level adapter is kept as the nested RecyclerView's tag; the first bind
                // creates it, and later binds swap in the new level list without building a new
                // adapter.
                AlarmAdapterLevel levelAdapter = (AlarmAdapterLevel) mRecyclerView.getTag();
                if (levelAdapter == null) {
                    levelAdapter = new AlarmAdapterLevel(alarmStatus.getLevelList());
                    mRecyclerView.setAdapter(levelAdapter);
                    mRecyclerView.setTag(levelAdapter);
                } else {
                    levelAdapter.setNewData(alarmStatus.getLevelList());
                }
                // Counts above 999 are capped for display: 1000 shows "999+", while 999 shows
                // "999".
                helper.setText(R.id.tv_total_count, alarmStatus.getCount() > 999 ? "999+" : String.valueOf(alarmStatus.getCount()));
                // Exactly one of three layouts applies. History shows the record area. A signal
                // list hides the record area with GONE. Otherwise the record area is made
                // invisible but keeps its space, and the plant-name line is filled in. The plant
                // name stays shown in all three.
                if (alarmStatus.isHistory()) {
                    helper.setVisible(R.id.rl_record, true);
                    helper.setGone(R.id.tv_plant_name, false);
                } else if (alarmStatus.isSignalList()) {
                    helper.setGone(R.id.tv_plant_name, false);
                    helper.setGone(R.id.rl_record, false);
                } else {
                    helper.setVisible(R.id.rl_record, false);
                    helper.setGone(R.id.tv_plant_name, false);
                    // A null or blank plant name leaves the line empty instead of showing the
                    // label with nothing after it.
                    if (!StringUtils.isTrimEmpty(alarmStatus.getPlantName())) {
                        helper.setText(R.id.tv_plant_name, Fastgo.getContext().getString(R.string.所属电站_冒号)+" " + alarmStatus.getPlantName());
                    } else {
                        helper.setText(R.id.tv_plant_name, "");
                    }
                }
                break;
            case 1:
                Alarm alarm = (Alarm) item.getData();
                helper.setText(R.id.tv_alarm_name, alarm.getEventName());
                helper.setText(R.id.tv_value_plant, alarm.getStationName());
                helper.setText(R.id.tv_value_device, alarm.getSn());
                helper.setText(R.id.tv_value_type, alarm.getDeviceTypeName());
                helper.setText(R.id.tv_value_time, alarm.getCreatTime());
                RoundTextView tvLevel = helper.getView(R.id.tv_value_level);
                tvLevel.setText(alarm.getLevelName());
                // Level 1 is red, 2 yellow and 3 gray; any other level leaves the badge background
                // as it was.
                switch (alarm.getEventLevel()) {
                    case 1:
                        tvLevel.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.red_main));
                        break;
                    case 2:
                        tvLevel.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.yellow_main));
                        break;
                    case 3:
                        tvLevel.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.gray_main));
                        break;
                    default:

                        break;
                }
                break;
        }
    }
}

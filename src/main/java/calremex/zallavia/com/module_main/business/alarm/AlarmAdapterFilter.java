/*
 * Binds the rows of the alarm filter panel from AlarmFilterEntity items, each carrying a
 * differently typed payload. The types are a title string (1), a list of alarm levels (2), a
 * start/end time map (3), a selectable alarm-object label (4) and a device-SN entry (5). Selection
 * state is shown by swapping between selected and normal backgrounds and blue or black text. Time
 * fields, level buttons and the scan icon are registered for child clicks, so picking and toggling
 * are handled by the adapter's child-click listener. Typed SN text is written back into the item's
 * payload.
 */
package calremex.zallavia.com.module_main.business.alarm;

import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;
import java.util.Map;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmFilterEntity;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmLevel;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmManager;

/**
 * 筛选的adapter
 */

public class AlarmAdapterFilter extends BaseMultiItemQuickAdapter<AlarmFilterEntity, BaseViewHolder> {

    public AlarmAdapterFilter(@Nullable List<AlarmFilterEntity> data) {
        super(data);
        addItemType(1, R.layout.item_alarm_filter_title);
        addItemType(2, R.layout.item_alarm_filter_level);
        addItemType(4, R.layout.item_alarm_filter_obj);
        addItemType(5, R.layout.item_alarm_filter_device);
        addItemType(3, R.layout.item_alarm_filter_time);
        // These ids route taps to the adapter's child-click listener, so the date pickers, level
        // toggles and scan action are handled outside this class.
        addChildClickViewIds(R.id.tv_start_time, R.id.tv_end_time, R.id.tv_level_first, R.id.tv_level_second, R.id.im_scan);

    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmFilterEntity item) {
        // Dispatches on the holder's view type, which the multi-item adapter derives from the item
        // type registered above.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_title, (String) item.getData());
                break;
            case 3://起止时间
                // The payload is an unchecked cast; the row expects a map with "start" and "end"
                // keys.
                Map<String, String> map = (Map<String, String>) item.getData();
                String start = map.get("start");
                String end = map.get("end");
                // A missing or blank value falls back to the placeholder string, so the field
                // never shows as empty.
                if (start == null || StringUtils.isTrimEmpty(start)) {
                    helper.setText(R.id.tv_start_time, Fastgo.getContext().getString(R.string.开始时间));
                } else {
                    helper.setText(R.id.tv_start_time, start);
                }

                if (end == null || StringUtils.isTrimEmpty(end)) {
                    helper.setText(R.id.tv_end_time, Fastgo.getContext().getString(R.string.结束时间));
                } else {
                    helper.setText(R.id.tv_end_time, end);
                }
                break;
            case 2://告警级别
                AlarmLevel level1, level2;
                List<AlarmLevel> levels = (List<AlarmLevel>) item.getData();
                boolean showLevel1 = false;
                boolean showLevel2 = false;
                // Only the first two levels get buttons. With an empty list both stay hidden, one
                // level shows only the first button, and three or more still show only two.
                if (levels.size() > 0) {
                    level1 = levels.get(0);
                    helper.setText(R.id.tv_level_first, level1.getEventLevelName());
                    if (level1.isSelected()) {
                        helper.setBackgroundResource(R.id.tv_level_first, R.drawable.bg_screen_obj_selected);
                        helper.setTextColor(R.id.tv_level_first, Fastgo.getContext().getResources().getColor(R.color.text_blue));
                    } else {
                        helper.setBackgroundResource(R.id.tv_level_first, R.drawable.bg_screen_obj_normal);
                        helper.setTextColor(R.id.tv_level_first, Fastgo.getContext().getResources().getColor(R.color.text_black));
                    }
                    showLevel1 = true;
                    if (levels.size() > 1) {
                        level2 = levels.get(1);
                        helper.setText(R.id.tv_level_second, level2.getEventLevelName());
                        if (level2.isSelected()) {
                            helper.setBackgroundResource(R.id.tv_level_second, R.drawable.bg_screen_obj_selected);
                            helper.setTextColor(R.id.tv_level_second, Fastgo.getContext().getResources().getColor(R.color.text_blue));
                        } else {
                            helper.setBackgroundResource(R.id.tv_level_second, R.drawable.bg_screen_obj_normal);
                            helper.setTextColor(R.id.tv_level_second, Fastgo.getContext().getResources().getColor(R.color.text_black));
                        }
                        showLevel2 = true;
                    }
                }
                // setVisible(false) hides a button but keeps its space, so the row height stays
                // the same whatever the number of levels.
                helper.setVisible(R.id.tv_level_first, showLevel1);
                helper.setVisible(R.id.tv_level_second, showLevel2);
                break;
            case 4://告警对象
                helper.setText(R.id.tv_content, (String) item.getData());
                // The selection flag lives on the filter entity itself, unlike level rows where
                // each AlarmLevel carries its own flag.
                if (item.isSelected()) {
                    helper.setBackgroundResource(R.id.tv_content, R.drawable.bg_screen_obj_selected);
                    helper.setTextColor(R.id.tv_content, Fastgo.getContext().getResources().getColor(R.color.text_blue));
                } else {
                    helper.setBackgroundResource(R.id.tv_content, R.drawable.bg_screen_obj_normal);
                    helper.setTextColor(R.id.tv_content, Fastgo.getContext().getResources().getColor(R.color.text_black));
                }
                break;
            case 5:
                AlarmManager item1 = (AlarmManager) item.getData();
                if (item1 != null) {
                    // A blank SN leaves the field as it is, so the input's hint or current text
                    // stays.
                    if (!StringUtils.isTrimEmpty(item1.getDeviceSn())) {
                        helper.setText(R.id.tv_device_sn, item1.getDeviceSn());
                    }
                    final AlarmManager alarmManager = item1;
                    EditText editText = helper.getView(R.id.tv_device_sn);
                    // Each edit is copied into the AlarmManager payload, so the SN typed by the
                    // user is read back from the data item, not from the view.
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            alarmManager.setDeviceSn(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }

                break;
        }
    }
}

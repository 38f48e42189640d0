/*
 * Binds a flat list of curve time setting rows to three layouts, chosen by each row's item type.
 * Type 1 shows a period's title with its start and end times, type 2 shows one parameter as
 * "name(unit)" with its value, and type 3 is an add row with nothing bound. Clicks on the
 * registered child views are not handled here; they go to whatever child click listener is set on
 * the adapter.
 */
package calremex.zallavia.com.module_local.business.setting.curvetime;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.entity.CurveTimeEntity;
import calremex.zallavia.com.module_local.model.entity.listEntity.ListCurveTimeSettingEntity;

public class SetCurveTimeAdapter extends BaseMultiItemQuickAdapter<ListCurveTimeSettingEntity, BaseViewHolder> {

    public SetCurveTimeAdapter(List<ListCurveTimeSettingEntity> data) {
        super(data);
        addItemType(1, R.layout.item_set_curve_time);
        addItemType(2, R.layout.item_set_param_signal);
        addItemType(3, R.layout.item_set_time_add);
        // Only views listed here raise child click events, so a new clickable view in these
        // layouts must be added to this list.
        addChildClickViewIds(R.id.tv_start_time, R.id.tv_end_time, R.id.tv_delete, R.id.tv_add, R.id.item_view_click, R.id.tv_more, R.id.tv_save);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListCurveTimeSettingEntity item) {
        // The cast in each case relies on the row's data object matching its item type; a mismatch
        // throws ClassCastException.
        switch (item.getItemType()) {
            case 1:
                CurveTimeEntity entity = (CurveTimeEntity) item.getData();

                helper.setText(R.id.tv_time_sign, entity.getCurveTitle());
                helper.setText(R.id.tv_start_time, entity.getBeginTime());
                helper.setText(R.id.tv_end_time, entity.getEndTime());

                //事件在Fragment中处理

                break;
            case 2:
                CurveTimeEntity.CurveTimeItem curveTimeItem = (CurveTimeEntity.CurveTimeItem) item.getData();
                // For example, type name "A" with unit "B" is displayed as "A(B)".
                helper.setText(R.id.tv_name, curveTimeItem.getTypeName() + "(" + curveTimeItem.getUnit() + ")");
                helper.setText(R.id.tv_content, curveTimeItem.getVal());
                break;
            case 3:
                break;
        }
    }
}

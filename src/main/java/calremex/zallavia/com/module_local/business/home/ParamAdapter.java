/*
 * Renders IAnalysisPoint rows with the item_param layout. Each row shows the point's remark as its
 * title and its description as content, and hides the divider under the row flagged as last.
 */
package calremex.zallavia.com.module_local.business.home;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import io.reactivex.annotations.Nullable;

import java.util.List;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.entity.IAnalysisPoint;

public class ParamAdapter extends BaseQuickAdapter<IAnalysisPoint, BaseViewHolder> {
    public ParamAdapter(@Nullable List<IAnalysisPoint> data) {
        super(R.layout.item_param, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IAnalysisPoint item) {
        helper.setText(R.id.tv_title, item.getRemark());
        // A null or whitespace-only description shows "-". The last flag comes from the presenter,
        // so only the final row has no visible divider.
        helper.setText(R.id.tv_content, StringUtils.isTrimEmpty(item.getDesc()) ? "-" : item.getDesc());
        helper.setVisible(R.id.view_line, !item.isLast());
    }
}

/*
 * Binds plant info entries to a list whose rows use different layouts, chosen by each entry's item
 * type. The constructor maps each type to a layout and builds one rounded, center-cropped
 * placeholder request. convert then reads each entry's type and fills that row's views from the
 * entry. Type 8 has a layout but no case in convert, so its layout is shown unchanged; types with
 * no mapping get nothing bound here.
 */
package calremex.zallavia.com.module_main.business.home.plantBuild;

import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.configuration.GlideApp;
import calremex.zallavia.com.module_main.configuration.GlideRequest;
import calremex.zallavia.com.module_main.model.entity.PlantInfoEntity;

public class PlantBuildAdapter extends BaseMultiItemQuickAdapter<PlantInfoEntity, BaseViewHolder> {

    /**
     * Built once in the constructor and reused as the thumbnail of every type 3 row, so binding
     * does not rebuild the placeholder request.
     */
    private final GlideRequest<Drawable> mPlaceholderTransforms;

    public PlantBuildAdapter(@Nullable List<PlantInfoEntity> data) {
        super(data);

        // item types: 3 image head, 4 text head, 5 text center, 6 text trail
        addItemType(3, R.layout.item_message_image_head);
        addItemType(4, R.layout.item_message_text_head);
        addItemType(5, R.layout.item_message_text_center);
        addItemType(6, R.layout.item_message_text_trail);

        // item types: 1 title view, 7 single long button
        addItemType(1, R.layout.item_common_titleview);
        addItemType(7,R.layout.item_common_button_long);

        // item type: 8 bottom
        addItemType(8, R.layout.item_common_bottom);

        // Uses the same crop and corner rounding as the real image in convert, so the placeholder
        // and the loaded picture have the same shape.
        mPlaceholderTransforms = GlideApp.with(Fastgo.getContext())
                .load(R.mipmap.icon_new_powerstation)
                .transforms(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(Fastgo.getContext().getResources().getDimension(R.dimen.grid_2))));
    }


    @Override
    protected void convert(BaseViewHolder helper, PlantInfoEntity item) {
        switch (item.getItemType()) {
            case 3:
                // The entry's value is the image source; the placeholder thumbnail shows until it
                // loads.
                GlideApp.with(Fastgo.getContext())
                        .load(item.getValue())
                        .thumbnail(mPlaceholderTransforms)
                        .transforms(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(Fastgo.getContext().getResources().getDimension(R.dimen.grid_2))))
                        .into((ImageView) helper.getView(R.id.im_content));
                // The title comes from a fixed string resource, not from the entry.
                helper.setText(R.id.tv_title, Fastgo.getContext().getString(R.string.电站图片));
                break;
            // The three text layouts share the same view ids, so one branch fills all of them.
            case 4:
            case 5:
            case 6:
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_desp, item.getValue());
                helper.setVisible(R.id.tv_remark, item.isMust());
                helper.setVisible(R.id.im_forward, item.isForward());
                break;

            // The button label is fixed; the entry's fields are not read.
            case 7:
                helper.setText(R.id.tv_value, Fastgo.getContext().getString(R.string.完成));
                break;
            // The section title goes into tv_sign, not tv_title.
            case 1:
                helper.setText(R.id.tv_sign, item.getTitle());
                break;
        }
    }
}

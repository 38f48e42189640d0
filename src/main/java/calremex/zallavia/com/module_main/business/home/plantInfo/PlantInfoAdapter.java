/*
 * Turns PlantInfoEntity rows into a mixed list of section titles, a plant image row and text rows.
 * The constructor maps each item type number to a layout, and convert() fills that layout
 * according to the item's type. Types 1, 3 and 4 to 6 bind text or an image. Type 8 has a layout
 * but gets no data in convert().
 */
package calremex.zallavia.com.module_main.business.home.plantInfo;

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

public class PlantInfoAdapter extends BaseMultiItemQuickAdapter<PlantInfoEntity, BaseViewHolder> {

    /**
     * Built once per adapter and used as the thumbnail request. The bundled plant icon, with the
     * same crop and rounded corners, shows while the real image loads.
     */
    private final GlideRequest<Drawable> mPlaceholderTransforms = GlideApp.with(Fastgo.getContext())
            .load(R.mipmap.icon_new_powerstation)
            .transforms(new CenterCrop(),
                    new RoundedCorners(ConvertUtils.dp2px(Fastgo.getContext().getResources().getDimension(R.dimen.grid_2))));

    /**
     * Items whose type has no entry here cannot be shown, so a new row type needs a layout
     * registered here as well as a case in convert().
     */
    public PlantInfoAdapter(@Nullable List<PlantInfoEntity> data) {
        super(data);
        addItemType(3, R.layout.item_message_image_head);
        addItemType(4, R.layout.item_message_text_head);
        addItemType(5, R.layout.item_message_text_center);
        addItemType(6, R.layout.item_message_text_trail);
        addItemType(1, R.layout.item_common_titleview);
        addItemType(8, R.layout.item_common_bottom);
    }

    @Override
    protected void convert(BaseViewHolder holder, PlantInfoEntity item) {
        // Each case uses view ids from its own layout, so changing a type's layout means checking
        // the ids used below.
        switch (item.getItemType()) {
            case 1:
                holder.setText(R.id.tv_sign, item.getTitle());
                break;
            case 3:
                // The item's value is used as the image source, so for type 3 rows value holds the
                // image location instead of display text.
                GlideApp.with(Fastgo.getContext())
                        .load(item.getValue())
                        .thumbnail(mPlaceholderTransforms)
                        .transforms(new CenterCrop(),
                                new RoundedCorners(ConvertUtils.dp2px(Fastgo.getContext().getResources().getDimension(R.dimen.grid_2))))
                        .into((ImageView) holder.getView(R.id.im_content));
                // The image row's title always comes from a resource and never from
                // item.getTitle().
                holder.setText(R.id.tv_title, Fastgo.getContext().getString(R.string.电站图片));
                break;
            // Head, middle and trailing text rows differ only in layout, so they share one
            // binding.
            case 5:
            case 4:
            case 6:
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_desp, item.getValue());
                // The remark view shows only for required rows, and the forward arrow only for
                // rows flagged as forward.
                holder.setVisible(R.id.tv_remark, item.isMust());
                holder.setVisible(R.id.im_forward, item.isForward());
                break;
            // Type 8 and any other type bind nothing.
            default:
                break;
        }
    }
}

/*
 * Binds a personal-info list whose rows come in several types. The constructor maps each integer
 * item type to a layout, and convert switches on the holder's view type to fill that row. Type 1
 * draws the stored user's avatar as a circle. Type 3 fills a name/value row from a
 * CommonItemEntity. Types 5 to 8 hand a MessageItemEntity to ViewUtils.setUpMessage. Type 2 margin
 * rows get no binding.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo;

import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.configuration.GlideApp;
import calremex.zallavia.com.module_main.model.entity.CommonItemEntity;
import calremex.zallavia.com.module_main.model.entity.MessageItemEntity;
import calremex.zallavia.com.module_main.model.entity.PersonInfoEntity;
import calremex.zallavia.com.module_main.model.entity.User;
import calremex.zallavia.com.module_main.utils.ViewUtils;

public class PersonInfoAdapter extends BaseMultiItemQuickAdapter<PersonInfoEntity,BaseViewHolder> {


    /**
     * These integers are the same keys convert switches on, so adding a row type means registering
     * its layout here and handling its number there.
     */
    public PersonInfoAdapter(@Nullable List<PersonInfoEntity> datas) {
        super(datas);
        addItemType(1,R.layout.item_message_image_single);
        addItemType(2,R.layout.item_margin_view);
        addItemType(3,R.layout.item_personal_view);
        addItemType(5,R.layout.item_message_text_head);
        addItemType(6,R.layout.item_message_text_center);
        addItemType(7,R.layout.item_message_text_trail);
        addItemType(8,R.layout.item_message_text_single);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonInfoEntity item) {

        final int viewType = helper.getItemViewType();

        switch (viewType){
            case 1:
                // A null user loads an empty path instead of dereferencing null. A failed load
                // shows the default head icon through error().
                User user = LocalUserManager.getUser();
                GlideApp.with(helper.itemView.getContext())
                        .load(user != null ? user.getHeaderImgUrl() : "")
                        .transform(new CircleCrop())
                        .error(R.mipmap.icon_me_head)
                        .into((ImageView) helper.getView(R.id.im_content));

                break;
            case 3:
                // The cast assumes every type-3 item carries a CommonItemEntity. Any other payload
                // throws ClassCastException during binding.
                CommonItemEntity itemEntity = (CommonItemEntity)item.getData();
                helper.setText(R.id.item_name_tv,itemEntity.getName());
                helper.setText(R.id.item_content_tv,itemEntity.getVal());

                // The e-mail row is not editable, so it shows no forward arrow
                helper.setVisible(R.id.forward_image_view,
                            !Fastgo.getContext().getString(R.string.邮箱).equals(itemEntity.getName()));
                // The remark view is hidden on every type-3 row, whatever its content.
                helper.setVisible(R.id._tv_remark,false);

                break;

            case 5:
            case 6:
            case 7:
            case 8:
                // The four message types share one binder and differ only in the layout registered
                // for them in the constructor.
                ViewUtils.setUpMessage(helper, (MessageItemEntity)item.getData());
                break;
        }

    }
}

/*
 * Small view helpers that set a drawable above a TextView's text, animate a menu title's color and
 * arrow icon between open and closed, and bind message rows into BaseViewHolder items, including a
 * rounded image loaded through Glide. All resources are resolved through the Fastgo global
 * context.
 */
package calremex.zallavia.com.module_main.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.configuration.GlideApp;
import calremex.zallavia.com.module_main.model.entity.MessageItemEntity;
import calremex.zallavia.com.module_main.model.entity.MessageItemImageEntity;

public class ViewUtils {
    public static void setDrawableTop(TextView tv, int drawableId) {
        Drawable up = Fastgo.getContext().getResources().getDrawable(drawableId);
        // Bounds are set to the drawable's minimum size because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, needs bounds already set on the drawable.
        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
        tv.setCompoundDrawables(null, up, null, null);
    }

    /**
     * The icon fades out, is swapped for showId or hideId, then fades back in. Meanwhile a
     * one-second rotation runs from 0 to 180 degrees when showing and from -180 to 0 when hiding.
     * Color arguments are color resource ids, not color values.
     */
    public static void updateMenuViews(TextView title, ImageView im, boolean show, int colorShow, int colorHide, int showId, int hideId) {
        title.setTextColor(ContextCompat.getColor(Fastgo.getContext(), show ? colorShow : colorHide));
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(im, "alpha", 1f, 0f);
        anim1.setDuration(500);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(im, "alpha", 0f, 1f);
        anim1.setDuration(500);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(im, "rotation", show ? 0 : -180, show ? 180 : 0);
        anim3.setDuration(1000);
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Swapping the image here, at alpha 0, keeps the change of icon hidden while it
                // happens.
                im.setImageDrawable(ContextCompat.getDrawable(Fastgo.getContext(), show ? showId : hideId));
                anim2.start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim1.start();
        anim3.start();
    }

    public static void updateMenuViews(TextView title, ImageView im, boolean show) {
        // The default form uses the same black color and the same icon for both states, so only
        // the fade and the rotation are visible.
        updateMenuViews(title, im, show, R.color.text_black, R.color.text_black, R.mipmap.zhankai, R.mipmap.zhankai);
    }

    public static void setUpMessage(BaseViewHolder helper, MessageItemEntity item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_desp, item.getDesp());
        helper.setVisible(R.id.tv_remark, item.isMust());
        helper.setVisible(R.id.im_forward, item.isForward());
    }

    public static void setUpImageMessage(BaseViewHolder helper, MessageItemImageEntity item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setVisible(R.id.im_forward, item.isForward());
        // The placeholder request serves as a thumbnail until the full image loads. Center-crop
        // runs before the corner rounding, so the rounding applies to the cropped image.
        GlideApp.with(Fastgo.getContext())
                .load(item.getImageUrl())
                .thumbnail(item.getPlaceholder())
                .transforms(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(Fastgo.getContext().getResources().getDimension(R.dimen.grid_2))))
                .into((ImageView) helper.getView(R.id.im_forward));
    }
}

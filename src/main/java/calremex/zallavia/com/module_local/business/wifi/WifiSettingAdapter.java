/*
 * Renders a mixed list of section titles and Wi-Fi network rows in a RecyclerView, choosing one of
 * five layouts from each entity's item type. Type 1 rows show a title with an icon on its left.
 * Types 2 to 5 show an SSID and a signal icon picked from the RSSI through LoggerUtils.signLevel.
 * A type 2 row with a non-blank state shows the state text in place of the icon. Tapping a network
 * row's rounded background sends the row position to the adapter's item click listener, then
 * flashes the background gray for 200 ms before turning it white.
 */
package calremex.zallavia.com.module_local.business.wifi;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.roundview.RoundRelativeLayout;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.entity.TitleEntity;
import calremex.zallavia.com.module_local.model.entity.WifiInfomation;
import calremex.zallavia.com.module_local.model.entity.listEntity.WifiListEntity;
import calremex.zallavia.com.module_local.util.LoggerUtils;

public class WifiSettingAdapter extends BaseMultiItemQuickAdapter<WifiListEntity, BaseViewHolder> {

    /**
     * Maps each item type to a layout; the ints must match what WifiListEntity.getItemType
     * returns, since convert switches on the same values. Types 3, 4 and 5 use different layouts
     * but share one binding branch with type 2.
     */
    public WifiSettingAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_titleview);
        addItemType(2, R.layout.item_image_message_single);
        addItemType(3, R.layout.item_image_message_head);
        addItemType(4, R.layout.item_image_message_center);
        addItemType(5, R.layout.item_image_message_trail);
    }

    /**
     * Runs on every bind of a holder, including reuse for another position, so any view state set
     * in one branch must be set again in the other.
     */
    @Override
    protected void convert(final BaseViewHolder helper, WifiListEntity item) {

        switch (helper.getItemViewType()) {
            case 1:
                // Assumes type 1 entities carry a TitleEntity; any other payload throws
                // ClassCastException here.
                TitleEntity entity = (TitleEntity) item.getData();
                helper.setText(R.id.tv_name, entity.getTitle());

                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to the drawable's minimum size first.
                Drawable topDrawable = Fastgo.getContext().getResources().getDrawable(entity.getDrawableLeft());
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                ((TextView) helper.getView(R.id.tv_name)).setCompoundDrawables(topDrawable, null, null, null);

                break;
            case 2:
            case 3:
            case 4:
            case 5:
                // Assumes every network row type carries a WifiInfomation payload.
                final WifiInfomation dataFrom = (WifiInfomation) item.getData();

                helper.setVisible(R.id.im_forward, false);
                helper.setText(R.id.tv_title, dataFrom.getSsid());

                // Levels 0 to 4 select the matching signal icon; any other level sets no image in
                // this call.
                int sign = LoggerUtils.signLevel(dataFrom.getRssi());
                switch (sign) {
                    case 0:
                        helper.setImageResource(R.id.im_content, R.mipmap.signal_0);

                        break;
                    case 1:
                        helper.setImageResource(R.id.im_content, R.mipmap.signal_1);
                        break;
                    case 2:
                        helper.setImageResource(R.id.im_content, R.mipmap.signal_2);

                        break;
                    case 3:
                        helper.setImageResource(R.id.im_content, R.mipmap.signal_3);

                        break;
                    case 4:
                        helper.setImageResource(R.id.im_content, R.mipmap.signal_4);
                        break;
                    default:
                        break;
                }

                // The listener is attached again on each bind so it captures this holder, and the
                // position is read when the click happens rather than when the row is bound.
                final RoundRelativeLayout rll = helper.getView(R.id.rrl_bg);
                rll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //变色，动画
                        getOnItemClickListener().onItemClick(WifiSettingAdapter.this, helper.itemView, helper.getPosition());

                        Log.d("Obmebex", "RoundRelativeLayout__onClick");

                        if (v instanceof RoundRelativeLayout) {
                            RoundRelativeLayout r_layout = (RoundRelativeLayout) v;
                            r_layout.getDelegate().setBackgroundColor(Fastgo.getContext()
                                    .getResources().getColor(R.color.gray_main));
                            // The Handler posts to the looper of the current thread; after 200 ms
                            // it sets white through rll, the same view that was tapped.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rll.getDelegate().setBackgroundColor(Fastgo.getContext()
                                            .getResources().getColor(R.color.white));
                                }
                            }, 200);
                        }


                    }
                });

                // Only type 2 rows can show state text. The null check runs before isTrimEmpty, so
                // a null, empty or whitespace-only state falls to the else branch and the signal
                // icon is shown.
                if (dataFrom.getState() != null && !StringUtils.isTrimEmpty(dataFrom.getState())
                        && item.getItemType() == 2) {

                    helper.setVisible(R.id.im_content, false);
                    helper.setVisible(R.id.tv_state, true);

                    helper.setText(R.id.tv_state, dataFrom.getState());
                    // The state is green only when it exactly equals the R.string.已连接 text; any
                    // other value, including one with a different case, is gray.
                    if (dataFrom.getState().equals(Fastgo.getContext().getString(R.string.已连接))) {

                        helper.setTextColor(R.id.tv_state, Fastgo.getContext()
                                .getResources().getColor(R.color.green_main));

                    } else {

                        helper.setTextColor(R.id.tv_state, Fastgo.getContext()
                                .getResources().getColor(R.color.gray_main));
                    }
                } else {
                    // Both views are reset here because a holder that last showed state text may
                    // be reused for a row that shows the icon.
                    helper.setVisible(R.id.im_content, true);
                    helper.setVisible(R.id.tv_state, false);
                }


                break;
        }
    }
}

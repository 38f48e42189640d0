/*
 * Shows the user's price, a label carrying the currency unit and the currency type, and lets the
 * user edit the price or pick a new currency. On every resume the activity asks PricePresenter to
 * load the profile, which comes back through showPrice and is kept in mUserInfo. A tap on the
 * price row opens InputActivity with a config whose check and onResult hand validation and saving
 * to the presenter. A tap on the currency row asks the presenter for the choices, which return
 * through openCurrencyMenuV as an action sheet. The inherited mInActive flag makes a second tap
 * return early while an editor or menu is pending.
 */
package calremex.zallavia.com.module_main.business.mine.price;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.business.input.InputActivity;
import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.model.entity.CommonItemEntity;
import calremex.zallavia.com.module_main.model.entity.User;

@Route(path = "/module_main/business/me/price")
public class PriceActivity extends XMVPActivity<PricePresenter> implements PriceContract.View {

    @BindView(R2.id.tv_sign_price)
    TextView priceSignTV;
    @BindView(R2.id.tv_value_price)
    TextView priceTV;
    @BindView(R2.id.tv_value_bizhong)
    TextView currencyTV;

    /**
     * Latest profile handed over by showPrice; it is null until the first showPrice and becomes
     * null again if showPrice receives null. The input config reads it to prefill the editor and
     * to decide whether a save is needed.
     */
    private User mUserInfo;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_price;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Action code 2 closes the screen; every other action code is ignored.
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case 2:
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Reloads the profile on every resume, not only on first start, so the values are fetched
     * again whenever the activity comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.loadPersonInfo();
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build().inject(this);
    }

    @Override
    protected boolean enableImmersive(ImmersionBar mImmersionBar) {
        return false;
    }

    /**
     * Stores the user even when it is null, but touches the views only for a non-null user, so a
     * null leaves the previous text on screen. The label becomes the R.string.电价 text followed by
     * the currency unit in parentheses.
     */
    @Override
    public void showPrice(User user) {
        mUserInfo = user;
        if (user != null) {
            priceSignTV.setText(Fastgo.getContext().getString(R.string.电价) + "(" + mUserInfo.getCurrencyUnit() + ")");
            priceTV.setText(user.getPrice() + "");
            currencyTV.setText(user.getCurrencyType());
        }
    }

    /**
     * Example accounts get an error toast and no editor, and without a connection a tip dialog
     * shows instead. Otherwise mInActive is raised before the editor opens, so a quick second tap
     * returns early.
     */
    @OnClick(R2.id.rl_price)
    public void editPrice() {
        if (LocalUserManager.isForExample()) {
            XToast.error(Fastgo.getContext().getString(R.string.示例电站暂不支持该操作));
            return;
        }
        if (NetworkUtils.isConnected()) {
            if (mInActive)
                return;
            mInActive = true;

            InputActivity.openInput(this, "title", new InputActivity.InputConfig() {
                @Override
                public void customSetting(XEditText text) {
                    text.setCursorVisible(true);
                }

                @Override
                public String getTitle() {
                    return Fastgo.getContext().getString(R.string.修改电价);
                }

                @Override
                public String getOldMsg() {
                    // Prefills the editor with the current price, or with an empty string when
                    // there is no profile or the price is blank.
                    return mUserInfo == null || StringUtils.isTrimEmpty(mUserInfo.getPrice()) ? "" : mUserInfo.getPrice();
                }

                @Override
                public String getHintMsg() {
                    // The hint comes from LocalUserManager's stored user, not from mUserInfo; null
                    // means no hint.
                    User user = LocalUserManager.getUser();
                    if (user != null && user.getCurrencyUnit() != null) {
                        return user.getCurrencyUnit();
                    }
                    return null;
                }

                @Override
                public String check(String msg) {
                    // Returns null when the text is valid, otherwise the error message to show.
                    return mPresenter.checkPrice(msg);
                }

                @Override
                public void onResult(String msg) {
                    // Sends an update only when there is no stored price or the value differs
                    // numerically. With a stored "1.50", entering "1.5" sends nothing, while
                    // entering "2" calls updatePrice with 2 / 10000.0, that is 0.0002.
                    Double number = Double.parseDouble(msg);
                    if (mUserInfo == null || StringUtils.isTrimEmpty(mUserInfo.getPrice()) ||
                            (number.doubleValue() != Double.parseDouble(mUserInfo.getPrice()))) {

                        mPresenter.updatePrice(number / 10000.0);
                    }
                }

                @Override
                public int getDigits() {
                    return 4;
                }

                @Override
                public int getInputType() {
                    return 1;
                }
            });
        } else {
            showTipDialog(Fastgo.getContext().getString(R.string.网络异常));
        }
    }

    @OnClick(R2.id.rl_bizhong)
    public void editCurrency() {
        mPresenter.changeCurrencyType();
    }

    /**
     * Builds the sheet's labels in the same order as items, so the clicked position indexes the
     * presenter's cached list. Cancel, an item click and dismiss all clear mInActive, so any way
     * of closing the sheet allows the next tap.
     */
    @Override
    public void openCurrencyMenuV(List<CommonItemEntity> items) {
        if (mInActive)
            return;
        mInActive = true;
        String[] names = new String[items.size()];

        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
        }

        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, names, null);
        dialog.cancelText(Fastgo.getContext().getString(R.string.取消))
                .isTitleShow(false)
                .show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mInActive = false;
            }
        });

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.updateCurrency(position);
                mInActive = false;
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mInActive = false;
            }
        });

    }
}

/*
 * Shows the user's profile screen: avatar, name, CO2-reduction and tree-equivalent figures, plus
 * rows that open other screens or dialogs. Loading goes through mPresenter.loadPersonalMainInfo,
 * which is requested on resume, on becoming visible, on pull-to-refresh and on the
 * "event_code_refresh" bus event. Results come back through showPersonalData, showPersonalNoData,
 * showContactView or errorTip. The inherited mInActive flag is shared by the click handlers and
 * the contact dialog as a guard against starting a second navigation once one is under way. RxBus
 * registration spans onCreate to onDestroy, so bus events reach this fragment only in that window.
 */
package calremex.zallavia.com.module_main.business.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.roundview.RoundTextView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.NumberFormat;
import java.util.Locale;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.base.XMVPFragment;
import calremex.zallavia.com.module_main.configuration.GlideApp;
import calremex.zallavia.com.module_main.configuration.GlideRequest;
import calremex.zallavia.com.module_main.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_main.di.module.FragmentModule;
import calremex.zallavia.com.module_main.model.entity.Company;
import calremex.zallavia.com.module_main.model.entity.User;
import calremex.zallavia.com.module_main.route.RouterMgr;

/**
 * 个人信息首页
 */
@Route(path = "/module_main/business/mine")
public class MineFragment extends XMVPFragment<MinePresenter> implements MineContract.View {


    /**
     * These bound fields are set by MineFragment_ViewBinding when the layout is bound and reset to
     * null by its unbind, so they can only be used between those two points.
     */
    @BindView(R2.id.iv_user_head)
    ImageView mIvUserHead;
    @BindView(R2.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R2.id.tv_value_co2)
    TextView mTvCo2;
    @BindView(R2.id.tv_value_tree)
    TextView mTvTreePlant;
    @BindView(R2.id.tv_sign_co2)
    TextView mTvCO2Tag;
    @BindView(R2.id.tv_sign_tree)
    TextView mTvTreeTag;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;

    RoundTextView mTvNewPoint;

    View mTitleLeftCustomView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets refresh(Object) receive bus posts; it is paired with the
        // unregister in onDestroy so the bus stops delivering to this fragment once it is
        // destroyed.
        RxBus.get().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Pull-down triggers the same load as resume and visibility changes.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadPersonalMainInfo();
                // finishRefresh(1000) closes the spinner after a one-second delay whether or not
                // the load has completed or failed.
                refreshLayout.finishRefresh(1000);
            }
        });
        // Load-more is turned off, so the pull-down gesture is the only one the layout reacts to.
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Injects this fragment through the Dagger component built from the app component and a
        // FragmentModule that wraps this view.
        DaggerFragmentComponent.builder().appComponent(appComponent).fragmentModule(new FragmentModule(this)).build().inject(this);
    }

    @OnClick(R2.id.iv_user_head)
    public void toUserData(View v) {
        // mInActive is checked and then set before routing, so a second tap while the first
        // navigation is pending returns early; nothing in this class clears the flag again.
        if (mInActive) return;
        mInActive = true;
        RouterMgr.get().personInfo();
    }

    @OnClick(R2.id.rll_plant)
    public void creatSite(View v) {
        // The network check comes before the guard, so each offline tap shows a toast and leaves
        // mInActive untouched.
        if (NetworkUtils.isConnected()) {
            if (mInActive) return;
            mInActive = true;
            RouterMgr.get().plantBuild("");
        } else {
            XToast.error(Fastgo.getContext().getString(R.string.网络异常));
        }

    }

    @OnClick(R2.id.rll_price)
    public void toEditPrice(View v) {
        // The example-account check runs first, so example users get this toast even when offline;
        // offline real users get the errorTip dialog here rather than the toast creatSite uses.
        if (LocalUserManager.isForExample()) {
            XToast.error(Fastgo.getContext().getString(R.string.示例电站暂不支持该操作));
            return;
        }
        if (NetworkUtils.isConnected()) {
            if (mInActive) return;
            mInActive = true;
            RouterMgr.get().editPrice();
        } else {
            errorTip(Fastgo.getContext().getString(R.string.网络异常));
        }
    }

    @OnClick(R2.id.rll_follow)
    public void toFollow(View v) {
        // Same pattern as toEditPrice, but with no example-account check.
        if (NetworkUtils.isConnected()) {
            if (mInActive) return;
            mInActive = true;
            RouterMgr.get().followingList();
        } else {
            errorTip(Fastgo.getContext().getString(R.string.网络异常));
        }
    }


    @OnClick(R2.id.rll_lanuage)
    public void languageSelect(View v) {
        // Language selection is routed with no network or example-account check.
        if (mInActive) return;
        mInActive = true;
        RouterMgr.get().language();
    }

    @OnClick(R2.id.rll_contact)
    public void contactUs(View v) {
        if (LocalUserManager.isForExample()) {
            XToast.error(Fastgo.getContext().getString(R.string.示例电站暂不支持该操作));
            return;
        }
        // There is no mInActive check here; the guard is applied later, in showContactView, when
        // the contact details come back.
        mPresenter.contectUs();
    }

    @OnClick(R2.id.rll_about)
    public void toAbout(View v) {
        if (LocalUserManager.isForExample()) {
            XToast.error(Fastgo.getContext().getString(R.string.示例电站暂不支持该操作));
            return;
        }

        // The example-account toast is shown regardless of mInActive, and only then is the guard
        // applied.
        if (mInActive) return;
        mInActive = true;
        RouterMgr.get().aboutUs();
    }

    @OnClick(R2.id.rll_quickstart)
    public void quickGuide(View v) {
        // Offline taps show a toast, as in creatSite, rather than the errorTip dialog.
        if (NetworkUtils.isConnected()) {
            if (mInActive) return;
            mInActive = true;
            RouterMgr.get().quickStart();
        } else {
            XToast.error(Fastgo.getContext().getString(R.string.网络异常));
        }
    }

    @OnClick(R2.id.rll_logger)
    public void connectToCollector(View view) {
        // Only the check happens here; mInActive is set in the confirm callback, so opening and
        // then cancelling the dialog leaves the other taps enabled.
        if (mInActive) return;
        NormalDialog dialog = new NormalDialog(getActivity());
        dialog
                .content(Fastgo.getContext().getString(R.string.网络切换提示))
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(NormalDialog.STYLE_TWO)
                .btnNum(2)
                .titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);//点击对话框外是否消失
        // The first listener belongs to the cancel button and the second to the confirm button, in
        // the same order as the texts passed to btnText.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                mInActive = true;
                // The flag is set just before routing so that taps made during the transition are
                // ignored.
                RouterMgr.get().localLogin();
            }
        });
        dialog.show();
    }

    @OnClick(R2.id.tv_signout)
    public void signOut() {
        // Same dialog setup as connectToCollector; only confirming has any effect.
        if (mInActive) return;
        NormalDialog dialog = new NormalDialog(getActivity());
        dialog
                .content(Fastgo.getContext().getString(R.string.确认退出登录))
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(NormalDialog.STYLE_TWO)
                .btnNum(2)
                .titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);//点击对话框外是否消失
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // On confirm the order is: dismiss, block further taps, run the presenter's
                // exitLogin, post "event_code_finish_main" to bus subscribers, show the success
                // toast, open the login screen, and finally finish the host activity.
                dialog.dismiss();
                mInActive = true;
                mPresenter.exitLogin();
                RxBus.get().post("event_code_finish_main", "");
                XToast.success(Fastgo.getContext().getString(R.string.退出登录成功));
                RouterMgr.get().login();
                getActivity().finish();
            }
        });
        dialog.show();
    }

    @Override
    public void showContactView(Company company) {
        // When mInActive is already set, the contact details are dropped without a dialog; company
        // must be non-null because getTelephone is read for both the message and the dial URI.
        if (mInActive) return;
        NormalDialog dialog = new NormalDialog(getActivity());
        dialog
                .content(Fastgo.getContext().getString(R.string.确认拨打电话) + " " + company.getTelephone())
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(NormalDialog.STYLE_TWO)
                .btnNum(2)
                .titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);//点击对话框外是否消失
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                mInActive = true;
                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // For example, a telephone of "12345" gives the URI tel:12345.
                intent.setData(Uri.parse("tel:" + company.getTelephone()));
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    public void errorTip(String str) {
        // Unlike the other dialogs, this one ignores mInActive and has a single confirm button, so
        // it can appear even while a navigation is pending.
        NormalDialog dialog = new NormalDialog(getActivity());
        dialog
                .content(str)
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(NormalDialog.STYLE_TWO)
                .btnNum(1)
                .titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);//点击对话框外是否消失
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showPersonalData() {

        // Both helpers read LocalUserManager.getUser() directly rather than data passed in by the
        // presenter.
        updateUserImg();
        updateUser();

    }

    @Override
    public void showPersonalNoData() {
        // Resets every field to the "--" placeholder and the unit-less labels, and restores the
        // bundled head icon, so no figures from an earlier user remain.
        mTvUserName.setText("--");
        mTvTreePlant.setText("--");
        mTvCo2.setText("--");
        mTvTreeTag.setText(Fastgo.getContext().getString(R.string.等效植树));
        mTvCO2Tag.setText(Fastgo.getContext().getString(R.string.CO2减排));
        mIvUserHead.setImageDrawable(Fastgo.getContext().getResources().getDrawable(R.mipmap.icon_me_head));
    }

    private void updateUserImg() {
        // The bundled head icon, cropped the same way, is used as the thumbnail request for the
        // remote avatar; CenterCrop followed by CircleCrop gives a round image of the
        // square-cropped centre.
        GlideRequest<Drawable> drawableGlideRequest = GlideApp.with(me.obmebex.fastgo.common.Fastgo.getContext()).
                load(R.mipmap.icon_me_head).transforms(new CenterCrop(), new CircleCrop());
        // When there is no stored user, the load model is an empty string instead of a header URL.
        GlideApp.with(getActivity())
                .load(LocalUserManager.getUser() == null ? "" : LocalUserManager.getUser().getHeaderImgUrl())
                .thumbnail(drawableGlideRequest).
                transforms(new CenterCrop(), new CircleCrop())
                .into(mIvUserHead);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // onSupportVisible and onResume both request a load, so both firing in one transition
        // gives two requests.
        mPresenter.loadPersonalMainInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.loadPersonalMainInfo();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    /**
     * 更新 之广减排和树木等信息
     */
    private void updateUser() {
        // With no user, the name is left empty, while the figures below show "--".
        mTvUserName.setText(LocalUserManager.getUser() != null ? LocalUserManager.getUser().getUserName() : "");
        // Locale.ENGLISH with exactly one fraction digit: for example 1234.56 shows as "1,234.6"
        // and 2 shows as "2.0".
        NumberFormat format = NumberFormat.getInstance(Locale.ENGLISH);
        format.setMaximumFractionDigits(1);
        format.setMinimumFractionDigits(1);
        User user = LocalUserManager.getUser();
        mTvCo2.setText(user != null ? format.format(LocalUserManager.getUser().getCo2()) : "--");
        mTvTreePlant.setText(user != null ? format.format(LocalUserManager.getUser().getTree()) : "--");

        // The unit is appended in brackets only when it is non-blank; for example a unit of "t"
        // gives the CO2 label followed by "(t)", while a null or whitespace-only unit adds
        // nothing.
        SpannableStringBuilder co2Builder = new SpannableStringBuilder(Fastgo.getContext().getString(R.string.CO2减排) + (user == null || StringUtils.isTrimEmpty(user.getCo2Unit()) ? "" : "(" + user.getCo2Unit() + ")"));
        // 缩小 CO2 中的 "2"
        co2Builder.setSpan(new AbsoluteSizeSpan(50), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover index 2 up to 3, the third character of the localized label, so that
        // label must have at least three characters or setSpan throws IndexOutOfBoundsException.
        co2Builder.setSpan(new RelativeSizeSpan(0.5f), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvCO2Tag.setText(co2Builder);
        // The tree label follows the same unit rule but gets no size spans.
        mTvTreeTag.setText(Fastgo.getContext().getString(R.string.等效植树) + (user == null || StringUtils.isTrimEmpty(user.getTreeUnit()) ? "" : "(" + user.getTreeUnit() + ")"));
    }


    /**
     * This is delivered on the main thread only while registered (between onCreate and onDestroy)
     * and ignores the posted value.
     */
    @Subscribe(tags = {@Tag("event_code_refresh")}, thread = EventThread.MAIN_THREAD)
    public void refresh(Object o) {
        mPresenter.loadPersonalMainInfo();
    }
}

/*
 * Shows the About us list and runs the version check. initData asks the presenter for the rows,
 * and the presenter answers through showData. showData builds the adapter and sends taps on the
 * version row back to clickVersionUpdate. The presenter then calls showNewVersion or
 * showNoNewVersion, and each opens a dialog. Only the new-version dialog has a confirm button, and
 * it hands off to the store page through launchAppDetail. The RecyclerView gets its layout manager
 * in initView, so showData can set an adapter on it.
 */
package calremex.zallavia.com.module_main.business.mine.aboutus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.flyco.dialog.widget.NormalDialog;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.business.mine.personalInfo.PersonInfoAdapter;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.model.entity.PersonInfoEntity;
import calremex.zallavia.com.module_main.route.RouterMgr;

/**
 * About us: the company's details and the app's version; tapping the version checks for a newer
 * one and offers the app store.
 */
@Route(path = RouterMgr.ABOUT_US)
public class AboutUsActivity extends XMVPActivity<AboutUsPresenter> implements AboutUsContract.View {
    /**
     * Found in initView; showData relies on it already being set, or setAdapter would hit null.
     */
    private RecyclerView mRecyclerView;

    /**
     * Opens the app's page in the given store (any store when it is blank).
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        // A null or empty marketPkg leaves the intent open to any handler of market links; a
        // package name narrows it to that one store.
        if (marketPkg != null && !marketPkg.isEmpty()) {
            intent.setPackage(marketPkg);
        }
        // Android requires this flag when the context is not an Activity, so the static helper can
        // be called with any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Android throws ActivityNotFoundException here when no installed app handles the intent.
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action 2 closes the screen; every other title-bar action is ignored.
                if (action == 2) {
                    finish();
                }
            }
        });
        mRecyclerView = findViewById(R.id.recycler_view);
        // A default LinearLayoutManager stacks the rows vertically, one per PersonInfoEntity.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The rows come back through showData.
        mPresenter.loadCompanyInfo();
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the activity component with this activity in ActivityModule and injects
        // mPresenter, which initData and the click handlers use.
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }

    @Override
    public void showData(List<PersonInfoEntity> data) {
        // A fresh adapter on each call, so a repeated showData replaces the whole list rather than
        // adding to it.
        PersonInfoAdapter adapter = new PersonInfoAdapter(data);
        // the version row (type 5) checks for a newer version
        adapter.setOnItemClickListener((a, view, position) -> {
            // data is the list the adapter was built with, so position indexes the same row; taps
            // on rows of any other type do nothing.
            if (data.get(position).getItemType() == 5) {
                mPresenter.clickVersionUpdate();
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showNewVersion(String version) {
        // Two buttons: the first only dismisses, and the second dismisses and opens this app's
        // store page with no store forced.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(Fastgo.getContext().getString(R.string.新版本提醒))
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .btnNum(2);
        dialog.btnText(Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.确定));
        // setOnBtnClickL takes one listener per button in button order, so the first text pairs
        // with dismiss and the second with the store hand-off.
        dialog.setOnBtnClickL(dialog::dismiss, () -> {
            dialog.dismiss();
            launchAppDetail(this, AppUtils.getAppPackageName(), "");
        });
        dialog.show();
    }

    @Override
    public void showNoNewVersion() {
        // A single button that only closes the dialog; nothing follows it.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(Fastgo.getContext().getString(R.string.无新版本提醒))
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .btnNum(1);
        dialog.btnText(Fastgo.getContext().getString(R.string.确定));
        dialog.setOnBtnClickL(dialog::dismiss);
        dialog.show();
    }
}

/*
 * Login screen that fills in saved credentials, passes the trimmed input to LoginPresenter, routes
 * to other screens, and shows the dialogs the presenter asks for. Most navigation methods share
 * the mInActive flag from the base activity: each one returns early if the flag is set and sets it
 * before routing, so repeated taps open at most one screen, and nothing in this class clears it.
 * The activity registers with RxBus in initView and unregisters in onDestroy. onResume asks the
 * presenter to check the service status, and initData starts the storage permission flow that
 * leads to updateLocalProtocol.
 */
package calremex.zallavia.com.module_main.business.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.roundview.RoundTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.zyyoona7.popup.EasyPopup;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.application.VersionManager;
import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.business.mine.aboutus.AboutUsActivity;
import calremex.zallavia.com.module_main.configuration.GlideApp;
import calremex.zallavia.com.module_main.configuration.GlideRequest;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.route.RouterMgr;

@Route(path = "/module_main/business/login")
public class LoginActivity extends XMVPActivity<LoginPresenter> implements LoginContract.View {

    @BindView(R2.id.et_account)
    XEditText mEtAccount;
    @BindView(R2.id.et_password)
    XEditText mEtPassword;
    @BindView(R2.id.rtv_login)
    RoundTextView mRtvLogin;
    @BindView(R2.id.iv_appicon)
    ImageView mIvAppicon;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // This pairs with the unregister in onDestroy; without it reCreatActivity never receives
        // its event.
        RxBus.get().register(this);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 3: 标题栏右侧按钮
                if (action == 3) {
                    toLanguage();
                }
            }
        });

        // The field starts empty, and initData fills it only when a password is saved.
        mEtPassword.setText("");
        mEtPassword.setOnClearListener(new XEditText.OnClearListener() {
            @Override
            public void onEditClear(View v) {
                // Clearing the field also clears the stored password, so it is not filled in again
                // on the next visit.
                LocalUserManager.setPassword("");
            }
        });

        //图标的处理
        if (VersionManager.getIconImageId() > 0) {
            // The logo request is passed to thumbnail below, so Glide can show it while the
            // version icon loads.
            GlideRequest<Drawable> resizeBuilder = GlideApp.with(Fastgo.getContext())
                .load(R.mipmap.icon_logo_google);

            GlideApp.with(Fastgo.getContext())
                .load(VersionManager.getIconImageId())
                .transforms(new CenterCrop(),new RoundedCorners(ConvertUtils.dp2px(Fastgo.getContext().getResources().getDimension(R.dimen.grid_2))))
                .thumbnail(resizeBuilder)
                .into(mIvAppicon);
        }
        initMorePopup();
    }

    private EasyPopup mMorePopup;

    private void initMorePopup() {
        // Built once here and reused by moreAction; each entry runs its action and then dismisses
        // the popup.
        mMorePopup = EasyPopup.create()
            .setContentView(this, R.layout.layout_login_more_action)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.4f)
            .setOnViewListener(new EasyPopup.OnViewListener() {
                @Override
                public void initViews(View view, final EasyPopup basePopup) {
                    view.findViewById(R.id.tv_example_plant).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exampleSite();
                            basePopup.dismiss();
                        }
                    });

                    view.findViewById(R.id.tv_quick_start).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            quickGuide(v);
                            basePopup.dismiss();
                        }
                    });

                    view.findViewById(R.id.tv_connect_logger).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toLocalModel();
                            basePopup.dismiss();
                        }
                    });


                    view.findViewById(R.id.tv_check_version).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.clickVersionUpdate();
                            basePopup.dismiss();
                        }
                    });
                }
            });
            mMorePopup.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including when the user comes back from a screen this activity
        // opened, so the service status is checked each time.
        mPresenter.checkServiceStatus();
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        //填充已保存的账号
        if (!StringUtils.isTrimEmpty(LocalUserManager.getAccount())) {
            mEtAccount.setText(LocalUserManager.getAccount());
            //填充已保存的密码
            if (!StringUtils.isTrimEmpty(LocalUserManager.getPassword())) {
                mEtPassword.setText(LocalUserManager.getPassword());
            }
        }

        checkStoragePermission();

    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent.builder()
            .appComponent(appComponent)
            .activityModule(new ActivityModule(this))
            .build()
            .inject(this);
    }



    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.white);
        return false;
    }


    @OnClick(R2.id.rtv_login)
    public void login() {
        // Both fields are trimmed before they reach the presenter, so leading and trailing spaces
        // are never sent.
        mPresenter.login(
            mEtAccount.getTextTrimmed(),
            mEtPassword.getTextTrimmed());
    }

    @OnClick(R2.id.tv_example_plant)
    public void exampleSite() {
        // The example flag is set before toMain checks mInActive, so it stays set even when toMain
        // returns early.
        LocalUserManager.setForExample(true);
        toMain();
    }


    @OnClick(R2.id.tv_login_register)
    void register() {
        // Skips the click if a screen has already been opened from here, which prevents two
        // register screens.
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get().register();
    }

    @OnClick(R2.id.tv_forget_password_login)
    void forgetPassword() {
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get().forgetPwdType();
    }


    @Override
    public void toMain() {
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get().main();
        // Finishing removes the login screen, so going back from main does not return here.
        finish();
    }

    /**
     * Has no click binding; it is reached only from the more popup.
     */
    void toLocalModel() {
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get().localLogin();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键弹出退出确认
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog cannot be cancelled by the back key or an outside touch, so the user must
            // pick a button: Cancel only dismisses it, and OK also finishes the activity.
            final NormalDialog dialog = new NormalDialog(this);
            dialog.content(Fastgo.getContext().getString(R.string.退出APP))
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(NormalDialog.STYLE_TWO)
                .btnNum(2)
                .titleTextSize(23);
            dialog.btnText(Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.确定));
            dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        LoginActivity.this.finish();
                    }
                });
            dialog.show();
        }
        return false;
    }


    /**
     * Delivered on the main thread, where recreate has to be called.
     */
    @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = {
            @Tag("event_code_recreate_activity")
        }
    )
    public void reCreatActivity(Object event) {
        recreate();
    }


    @OnClick(R2.id.iv_language)
    void toLanguage() {
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get().language();
    }

    @OnClick(R2.id.tv_quick_start)
    void quickGuide(View v) {
        // With no connection only the toast appears and mInActive is left unset, so a later tap
        // can still open the guide.
        if (NetworkUtils.isConnected()) {
            if (mInActive) {
                return;
            }
            mInActive = true;
            RouterMgr.get().quickStart();
        } else {
            XToast.error(Fastgo.getContext().getString(R.string.网络异常));
        }
    }


    @OnClick(R2.id.iv_more_for_login)
    void moreAction(View v) {
        // Both offsets come from the anchor height: a 40 px button gives yOff -10 and xOff -60,
        // which moves the popup 60 px left and 10 px up from the anchor position.
        int yOff = -(v.getHeight()/4);
        int xOff = (int)-(v.getHeight() * (1.5));
        // yGravity = 1, xGravity = 0
        mMorePopup.showAtAnchorView(v, 1, 0, xOff, yOff);
    }

    protected void goTo(Class clz) {
        // Uses an explicit intent, so it bypasses RouterMgr and the mInActive guard.
        Intent intent = new Intent(this, clz);
        startActivity(intent);
    }


    /**
     * 如果软件有更新，需要强制更新
     */
    @Override
    public void toUpdateVersion() {

        // Has a single button and cannot be cancelled; the button does not dismiss it, so the
        // dialog is still there after the user returns from the store.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(Fastgo.getContext().getString(R.string.版本更新提醒))
            .title(Fastgo.getContext().getString(R.string.温馨提示))
            .style(NormalDialog.STYLE_ONE)
            .btnNum(1)
            .titleTextSize(20);
        dialog.btnText(Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(
            new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    //启动更新
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // A market link for this app's own package name.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    try {
                        // The intent is pinned to one store app's activity. If that app is not
                        // installed, startActivity throws and any app that handles the market link
                        // is tried instead.
                        intent.setClassName("com.tencent.android.qqdownloader",
                            "com.tencent.pangu.link.LinkProxyActivity");
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            // Clearing the pinned component lets the system pick any app that
                            // handles the market link; if that also fails, the error is only
                            // logged.
                            intent.setComponent(null);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        );
        dialog.show();
    }


    @Override
    public void checkStoragePermission() {
        // Below API 23 nothing happens here, so updateLocalProtocol is not called from this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 申请权限
            String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // The loop stops at the first permission already granted and runs the update; each
            // denied permission before it sends a request for both. If read is granted, the update
            // runs at once and write is never checked; if read is denied but write is granted, a
            // request is sent and the update still runs.
            for (String str : permissions) {
                if (checkSelfPermission(str) == PackageManager.PERMISSION_GRANTED) {
                    // 更新本地协议版本
                    mPresenter.updateLocalProtocol();
                    return;
                } else {
                    // The request code 101 matches the case handled in onRequestPermissionsResult.
                    requestPermissions(permissions, 101);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode,
        @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101: // 存储权限
                for (int i = 0; i < permissions.length; i++) {
                    // Only index 0 counts, which is the read permission in the order requested;
                    // the write result is ignored.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED && i == 0) {
                        // 存储权限申请成功, 开始进行协议版本更新
                        mPresenter.updateLocalProtocol();
                    }
                }
                break;
        }
    }

    @Override
    public void showServiceUpgradeView(String data) {
        // The message comes from the caller as it is, and OK finishes the activity instead of
        // closing the dialog.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(data)
            .title(Fastgo.getContext().getString(R.string.维护公告))
            .style(NormalDialog.STYLE_ONE)
            .btnNum(1)
            .titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(
            new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    finish();
                }
            }
        );
        dialog.show();
    }

    @Override
    public void showNewVersion(final String url) {
        //提示有新版本,跳商店
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(Fastgo.getContext().getString(R.string.新版本提醒))
            .title(Fastgo.getContext().getString(R.string.温馨提示))
            .style(NormalDialog.STYLE_TWO)
            .btnNum(2)
            .titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.取消), Fastgo.getContext().getString(R.string.确定));
        // Cancel closes the dialog; OK closes it and opens the store page through toAppStore.
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.blue_theme_color));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(
            new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                }
            },
            new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                    toAppStore();
                }
            });
        dialog.show();

    }

    @Override
    public void showNoNewVersion() {
        // STYLE_TWO with one button; the only button just dismisses the dialog.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(Fastgo.getContext().getString(R.string.无新版本提醒))
            .title(Fastgo.getContext().getString(R.string.温馨提示))
            .style(NormalDialog.STYLE_TWO)
            .btnNum(1)
            .titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.blue_theme_color));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(
            new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                }
            });
        dialog.show();

    }

    @Override
    public void toAppStore() {
        // A null version type opens the same store package as GoogleVersion; any other enum value
        // opens nothing.
        if (VersionManager.getVersionType() == null){
            AboutUsActivity.launchAppDetail(this, AppUtils.getAppPackageName(), "com.android.vending");
        }else {
            switch (VersionManager.getVersionType()) {
                case GoogleVersion:
                    AboutUsActivity.launchAppDetail(this, AppUtils.getAppPackageName(), "com.android.vending");
                    break;
                case TencentVersion:
                    AboutUsActivity.launchAppDetail(this, AppUtils.getAppPackageName(), "com.tencent.android.qqdownloader");
                    break;
            }
        }

    }
}

/*
 * Screen that shows a device's settings as tabs. deviceId and isStorage arrive as route extras,
 * and initData passes them to the presenter. The presenter answers with setupViewPager, which
 * gives one title and one fragment per tab and links the TabLayout to the ViewPager, or with
 * errorTip, which offers a reload or leaves the screen. The presenter itself is injected in
 * setupComponent.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

import me.obmebex.fastgo.base.fragment.SimpleFragment;
import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.base.CommonViewPagerAdapter;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;

@Route(path = "/module_main/business/home/device/set")
public class DeviceSetActivity extends XMVPActivity<DeviceSetPresenter> implements DeviceSetContract.View {

    @BindView(R2.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R2.id.view_pager)
    ViewPager mViewPager;

    /**
     * Stays -1 when no deviceId extra is given and is passed to the presenter unchanged.
     */
    @Autowired
    long deviceId = -1;
    /**
     * When true, the presenter adds one more tab after those built from the server's setting
     * groups.
     */
    @Autowired
    boolean isStorage;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device_set;
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        super.initView(bundle);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only title bar action 2 is handled, and it closes the screen. Other actions are
                // ignored.
                if (action == 2) {
                    finish();
                }
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // Loading starts here. The result comes back through setupViewPager or errorTip.
        mPresenter.setUpData(deviceId, isStorage);
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent.builder().appComponent(appComponent).activityModule(new ActivityModule(this)).build().inject(this);
    }

    @Override
    public void errorTip() {
        // Back presses and outside touches cannot dismiss the dialog, so the user must pick one of
        // its two buttons.
        NormalDialog dialog = new NormalDialog(this);
        dialog
                .content(Fastgo.getContext().getString(R.string.设备设置信息加载失败))
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(1)
                .btnNum(2)
                .titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.刷新), Fastgo.getContext().getString(R.string.退出));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Listeners follow the order of btnText. The first reloads with the same deviceId and
        // isStorage. The second dismisses the dialog and finishes the activity.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mPresenter.setUpData(deviceId, isStorage);
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Each setupViewPager call replaces it with a new adapter built from that call's titles and
     * fragments.
     */
    private CommonViewPagerAdapter mAdapter;

    @Override
    public void setupViewPager(ArrayList<String> titles, ArrayList<SimpleFragment> fragments) {
        mAdapter = new CommonViewPagerAdapter(getSupportFragmentManager(), titles, fragments);
        mViewPager.setAdapter(mAdapter);
        // Links the tabs to the pager, which already has its adapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        // Returns false to the base class's immersive hook.
        return false;
    }
}

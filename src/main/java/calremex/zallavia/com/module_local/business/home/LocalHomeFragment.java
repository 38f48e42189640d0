/*
 * Shows the local-mode monitor screen. The screen has a header with the current device's serial,
 * type and protocol version, and a two-tab pager of child fragments. initView wires the title bar
 * so one action posts an exit event on RxBus. initData builds the pager, binds the tabs to it,
 * then asks the presenter for the device, which comes back through updateDevice. initData relies
 * on mPresenter having been injected through the Dagger fragment component that setupComponent
 * builds.
 */
package calremex.zallavia.com.module_local.business.home;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.StringUtils;
import com.hwangjr.rxbus.RxBus;
import com.zallavia.wisesolarpro.R;

import java.util.ArrayList;

import me.obmebex.fastgo.base.fragment.SimpleFragment;
import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.base.CommonViewPagerAdapter;
import calremex.zallavia.com.module_local.base.XMVPFragment;
import calremex.zallavia.com.module_local.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_local.di.module.FragmentModule;
import calremex.zallavia.com.module_local.model.entity.DeviceBrief;
import calremex.zallavia.com.module_local.route.RouterMgr;

@Route(path = "/local_mode/monitor")
public class LocalHomeFragment extends XMVPFragment<LocalHomePresenter> implements LocalHomeContract.View {
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pagers)
    ViewPager mViewPager;
    @BindView(R.id.tv_home_sn)
    TextView mHomeSnTv;
    @BindView(R.id.tv_home_type)
    TextView mHomeTypeTv;
    @BindView(R.id.tv_home_version)
    TextView mHomeVersionTv;

    private CommonViewPagerAdapter mViewAdapter;

    @Override
    public int getLayoutResId() {
        return calremex.zallavia.com.module_local.R.layout.fragment_local_home;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action 3 is handled and every other action is ignored; subscribers match on
                // the tag, and the payload is just an empty string.
                switch (action) {
                    case 3:
                        RxBus.get().post("event_code_exit","");
                        break;
                }
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        //初始化viewPager以及tabLayout
        ArrayList<String> tabNames = new ArrayList<>();
        ArrayList<SimpleFragment> fragments = new ArrayList<>();

        // Titles and fragments are added in step, so index 0 and index 1 each match a title to a
        // page; keep both lists in the same order when adding tabs.
        tabNames.add(Fastgo.getContext().getString(calremex.zallavia.com.module_local.R.string.运行数据));
        tabNames.add(Fastgo.getContext().getString(calremex.zallavia.com.module_local.R.string.基础信息));

        fragments.add(RouterMgr.get().keyMonitor());
        fragments.add(RouterMgr.get().baseInfoMonitor());

        // The child fragment manager is used because the pages live inside this fragment, so their
        // lifecycle follows it rather than the activity.
        mViewAdapter = new CommonViewPagerAdapter(getChildFragmentManager(), tabNames, fragments);

        mViewPager.setAdapter(mViewAdapter);
        // Passing false turns off auto-refresh, so the tabs are populated from the adapter at
        // setup and are not rebuilt when the adapter changes.
        mTabLayout.setupWithViewPager(mViewPager, false);

        //展示标题
        mPresenter.initData();
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerFragmentComponent.builder()
                .appComponent(appComponent)
                .fragmentModule(new FragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void updateDevice(DeviceBrief DeviceBrief) {
        // isTrimEmpty treats null as empty as well, so a null, empty or whitespace-only value
        // shows "-". For example, a serial of "   " is displayed as "-". The type and version
        // lines also prefix a localized label and ": ".
        mHomeSnTv.setText(StringUtils.isTrimEmpty(DeviceBrief.getSn()) ? "-" : DeviceBrief.getSn());
        mHomeTypeTv.setText(Fastgo.getContext().getString(calremex.zallavia.com.module_local.R.string.设备类型) + ": " + (StringUtils.isTrimEmpty(DeviceBrief.getProtocol()) ? "-" : DeviceBrief.getDeviceType()));
        mHomeVersionTv.setText(Fastgo.getContext().getString(calremex.zallavia.com.module_local.R.string.协议版本) + ": " + (StringUtils.isTrimEmpty(DeviceBrief.getVersion()) ? "-" : DeviceBrief.getVersion()));
    }
}

/*
 * Shows the privacy layout under a title bar whose back action closes the screen. setupComponent
 * builds the activity component from the app component and an ActivityModule bound to this
 * activity, then injects this activity, which supplies its presenter. initData does nothing, so
 * everything on screen comes from the layout. The Route path lets ARouter open the screen by that
 * path.
 */
package calremex.zallavia.com.module_main.business.mine.aboutus.privacy;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;

@Route(path = "/module_main/business/me/aboutus/privacy")
public class PrivacyActivity extends XMVPActivity<PrivacyPresenter> implements PrivacyContract.View {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_privacy;

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setFullScreen();
        cancelFullScreen();
        // Every title bar action except 2 is ignored.
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left (back) button of the title bar
                if (action == 2) {
                    finish();
                }
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // The component needs both the app component and this activity's module before build,
        // otherwise inject cannot supply the presenter.
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        // The immersionBar parameter is ignored and a new ImmersionBar for this activity is stored
        // in mImmersionBar. Only the status bar colour is set.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.colorPrimary);
        return false;
    }
}

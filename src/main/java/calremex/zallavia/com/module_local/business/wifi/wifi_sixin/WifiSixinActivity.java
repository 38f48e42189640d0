/*
 * Screen that inflates activity_wifi_sixin and does no view or data setup of its own. Its only
 * work is injecting itself through the activity component so it gets a WifiSixinPresenter.
 */
package calremex.zallavia.com.module_local.business.wifi.wifi_sixin;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;

import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.base.XMVPActivity;
import calremex.zallavia.com.module_local.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_local.di.module.ActivityModule;

public class WifiSixinActivity extends XMVPActivity<WifiSixinPresenter> implements WifiSixinContract.View {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wifi_sixin;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds an activity component from the app-wide AppComponent and an ActivityModule that
        // holds this activity, then injects this activity's fields.
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);

    }

    @Override
    protected boolean enableImmersive(ImmersionBar mImmersionBar) {
        // Returns false to the base class's immersive hook and leaves the ImmersionBar argument
        // unused.
        return false;
    }
}

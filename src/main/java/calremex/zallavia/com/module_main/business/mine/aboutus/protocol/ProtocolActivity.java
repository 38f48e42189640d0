/*
 * Screen reached through an ARouter path that shows a fixed layout with a title bar and loads no
 * data. Title-bar action 2 closes it. setupComponent builds the activity component from the app
 * component and injects the presenter. enableImmersive tints the status bar with the primary
 * colour.
 */
package calremex.zallavia.com.module_main.business.mine.aboutus.protocol;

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

/**
 * Other modules open this screen through ARouter with this exact path string, so changing it
 * breaks those callers.
 */
@Route(path = "/module_main/business/me/aboutus/protocol")
public class ProtocolActivity extends XMVPActivity<ProtocolPresenter> implements ProtocolContract.View  {


    @Override
    public int getLayoutResId() {
        return R.layout.activity_protocol;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setFullScreen();
        cancelFullScreen();
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action 2 finishes the activity, and every other title-bar action is
                // ignored.
                if (action == 2){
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
        DaggerActivityComponent.builder().appComponent(appComponent).activityModule(new ActivityModule(this)).build()
                .inject(this);
    }

    @Override
    protected boolean enableImmersive(ImmersionBar mImmersionBar) {
        // The passed bar is not used. A new ImmersionBar is built for this activity, tinted with
        // colorPrimary and stored in the inherited field.
        this.mImmersionBar = ImmersionBar.with(this);
        this.mImmersionBar.statusBarColor(R.color.colorPrimary);
        return false;
    }
}

/*
 * Fits the module's activities into the MVPActivity lifecycle. onCreate injects, onResume re-arms
 * taps, onStop drops the waiting dialog, and attachBaseContext swaps in a locale-wrapped context.
 */
package calremex.zallavia.com.module_main.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;

import me.obmebex.fastgo.base.activitiy.MVPActivity;
import me.obmebex.fastgo.base.mvp.IPresenter;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.utils.LanUtils;
import calremex.zallavia.com.module_main.R2;

/**
 * Base activity of this module: route extras injected before the views are built, the layout's
 * title bar, a flag against repeated taps (cleared on each resume), the chosen language, and no
 * waiting dialog left once the screen is no longer shown.
 */
public abstract class XMVPActivity<T extends IPresenter> extends MVPActivity<T> {
    /**
     * Set true by subclasses while an action is under way (PlantBuildActivity does it through
     * updateActice) and read back through their isActive.
     */
    protected boolean mInActive;

    @Nullable
    @BindView(R2.id.title_bar)
    public XTitleBar mTitleBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Placed before super.onCreate so that injected fields are filled before anything the
        // superclass does during creation.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the guard whenever the screen comes back, so a flow that never reports a result
        // cannot leave taps blocked.
        mInActive = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any waiting dialog when the activity stops, so none stays up after the screen is
        // hidden.
        stopWaiting();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before onCreate, so every resource the activity loads uses the language
        // LanUtils targets.
        super.attachBaseContext(LanUtils.wrap(newBase, LanUtils.getTargetLable()));
    }
}

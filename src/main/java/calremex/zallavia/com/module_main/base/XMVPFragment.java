/*
 * Base for this module's fragments, the counterpart of XMVPActivity. It injects with ARouter ahead
 * of super.onCreate and re-arms a tap guard on each resume. Unlike the activity base, it does no
 * language wrapping and no waiting-dialog cleanup.
 */
package calremex.zallavia.com.module_main.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;

import me.obmebex.fastgo.base.fragment.MVPFragment;
import me.obmebex.fastgo.base.mvp.IPresenter;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_main.R2;

/**
 * Base fragment of this module: route arguments injected, the layout's title bar, and a flag
 * against repeated taps (cleared on each resume).
 */
public abstract class XMVPFragment<T extends IPresenter> extends MVPFragment<T> {
    protected boolean mInActive;

    @Nullable
    @BindView(R2.id.title_bar)
    public XTitleBar mTitleBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injected before super.onCreate, so route arguments are already in fields when the
        // superclass' creation steps run.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms taps every time the fragment comes back to the foreground.
        mInActive = false;
    }
}

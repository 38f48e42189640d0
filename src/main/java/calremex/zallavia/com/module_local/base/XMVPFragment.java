/*
 * Base fragment for this module's MVP screens. It keeps an optional title bar binding and, in
 * initView, sets the hosting activity's status bar to the theme color.
 */
package calremex.zallavia.com.module_local.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.zallavia.wisesolarpro.R;

import me.obmebex.fastgo.base.fragment.MVPFragment;
import me.obmebex.fastgo.base.mvp.IPresenter;
import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

public abstract class XMVPFragment<T extends IPresenter> extends MVPFragment<T> {
    protected boolean mInActive;
    @Nullable
    @BindView(R.id.title_bar)
    public
    XTitleBar mTitleBar;

    @Override
    public void onResume() {
        super.onResume();
        mInActive = false;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // getActivity() must be non-null here, so initView has to run while attached; the change
        // affects the whole activity window, not just this fragment.
        Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Fastgo.getContext().getResources().getColor(calremex.zallavia.com.module_local.R.color.blue_theme_color));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

}

/*
 * Abstract base that adds a title bar field, bound by ButterKnife, to SimpleActivity so subclasses
 * share it.
 */
package calremex.zallavia.com.module_common.base;

import androidx.annotation.Nullable;

import butterknife.BindView;

import me.obmebex.fastgo.base.activitiy.SimpleActivity;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.R2;

/**
 * Shared base for simple activities in this module; binds the layout's title bar, if it has one.
 */
public abstract class XSimpleActivity extends SimpleActivity {
    @Nullable
    @BindView(R2.id.title_bar)
    public XTitleBar mTitleBar;
}

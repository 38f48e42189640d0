/*
 * Shows one device point's packed value as a list of single-bit rows and lets the user save them
 * back. The point arrives through the router field, and initData hands it to the presenter, which
 * builds the rows and calls showPoints. The title bar's save action asks the presenter to pack the
 * rows and write them. The presenter reports changes through updateData, which relies on the
 * adapter that showPoints created.
 */
package calremex.zallavia.com.module_local.business.setting.byteEdit;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.R2;
import calremex.zallavia.com.module_local.base.XMVPActivity;
import calremex.zallavia.com.module_local.business.setting.blockEdit.SetBlockEditAdapter;
import calremex.zallavia.com.module_local.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_local.di.module.ActivityModule;
import calremex.zallavia.com.module_local.model.entity.YKPoint;
import calremex.zallavia.com.module_local.model.entity.listEntity.ListYKEntity;

@Route(path = "/local_mode/setting/byteEdit")
public class SetByteEditActivity extends XMVPActivity<SetByteEditPresenter> implements SetByteEditContract.View, OnItemClickListener {

    @BindView(R2.id.recycler_view)
    RecyclerView mRecycleView;

    @Autowired
    YKPoint point;

    private SetBlockEditAdapter mAdapter;

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_set_byte_edit;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setFocusable(true);

        // The title shows the point's remark, so point must already be set when initView runs;
        // there is no null check here.
        mTitleBar.getCenterTextView().setText(point.getRemark());

        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Action 2 closes the screen without saving. Action 3 starts the save, and the
                // presenter closes the screen itself when the write succeeds. Other actions are
                // ignored.
                if (action == 2) {
                    finish();
                } else if (action == 3) {
                    mPresenter.saveSetting();
                }
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mPresenter.initData(point);
    }

    @Override
    public void updateData() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent.builder().appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void showPoints(List<ListYKEntity> points) {
        // Skips the call when the list view is not bound, such as after unbind has cleared it.
        if (mRecycleView == null) return;
        // The adapter is built only on the first call. Later calls leave the existing adapter and
        // its list in place, and refreshes go through updateData.
        if (mAdapter == null) {
            mAdapter = new SetBlockEditAdapter(points);
            mRecycleView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(this);
        }
    }
}

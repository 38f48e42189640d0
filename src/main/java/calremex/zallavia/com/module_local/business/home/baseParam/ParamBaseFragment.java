/*
 * Shows the base-parameter list as a vertical RecyclerView backed by ParamAdapter. The fragment
 * forwards its own onResume and onPause to the presenter. The presenter fills the list on resume
 * and refreshes it on each bus event until pause. showParams is the only path by which data
 * reaches the screen, and the adapter is created on its first call and reused afterwards.
 */
package calremex.zallavia.com.module_local.business.home.baseParam;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zallavia.wisesolarpro.R;

import java.util.List;

import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.module_local.base.XMVPFragment;
import calremex.zallavia.com.module_local.business.home.ParamAdapter;
import calremex.zallavia.com.module_local.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_local.di.module.FragmentModule;
import calremex.zallavia.com.module_local.model.entity.IAnalysisPoint;

/**
 *描述：基础参数页
 */
@Route(path = "/local_mode/monitor/base")
public class ParamBaseFragment extends XMVPFragment<ParamBasePresenter> implements ParamBaseContract.View {
    @BindView(R.id.recycler_view_base)
    RecyclerView mRecyclerView;

    private ParamAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return calremex.zallavia.com.module_local.R.layout.fragment_param_base;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Fixed size lets RecyclerView skip re-measuring itself when item contents change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void showParams(List<IAnalysisPoint> httpMonitorPoints) {
        // Returns early once the views are unbound and mRecyclerView has been nulled, so a late
        // bus event does nothing.
        if (mRecyclerView==null){
            return;
        }
        if (mAdapter==null){
            mAdapter = new ParamAdapter(httpMonitorPoints);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // The presenter clears and refills one list, so the same object often comes back;
            // notifyDataSetChanged then redraws every row.
            mAdapter.setNewData(httpMonitorPoints);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // super runs first, so the fragment is resumed before the presenter starts pushing data.
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerFragmentComponent.builder()
                .appComponent(appComponent)
                .fragmentModule(new FragmentModule(this))
                .build()
                .inject(this);
    }
}

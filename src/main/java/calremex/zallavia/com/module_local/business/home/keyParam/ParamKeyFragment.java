/*
 * Fragment routed at /local_mode/monitor/key that lists key parameter points in a RecyclerView.
 * setupComponent uses Dagger to inject the presenter. onResume and onPause forward to the
 * presenter, which answers by calling showParams with its point list. The adapter is created on
 * the first showParams call and reused after that, and the run button calls RouterMgr's runData.
 */
package calremex.zallavia.com.module_local.business.home.keyParam;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zallavia.wisesolarpro.R;

import java.util.List;

import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.module_local.base.XMVPFragment;
import calremex.zallavia.com.module_local.business.home.ParamAdapter;
import calremex.zallavia.com.module_local.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_local.di.module.FragmentModule;
import calremex.zallavia.com.module_local.model.entity.IAnalysisPoint;
import calremex.zallavia.com.module_local.route.RouterMgr;

@Route(path = "/local_mode/monitor/key")
public class ParamKeyFragment extends XMVPFragment<ParamKeyPresenter> implements ParamKeyContract.View {

    @BindView(R.id.recycler_view_key)
    RecyclerView mKeyRecyclerView;

    private ParamAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return calremex.zallavia.com.module_local.R.layout.fragment_param_key;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // The list is laid out as a vertical list, and its size does not depend on adapter
        // contents.
        mKeyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mKeyRecyclerView.setHasFixedSize(true);
        mKeyRecyclerView.setFocusable(true);
    }

    @Override
    public void showParams(List<IAnalysisPoint> data) {
        // After the binding is cleared this field is null, so data pushed at that point is dropped
        // instead of crashing.
        if (mKeyRecyclerView == null) {
            return;
        }
        // The first call builds the adapter over the given list. Later calls hand the new list to
        // the same adapter and redraw every row.
        if (mAdapter == null) {
            mAdapter = new ParamAdapter(data);
            mKeyRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter registers for bus events and reloads here, so the list is refreshed each
        // time the fragment resumes.
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause stops bus events from refreshing the list while the fragment is
        // not resumed.
        mPresenter.onPause();
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the fragment component around this fragment's module and injects mPresenter,
        // which onResume and onPause dereference, so injection must have happened by then.
        DaggerFragmentComponent.builder()
                .appComponent(appComponent)
                .fragmentModule(new FragmentModule(this))
                .build()
                .inject(this);
    }

    @OnClick(R.id.tv_run)
    public void toRunData() {
        RouterMgr.get().runData();
    }
}
